/*
 * Two-button dialog built from dialog_choose: the constructor binds a message label, a tip label
 * and two buttons, and routes each button's click to its own listener field. Callers set the texts
 * and both listeners before the dialog can be tapped.
 */
package com.lorvevio.moblie.yitu.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lorvevio.moblie.yitu.R;

public class PayDialog extends Dialog {

    private static final String TAG = "MyDialog";
    private TextView mTv_cancle;
    private TextView mTv_ok;
    private TextView pay_type_label;
    private TextView tvTip;
    private onTvokBtuClickListener mOnTvokBtuClickListener;
    private onTvnoBtuClickListener mOnTvnoBtuClickListener;

    public PayDialog(Context context) {
        this(context, R.style.PayDialog);
    }

    /**
     * initUI must run before initEvent, because the click handlers are attached to the views that
     * initUI finds.
     */
    public PayDialog(Context context, int theme) {
        super(context, theme);
//                设置布局
        initUI();
        initEvent();
    }

    /**
     * Both handlers call their listener with no null check, so each listener must be set before
     * its button can be tapped.
     */
    private void initEvent() {
        //取消
        mTv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnTvnoBtuClickListener.onTvnoBtuClick();
            }
        });
        //确定
        mTv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnTvokBtuClickListener.onTvokBtuClick();
            }
        });
    }

    /**
     * This is an overload, not an override of Dialog.setTitle(CharSequence): a String argument
     * picks it, and it writes the tip label rather than the window title, the same label that
     * hideTip hides.
     */
    public void setTitle(String s) {
        this.tvTip.setText(s);
    }

    public void setMsg(String msg) {
        this.pay_type_label.setText(msg);
    }

    private void initUI() {
        setContentView(R.layout.dialog_choose);
        mTv_cancle = findViewById(R.id.method_one);
        mTv_ok = findViewById(R.id.method_two);
        pay_type_label = findViewById(R.id.pay_type_label);
        tvTip = findViewById(R.id.pay_type_tip);
    }

    public void hideTip() {
        tvTip.setVisibility(View.GONE);
    }

    public void setTvOkContent(String s) {
        mTv_ok.setText(s);
    }

    public void setTvNoContent(String s) {
        mTv_cancle.setText(s);
    }

    public void setOnTvokBtuClickListener(onTvokBtuClickListener listener) {
        this.mOnTvokBtuClickListener = listener;
    }

    public void setOnTvnoBtuClickListener(onTvnoBtuClickListener listener) {
        this.mOnTvnoBtuClickListener = listener;
    }


    public interface onTvokBtuClickListener {
        void onTvokBtuClick();
    }

    public interface onTvnoBtuClickListener {
        void onTvnoBtuClick();
    }
}
