/*
 * Wraps a PayDialog so callers can show a message and learn which of its two buttons was pressed.
 * showDialog builds a new dialog each time and forwards its OK and no clicks to the listeners set
 * through setOnOkBtuClickListener and setOnNoBtuClickListener, passing this wrapper so a listener
 * can close the dialog. The setters for title, button text and cancelable act only on a dialog
 * already built, so they must follow showDialog.
 */
package com.lorvevio.moblie.yitu.utils;

import android.content.Context;

import com.lorvevio.moblie.yitu.custom.PayDialog;

/**
 * 弹窗工具类
 */
public class PayDialogUtils {
    private static final String TAG = "PayDialogUtils";
    private PayDialog sDialog;

    public interface onOkBtuClickListener {
        void onOkBtuClick(PayDialogUtils mPayDialogUtils);
    }

    public interface onNoBtuClickListener {
        void onNoBtuClick(PayDialogUtils mPayDialogUtils);
    }

    private onOkBtuClickListener mOnOkBtuClickListener;
    private onNoBtuClickListener mOnNoBtuClickListener;

    /**
     * 显示弹框
     *
     * @param mContext
     * @param message
     * @param isShowSetting
     */
    public void showDialog(final Context mContext, final String message, boolean isShowSetting) {
        sDialog = new PayDialog(mContext);
        sDialog.setMsg(message);
        // Passing true for isShowSetting hides the dialog's tip through hideTip.
        if (isShowSetting) sDialog.hideTip();
        sDialog.show();
        // The listener fields are read when a button is tapped, not here, so they may be set after
        // showDialog, but they must be set before the user taps, since they are called without a
        // null check.
        sDialog.setOnTvokBtuClickListener(new PayDialog.onTvokBtuClickListener() {
            @Override
            public void onTvokBtuClick() {
                mOnOkBtuClickListener.onOkBtuClick(PayDialogUtils.this);
            }
        });

        sDialog.setOnTvnoBtuClickListener(new PayDialog.onTvnoBtuClickListener() {
            @Override
            public void onTvnoBtuClick() {
                mOnNoBtuClickListener.onNoBtuClick(PayDialogUtils.this);
            }
        });
    }

    /**
     * Like the other setters, does nothing if showDialog has not run yet.
     */
    public void setCancelable(boolean mCancelable) {
        if (sDialog != null) {
            sDialog.setCancelable(mCancelable);
        }
    }

    public void setTitle(String message) {
        if (sDialog != null) {
            sDialog.setTitle(message);
        }
    }

    /**
     * 设置yes按钮的文字
     *
     * @param yes
     */
    public void setTvOkContent(String yes) {
        if (sDialog != null)
            sDialog.setTvOkContent(yes);
    }

    /**
     * 设置no按钮的文字
     *
     * @param no
     */
    public void setTvNoContent(String no) {
        if (sDialog != null)
            sDialog.setTvNoContent(no);
    }

    /**
     * 取消dialog
     */
    public void cancleDialog() {
        // Exceptions from dismiss are printed and swallowed, and before showDialog this does
        // nothing.
        try {
            if (sDialog != null)
                sDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnOkBtuClickListener(onOkBtuClickListener mOnOkBtuClickListener) {
        this.mOnOkBtuClickListener = mOnOkBtuClickListener;
    }

    public void setOnNoBtuClickListener(onNoBtuClickListener mOnNoBtuClickListener) {
        this.mOnNoBtuClickListener = mOnNoBtuClickListener;
    }
}
