// Replacement for the wheelview library's WheelView, written from this project's calls: a ListView
// (three rows high unless its height is fixed) whose middle row is the selection; after a scroll it
// snaps to the row nearest the middle, and the selection listener is told once the wheel has settled
// on a row.
package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.wx.wheelview.adapter.BaseWheelAdapter;

import java.util.List;

public class WheelView<T> extends ListView implements AbsListView.OnScrollListener {

    /**
     * This stub's Skin has only Holo, while the wheelview library's enum also has Common and None.
     */
    public enum Skin {
        Holo
    }

    /**
     * This stub's style holds only three colours, while the wheelview library's style also carries
     * text sizes and a Holo border colour. Here, the Holo lines are always drawn in the fixed grey
     * set on linePaint.
     */
    public static class WheelViewStyle {
        public int backgroundColor;
        public int textColor;
        public int selectedTextColor;
    }

    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T t);
    }

    private static final int VISIBLE_ROWS = 3;

    private BaseWheelAdapter<T> wheelAdapter;
    private Skin skin;
    private WheelViewStyle style;
    private OnWheelItemSelectedListener<T> listener;
    private int current;
    private int itemHeight;
    private boolean reportPending;
    private final Paint linePaint = new Paint();

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            reportPending = false;
            if (listener != null && wheelAdapter != null && current < wheelAdapter.getCount()) {
                listener.onItemSelected(current, wheelAdapter.getItem(current));
            }
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDivider(null);
        setDividerHeight(0);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setClipToPadding(false);
        setOnScrollListener(this);
        linePaint.setColor(0xFFD0D0D0);
        linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    public void setWheelAdapter(BaseWheelAdapter<T> adapter) {
        wheelAdapter = adapter;
        setAdapter(adapter);
    }

    public void setSkin(Skin skin) {
        this.skin = skin;
        invalidate();
    }

    public void setStyle(WheelViewStyle style) {
        this.style = style;
        setBackgroundColor(style.backgroundColor);
        recolor();
    }

    /** Replaces the rows; the selected position is kept, or moved to the last row if the list got shorter. */
    public void setWheelData(List<T> data) {
        wheelAdapter.setData(data);
        current = Math.max(0, Math.min(current, data.size() - 1));
        super.setSelection(current);
        recolor();
    }

    @Override
    public void setSelection(int position) {
        settle(position);
    }

    public T getSelectionItem() {
        return current < wheelAdapter.getCount() ? wheelAdapter.getItem(current) : null;
    }

    public int getCurrentPosition() {
        return current;
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> listener) {
        this.listener = listener;
    }

    private void settle(int position) {
        current = position;
        super.setSelection(position);
        recolor();
        if (!reportPending) {
            reportPending = true;
            post(report);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState != SCROLL_STATE_IDLE || getChildCount() == 0) {
            return;
        }
        int middle = getHeight() / 2;
        int nearest = 0;
        int best = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int distance = Math.abs((child.getTop() + child.getBottom()) / 2 - middle);
            if (distance < best) {
                best = distance;
                nearest = i;
            }
        }
        settle(getFirstVisiblePosition() + nearest);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (wheelAdapter != null && wheelAdapter.getCount() > 0) {
            View row = wheelAdapter.getView(0, null, this);
            row.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemHeight = row.getMeasuredHeight();
        }
        if (itemHeight > 0) {
            int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                    ? MeasureSpec.getSize(heightMeasureSpec) : itemHeight * VISIBLE_ROWS;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            // Padding of half the free height lets the first and last rows reach the middle.
            int pad = (height - itemHeight) / 2;
            if (pad != getPaddingTop() || pad != getPaddingBottom()) {
                setPadding(getPaddingLeft(), pad, getPaddingRight(), pad);
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                super.setSelection(current);
                return;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        recolor();
    }

    private void recolor() {
        if (style == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            paintText(getChildAt(i), getFirstVisiblePosition() + i == current
                    ? style.selectedTextColor : style.textColor);
        }
    }

    private static void paintText(View view, int color) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                paintText(group.getChildAt(i), color);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (skin == Skin.Holo && itemHeight > 0) {
            // Holo marks the middle row with a line above and below it.
            float top = (getHeight() - itemHeight) / 2f;
            canvas.drawLine(0, top, getWidth(), top, linePaint);
            canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
        }
    }
}
