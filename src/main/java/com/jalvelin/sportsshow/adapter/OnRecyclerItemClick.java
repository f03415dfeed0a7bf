/*
 * Callback for a click on a RecyclerView item at a position.
 */
package com.jalvelin.sportsshow.adapter;

/**
 * RecyclerView item点击事件
 */
public interface OnRecyclerItemClick {
    public void onItemClick(int position);
}
