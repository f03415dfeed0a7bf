// Stand-in for UltimateRecyclerView's BasicGridLayoutManager (not in the 0.3.11 library served here):
// a GridLayoutManager whose header and footer rows span the full width.
package com.marshalchen.ultimaterecyclerview.uiUtils;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

public class BasicGridLayoutManager extends GridLayoutManager {

    public BasicGridLayoutManager(Context context, int spanCount, final UltimateViewAdapter<?> adapter) {
        super(context, spanCount);
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The rows the adapter gives its header and load-more footer view types.
                boolean header = position == 0 && adapter.getCustomHeaderView() != null;
                boolean footer = position == adapter.getItemCount() - 1 && adapter.getCustomLoadMoreView() != null;
                return header || footer ? getSpanCount() : 1;
            }
        });
    }
}
