package com.jalvelin.sportsshow.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The social accounts bound to a user; an unbound one is null. Written and read in the order
 * weixin, weibo, qq.
 */
public class Accounts implements Parcelable {
    public AccountUserInfo weixin;
    public AccountUserInfo weibo;
    public AccountUserInfo qq;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.weixin, 0);
        dest.writeParcelable(this.weibo, 0);
        dest.writeParcelable(this.qq, 0);
    }

    public Accounts() {
    }

    protected Accounts(Parcel in) {
        this.weixin = in.readParcelable(AccountUserInfo.class.getClassLoader());
        this.weibo = in.readParcelable(AccountUserInfo.class.getClassLoader());
        this.qq = in.readParcelable(AccountUserInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<Accounts> CREATOR = new Parcelable.Creator<Accounts>() {
        @Override
        public Accounts createFromParcel(Parcel source) {
            return new Accounts(source);
        }

        @Override
        public Accounts[] newArray(int size) {
            return new Accounts[size];
        }
    };
}
