/*
 * Shows the more_music layout and nothing else; it extends plain Activity rather than
 * BaseActivity.
 */
package com.jalvelin.sportsshow.business.record;

import android.app.Activity;
import android.os.Bundle;

import com.jalvelin.sportsshow.R;

public class MoreMusicActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_music);
    }

}
