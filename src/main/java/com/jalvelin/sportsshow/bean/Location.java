package com.jalvelin.sportsshow.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user's place. The app reads none of its fields yet, so it only travels inside User.
 */
public class Location implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public Location() {
    }

    protected Location(Parcel in) {
    }

    public static final Parcelable.Creator<Location> CREATOR = new Parcelable.Creator<Location>() {
        @Override
        public Location createFromParcel(Parcel source) {
            return new Location(source);
        }

        @Override
        public Location[] newArray(int size) {
            return new Location[size];
        }
    };
}
