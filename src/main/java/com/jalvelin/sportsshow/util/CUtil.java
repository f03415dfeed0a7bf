package com.jalvelin.sportsshow.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.jalvelin.sportsshow.bean.Photo;

import java.io.ByteArrayOutputStream;

/**
 * Small shared helpers: units, photo urls, server times, sign-in state.
 */
public class CUtil {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * The address to load a photo from; null when there is no photo.
     */
    public static String formatPhotoUrl(Photo photo) {
        return photo == null ? null : photo.url;
    }

    /**
     * A server (UTC) time such as "2016-05-01T08:00:00.000Z" or "2016-05-01 08:00:00" as local
     * "yyyy-MM-dd HH:mm:ss".
     */
    public static String formatTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        String utc = time.replace('T', ' ');
        return TimeTools.convert2LocalUTCTime(utc.length() > 19 ? utc.substring(0, 19) : utc);
    }

    /**
     * Signed in means a session token is saved.
     */
    public static boolean isLogin() {
        return !TextUtils.isEmpty(SPUtil.getString("access_token"));
    }

    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
