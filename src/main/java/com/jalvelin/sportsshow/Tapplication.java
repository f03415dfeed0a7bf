package com.jalvelin.sportsshow;

import android.app.Application;

import com.jalvelin.sportsshow.bean.User;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: keeps the app context, the screen height, the cache path and the signed-in
 * user, and sets up the image loader whose disk cache ShareActivity reads.
 */
public class Tapplication extends Application {

    private static Tapplication instance;
    public static User cUser;
    public int screenH;
    public String cachePath;

    public static Tapplication getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        screenH = getResources().getDisplayMetrics().heightPixels;
        cachePath = getCacheDir().getAbsolutePath();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
