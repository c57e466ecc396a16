package com.lorvevio.moblie.yitu.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that ScrollViewToBottomListener reports on; nothing in the app creates one yet.
 */
public class ScrollBottomView extends ScrollView {

    /**
     * Adds no behaviour of its own; the constructors let it be made from code or from layout XML.
     */
    public ScrollBottomView(Context context) {
        super(context);
    }

    public ScrollBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
