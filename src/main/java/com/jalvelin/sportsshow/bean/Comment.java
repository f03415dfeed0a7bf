package com.jalvelin.sportsshow.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * reply_to_comment is the comment this one answers, or null. The write and read orders must stay
 * identical.
 */
public class Comment implements Parcelable {
    public String id;
    public String text;
    public String created;
    public User user;
    public Comment reply_to_comment;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.text);
        dest.writeString(this.created);
        dest.writeParcelable(this.user, 0);
        dest.writeParcelable(this.reply_to_comment, 0);
    }

    public Comment() {
    }

    protected Comment(Parcel in) {
        this.id = in.readString();
        this.text = in.readString();
        this.created = in.readString();
        this.user = in.readParcelable(User.class.getClassLoader());
        this.reply_to_comment = in.readParcelable(Comment.class.getClassLoader());
    }

    public static final Parcelable.Creator<Comment> CREATOR = new Parcelable.Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel source) {
            return new Comment(source);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };
}
