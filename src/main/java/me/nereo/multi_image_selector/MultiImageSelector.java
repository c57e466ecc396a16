/*
 * A builder that keeps the picker options in fields with defaults and turns them into Intent
 * extras in start, which then launches MultiImageSelectorActivity from a fragment. The defaults
 * are the camera shown, at most 9 images, multi mode and no earlier picks.
 */
package me.nereo.multi_image_selector;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

/**
 * 图片选择器的入口：设置是否显示拍照、最多张数、单选或多选、已选图片，然后打开选择页面。
 * 选中的路径在 onActivityResult 的 "select_result"（ArrayList&lt;String&gt;）中返回。
 */
public class MultiImageSelector {

    private Context mContext;
    private boolean mShowCamera = true;
    private int mMaxCount = 9;
    private boolean mSingle = false;
    /**
     * Null unless origin is called; the activity then starts with an empty pick list.
     */
    private ArrayList<String> mOriginData;

    private MultiImageSelector(Context context) {
        mContext = context;
    }

    public static MultiImageSelector create(Context context) {
        return new MultiImageSelector(context);
    }

    public MultiImageSelector showCamera(boolean show) {
        mShowCamera = show;
        return this;
    }

    /**
     * No bounds check is made here; the activity compares the pick count against this value.
     */
    public MultiImageSelector count(int count) {
        mMaxCount = count;
        return this;
    }

    /**
     * single and multi only set one flag, so the last of them called wins.
     */
    public MultiImageSelector single() {
        mSingle = true;
        return this;
    }

    public MultiImageSelector multi() {
        mSingle = false;
        return this;
    }

    /**
     * Paths shown as already picked when the screen opens (multi mode).
     */
    public MultiImageSelector origin(ArrayList<String> images) {
        mOriginData = images;
        return this;
    }

    /**
     * Opens the picker; the result comes back to the fragment's onActivityResult with
     * requestCode.
     */
    public void start(Fragment fragment, int requestCode) {
        // The intent is built from mContext, but the result goes to the fragment, because the
        // fragment starts it.
        Intent intent = new Intent(mContext, MultiImageSelectorActivity.class);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, mShowCamera);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_MAX, mMaxCount);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SINGLE, mSingle);
        intent.putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_ORIGIN, mOriginData);
        fragment.startActivityForResult(intent, requestCode);
    }
}
