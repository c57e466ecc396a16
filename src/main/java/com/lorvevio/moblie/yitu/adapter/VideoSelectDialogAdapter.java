/*
 * Lists the machines in the selection dialog and marks the one whose name matches the title text.
 * Tapping a row posts the chosen machine's equipment id on the event bus, shows its name in the
 * title, unchecks the checkbox and closes the dialog.
 */
package com.lorvevio.moblie.yitu.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvevio.moblie.yitu.R;
import com.lorvevio.moblie.yitu.XApplication;
import com.lorvevio.moblie.yitu.custom.VideoSelectDialog;
import com.lorvevio.moblie.yitu.data.bean.machine.MachineData;
import com.lorvevio.moblie.yitu.data.events.EqumentEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VideoSelectDialogAdapter extends BaseQuickAdapter<MachineData,BaseViewHolder> {
    private TextView tvTitle;
    private CheckBox cb;

    public VideoSelectDialogAdapter(int layoutResId, List<MachineData> data, TextView tvTitle, CheckBox cb) {
        super(layoutResId, data);
        this.tvTitle = tvTitle;
        this.cb = cb;
    }

    @Override
    protected void convert(BaseViewHolder helper, final MachineData item) {
        TextView tvName = helper.getView(R.id.tv_name);
        RelativeLayout llItem = helper.getView(R.id.ll_item);
        tvName.setText(item.getName());
        // The selection is found by name, not id, so machines with the same name are all
        // highlighted.
        if (tvTitle.getText().toString().equals(item.getName())) {
            tvName.setTextColor(Color.parseColor("#6DA67E"));
        } else {
            tvName.setTextColor(Color.parseColor("#333333"));
        }
        llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XApplication.onEvent("information_home_ipcselect_ipc");
                // The id is sent as a string built by concatenating it with an empty string.
                EventBus.getDefault().post(new EqumentEvent("" + item.getEquipment_id()));
                tvTitle.setText(item.getName());
                cb.setChecked(false);
                VideoSelectDialog.getInstance().dismissWindow();
            }
        });
    }
}
