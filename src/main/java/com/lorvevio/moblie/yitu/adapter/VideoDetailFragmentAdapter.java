/*
 * Serves a fixed array of BaseFragment pages to a pager in the source collection's iteration
 * order; resetData swaps in a new set and notifies the pager.
 */
package com.lorvevio.moblie.yitu.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lorvevio.moblie.yitu.base.BaseFragment;

import java.util.Collection;

/**
 * 视频详情 视图自定义适配器
 */
public class VideoDetailFragmentAdapter extends FragmentPagerAdapter {

    public BaseFragment[] mListViews;

    public VideoDetailFragmentAdapter(FragmentManager fm,Collection<BaseFragment> views) {

        super(fm);
        // An array of exactly the collection's size lets toArray fill it in place.
        mListViews = new BaseFragment[views.size()];
        mListViews = views.toArray(mListViews);
    }

    @Override
    public int getCount() {
        return mListViews == null ? 0 : mListViews.length;
    }

    @Override
    public Fragment getItem(int position){
        return mListViews[position];
    }

    /**
     * Every element must be a BaseFragment, or toArray throws ArrayStoreException.
     */
    public void resetData(Collection<Fragment> mListViews){
        this.mListViews = new BaseFragment[mListViews.size()];
        this.mListViews = mListViews.toArray(this.mListViews);
        this.notifyDataSetChanged();
    }
}
