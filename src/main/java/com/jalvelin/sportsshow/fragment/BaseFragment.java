/*
 * Base for the app's fragments: it keeps the Context from onAttach and shows or hides one shared
 * LoadingDialog built from it, so showLoadingDialog relies on onAttach having run first.
 */
package com.jalvelin.sportsshow.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.jalvelin.sportsshow.widget.LoadingDialog;

public class BaseFragment extends Fragment {

    protected Context mContext;
    /**
     * Null until the first showLoadingDialog, then kept and tied to the Context it was built with.
     */
    private LoadingDialog loadingDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    public void showLoadingDialog() {
        // Created once and reused, as in BaseActivity.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(mContext);
        }
        loadingDialog.show();
    }

    public void closeLoadingDialog() {
        // Closing before any show does nothing, since no dialog exists yet.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
