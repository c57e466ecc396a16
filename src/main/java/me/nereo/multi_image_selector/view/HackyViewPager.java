/*
 * Runs ViewPager's touch handling inside try blocks that catch IllegalArgumentException, print its
 * stack trace and report the event as not handled.
 */
package me.nereo.multi_image_selector.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager for PhotoView pages: swallows the IllegalArgumentException the pager throws when a
 * pinch on a PhotoView ends.
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // Returning false after the exception tells the parent the pager did not consume this
        // event, and the next event goes through super again.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }
}
