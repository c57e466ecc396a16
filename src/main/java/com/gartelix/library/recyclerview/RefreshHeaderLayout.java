/*
 * Container that measures only its first child, giving it unbounded height, and positions it so
 * that its bottom edge lines up with this layout's bottom. A child taller than the layout sticks
 * out above the top. Any further children are neither measured nor laid out. Margin-aware
 * LayoutParams are produced by all three generate methods, which is what lets layoutChildren cast
 * to MarginLayoutParams.
 */
package com.gartelix.library.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class RefreshHeaderLayout extends ViewGroup {

    public RefreshHeaderLayout(Context context) {
        this(context, null);
    }

    public RefreshHeaderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Children added without params fill the layout in both directions.
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        final int childCount = getChildCount();
        if (childCount > 0) {
            final View child = getChildAt(0);
            // An UNSPECIFIED height lets the child take its full natural height, whatever this
            // layout's height is.
            final int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            measureChildWithMargins(child, widthMeasureSpec, 0, childHeightSpec, 0);
        }
        // This layout's own size comes from the incoming specs through the default ViewGroup
        // measuring, not from the child's height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChildren();
    }

    private void layoutChildren() {
        // Uses the measured height, so this depends on onMeasure having run before layout.
        final int viewHeight = getMeasuredHeight();

        final int paddingLeft = getPaddingLeft();
        final int paddingTop = getPaddingTop();

        final int childCount = getChildCount();

        if (childCount > 0) {
            final View view = getChildAt(0);
            final int childWidth = view.getMeasuredWidth();
            final int childHeight = view.getMeasuredHeight();
            final MarginLayoutParams lp = (MarginLayoutParams) view.getLayoutParams();

            // child is left-aligned and its bottom edge is pinned to this layout's bottom
            final int offsetX = paddingLeft + lp.leftMargin;
            // With viewHeight 50, childHeight 200, and zero padding and margin, offsetY is -150,
            // so the child spans -150 to 50.
            final int offsetY = paddingTop + lp.topMargin - (childHeight - viewHeight);

            view.layout(offsetX, offsetY, offsetX + childWidth, offsetY + childHeight);
        }
    }

    /**
     * Gives children plain margin fields; declaring no custom attributes of its own.
     */
    public static class LayoutParams extends MarginLayoutParams {

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

    }
}
