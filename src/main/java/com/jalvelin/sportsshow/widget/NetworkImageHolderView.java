/*
 * Supplies the view for one banner page. createView builds a centre-cropped ImageView and keeps it
 * in a field, and UpdateUI loads the AD's image into that same view, so createView must run first.
 */
package com.jalvelin.sportsshow.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.jalvelin.sportsshow.bean.AD;
import com.jalvelin.sportsshow.util.CUtil;
import com.jalvelin.sportsshow.util.image.ImageLoadUtil;

/**
 * One banner page: the AD's image.
 */
public class NetworkImageHolderView implements Holder<AD> {

    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, AD data) {
        // A default resource of 0 shows no placeholder.
        ImageLoadUtil.getCommonImage(imageView, 0, CUtil.formatPhotoUrl(data.image));
    }
}
