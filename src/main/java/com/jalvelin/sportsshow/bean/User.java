/*
 * Holds a user profile with counts, flags, contact details, an avatar Photo, a Location and
 * Accounts, and moves it through an Android Parcel. writeToParcel emits the fields in one fixed
 * sequence and the Parcel constructor consumes them in that same sequence, so a field added,
 * removed or reordered must change on both sides together. Nested objects are handed to their own
 * Parcelable code through writeParcelable and readParcelable.
 */
package com.jalvelin.sportsshow.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class User implements Parcelable {
    public Location location;
    public boolean email_verified;
    public int state;
    public int media_count;
    public String verified_reason;
    public String password_changed;
    public int following_count;
    public String last_login;
    public String last_device_id;
    public boolean is_moderator;
    public String id;
    public int scores;
    public int collections_count;
    public String updated;
    public String created;
    public boolean verified;
    public boolean push_enabled;
    public String reg_device_id;
    public String gender;
    public int points;
    public int badge;
    public int followers_count;
    public String signature;
    public String mobile;
    public String username;
    public String email;
    public Photo avatar;
    public String relationship;
    public Accounts accounts;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the class name ahead of the data so readParcelable can find the
        // right CREATOR; a null location is written as a null marker and read back as null.
        dest.writeParcelable(this.location, 0);
        // Each boolean is stored as one byte, 1 for true and 0 for false, and the constructor
        // turns any nonzero byte back into true, so email_verified true writes 1 and reads back
        // true.
        dest.writeByte(this.email_verified ? (byte) 1 : (byte) 0);
        dest.writeInt(this.state);
        dest.writeInt(this.media_count);
        dest.writeString(this.verified_reason);
        dest.writeString(this.password_changed);
        dest.writeInt(this.following_count);
        dest.writeString(this.last_login);
        dest.writeString(this.last_device_id);
        dest.writeByte(this.is_moderator ? (byte) 1 : (byte) 0);
        dest.writeString(this.id);
        dest.writeInt(this.scores);
        dest.writeInt(this.collections_count);
        dest.writeString(this.updated);
        dest.writeString(this.created);
        dest.writeByte(this.verified ? (byte) 1 : (byte) 0);
        dest.writeByte(this.push_enabled ? (byte) 1 : (byte) 0);
        dest.writeString(this.reg_device_id);
        dest.writeString(this.gender);
        dest.writeInt(this.points);
        dest.writeInt(this.badge);
        dest.writeInt(this.followers_count);
        dest.writeString(this.signature);
        dest.writeString(this.mobile);
        dest.writeString(this.username);
        dest.writeString(this.email);
        // avatar is followed by relationship as a plain string and then accounts, and the
        // constructor repeats that order.
        dest.writeParcelable(this.avatar, 0);
        dest.writeString(this.relationship);
        dest.writeParcelable(this.accounts, 0);
    }

    public User() {
    }

    /**
     * Each read mirrors the write at the same position above, starting with location and the
     * email_verified byte and ending with relationship and accounts.
     */
    protected User(Parcel in) {
        this.location = in.readParcelable(Location.class.getClassLoader());
        this.email_verified = in.readByte() != 0;
        this.state = in.readInt();
        this.media_count = in.readInt();
        this.verified_reason = in.readString();
        this.password_changed = in.readString();
        this.following_count = in.readInt();
        this.last_login = in.readString();
        this.last_device_id = in.readString();
        this.is_moderator = in.readByte() != 0;
        this.id = in.readString();
        this.scores = in.readInt();
        this.collections_count = in.readInt();
        this.updated = in.readString();
        this.created = in.readString();
        this.verified = in.readByte() != 0;
        this.push_enabled = in.readByte() != 0;
        this.reg_device_id = in.readString();
        this.gender = in.readString();
        this.points = in.readInt();
        this.badge = in.readInt();
        this.followers_count = in.readInt();
        this.signature = in.readString();
        this.mobile = in.readString();
        this.username = in.readString();
        this.email = in.readString();
        this.avatar = in.readParcelable(Photo.class.getClassLoader());
        this.relationship = in.readString();
        this.accounts = in.readParcelable(Accounts.class.getClassLoader());
    }

    /**
     * Static CREATOR that Android calls to rebuild a User from a Parcel or to size an array of
     * them.
     */
    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
