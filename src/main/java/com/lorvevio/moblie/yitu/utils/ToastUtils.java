/*
 * Shows centred short toasts and cancels each one after a chosen delay, through a main-thread
 * handler. Every String and resource-id overload ends in one of the two three-argument toast
 * methods. 1500 ms serves as the short delay and 3000 ms as the long one, and the showShort
 * variants use the application instance as context. A null context returns without showing
 * anything.
 */
package com.lorvevio.moblie.yitu.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.widget.Toast;

import com.lorvevio.moblie.yitu.R;
import com.lorvevio.moblie.yitu.XApplication;

public class ToastUtils {
    /**
     * Bound to the main looper, so the cancel runnables run on the UI thread whichever thread
     * called toast.
     */
    private static final Handler mHandler = new Handler(Looper.getMainLooper());

    public static void toast(Context context, int msg) {
        if (context == null)
            return;

        toast(context, context.getString(msg), 1500);
    }

    public static void showShort(final String msg) {
        toast(XApplication.getInstance(), msg, 1500);
    }

    public static void showShort(@StringRes final int resId) {
        toast(XApplication.getInstance(), resId, 1500);
    }

    public static void toastLong(Context context, int msg) {
        if (context == null)
            return;

        toast(context, context.getString(msg), 3000);
    }

    /**
     * Unlike the int overload, there is no null check here; the three-argument method does it.
     */
    public static void toastLong(Context context, String msg) {
        toast(context, msg, 3000);
    }

    public static void toast(Context context, String msg) {
        toast(context, msg, 1500);
    }

    /**
     * Example: toastLong(ctx, "Saved") arrives here with delayMillis 3000, shows the toast and
     * posts a cancel 3000 ms later.
     */
    public static void toast(Context context, String msg, long delayMillis) {
        if (context == null)
            return;

        final Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
        toast.show();
        // getView returns null for text toasts on newer Android releases: no message view to restyle.
        if (toast.getView() != null) {
            toast.getView().findViewById(android.R.id.message).setBackgroundResource(R.color.transparent);
        }
        // The cancel is posted after show, so it can close the toast before its LENGTH_SHORT
        // display time ends when delayMillis is shorter.
        mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				toast.cancel();				
			}
		}, delayMillis);
    }

    /**
     * Same steps as the String version, except that Toast.makeText resolves the text from resId.
     */
    public static void toast(Context context, @StringRes final int resId, long delayMillis) {
        if (context == null)
            return;

        final Toast toast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
        toast.show();
        if (toast.getView() != null) {
            toast.getView().findViewById(android.R.id.message).setBackgroundResource(R.color.transparent);
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, delayMillis);
    }

}
