/*
 * Carries an account's uid, domain, screen name, session expiry and access token through an
 * Android Parcel. The Parcel constructor reads in exactly the order writeToParcel writes: the long
 * uid first, then the four strings.
 */
package com.jalvelin.sportsshow.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AccountUserInfo implements Parcelable {
    public long uid;
    public String domain;
    public String screen_name;
    public String session_expires;
    public String access_token;

    public AccountUserInfo() {
    }

    protected AccountUserInfo(Parcel in) {
        // uid is read with readLong to match writeLong; reading it as an int would leave the
        // strings that follow misaligned.
        this.uid = in.readLong();
        this.domain = in.readString();
        this.screen_name = in.readString();
        this.session_expires = in.readString();
        this.access_token = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.uid);
        dest.writeString(this.domain);
        dest.writeString(this.screen_name);
        dest.writeString(this.session_expires);
        dest.writeString(this.access_token);
    }

    public static final Parcelable.Creator<AccountUserInfo> CREATOR = new Parcelable
            .Creator<AccountUserInfo>() {
        @Override
        public AccountUserInfo createFromParcel(Parcel in) {
            return new AccountUserInfo(in);
        }

        @Override
        public AccountUserInfo[] newArray(int size) {
            return new AccountUserInfo[size];
        }
    };
}
