/*
 * Consumes every touch event while the layout is shown, so neither it nor any child reacts to
 * touches; once it is not shown, dispatch and interception fall back to the LinearLayout defaults.
 */
package com.lorvevio.moblie.yitu.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class MyLinearLayout extends LinearLayout {
    public MyLinearLayout(Context context) {
        super(context);
    }

    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // isShown() needs this view and every ancestor visible and the view attached to a window.
        if (this.isShown()) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (this.isShown()) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
