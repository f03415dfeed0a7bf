/*
 * Builds a layered screen layout: a root frame inflated from base_layout holds a content frame and
 * an extra frame, and the content frame receives the caller's layout and then a toolbar layout.
 * The constructor must run initContentView first, because the other two steps add views to
 * mContentView. initToolBar runs last, so the toolbar is added after the user view and is drawn
 * over it. With hasToolbar true, the user view is pushed down by the action bar height; with it
 * false, the toolbar is hidden and the user view fills the frame.
 */
package com.jalvelin.sportsshow.util.ToolBar;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalvelin.sportsshow.R;

public class ToolBarHelper {

    private Context mContext;
    private LayoutInflater mInflater;
    public View mUserView;
    private FrameLayout mRootView;
    private FrameLayout mContentView;
    private FrameLayout mOtherView;
    private View lineView;

    private Toolbar mToolBar;
    private boolean hasToolbar;

    private static int[] ATTRS = {R.attr.windowActionBarOverlay,R.attr.actionBarSize};


    public ToolBarHelper(Context context, int userLayoutId,boolean hasToolbar) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.hasToolbar=hasToolbar;
        initContentView();
        initUserView(userLayoutId);
        initToolBar();
    }
    private void initContentView() {
        mRootView = (FrameLayout)LayoutInflater.from(mContext).inflate(R.layout.base_layout,null);
        ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Only a screen with a toolbar lets the root frame fit system windows.
        mRootView.setFitsSystemWindows(hasToolbar);
        mRootView.setLayoutParams(param);
        mContentView = (FrameLayout)mRootView.findViewById(R.id.content_layout);
        mOtherView=(FrameLayout)mRootView.findViewById(R.id.other_layout);

    }
    /**
     * lineView is found in initToolBar, which the constructor always runs, so this can be called
     * any time after construction.
     */
    public void showToolbarLine(boolean isShow){
        if (isShow){
            lineView.setVisibility(View.VISIBLE);
        }else {
            lineView.setVisibility(View.GONE);
        }
    }
    private void initToolBar() {
        View toolbar = mInflater.inflate(R.layout.base_toolbar,null);
        lineView=toolbar.findViewById(R.id.id_tool_bar_line_view);
        mToolBar = (Toolbar)toolbar.findViewById(R.id.id_tool_bar);
        mToolBar.setTitle("");
        mToolBar.setNavigationIcon(R.mipmap.toolbar_back_normal_white);
        mContentView.addView(toolbar);
        if (!hasToolbar){
            mToolBar.setVisibility(View.GONE);
        }
    }

    private void initUserView(int layoutId) {
        mUserView = mInflater.inflate(layoutId,null);
        FrameLayout.LayoutParams params = new FrameLayout
                .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

		/*
		 * 有工具栏时，用户布局顶部留出 actionBarSize 的高度，
		 * 主题未定义时取 abc_action_bar_default_height_material。
		 */
        TypedArray actionbarSizeTypedArray = mContext.getTheme().obtainStyledAttributes(ATTRS);
        // Index 1 is R.attr.actionBarSize, its position in ATTRS; for example, 56dp at a density
        // of 3 gives 168.0 pixels, cast to 168.
        int ABheight = (int) actionbarSizeTypedArray
                .getDimension(1,
                        mContext.getResources().getDimension(R.dimen.abc_action_bar_default_height_material));
        actionbarSizeTypedArray.recycle();
        params.topMargin = hasToolbar?ABheight:0;
        mContentView.addView(mUserView, params);
    }

    public FrameLayout getContentView() {
        // Returns the root frame, not the inner content frame, so the caller gets the whole
        // hierarchy including the extra frame.
        return mRootView;
    }
    public FrameLayout getmOtherView(){
        return mOtherView;
    }

    public Toolbar getToolBar() {
        return mToolBar;
    }

}
