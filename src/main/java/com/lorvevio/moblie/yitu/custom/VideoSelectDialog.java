/*
 * Shows a drop-down list for choosing one video source or all videos under an anchor view, through
 * one shared instance kept by the Inner holder. initPopWindow must run first for each screen: it
 * keeps the label, checkbox, machine list and activity, builds the popup and resets the label to
 * the all-video text. showPopWindow then builds a fresh adapter over the machine list with an
 * "all" header and shows it. Picking the header or tapping the mask closes the popup through
 * dismissWindow, which also unchecks the shared checkbox. release drops the references when that
 * screen goes away.
 */
package com.lorvevio.moblie.yitu.custom;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvevio.moblie.yitu.R;
import com.lorvevio.moblie.yitu.XApplication;
import com.lorvevio.moblie.yitu.adapter.VideoSelectDialogAdapter;
import com.lorvevio.moblie.yitu.data.bean.inforselector.InforVideoSelector;
import com.lorvevio.moblie.yitu.data.bean.machine.MachineListBean;
import com.lorvevio.moblie.yitu.data.events.AllVideoEvent;
import com.lorvevio.moblie.yitu.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VideoSelectDialog {
    private TextView tv;
    private CheckBox cb;
    private Activity mActivity;
    /**
     * Static, but only this single instance writes it. It is null until initPopWindow runs and
     * again after release, and showPopWindow and dismissWindow do nothing while it is null.
     */
    private static PopupWindow popupWindow;

    private RecyclerView rvSelect;
    private View viewHalf;

    private MachineListBean machineListBean;
    private List<InforVideoSelector>mList = new ArrayList<>();
    private VideoSelectDialogAdapter adapter;
    private LinearLayoutManager linearLayoutManager;


    public static VideoSelectDialog getInstance() {
        return Inner.instance;
    }

    public void initPopWindow(Context context, TextView tv, MachineListBean machineListBean ,CheckBox checkBox) {
        this.tv = tv;
        this.cb = checkBox;
        this.machineListBean = machineListBean;
        // The cast throws ClassCastException for a non-Activity context. A null context passes the
        // cast and ends the method below, after the fields above are already set but before the
        // popup is built.
        this.mActivity = (Activity) context;

        if (mActivity == null) {
            return;
        }
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_select_video, null);

        rvSelect = view.findViewById(R.id.rv_select_video);
        viewHalf = view.findViewById(R.id.view_half);
        viewHalf.setOnClickListener(listener);

        popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setOutsideTouchable(true);

        // Each initPopWindow resets the label to the all-video text, and showPopWindow later
        // compares the label with that same string to decide the header's highlight.
        this.tv.setText(mActivity.getResources().getString(R.string.all_video));
    }


    public void showPopWindow(View anchorView) {

        // Nothing is shown without a popup and machine list data, and a call while the popup is
        // showing is ignored, so the header is not added twice.
        if (popupWindow == null || popupWindow.isShowing() || !Utils.notNull(machineListBean) || !Utils.notNull(machineListBean.getData())) {
            return;
        } else {

            // A new adapter and header are made on every show, so the list reflects the machine
            // list held at that moment; the adapter also receives the label and checkbox.
            adapter = new VideoSelectDialogAdapter(R.layout.item_video_select, machineListBean.getData(), tv,cb);
            linearLayoutManager = new LinearLayoutManager(mActivity);
            rvSelect.setLayoutManager(linearLayoutManager);
            rvSelect.setAdapter(adapter);
            View headerView = LayoutInflater.from(mActivity).inflate(R.layout.item_information_headerview, null);
            TextView tvName = headerView.findViewById(R.id.tv_name);

            //初始版本时选择框为全部时
            if(tv.getText().equals(mActivity.getResources().getString(R.string.all_video))){
                // Only the highlight is set here; when the label holds a single video's name, the
                // header keeps its layout colour.
                tvName.setTextColor(mActivity.getResources().getColor(R.color.infor_see));
            }
            adapter.addHeaderView(headerView);

            // The header click writes the same all-video text that initPopWindow writes, so the
            // next show highlights the header again.
            adapter.getHeaderLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //选择全部视频
                    XApplication.onEvent("information_home_ipcselect_all");
                    EventBus.getDefault().post(new AllVideoEvent());
                    tv.setText(mActivity.getResources().getString(R.string.all_video));
                    cb.setChecked(false);
                    dismissWindow();
                }
            });


            popupWindow.showAsDropDown(anchorView);
        }


    }

    public boolean dismissWindow() {

        // Returns false without touching the checkbox when the popup was never built or was
        // released, or when the activity is gone or finishing. It returns true only when it
        // actually closed a showing popup.
        if (popupWindow == null || mActivity == null || mActivity.isFinishing()) {
            return false;
        }
        if (popupWindow.isShowing()) {
            cb.setChecked(false);
            popupWindow.dismiss();
            return true;
        }
        return false;
    }

    /**
     * Lets go of the popup, views and activity of the screen being destroyed, unless a newer screen
     * has set the popup up since; initPopWindow sets them up again.
     */
    public void release(Context context) {
        // Compares by identity, so only the activity that last ran initPopWindow clears the shared
        // state; machineListBean is left as it is.
        if (mActivity == context) {
            mActivity = null;
            tv = null;
            cb = null;
            popupWindow = null;
            rvSelect = null;
            viewHalf = null;
            adapter = null;
            linearLayoutManager = null;
        }
    }

    public boolean isShowing(){
        return popupWindow.isShowing();
    }


    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //noinspection SimplifiableIfStatement
            int id = v.getId();
            // Only the mask view is given this listener, so other ids fall through.
            if (id == R.id.view_half) {
                //点击选择摄像头弹框的蒙层
                XApplication.onEvent("information_home_ipcselect_out");
                dismissWindow();
            }
        }
    };

    /**
     * Holder class: the JVM creates instance the first time getInstance reads it.
     */
    private static class Inner {
        public static final VideoSelectDialog instance = new VideoSelectDialog();
    }
}
