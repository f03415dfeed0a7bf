// Stand-in for the Weibo SDK's ImageObject: the image of a Weibo share.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject extends BaseMediaObject {

    // The stand-in Weibo client takes no share, so the image is not kept.
    public void setImageObject(Bitmap image) {
    }
}
