/*
 * Inflates the base_title_bar layout into itself, keeps its three text views and exposes setters
 * for their text, colour, visibility and clicks, which BaseActivity wires to its own left and
 * right handlers.
 */
package com.lorvevio.moblie.yitu.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvevio.moblie.yitu.R;

/**
 * Title bar of BaseActivity: a back control on the left, the title in the middle and an optional
 * text on the right.
 */
public class TitleBar extends RelativeLayout {

    private TextView tvLeft;
    private TextView tvTitle;
    private TextView tvRight;

    public TitleBar(Context context) {
        // Chains to the two-argument constructor, so bars made in code inflate the same layout.
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true puts the inflated views directly under this bar, which lets
        // findViewById below reach the three ids.
        LayoutInflater.from(context).inflate(R.layout.base_title_bar, this, true);
        tvLeft = findViewById(R.id.base_bar_left);
        tvTitle = findViewById(R.id.base_bar_title);
        tvRight = findViewById(R.id.base_bar_right);
    }

    public void hideLeft() {
        tvLeft.setVisibility(GONE);
    }

    /**
     * The text takes the place of the back arrow.
     */
    public void setLeftText(String text) {
        // Zero for all four sides removes every compound drawable, the back arrow included.
        tvLeft.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        tvLeft.setText(text);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setRightText(String text) {
        tvRight.setText(text);
    }

    public void setLeftTextColor(int color) {
        tvLeft.setTextColor(color);
    }

    public void setRightTextColor(int color) {
        tvRight.setTextColor(color);
    }

    public void setRightViewState(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden text takes no room in the bar.
        tvRight.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setOnLeftClickListener(OnClickListener listener) {
        tvLeft.setOnClickListener(listener);
    }

    public void setOnRightClickListener(OnClickListener listener) {
        tvRight.setOnClickListener(listener);
    }
}
