/*
 * Holds a record made of text fields, a Photo image and two counters, and lets Android flatten it
 * into a Parcel and rebuild it. writeToParcel and the Parcel constructor must visit the fields in
 * the same order, because a Parcel stores values without names.
 */
package com.jalvelin.sportsshow.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AD implements Parcelable {
    public String created;
    public String description;
    public String id;
    public Photo image;
    public int state;
    public String target;
    public String target_type;
    public String title;
    public int touch_count;
    public int views_count;

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.created);
        dest.writeString(this.description);
        dest.writeString(this.id);
        dest.writeInt(this.state);
        dest.writeString(this.target);
        dest.writeString(this.target_type);
        dest.writeString(this.title);
        dest.writeInt(this.touch_count);
        dest.writeInt(this.views_count);
        // image is written last although it is declared fourth; the constructor also reads it
        // last, and moving only one side would misalign the reads.
        dest.writeParcelable(this.image, 0);
    }

    public AD() {
    }

    protected AD(Parcel in) {
        this.created = in.readString();
        this.description = in.readString();
        this.id = in.readString();
        this.state = in.readInt();
        this.target = in.readString();
        this.target_type = in.readString();
        this.title = in.readString();
        this.touch_count = in.readInt();
        this.views_count = in.readInt();
        this.image = in.readParcelable(Photo.class.getClassLoader());
    }

    /**
     * Android's Parcelable contract needs this static CREATOR, which rebuilds an AD through the
     * protected constructor.
     */
    public static final Parcelable.Creator<AD> CREATOR = new Parcelable.Creator<AD>() {
        @Override
        public AD createFromParcel(Parcel source) {
            return new AD(source);
        }

        @Override
        public AD[] newArray(int size) {
            return new AD[size];
        }
    };
}
