/*
 * Creates a fresh ImageView for each pager position and loads the photo URL built by
 * CUtil.formatPhotoUrl into it. The view itself is the page key, which isViewFromObject compares
 * by identity and destroyItem removes. The type only sets how the image is scaled.
 */
package com.jalvelin.sportsshow.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalvelin.sportsshow.bean.Photo;
import com.jalvelin.sportsshow.util.CUtil;
import com.jalvelin.sportsshow.util.image.ImageLoadUtil;

import java.util.List;

/**
 * One ViewPager page per photo. Type 0 (the default) shows photos whole; type 1 is a video cover
 * and fills the page.
 */
public class PhotoAdapter extends PagerAdapter {
    private List<Photo> photos;
    private Context mContext;
    private int type = 0;

    public PhotoAdapter(List<Photo> photos, Context context) {
        this.photos = photos;
        this.mContext = context;
    }

    /**
     * Only pages created after the call use the new scaling; pages already built keep theirs.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity check works because instantiateItem returns the view as the page object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(type == 1 ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
        ImageLoadUtil.getCommonImage(imageView, 0, CUtil.formatPhotoUrl(photos.get(position)));
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The pager drops the view entirely, so a page that returns is built and loaded again.
        container.removeView((View) object);
    }
}
