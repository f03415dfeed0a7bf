package com.jalvelin.sportsshow.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalvelin.sportsshow.Tapplication;

/**
 * Key-value settings of the app (session token, uid ...), kept in SharedPreferences.
 */
public class SPUtil {

    private static SharedPreferences getSp() {
        return Tapplication.getContext().getSharedPreferences("sportsshow", Context.MODE_PRIVATE);
    }

    public static void save(String key, String value) {
        getSp().edit().putString(key, value).apply();
    }

    /**
     * Null when nothing is saved under key.
     */
    public static String getString(String key) {
        return getSp().getString(key, null);
    }
}
