/*
 * Lets the user choose a video cover from the local image paths passed in the "thum" extra. Each
 * path gets a square 80 dp thumbnail in a row, and tapping one shows it large in coverImg. The
 * path field links the steps: it starts as the first entry, taps replace it, and the confirm menu
 * item returns it under "path".
 */
package com.jalvelin.sportsshow.business.publish;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalvelin.sportsshow.R;
import com.jalvelin.sportsshow.business.BaseActivity;
import com.jalvelin.sportsshow.util.CUtil;
import com.jalvelin.sportsshow.util.ToastUtil;
import com.jalvelin.sportsshow.util.image.ImageLoadUtil;
import com.jalvelin.sportsshow.widget.SImageView;

public class VideoCoverSelectActivity extends BaseActivity {


    private String path;
    private LinearLayout coverLayout;
    private SImageView coverImg;
    private String[] thum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_cover_select);
        init();
    }

    private void init() {
        thum = getIntent().getStringArrayExtra("thum");
        coverLayout = (LinearLayout) findViewById(R.id.cover_layout);
        coverImg = (SImageView) findViewById(R.id.cover_img);
        // With an empty array, path stays null, so confirming shows the prompt toast instead of
        // returning a result.
        if (thum.length > 0) {
            path = thum[0];
        }
        ImageLoadUtil.getCommonImage(coverImg, 0, "file://" + path);

        for (int i = 0; i < thum.length; i++) {
            ImageView itemImg = new ImageView(mContext);
            // Side length in pixels for an 80 dp square, used for both width and height.
            int side = CUtil.dip2px(mContext, 80f);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(side, side);
            coverLayout.addView(
                    itemImg,
                    params);
            // The tag carries the path so the click handler can read it back from the tapped view.
            itemImg.setTag(thum[i]);
            ImageLoadUtil.getCommonImage(itemImg, 0, "file://" + thum[i]);
            itemImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The Object tag is turned into a String by concatenation.
                    path = "" + v.getTag();
                    ImageLoadUtil.getCommonImage(coverImg, 0, "file://" + path);
                }
            });
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 is the value checked in onOptionsItemSelected.
        menu.add(Menu.NONE, 1, 0, "确定").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            // An empty or null path blocks the result and keeps the screen open.
            if (TextUtils.isEmpty(path)) {
                ToastUtil.showToast("请选择封面");
                return super.onOptionsItemSelected(item);
            }
            Intent intent = new Intent();
            intent.putExtra("path", path);
            setResult(RESULT_OK, intent);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
