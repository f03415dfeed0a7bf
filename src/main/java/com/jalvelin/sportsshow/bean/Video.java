package com.jalvelin.sportsshow.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Video implements Parcelable {
    public ResolutionEntity standard_resolution;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.standard_resolution, 0);
    }

    public Video() {
    }

    protected Video(Parcel in) {
        this.standard_resolution = in.readParcelable(ResolutionEntity.class.getClassLoader());
    }

    public static final Parcelable.Creator<Video> CREATOR = new Parcelable.Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel source) {
            return new Video(source);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };
}
