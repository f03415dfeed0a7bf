package com.jalvelin.sportsshow.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One stored picture: the server gives its address in url.
 */
public class Photo implements Parcelable {
    public String url;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
    }

    public Photo() {
    }

    protected Photo(Parcel in) {
        this.url = in.readString();
    }

    public static final Parcelable.Creator<Photo> CREATOR = new Parcelable.Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel source) {
            return new Photo(source);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };
}
