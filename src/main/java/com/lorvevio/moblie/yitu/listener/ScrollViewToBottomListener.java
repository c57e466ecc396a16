/*
 * One-method callback that receives the ScrollBottomView whose position changed, plus four int
 * values.
 */
package com.lorvevio.moblie.yitu.listener;

import com.lorvevio.moblie.yitu.custom.ScrollBottomView;

public interface ScrollViewToBottomListener {

    /**
     * 滑动位置变化的回调
     */
    void onScrollChanged(ScrollBottomView who, int l, int t, int oldl, int oldt);
}
