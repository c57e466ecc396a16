/*
 * Shows a full-width popup with camera, photo and cancel buttons and passes each choice to an
 * optional SelectImagWindowListener. The constructor inflates and configures the window first,
 * then wires the buttons, because the button lookups read the inflated view. Each button click
 * calls its listener method and then dismiss(). The overridden dismiss() then reports
 * onPopWindowDismiss when a listener is set, so a listener sees the choice before the close
 * notice. Taps on the root layout or outside the window close it with only the close notice.
 */
package com.lorvevio.moblie.yitu.custom;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.lorvevio.moblie.yitu.R;

public class SelectImagPopupWindow extends PopupWindow implements View.OnClickListener {

    private View mContentView;

    private Context mContext;

    /**
     * Callbacks for the three buttons and for closing; each one receives the popup that raised it.
     */
    public interface SelectImagWindowListener{
        void onCancelClick(SelectImagPopupWindow self);
        void onCamerClick(SelectImagPopupWindow self);
        void onPicClick(SelectImagPopupWindow self);
        void onPopWindowDismiss(SelectImagPopupWindow self);
    }

    /**
     * Optional: while it is null, clicks still dismiss the window but nothing is notified.
     */
    SelectImagWindowListener onSelectImagWindowListener;

    public SelectImagPopupWindow(Context context) {
        super();
        this.mContext = context;
        // Must run before initViews, which looks the buttons up in the view inflated here.
        initPopViews();
        initViews();
    }

    private void initViews() {
        Button btCamer = (Button) mContentView
                .findViewById(R.id.item_popupwindows_camera);
        Button btPhoto = (Button) mContentView
                .findViewById(R.id.item_popupwindows_photo);
        Button btChannel = (Button) mContentView
                .findViewById(R.id.item_popupwindows_cancel);
        // The root layout shares the click handler, so a tap on its area outside the buttons
        // closes the window without a choice callback.
        RelativeLayout parent = mContentView.findViewById(R.id.parent);

        //监听事件
        parent.setOnClickListener(this);
        btCamer.setOnClickListener(this);
        btPhoto.setOnClickListener(this);
        btChannel.setOnClickListener(this);
    }

    private void initPopViews() {
        /**
         * Inflate()将指定位置的XML转换成View
         */
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.image_selection_new_popupwindows, null);
        // 设置SelectImagPopupWindow的View
        this.setContentView(mContentView);
        // 设置SelectImagPopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置SelectImagPopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置SelectImagPopupWindow弹出窗体可点击
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        // 设置SelectImagPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(new BitmapDrawable());

        // Touches outside the window arrive as ACTION_OUTSIDE and are consumed with a dismiss; any
        // other touch returns false and goes on to normal handling.
        this.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Camera, photo and cancel each notify the listener and then dismiss; the root layout case
        // only dismisses, and any other id is ignored.
        switch (v.getId()) {
            case R.id.item_popupwindows_camera: // 拍照
                if (onSelectImagWindowListener != null){
                    onSelectImagWindowListener.onCamerClick(this);
                }
                dismiss();
                break;
            case R.id.item_popupwindows_photo: // 图库选择
                if (onSelectImagWindowListener != null){
                    onSelectImagWindowListener.onPicClick(this);
                }
                dismiss();
                break;
            case R.id.item_popupwindows_cancel: // 取消
                if (onSelectImagWindowListener != null){
                    onSelectImagWindowListener.onCancelClick(this);
                }
                dismiss();
                break;
            case R.id.parent:
                dismiss();
                break;
            default:
                break;
        }
    }

    public SelectImagWindowListener getOnSelectImagWindowListener() {
        return onSelectImagWindowListener;
    }

    public void setOnSelectImagWindowListener(SelectImagWindowListener onSelectImagWindowListener) {
        this.onSelectImagWindowListener = onSelectImagWindowListener;
    }

    /**
     * Every close made through this method reports onPopWindowDismiss after the window is gone,
     * button clicks included; for example, a camera click yields onCamerClick and then
     * onPopWindowDismiss.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (onSelectImagWindowListener != null){
            onSelectImagWindowListener.onPopWindowDismiss(this);
        }
    }
}
