package com.jalvelin.sportsshow.util.record;

import com.jalvelin.sportsshow.Tapplication;

public class FileUtils {

    /**
     * A new file path for a recorded video, in the app's cache folder.
     */
    public static String newOutgoingFilePath() {
        return Tapplication.getContext().cachePath + "/" + System.currentTimeMillis() + ".mp4";
    }
}
