package com.jalvelin.sportsshow.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the share sheet sends. shareType: 1 Weibo, 2 WeChat timeline, 3 WeChat friend, 0 none chosen
 * yet.
 */
public class ShareBean implements Parcelable {
    public String title;
    public String desc;
    public String webPageUrl;
    public String netImgUrl;
    public int shareType;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.desc);
        dest.writeString(this.webPageUrl);
        dest.writeString(this.netImgUrl);
        dest.writeInt(this.shareType);
    }

    public ShareBean() {
    }

    protected ShareBean(Parcel in) {
        this.title = in.readString();
        this.desc = in.readString();
        this.webPageUrl = in.readString();
        this.netImgUrl = in.readString();
        this.shareType = in.readInt();
    }

    public static final Parcelable.Creator<ShareBean> CREATOR = new Parcelable.Creator<ShareBean>() {
        @Override
        public ShareBean createFromParcel(Parcel source) {
            return new ShareBean(source);
        }

        @Override
        public ShareBean[] newArray(int size) {
            return new ShareBean[size];
        }
    };
}
