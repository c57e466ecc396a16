/*
 * Inflates remote_control_view and gives each of its six image keys its own touch listener. On
 * press, a listener sets a pressed flag shared with a main-looper Handler and posts that key's
 * heartbeat code. Each time the Handler handles the code, it re-posts it while the flag stays
 * true. On release, the listener clears the flag and reports the end either directly or through a
 * delayed END code. The key constants double as the Handler's message codes. Nothing is handled
 * until setControlListener has been given a listener.
 */
package com.lorvevio.moblie.yitu.custom;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.blankj.utilcode.util.LogUtils;
import com.lorvevio.moblie.yitu.R;

/**
 * Six-key remote pad. Pressing reports onX(true), then an onXHeart every HEART_INTERVAL ms while
 * held, and onX(false) on release, with a short tap always producing at least one heartbeat's gap
 * before the end; a new press of the key within that gap carries on and ends at its own release.
 */
public class RemoteControlView extends FrameLayout {

    /**
     * This value is the spacing of heartbeats and also the short-press threshold. A short press
     * has its end posted HEART_INTERVAL + 100 - held ms later, which is 500 ms after the press.
     */
    public static final int HEART_INTERVAL = 400;
    //控制键类型
    public static final int LEFT = 0;
    public static final int UP = 1;
    public static final int RIGHT = 2;
    public static final int DOWN = 3;
    public static final int ENLARGE = 4;
    public static final int SHRINK = 5;
    /**
     * Each END code is its key code plus 6, so all twelve codes stay distinct in the one Handler
     * queue. An END message carries the delayed release report of a short press.
     */
    public static final int LEFT_END = 6;
    public static final int UP_END = 7;
    public static final int RIGHT_END = 8;
    public static final int DOWN_END = 9;
    public static final int ENLARGE_END = 10;
    public static final int SHRINK_END = 11;

    /**
     * The touch listeners write these flags and the Handler reads them. Both run on the main
     * thread, so reads and writes never overlap. A flag going false is what stops its heartbeat
     * chain.
     */
    private boolean isLeftPressed = false;
    private boolean isRightPressed = false;
    private boolean isUpPressed = false;
    private boolean isDownPressed = false;
    private boolean isEnlargePressed = false;
    private boolean isShrinkPressed = false;
    private boolean isMultipleControl = false;
    private ControlListener controlListener;
    /**
     * This Handler is bound to the main looper, so heartbeats and delayed ends run on the UI
     * thread, in order with touch events.
     */
    private Handler mHandler;

    public RemoteControlView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public RemoteControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RemoteControlView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RemoteControlView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // The Handler is created before the listeners are attached, because the first ACTION_DOWN
        // already posts to it.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // In each heartbeat case, the next message is posted before the callback, so
                    // the spacing stays HEART_INTERVAL. The chain stops at the first tick after
                    // release, or after the listener is cleared, without calling the callback.
                    case LEFT:
                        if (isLeftPressed && controlListener != null) {
                            mHandler.sendEmptyMessageDelayed(LEFT, HEART_INTERVAL);
                            controlListener.onLeftHeart();
                        }
                        break;
                    case UP:
                        if (isUpPressed && controlListener != null) {
                            mHandler.sendEmptyMessageDelayed(UP, HEART_INTERVAL);
                            controlListener.onUpHeart();
                        }
                        break;
                    case RIGHT:
                        if (isRightPressed && controlListener != null) {
                            mHandler.sendEmptyMessageDelayed(RIGHT, HEART_INTERVAL);
                            controlListener.onRightHeart();
                        }
                        break;
                    case DOWN:
                        if (isDownPressed && controlListener != null) {
                            mHandler.sendEmptyMessageDelayed(DOWN, HEART_INTERVAL);
                            controlListener.onDownHeart();
                        }
                        break;
                    case ENLARGE:
                        if (isEnlargePressed && controlListener != null) {
                            mHandler.sendEmptyMessageDelayed(ENLARGE, HEART_INTERVAL);
                            controlListener.onEnlargeHeart();
                        }
                        break;
                    case SHRINK:
                        if (isShrinkPressed && controlListener != null) {
                            mHandler.sendEmptyMessageDelayed(SHRINK, HEART_INTERVAL);
                            controlListener.onShrinkHeart();
                        }
                        break;
                    // END cases check only for a listener, not the pressed flag. An END that is
                    // still queued therefore always reports the release, unless a new press of
                    // that key removes it first.
                    case LEFT_END:
                        if (controlListener != null) {
                            controlListener.onLeft(false);
                        }
                        break;
                    case UP_END:
                        if (controlListener != null) {
                            controlListener.onUp(false);
                        }
                        break;
                    case RIGHT_END:
                        if (controlListener != null) {
                            controlListener.onRight(false);
                        }
                        break;
                    case DOWN_END:
                        if (controlListener != null) {
                            controlListener.onDown(false);
                        }
                        break;
                    case ENLARGE_END:
                        if (controlListener != null) {
                            controlListener.onEnlarge(false);
                        }
                        break;
                    case SHRINK_END:
                        if (controlListener != null) {
                            controlListener.onShrink(false);
                        }
                        break;
                }
            }
        };
        // With a null root, the layout params at the root of the XML are dropped. addView then
        // gives the inflated view the FrameLayout default of MATCH_PARENT in both directions.
        View view = inflate(context, R.layout.remote_control_view, null);
        addView(view);
        setListeners(view);
    }

    /**
     * 处理点击事件
     */
    private void setListeners(View view) {
        // Each listener keeps iv and downTimeMills in its own anonymous-class fields, so the press
        // time recorded on down is still there when up arrives.
        view.findViewById(R.id.control_enlarge).setOnTouchListener(new OnTouchListener() {
            ImageView iv = null;
            long downTimeMills = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // With no listener set, returning false leaves the touch unconsumed and changes no
                // pressed state or image.
                if (controlListener != null) {
                    if (v instanceof ImageView) {
                        iv = (ImageView) v;
                        iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    }
                    long heldMillis;
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            downTimeMills = System.currentTimeMillis();
                            isEnlargePressed = true;
                            if (iv != null) {
                                iv.setImageResource(R.drawable.camera_control_enlarge_pressed);
                            }
                            if (controlListener != null) {
                                controlListener.onEnlarge(true);
                            }
                            // First heartbeat fires one interval after the press, matching the
                            // repeat spacing. A heartbeat or delayed end still queued from the
                            // previous press of this key is dropped, so one chain runs and the
                            // key is not reported released while held.
                            mHandler.removeMessages(ENLARGE);
                            mHandler.removeMessages(ENLARGE_END);
                            mHandler.sendEmptyMessageDelayed(ENLARGE, HEART_INTERVAL);
                            break;
                        // Every action other than DOWN and MOVE counts as a release here,
                        // including UP and CANCEL. The MOVE case still matches first, even though
                        // it is written after default.
                        default:
                            if (iv != null) {
                                iv.setImageResource(R.drawable.camera_control_enlarge);
                            }
                            isEnlargePressed = false;
                            // Example: held 150 ms gives an ENLARGE_END delay of 350 ms. Held 450
                            // ms takes the else branch after one heartbeat has fired at 400 ms.
                            heldMillis = System.currentTimeMillis() - downTimeMills;
                            // At exactly 400 ms held, the delayed branch is taken with a 100 ms
                            // delay.
                            if (heldMillis <= HEART_INTERVAL) {
                                mHandler.sendEmptyMessageDelayed(ENLARGE_END, (HEART_INTERVAL + 100) - heldMillis);
                            } else {
                                // The outer null check guarantees the listener here, so the end is
                                // reported at once.
                                controlListener.onEnlarge(false);
                            }
                            break;
                        // Moves are ignored, so sliding a finger off the key keeps it pressed
                        // until up or cancel.
                        case MotionEvent.ACTION_MOVE:
                            break;
                    }
                    return true;
                }
                return false;
            }
        });
        // The shrink key follows the same press, heartbeat and release pattern as enlarge, using
        // the SHRINK codes.
        view.findViewById(R.id.control_shrink).setOnTouchListener(new OnTouchListener() {
            ImageView iv = null;
            long downTimeMills = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (controlListener != null) {
                    if (v instanceof ImageView) {
                        iv = (ImageView) v;
                        iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    }
                    long heldMillis;
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            downTimeMills = System.currentTimeMillis();
                            isShrinkPressed = true;
                            if (iv != null) {
                                iv.setImageResource(R.drawable.camera_control_shrink_pressed);
                            }
                            if (controlListener != null) {
                                controlListener.onShrink(true);
                            }
                            // These two removals drop any heartbeat or delayed end left from an
                            // earlier press of this key, so only one chain runs for it.
                            mHandler.removeMessages(SHRINK);
                            mHandler.removeMessages(SHRINK_END);
                            mHandler.sendEmptyMessageDelayed(SHRINK, HEART_INTERVAL);
                            break;
                        default:
                            if (iv != null) {
                                iv.setImageResource(R.drawable.camera_control_shrink);
                            }
                            isShrinkPressed = false;
                            heldMillis = System.currentTimeMillis() - downTimeMills;
                            if (heldMillis <= HEART_INTERVAL) {
                                mHandler.sendEmptyMessageDelayed(SHRINK_END, (HEART_INTERVAL + 100) - heldMillis);
                            } else {
                                controlListener.onShrink(false);
                            }
                            break;
                        case MotionEvent.ACTION_MOVE:

                            break;
                    }
                    return true;
                }
                return false;
            }
        });
        // The up key has the same flow as enlarge, using the UP codes and the up images.
        view.findViewById(R.id.control_up).setOnTouchListener(new OnTouchListener() {
            ImageView iv = null;
            long downTimeMills = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (controlListener != null) {
                    if (v instanceof ImageView) {
                        iv = (ImageView) v;
                        iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    }
                    // Logs the raw action code of every event on this key at error level.
                    LogUtils.e("LKDJF_[ " + event.getAction() + " ]");
                    long heldMillis;
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            downTimeMills = System.currentTimeMillis();
                            isUpPressed = true;
                            if (iv != null) {
                                iv.setImageResource(R.drawable.camera_control_arrow_up_pressed);
                            }
                            if (controlListener != null) {
                                controlListener.onUp(true);
                            }
                            mHandler.removeMessages(UP);
                            mHandler.removeMessages(UP_END);
                            mHandler.sendEmptyMessageDelayed(UP, HEART_INTERVAL);
                            break;
                        default:
                            isUpPressed = false;
                            if (iv != null) {
                                iv.setImageResource(R.drawable.camera_control_up);
                            }
                            heldMillis = System.currentTimeMillis() - downTimeMills;
                            // Example: held 300 ms posts UP_END after 200 ms, and onUp(false)
                            // arrives 500 ms after the press.
                            if (heldMillis <= HEART_INTERVAL) {
                                mHandler.sendEmptyMessageDelayed(UP_END, (HEART_INTERVAL + 100) - heldMillis);
                            } else {
                                controlListener.onUp(false);
                            }
                            break;
                        case MotionEvent.ACTION_MOVE:
                            break;
                    }
                    return true;
                }
                return false;
            }
        });
        // The down key has the same flow as enlarge, using the DOWN codes and the down images.
        view.findViewById(R.id.control_down).setOnTouchListener(new OnTouchListener() {
            ImageView iv = null;
            long downTimeMills = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (controlListener != null) {
                    if (v instanceof ImageView) {
                        iv = (ImageView) v;
                        iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    }
                    long heldMillis;
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            downTimeMills = System.currentTimeMillis();
                            isDownPressed = true;
                            if (iv != null) {
                                iv.setImageResource(R.drawable.camera_control_arrow_down_pressed);
                            }
                            if (controlListener != null) {
                                controlListener.onDown(true);
                            }
                            mHandler.removeMessages(DOWN);
                            mHandler.removeMessages(DOWN_END);
                            mHandler.sendEmptyMessageDelayed(DOWN, HEART_INTERVAL);
                            break;
                        default:
                            isDownPressed = false;
                            if (iv != null) {
                                iv.setImageResource(R.drawable.camera_control_down);
                            }
                            heldMillis = System.currentTimeMillis() - downTimeMills;
                            // Example: held 100 ms posts DOWN_END after 400 ms.
                            if (heldMillis <= HEART_INTERVAL) {
                                mHandler.sendEmptyMessageDelayed(DOWN_END, (HEART_INTERVAL + 100) - heldMillis);
                            } else {
                                controlListener.onDown(false);
                            }
                            break;
                        case MotionEvent.ACTION_MOVE:
                            break;
                    }
                    return true;
                }
                return false;
            }
        });
        // The left key has the same flow as enlarge, using the LEFT codes and the left images.
        view.findViewById(R.id.control_left).setOnTouchListener(new OnTouchListener() {
            ImageView iv = null;
            long downTimeMills = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (controlListener != null) {
                    if (v instanceof ImageView) {
                        iv = (ImageView) v;
                        iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    }
                    long heldMillis;
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            downTimeMills = System.currentTimeMillis();
                            isLeftPressed = true;
                            if (iv != null) {
                                iv.setImageResource(R.drawable.camera_control_arrow_left_pressed);
                            }
                            if (controlListener != null) {
                                controlListener.onLeft(true);
                            }
                            mHandler.removeMessages(LEFT);
                            mHandler.removeMessages(LEFT_END);
                            mHandler.sendEmptyMessageDelayed(LEFT, HEART_INTERVAL);
                            break;
                        default:
                            isLeftPressed = false;
                            if (iv != null) {
                                iv.setImageResource(R.drawable.camera_control_left);
                            }
                            heldMillis = System.currentTimeMillis() - downTimeMills;
                            // Example: held 250 ms posts LEFT_END after 250 ms.
                            if (heldMillis <= HEART_INTERVAL) {
                                mHandler.sendEmptyMessageDelayed(LEFT_END, (HEART_INTERVAL + 100) - heldMillis);
                            } else {
                                controlListener.onLeft(false);
                            }
                            break;
                        case MotionEvent.ACTION_MOVE:
                            break;
                    }
                    return true;
                }
                return false;
            }
        });
        // The right key has the same flow as enlarge, using the RIGHT codes and the right images.
        view.findViewById(R.id.control_right).setOnTouchListener(new OnTouchListener() {
            ImageView iv = null;
            long downTimeMills = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (controlListener != null) {
                    if (v instanceof ImageView) {
                        iv = (ImageView) v;
                        iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    }
                    long heldMillis;
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            downTimeMills = System.currentTimeMillis();
                            isRightPressed = true;
                            if (iv != null) {
                                iv.setImageResource(R.drawable.camera_control_arrow_right_pressed);
                            }
                            if (controlListener != null) {
                                controlListener.onRight(true);
                            }
                            mHandler.removeMessages(RIGHT);
                            mHandler.removeMessages(RIGHT_END);
                            mHandler.sendEmptyMessageDelayed(RIGHT, HEART_INTERVAL);
                            break;
                        default:
                            isRightPressed = false;
                            if (iv != null) {
                                iv.setImageResource(R.drawable.camera_control_right);
                            }
                            heldMillis = System.currentTimeMillis() - downTimeMills;
                            // This key compares with < where the others use <=, so held exactly
                            // 400 ms reports onRight(false) at once instead of after 100 ms.
                            if (heldMillis < HEART_INTERVAL) {
                                mHandler.sendEmptyMessageDelayed(RIGHT_END, (HEART_INTERVAL + 100) - heldMillis);
                            } else {
                                controlListener.onRight(false);
                            }
                            break;
                        case MotionEvent.ACTION_MOVE:
                            break;
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Until a listener is set, every key returns false from onTouch. Clearing the listener also
     * stops any running heartbeat chain at its next tick.
     */
    public void setControlListener(ControlListener controlListener) {
        this.controlListener = controlListener;
    }

    /**
     * The boolean is true when a key is pressed and false when its release is reported.
     */
    public interface ControlListener {
        void onLeft(boolean isMove);

        void onRight(boolean isMove);

        void onUp(boolean isMove);

        void onDown(boolean isMove);

        void onEnlarge(boolean isMove);

        void onShrink(boolean isMove);

        void onLeftHeart();

        void onRightHeart();

        void onUpHeart();

        void onDownHeart();

        void onEnlargeHeart();

        void onShrinkHeart();
        void onLeftClick();//暂时无用
        void onRightClick();
        void onUpClick();
        void onDownClick();
        void onEnlargeClick();
        void onShrinkClick();
    }

}
