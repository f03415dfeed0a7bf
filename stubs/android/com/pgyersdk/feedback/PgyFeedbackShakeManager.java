// Stand-in for the Pgyer SDK's shake-to-feedback manager: there is no feedback service here, so
// these calls do nothing.
package com.pgyersdk.feedback;

import android.content.Context;

public class PgyFeedbackShakeManager {

    public static void setShakingThreshold(int threshold) {
    }

    public static void register(Context context, boolean flag) {
    }

    public static void unregister() {
    }
}
