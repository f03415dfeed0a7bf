package com.jalvelin.sportsshow.util.image;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

/**
 * Loads images through Universal Image Loader, cached in memory and on disk (ShareActivity reads
 * the disk cache). defaultRes is shown while loading, for no url and on failure; 0 shows nothing.
 */
public class ImageLoadUtil {

    public static void getCircleAvatarImage(ImageView imageView, int defaultRes, String url) {
        ImageLoader.getInstance().displayImage(url, imageView, builder(defaultRes)
                .displayer(new CircleBitmapDisplayer()).build());
    }

    public static void getCommonImage(ImageView imageView, int defaultRes, String url) {
        ImageLoader.getInstance().displayImage(url, imageView, builder(defaultRes).build());
    }

    private static DisplayImageOptions.Builder builder(int defaultRes) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultRes)
                .showImageForEmptyUri(defaultRes)
                .showImageOnFail(defaultRes)
                .cacheInMemory(true)
                .cacheOnDisk(true);
    }
}
