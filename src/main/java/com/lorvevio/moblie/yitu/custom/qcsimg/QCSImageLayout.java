/*
 * Keeps one Matrix as the sole record of the image's position and scale. resetMatrix sets it from
 * the bitmap and the frame, the scale listener and the drag code in onTouchEvent post changes onto
 * it, and each change is pushed to the child ImageView. The frame is computed in onSizeChanged and
 * used both for the shade drawn in dispatchDraw and for the area clip copies. setImageBitmap and
 * onSizeChanged may come in either order, since resetMatrix waits for both.
 */
package com.lorvevio.moblie.yitu.custom.qcsimg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 头像裁剪控件：显示一张图片，可拖动、双指缩放，上面盖一个正方形裁剪框，clip() 返回框内的部分。
 */
public class QCSImageLayout extends FrameLayout {
    /**
     * Gap between the crop frame and the left and right edges, in dp.
     */
    private static final int FRAME_MARGIN = 20;

    private ImageView imageView;
    private Bitmap bitmap;
    private Matrix matrix = new Matrix();
    /**
     * Empty until the first onSizeChanged, which is what keeps resetMatrix from running early.
     */
    private Rect frame = new Rect();
    private Paint shadePaint = new Paint();
    private Paint borderPaint = new Paint();
    private ScaleGestureDetector scaleDetector;
    /**
     * Previous mean finger position, and below it the number of fingers it was averaged over.
     */
    private float lastX;
    private float lastY;
    private int lastPointerCount;

    public QCSImageLayout(Context context) {
        super(context);
        init(context);
    }

    public QCSImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public QCSImageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        imageView = new ImageView(context);
        // MATRIX makes the ImageView draw with its image matrix alone, which every move here
        // relies on.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        addView(imageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        shadePaint.setColor(0x99000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(dp(1));
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scaling about the focus point keeps the spot under the fingers in place.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                imageView.setImageMatrix(matrix);
                return true;
            }
        });
    }

    /**
     * Shows the image file at path, decoded at about the screen size, centred and scaled so that
     * it fills the crop frame.
     */
    public void setImageBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass only fills outWidth and outHeight; no bitmap is returned.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int max = Math.max(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
        options.inSampleSize = 1;
        // Doubles the sample size until the longer side fits within twice the longer screen side:
        // a 6000-pixel photo on a 1920-pixel screen stops at 2, since 3000 is at most 3840.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > max * 2) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        // If the file cannot be decoded the bitmap is null, the view is cleared and resetMatrix
        // does nothing.
        bitmap = BitmapFactory.decodeFile(path, options);
        imageView.setImageBitmap(bitmap);
        resetMatrix();
    }

    /**
     * Returns a new bitmap, the size of the crop frame on screen, holding what the frame shows.
     */
    public Bitmap clip() {
        // Call only after layout: before onSizeChanged the frame is empty and createBitmap rejects
        // a zero width. The result is in view pixels, not source pixels.
        Bitmap clip = Bitmap.createBitmap(frame.width(), frame.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(clip);
        canvas.translate(-frame.left, -frame.top);
        // Draws the ImageView alone, so the shade and border are not in the result.
        imageView.draw(canvas);
        return clip;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // On a 1080 by 1920 view at density 3, size is 1080 - 120 = 960 and the frame is (60, 480,
        // 1020, 1440).
        int size = Math.min(w, h) - 2 * dp(FRAME_MARGIN);
        frame.set((w - size) / 2, (h - size) / 2, (w + size) / 2, (h + size) / 2);
        // Resizing also discards any pinch or drag done so far.
        resetMatrix();
    }

    /**
     * Scales the image to cover the frame (like centerCrop) and centres it on the frame; does
     * nothing until both the image and the size are known.
     */
    private void resetMatrix() {
        if (bitmap == null || frame.isEmpty()) {
            return;
        }
        // The larger ratio makes the shorter side fill the frame: a 960 frame and a 1920 by 1080
        // bitmap give 0.889, about 1707 by 960.
        float scale = Math.max((float) frame.width() / bitmap.getWidth(), (float) frame.height() / bitmap.getHeight());
        matrix.reset();
        matrix.postScale(scale, scale);
        // With those numbers the x offset is 540 - 853, about -313.
        matrix.postTranslate(frame.centerX() - bitmap.getWidth() * scale / 2, frame.centerY() - bitmap.getHeight() * scale / 2);
        imageView.setImageMatrix(matrix);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The shade and border are drawn after the children, so they sit above the image.
        super.dispatchDraw(canvas);
        // 框外半透明遮罩 + 白色边框
        canvas.drawRect(0, 0, getWidth(), frame.top, shadePaint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), shadePaint);
        // Side bands span only the frame's height, so no area is shaded twice.
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, shadePaint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, shadePaint);
        canvas.drawRect(frame, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Drags by the mean of all fingers; the reference point is reset whenever a finger is
        // added or lifted, so the image does not jump.
        float x = 0;
        float y = 0;
        int count = event.getPointerCount();
        // On ACTION_POINTER_UP the lifting finger is still in the event, so it is left out of the
        // mean.
        int up = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        int used = 0;
        for (int i = 0; i < count; i++) {
            if (i == up) {
                continue;
            }
            x += event.getX(i);
            y += event.getY(i);
            used++;
        }
        // used is never zero: a pointer-up event comes only with two or more fingers.
        x /= used;
        y /= used;
        // One finger moving from (100, 200) to (110, 195) shifts the image by (10, -5).
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && used == lastPointerCount) {
            matrix.postTranslate(x - lastX, y - lastY);
            imageView.setImageMatrix(matrix);
        }
        lastX = x;
        lastY = y;
        lastPointerCount = used;
        // Returning true claims the gesture, so the later move and up events arrive here.
        return true;
    }

    private int dp(int dp) {
        // The int cast rounds down: 1 dp at density 1.5 gives 1 pixel.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
