// Stand-in for UniversalVideoView's UniversalMediaController: a controller bar that holds the
// scale (full screen) button, whose click the app wires itself.
package com.universalvideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageButton;

public class UniversalMediaController extends FrameLayout {
    public final ImageButton mScaleButton;

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleButton = new ImageButton(context);
        mScaleButton.setImageResource(android.R.drawable.ic_menu_zoom);
        addView(mScaleButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));
    }
}
