/*
 * Subclass of UltimateRecyclerView that forwards its three standard view constructors unchanged
 * and adds no behavior of its own.
 */
package com.jalvelin.sportsshow.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

public class TRecyclerView extends UltimateRecyclerView {
    public TRecyclerView(Context context) {
        super(context);
    }

    public TRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
