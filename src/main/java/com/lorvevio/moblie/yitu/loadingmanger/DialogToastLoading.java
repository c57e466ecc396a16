/*
 * Loading feedback without any in-layout view. The begin call opens a modal QCSDialogLoading with
 * the given text, and each later state call closes that dialog. After closing it, the net-error,
 * empty-data and response-error states show a toast. All five show methods return null and never
 * read the container or layout parameters. The one dialog field is shared by all calls and is not
 * cleared after dismissal.
 */
package com.lorvevio.moblie.yitu.loadingmanger;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.lorvevio.moblie.yitu.utils.NetworkUtils;
import com.lorvevio.moblie.yitu.utils.ToastUtils;

public class DialogToastLoading implements LoadingManager {
    private View.OnClickListener cancleClickListener;
    protected Context mContext;
    protected QCSDialogLoading dialog;
    protected boolean isCallDismissListener = true;
    private View.OnClickListener clickListener;
    protected DialogInterface.OnDismissListener dilogDismissListerner;

    public DialogToastLoading(Context context) {
        this.mContext = context;
    }

    public DialogToastLoading(Context context, View.OnClickListener onClickListener) {
        this.mContext = context;
        this.clickListener = onClickListener;
    }

    public DialogToastLoading(Context context, View.OnClickListener onClickListener,
                              DialogInterface.OnDismissListener listerner) {
        this.mContext = context;
        this.clickListener = onClickListener;
        this.dilogDismissListerner = listerner;
    }

    @Override
    public LoadingUiType uiType() {
        return LoadingUiType.DIALOGTOAST;
    }

    @Override
    public void setReloadDataWhenClick(View.OnClickListener onClickListener) {

    }

    @Override
    public void setCancleClickListener(View.OnClickListener onClickListener) {
        cancleClickListener = onClickListener;
    }

    @Override
    public View showBeginLoaingView(ViewGroup container, ViewGroup.LayoutParams layoutParams, String loadText) {
        // An earlier dialog is closed before the field is replaced, so repeated begin calls leave
        // only the newest dialog showing; the two-argument constructor makes it non-cancelable
        // with the default style.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new QCSDialogLoading(mContext, loadText);
        dialog.getWindow().setAttributes(dialog.getWindow().getAttributes());
        dialog.show();
        return null;
    }


    @Override
    public View showNetErrorView(ViewGroup container, ViewGroup.LayoutParams layoutParams) {
        if (dialog != null) {
            dialog.cannelAnimator();
            dialog.dismiss();
        }
        // When NetworkUtils reports no connection, the dialog is just closed without any toast;
        // only a connected device gets the busy-server message.
        if (NetworkUtils.isNetworkConnected(mContext)) {
            ToastUtils.toast(mContext, "服务器忙，请稍候再试");
        }
        return null;
    }


    @Override
    public View showEmptyDataView(ViewGroup container, String emptyHint, int viewResId, ViewGroup.LayoutParams layoutParams) {
        if (dialog != null) {
            dialog.cannelAnimator();
            dialog.dismiss();
        }
        // A null or empty hint falls back to the fixed no-data message; otherwise the hint itself
        // is shown.
        if (TextUtils.isEmpty(emptyHint)) {
            ToastUtils.toast(mContext, "暂无数据，请稍后再试");
        } else {
            ToastUtils.toast(mContext, emptyHint);
        }
        return null;
    }

    @Override
    public View showResponseErrorView(ViewGroup container, int errorCode, String errorMessage, ViewGroup.LayoutParams layoutParams) {
        if (dialog != null) {
            dialog.cannelAnimator();
            dialog.dismiss();
        }
        ToastUtils.toast(mContext, errorMessage);
        return null;
    }

    @Override
    public View showSuccessView(ViewGroup container) {
        // Closes the dialog only; no toast follows a successful load.
        if (dialog != null) {
            dialog.cannelAnimator();
            dialog.dismiss();
        }
        return null;
    }

    @Override
    public void clearViews() {
        // Same dismissal as showSuccessView, without a container argument.
        if (dialog != null) {
            dialog.cannelAnimator();
            dialog.dismiss();
        }
    }
}
