package com.jalvelin.sportsshow.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.jalvelin.sportsshow.R;

/**
 * A spinning progress indicator shown while a request runs.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.dialog_loading);
        setContentView(new ProgressBar(context));
    }
}
