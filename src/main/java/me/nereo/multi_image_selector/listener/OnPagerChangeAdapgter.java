package me.nereo.multi_image_selector.listener;

import android.support.v4.view.ViewPager;

/**
 * OnPageChangeListener with empty methods, so a listener overrides only the ones it needs.
 */
public class OnPagerChangeAdapgter implements ViewPager.OnPageChangeListener {

    /**
     * Left empty on purpose, so an override never needs to call super.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
