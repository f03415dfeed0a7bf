/*
 * Moves one video layout out of its list row into a full-screen black window, starts playback, and
 * puts the layout back when this screen is destroyed. screenTransitAnim stores the view in a
 * static field and then starts the activity, so it must run before onCreate reads that field.
 * onCreate records the row parent, the child index and the layout params, and onDestroy uses all
 * three to reinsert the view exactly where it was.
 */
package com.jalvelin.sportshow.business.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.jalvelin.sportsshow.R;
import com.jalvelin.sportsshow.business.BaseActivity;
import com.universalvideoview.UniversalVideoView;

/**
 * 全屏播放: the playing video layout of a list row moves into this screen, as MediaDetailActivity
 * moves its own into the full-screen container, and goes back to its row when this screen closes.
 */
public class VideoFullActivity extends BaseActivity {

    /**
     * Static because a View cannot travel in an Intent; it hands the layout from screenTransitAnim
     * to onCreate.
     */
    private static View videoLayout;
    private ViewGroup parent;
    private int index;
    private ViewGroup.LayoutParams params;

    public static void screenTransitAnim(View v, int id, Activity activity) {
        videoLayout = v.findViewById(id);
        activity.startActivity(new Intent(activity, VideoFullActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Parent, index and params must be read before removeView, since a detached view no longer
        // reports its parent.
        parent = (ViewGroup) videoLayout.getParent();
        index = parent.indexOfChild(videoLayout);
        params = videoLayout.getLayoutParams();
        // A view can have only one parent, so it must leave the row before it becomes this
        // window's content.
        parent.removeView(videoLayout);
        setContentView(videoLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        getWindow().getDecorView().setBackgroundColor(Color.BLACK);
        ((UniversalVideoView) videoLayout.findViewById(R.id.videoView)).start();
    }

    @Override
    protected void onDestroy() {
        ((ViewGroup) videoLayout.getParent()).removeView(videoLayout);
        parent.addView(videoLayout, index, params);
        super.onDestroy();
    }
}
