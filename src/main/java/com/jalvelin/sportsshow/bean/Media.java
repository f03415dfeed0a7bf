/*
 * Holds a media item with its caption, author User, comments, photos, optional Video and sample
 * Photo. It parcels the whole tree by handing each nested object to that type's own Parcelable
 * code, and the constructor's reads follow writeToParcel's writes one for one.
 */
package com.jalvelin.sportsshow.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Media implements Parcelable {

    public String caption;
    public ArrayList<Comment> comments;
    public int comments_count;
    public String created;
    public String id;
    public String type;
    public User user;
    public ArrayList<Photo> photos;
    public int likes_count;
    public int state;
    public Video video;
    public Photo sample;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.caption);
        // writeTypedList writes -1 for a null list and createTypedArrayList turns that back into
        // null, so a missing list comes back as null rather than empty.
        dest.writeTypedList(this.comments);
        dest.writeInt(this.comments_count);
        dest.writeString(this.created);
        dest.writeString(this.id);
        dest.writeString(this.type);
        // writeParcelable stores the class name before the data, so readParcelable with User's
        // class loader can find the matching CREATOR.
        dest.writeParcelable(this.user, 0);
        dest.writeTypedList(this.photos);
        dest.writeInt(this.likes_count);
        dest.writeInt(this.state);
        // sample is written before video, the reverse of their declaration order; the constructor
        // reads them in this same order.
        dest.writeParcelable(this.sample, 0);
        dest.writeParcelable(this.video, 0);
    }

    public Media() {
    }

    protected Media(Parcel in) {
        this.caption = in.readString();
        this.comments = in.createTypedArrayList(Comment.CREATOR);
        this.comments_count = in.readInt();
        this.created = in.readString();
        this.id = in.readString();
        this.type = in.readString();
        this.user = in.readParcelable(User.class.getClassLoader());
        this.photos = in.createTypedArrayList(Photo.CREATOR);
        this.likes_count = in.readInt();
        this.state = in.readInt();
        this.sample = in.readParcelable(Photo.class.getClassLoader());
        this.video = in.readParcelable(Video.class.getClassLoader());
    }

    public static final Parcelable.Creator<Media> CREATOR = new Parcelable.Creator<Media>() {
        @Override
        public Media createFromParcel(Parcel source) {
            return new Media(source);
        }

        @Override
        public Media[] newArray(int size) {
            return new Media[size];
        }
    };
}
