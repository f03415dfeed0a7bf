/*
 * Holds a duration, width, height and url and parcels them in the order duration, height, url,
 * width, which the constructor repeats exactly.
 */
package com.jalvelin.sportsshow.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ResolutionEntity implements Parcelable {
    public double duration;
    public int height;
    public String url;
    public int width;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // duration is a double, so writeDouble must pair with readDouble; reading it as anything
        // narrower would shift url and width.
        dest.writeDouble(this.duration);
        dest.writeInt(this.height);
        dest.writeString(this.url);
        dest.writeInt(this.width);
    }

    public ResolutionEntity() {
    }

    protected ResolutionEntity(Parcel in) {
        this.duration = in.readDouble();
        this.height = in.readInt();
        this.url = in.readString();
        this.width = in.readInt();
    }

    public static final Parcelable.Creator<ResolutionEntity> CREATOR = new Parcelable.Creator<ResolutionEntity>() {
        @Override
        public ResolutionEntity createFromParcel(Parcel source) {
            return new ResolutionEntity(source);
        }

        @Override
        public ResolutionEntity[] newArray(int size) {
            return new ResolutionEntity[size];
        }
    };
}
