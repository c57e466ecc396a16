package com.lorvevio.moblie.yitu.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.lorvevio.moblie.yitu.listener.ScrollViewToBottomListener;

/**
 * ScrollView that reports each change of its scroll position to a ScrollViewToBottomListener.
 */
public class ScrollBottomView extends ScrollView {
    private ScrollViewToBottomListener listener;

    public ScrollBottomView(Context context) {
        super(context);
    }

    public ScrollBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollViewToBottomListener(ScrollViewToBottomListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }
}
