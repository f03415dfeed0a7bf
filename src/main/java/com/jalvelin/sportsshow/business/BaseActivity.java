/*
 * Base activity for the app's screens: it locks portrait, registers itself with AppKiller, applies
 * the theme and tints the system bars in onCreate, and wraps each layout in a toolbar through
 * ToolBarHelper in setContentView. The toolbar, title and back-icon setters work on the views that
 * setContentView builds, so they are meant to be called after it, while setHasToolbar only matters
 * before it. onResume registers crash reporting and shake feedback, onPause unregisters shake
 * feedback, and onDestroy removes the activity from AppKiller and marks it destroyed. Toast,
 * loading-dialog and keyboard helpers are shared here too.
 */
package com.jalvelin.sportsshow.business;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pgyersdk.crash.PgyCrashManager;
import com.pgyersdk.feedback.PgyFeedbackShakeManager;
import com.jalvelin.sportsshow.R;
import com.jalvelin.sportsshow.Tapplication;
import com.jalvelin.sportsshow.exception.AppKiller;
import com.jalvelin.sportsshow.util.ToolBar.SystemBarTintManager;
import com.jalvelin.sportsshow.util.ToolBar.ToolBarHelper;
import com.jalvelin.sportsshow.widget.LoadingDialog;

public class BaseActivity extends AppCompatActivity {

    private ToolBarHelper mToolBarHelper;
    public Toolbar toolbar;
    public SystemBarTintManager mTintManager;
    public Context mContext;

    /**
     * Read only inside setContentView, so changing it after the layout is built has no effect on
     * that layout.
     */
    private boolean hasToolbar = true;
    public Tapplication app;
    private LoadingDialog loadingDialog;

    /**
     * Set in onDestroy; isDestroyedCompatible reads it below API 17, where Activity.isDestroyed is
     * not available.
     */
    private boolean destroyed = false;

    /**
     * mToolBarHelper is null until setContentView runs, so calling this earlier throws a
     * NullPointerException.
     */
    public FrameLayout getOtherView() {
        return mToolBarHelper.getmOtherView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //竖屏显示
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        app = Tapplication.getContext();
        mContext = this;
        AppKiller.getInstance().addActivity(this);
        setTheme(R.style.AppTheme);
        // Creating the tint manager here lets setStatusBarBg work from any later point, with the
        // app_default colour as the starting tint.
        initStatusbar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PgyCrashManager.register(this);
        PgyFeedbackShakeManager.setShakingThreshold(1000);
        PgyFeedbackShakeManager.register(mContext, false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PgyFeedbackShakeManager.unregister();
    }

    public void setHasToolbar(boolean hasToolbar) {
        this.hasToolbar = hasToolbar;
    }

    /**
     * Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
     * IllegalArgumentException on others. Unlike the title setters, there is no null check on
     * toolbar.
     */
    public void setToolbarBg(String colorString) {
        toolbar.setBackgroundColor(Color.parseColor(colorString));
    }


    public void setToolbarBackgroundResource(int resource) {
        toolbar.setBackgroundResource(resource);
    }

    public void setToolbarBg(int colorString) {
        toolbar.setBackgroundColor(colorString);
    }

    public void setToobarTitleColor(int color) {
        if (toolbar != null) {
            // The cast relies on the ToolBarHelper layout holding a TextView with the id
            // base_title_tv.
            TextView tv_toolbar = (TextView) toolbar.findViewById(R.id.base_title_tv);
            tv_toolbar.setTextColor(color);
        }
    }

    public void setToobarTitleColor(String colorString) {
        int color = Color.parseColor(colorString);
        setToobarTitleColor(color);
    }

    public void setToolbarTitle(String title) {
        if (toolbar != null) {
            TextView tv_toolbar = (TextView) toolbar.findViewById(R.id.base_title_tv);
            tv_toolbar.setEllipsize(TextUtils.TruncateAt.END);
            tv_toolbar.setText(title);
        }
    }

    public void setWhiteToolbarTitle(String title) {
        setWhiteToolbarTitle(title, true);
    }

    /**
     * Applies a light style: title text #525252, white toolbar, status bar #20000000 (black at
     * alpha 0x20, that is 32 of 255), black back arrow, and the line under the toolbar shown or
     * hidden by showLine.
     */
    public void setWhiteToolbarTitle(String title, boolean showLine) {
        if (toolbar != null) {
            setToobarTitleColor("#525252");
            setToolbarBg(Color.WHITE);
            setStatusBarBg("#20000000");
            setBackIcon(getResources().getDrawable(R.mipmap.toolbar_back_normal_black));
            TextView tv_toolbar = (TextView) toolbar.findViewById(R.id.base_title_tv);
            tv_toolbar.setText(title);
            mToolBarHelper.showToolbarLine(showLine);
        }
    }


    /**
     * Only removes the icon. Passing true leaves the current icon as it is.
     */
    public void showBackIcon(boolean isShow) {
        if (!isShow) {
            toolbar.setNavigationIcon(null);
        }
    }

    public void setBackIcon(int res) {
        toolbar.setNavigationIcon(res);
    }


    public void setBackIcon(Drawable res) {
        toolbar.setNavigationIcon(res);
    }

    public void setStatusBarBg(String color) {
        mTintManager.setTintColor(Color.parseColor(color));
    }


    public void setStatusBarBg(int color) {
        mTintManager.setTintColor(color);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each call builds a new helper and replaces the toolbar field, so earlier toolbar styling
        // is lost.
        mToolBarHelper = new ToolBarHelper(this, layoutResID, hasToolbar);
        toolbar = mToolBarHelper.getToolBar();
        // The argument is a View, so this calls the framework's View overload, not this int
        // overload, and does not recurse.
        setContentView(mToolBarHelper.getContentView());
        if (hasToolbar) {
            setSupportActionBar(toolbar);
            // Hook for subclasses. The default removes the content insets so a custom title can
            // start at the toolbar edge.
            onCreateCustomToolBar(toolbar);
        }

    }

    public void onCreateCustomToolBar(Toolbar toolbar) {
        toolbar.setContentInsetsRelative(0, 0);
    }

    public void showToast(String strInfo) {
        Toast.makeText(this, strInfo, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        boolean result;
        // The home button closes the screen, first hiding the soft keyboard of the focused view if
        // it has a window.
        if (id == android.R.id.home) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            finish();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }


    private void initStatusbar() {
        mTintManager = new SystemBarTintManager(this);
        mTintManager.setStatusBarTintEnabled(true);
        mTintManager.setNavigationBarTintEnabled(true);
        mTintManager.setTintColor(getResources().getColor(R.color.app_default));
    }

    public void showLoadingDialog() {
        // Created once on first use and reused by every later call.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    public void closeLoadingDialog() {
        // Does nothing if the dialog was never created.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }


    /**
     * 显示键盘
     */
    public void showKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The toggle runs only when isActive() reports true.
        boolean isOpen = imm.isActive();
        if (isOpen) {
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyBoard() {
        //隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        if (focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }


    /***************************
     * activity 生命周期***********************************************************
     **/

    public boolean isDestroyedCompatible() {
        // From API 17 the framework's isDestroyed is used. Below it, the screen counts as
        // destroyed once the flag is set or the activity is finishing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return isDestroyedCompatible17();
        } else {
            return destroyed || super.isFinishing();
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Both orientation branches are empty, and any exception thrown by super is swallowed.
        try {
            super.onConfigurationChanged(newConfig);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                //横向
            } else {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    //纵向
                }

            }
        } catch (Exception e) {
        }

    }

    /**
     * TargetApi only silences lint. The single caller reaches this method after its API 17 check.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private boolean isDestroyedCompatible17() {
        return super.isDestroyed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppKiller.getInstance().removeActivity(this);
        // Set after the AppKiller removal, so older APIs see the activity as destroyed from here
        // on.
        destroyed = true;
    }

}
