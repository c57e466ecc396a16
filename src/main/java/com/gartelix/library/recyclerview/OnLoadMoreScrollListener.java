/*
 * Calls onLoadMore whenever scrolling comes to rest while the last attached child is the adapter's
 * final item. Subclasses supply the loading action, and onScrolled does nothing.
 */
package com.gartelix.library.recyclerview;

import android.support.v7.widget.RecyclerView;

public abstract class OnLoadMoreScrollListener extends RecyclerView.OnScrollListener {
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // The child-count check comes first so that canTriggerLoadMore never asks for the child at
        // index -1 on an empty list.
        if (recyclerView.getLayoutManager().getChildCount() > 0 && newState == RecyclerView.SCROLL_STATE_IDLE && canTriggerLoadMore(recyclerView)) {
            onLoadMore(recyclerView);
        }
    }

    public boolean canTriggerLoadMore(RecyclerView recyclerView) {
        int position = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
        // With 20 items, this passes only when the last laid-out child sits at position 19.
        return recyclerView.getLayoutManager().getItemCount() - 1 == position;
    }

    public abstract void onLoadMore(RecyclerView recyclerView);
}
