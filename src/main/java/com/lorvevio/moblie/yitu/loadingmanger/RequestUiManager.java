package com.lorvevio.moblie.yitu.loadingmanger;

import android.view.ViewGroup;

/**
 * Holds one LoadingManager under a tag and hands the show calls on to it. The manager may be
 * null (no Activity when it was made); every call then does nothing.
 */
public class RequestUiManager {

    /**
     * Null when no Activity was at hand; each show method checks it first, so callers need no
     * check.
     */
    private LoadingManager loadingManager;
    /**
     * 状态管理器标识
     */
    private String loadingTag;

    public RequestUiManager(LoadingManager loadingManager) {
        this.loadingManager = loadingManager;
    }

    /**
     * The tag only labels this manager; none of the show calls read it.
     */
    public void setLoadingTag(String loadingTag) {
        this.loadingTag = loadingTag;
    }

    public String getLoadingTag() {
        return loadingTag;
    }

    /**
     * visable tells whether the loading text is shown: true passes the default text on, false
     * passes an empty one.
     */
    public void showBeginLoaingView(ViewGroup container, ViewGroup.LayoutParams layoutParams, boolean visable) {
        // With a null manager the call is a no-op, so the view stays as it was.
        if (loadingManager != null) {
            // Hidden text becomes an empty string rather than null, so the manager always receives
            // a String.
            loadingManager.showBeginLoaingView(container, layoutParams, visable ? "加载中..." : "");
        }
    }

    /**
     * viewResId -1 keeps the current empty image, as LoadingManager documents.
     */
    public void showEmptyDataView(ViewGroup container, String emptyHint, int viewResId, ViewGroup.LayoutParams layoutParams) {
        if (loadingManager != null) {
            loadingManager.showEmptyDataView(container, emptyHint, viewResId, layoutParams);
        }
    }

    public void showNetErrorView(ViewGroup container, ViewGroup.LayoutParams layoutParams) {
        if (loadingManager != null) {
            loadingManager.showNetErrorView(container, layoutParams);
        }
    }

    public void showResponseErrorView(ViewGroup container, int errorCode, String errorMessage, ViewGroup.LayoutParams layoutParams) {
        if (loadingManager != null) {
            loadingManager.showResponseErrorView(container, errorCode, errorMessage, layoutParams);
        }
    }

    public void showSuccessView(ViewGroup container) {
        if (loadingManager != null) {
            loadingManager.showSuccessView(container);
        }
    }
}
