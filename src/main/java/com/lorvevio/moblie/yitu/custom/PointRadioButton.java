/*
 * Radio button that can draw a small colored dot over itself as a badge, switched by showPoint.
 * Radius, offsets and color come from the PointRadioButton attributes or from fixed defaults. When
 * the button has a top drawable, onDraw places the dot beside it; otherwise it places the dot at
 * offsets from the horizontal center.
 */
package com.lorvevio.moblie.yitu.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

import com.lorvevio.moblie.yitu.R;

public class PointRadioButton extends AppCompatRadioButton {

    private boolean showPoint = false;
    private float radius;
    private float xOffset;
    private float yOffset;
    private Paint paint;
    private int color;

    private String defColor = "#54C68F";

    public PointRadioButton(Context context) {
        super(context);
        init(context, null);
    }

    public PointRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PointRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        paint = new Paint();
        paint.setAntiAlias(true);
        if (attrs != null) {
            // Values are read with getFloat and drawn as pixels as they are, and the fallbacks
            // equal those of the no-attrs branch.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PointRadioButton);
            //设置半径
            radius = a.getFloat(R.styleable.PointRadioButton_pointRadius, 12);
            xOffset = a.getFloat(R.styleable.PointRadioButton_pointXOffset, 40);
            yOffset = a.getFloat(R.styleable.PointRadioButton_pointYOffset, 40);
            color = a.getColor(R.styleable.PointRadioButton_pointColor, Color.parseColor(defColor));
            a.recycle();
        } else {
            radius = 12;
            xOffset = 40;
            yOffset = 40;
            color = Color.parseColor(defColor);
        }
    }

    public boolean isShowPoint() {
        return showPoint;
    }

    /**
     * invalidate() forces onDraw to run again, so the dot appears or disappears on the next frame.
     */
    public void showPoint(boolean showPoint) {
        this.showPoint = showPoint;
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The circle is still drawn when hidden, only in transparent paint.
        paint.setColor(isShowPoint() ? color : Color.TRANSPARENT);
        Drawable[] drawables = getCompoundDrawables();
        // Index 1 is the top drawable. Example: with width 200 and bounds right 64 and bottom 64,
        // integer division gives center x 100 + 32 = 132 and y 16.
        if (drawables[1] != null) {
            Rect rect = drawables[1].getBounds();
            canvas.drawCircle(getWidth() / 2 + rect.right / 2,
                    rect.bottom / 4, radius, paint);
        } else {
            // Example: with width 200 and the default offsets, the dot is drawn at (140, 40) with
            // radius 12.
            canvas.drawCircle(getWidth() / 2 + xOffset, yOffset, radius, paint);
        }
    }
}
