/*
 * Full-area loading overlay: a LinearLayout that inflates one layout with a loading panel showing
 * a GIF, an error panel with a retry text, and an empty-data panel. Each show method except
 * showSuccessView makes one panel visible, hides the other two, and moves this view from any
 * current parent into the given container, returning itself. showSuccessView and clearViews hide
 * all three panels and detach the view instead. The panel fields are filled by ButterKnife in the
 * constructor.
 */
package com.lorvevio.moblie.yitu.loadingmanger;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cunoraz.gifview.library.GifView;
import com.lorvevio.moblie.yitu.R;

public class BgLoadingManager extends LinearLayout implements LoadingManager {
    @BindView(R.id.loaing_begin_ll)
    public LinearLayout beginLoaingView;
    @BindView(R.id.loaing_neterror_ll)
    public RelativeLayout netErrorView;
    @BindView(R.id.loaing_emptydata_ll)
    public LinearLayout emptyDataView;
    @BindView(R.id.loaing_empty_tv)
    public TextView emptyDataTextView;
    @BindView(R.id.loading_loadingtip)
    public TextView loadingLoadingtip;
    @BindView(R.id.empty_iv)
    public ImageView emptyIv;
    @BindView(R.id.loading_manager_net_work_again)
    public TextView loadingManagerNetWorkAgain;

    @BindView(R.id.gif_loading)
    public GifView gifLoading;


    protected Context mContext;

    public BgLoadingManager(Context context) {
        this(context, null);
    }

    public BgLoadingManager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    private void init() {
        // With attachToRoot true, inflate adds the layout's children to this view and returns this
        // view itself, so the bind below looks up the ids within this layout.
        View view = LayoutInflater.from(mContext).inflate(R.layout.loading_bg, this, true);
        ButterKnife.bind(this, view);
    }

    @Override
    public LoadingUiType uiType() {
        return LoadingUiType.BACKGROUND;
    }

    @Override
    public View showBeginLoaingView(ViewGroup container, ViewGroup.LayoutParams layoutParams, String loadText) {
        beginLoaingView.setVisibility(View.VISIBLE);

        netErrorView.setVisibility(View.GONE);
        emptyDataView.setVisibility(View.GONE);
        // addView throws if the child already has a parent, so the overlay is first detached from
        // wherever it was shown last; this lets one instance move between containers.
        if (getParent() != null) ((ViewGroup) this.getParent()).removeView(this);
        container.addView(this, layoutParams);

        // The GIF resource is set and playback restarted on every call, after the view is
        // attached.
        gifLoading.setGifResource(R.drawable.page_loading);
        gifLoading.play();
        return this;
    }

    @Override
    public View showNetErrorView(ViewGroup container, ViewGroup.LayoutParams layoutParams) {
        beginLoaingView.setVisibility(View.GONE);
        netErrorView.setVisibility(View.VISIBLE);
        ((TextView) netErrorView.findViewById(R.id.loading_manager_net_work_tv)).setText(R.string.code_error);
        emptyDataView.setVisibility(View.GONE);
        if (getParent() != null) ((ViewGroup) this.getParent()).removeView(this);
        container.addView(this, layoutParams);
        return this;
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        loadingManagerNetWorkAgain.setOnClickListener(listener);
        emptyDataView.setOnClickListener(listener);
    }

    @Override
    public View showEmptyDataView(ViewGroup container, String emptyHint, int viewResId, ViewGroup.LayoutParams layoutParams) {
        beginLoaingView.setVisibility(View.GONE);
        netErrorView.setVisibility(View.GONE);
        emptyDataView.setVisibility(View.VISIBLE);
        // A null or empty hint keeps whatever text the empty TextView last showed, which is the
        // layout's own text on first use.
        if (!TextUtils.isEmpty(emptyHint)) {
            emptyDataTextView.setText(emptyHint);
        }
        // The image is kept when viewResId is -1; any other value, including 0, is handed to
        // setImageResource.
        if (getParent() != null) ((ViewGroup) this.getParent()).removeView(this);
        // -1 表示不替换空数据图片
        if (viewResId != -1)
            emptyIv.setImageResource(viewResId);

        container.addView(this, layoutParams);
        return this;
    }

    @Override
    public View showResponseErrorView(ViewGroup container, int errorCode, String errorMessage, ViewGroup.LayoutParams layoutParams) {
        beginLoaingView.setVisibility(View.GONE);
        netErrorView.setVisibility(View.VISIBLE);
        ((TextView) netErrorView.findViewById(R.id.loading_manager_net_work_tv)).setText(errorMessage);
        emptyDataView.setVisibility(View.GONE);
        if (getParent() != null) ((ViewGroup) this.getParent()).removeView(this);
        container.addView(this, layoutParams);
        return this;
    }

    @Override
    public void setCancleClickListener(OnClickListener listener) {

    }

    @Override
    public View showSuccessView(ViewGroup container) {
        beginLoaingView.setVisibility(View.GONE);
        netErrorView.setVisibility(View.GONE);
        emptyDataView.setVisibility(View.GONE);
        // Only the passed container is asked to remove the view; with a null container, or a
        // different parent, the overlay stays attached with all panels hidden.
        if (container != null) {
            container.removeView(this);
        }
        return this;
    }

    @Override
    public void setReloadDataWhenClick(OnClickListener onClickListener) {
        loadingManagerNetWorkAgain.setOnClickListener(onClickListener);
        emptyDataView.setOnClickListener(onClickListener);
    }

    @Override
    public void clearViews() {
        beginLoaingView.setVisibility(View.GONE);
        netErrorView.setVisibility(View.GONE);
        emptyDataView.setVisibility(View.GONE);
        // Unlike showSuccessView, this detaches from whatever parent currently holds the overlay.
        if (getParent() != null) ((ViewGroup) this.getParent()).removeView(this);
    }

}
