package com.lorvevio.moblie.yitu.loadingmanger;

import android.view.View;
import android.view.ViewGroup;

/**
 * One way of presenting the loading, empty, error and success states of a request. A show method
 * returns the view it placed in the container, or null when it shows nothing there.
 */
public interface LoadingManager {

    /**
     * Each implementation reports the kind of UI it presents through this value.
     */
    LoadingUiType uiType();

    /**
     * 点击重新加载
     */
    void setReloadDataWhenClick(View.OnClickListener onClickListener);

    void setCancleClickListener(View.OnClickListener onClickListener);

    /**
     * loadText may be empty; RequestUiManager passes "" when the loading text is hidden, never
     * null.
     */
    View showBeginLoaingView(ViewGroup container, ViewGroup.LayoutParams layoutParams, String loadText);

    View showNetErrorView(ViewGroup container, ViewGroup.LayoutParams layoutParams);

    /**
     * @param viewResId -1 keeps the current empty image
     */
    View showEmptyDataView(ViewGroup container, String emptyHint, int viewResId, ViewGroup.LayoutParams layoutParams);

    View showResponseErrorView(ViewGroup container, int errorCode, String errorMessage, ViewGroup.LayoutParams layoutParams);

    /**
     * May return null, as the class comment allows, when nothing is placed in the container.
     */
    View showSuccessView(ViewGroup container);

    void clearViews();
}
