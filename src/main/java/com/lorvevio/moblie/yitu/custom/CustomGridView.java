/*
 * GridView that measures to its full content height, so that every row is laid out rather than
 * scrolled. isOnMeasure is true from the start of a measure pass until the next layout pass.
 */
package com.lorvevio.moblie.yitu.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class CustomGridView extends GridView {
    private boolean isOnMeasure;

    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomGridView(Context context) {
        super(context);
    }

    public CustomGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        isOnMeasure = true;
        // The mode takes the top two bits of a MeasureSpec, so MAX_VALUE >> 2 is the largest size
        // that fits. AT_MOST with it lets the grid size itself to all its rows.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        isOnMeasure = false;
        super.onLayout(changed, left, top, right, bottom);
    }

    public boolean isOnMeasure() {
        return isOnMeasure;
    }
}
