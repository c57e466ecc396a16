package com.lorvevio.moblie.yitu.custom;

import android.content.Context;
import android.util.AttributeSet;

import me.nereo.multi_image_selector.view.HackyViewPager;

/**
 * ViewPager for pages holding a zoomable PhotoView: the image selector's HackyViewPager, which
 * swallows the IllegalArgumentException the pager throws when a pinch ends on such a page.
 */
public class ViewPagerFixed extends HackyViewPager {

    /**
     * Adds no behaviour; both constructors pass straight to HackyViewPager so it works from code
     * and XML.
     */
    public ViewPagerFixed(Context context) {
        super(context);
    }

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
