/*
 * Single no-argument callback that signals a refresh request.
 */
package com.gartelix.library.recyclerview;

public interface OnRefreshListener {
    void onRefresh();
}
