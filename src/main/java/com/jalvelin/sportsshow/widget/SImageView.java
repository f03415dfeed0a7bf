package com.jalvelin.sportsshow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The ImageView the layouts use for avatars and covers.
 */
public class SImageView extends ImageView {

    public SImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
