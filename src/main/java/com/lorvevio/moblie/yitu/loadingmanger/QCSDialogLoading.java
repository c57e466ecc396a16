/*
 * Centered modal dialog that shows the dialog_loading layout with a progress bar. The three short
 * constructors all delegate to the four-argument one with CommonAlertDialogStyle; the one- and
 * two-argument forms make it non-cancelable. The dialog closes itself as soon as its window loses
 * focus.
 */
package com.lorvevio.moblie.yitu.loadingmanger;

import android.animation.AnimatorSet;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvevio.moblie.yitu.R;

public class QCSDialogLoading extends Dialog {

    private static final String TAG = "QCSDialogLoading";

    private Context mContext;

    @BindView(R.id.indeterminate_progress_large_library)
    public ProgressBar indeterminate_progress_large_library;

    private AnimatorSet animatorInSet;
    private AnimatorSet animatorOutSet;

    private AnimatorSet animatorBaseOutSet;

    @SuppressWarnings("unused")
    private int index = 1;

    private boolean isClose = false;

    /**
     * 取消动画，当前不执行任何操作
     */
    public void cannelAnimator() {
    }

    @SuppressWarnings("deprecation")
    public QCSDialogLoading(final Context mContext,
                            int theme, String message, boolean cancelable) {
        super(mContext, theme);
        isClose = true;
        this.mContext = mContext;
        setContentView(R.layout.dialog_loading);
        // Must follow setContentView, since the progress bar is looked up in the content that call
        // installed.
        ButterKnife.bind(this);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        setCancelable(cancelable);
    }

    public QCSDialogLoading(Context context) {
        // Concatenating with the empty string turns the CharSequence from getText into a String.
        this(context, R.style.CommonAlertDialogStyle, "" + context.getResources().getText(R.string.dialog_loading_text), false);
    }

    public QCSDialogLoading(Context context, String message) {
        this(context, R.style.CommonAlertDialogStyle, message, false);
    }

    public QCSDialogLoading(Context context, String message, boolean cancelable) {
        this(context, R.style.CommonAlertDialogStyle, message, cancelable);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // 失去焦点时关闭弹框
        if (!hasFocus) {
            dismiss();
        }

    }
}
