/*
 * Lists warning records with their start time and text, and labels each as unread or seen from its
 * read state. Tapping a row logs an event and opens the warning video screen for that record.
 */
package com.lorvevio.moblie.yitu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvevio.moblie.yitu.R;
import com.lorvevio.moblie.yitu.XApplication;
import com.lorvevio.moblie.yitu.activity.WarningVideoActivity;
import com.lorvevio.moblie.yitu.data.bean.userwarninfor.UserWarningData;

import java.util.List;

public class WarningFragmentAdapter extends BaseQuickAdapter<UserWarningData, BaseViewHolder> {
    private Context context;

    public WarningFragmentAdapter(int layoutResId, List<UserWarningData> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final UserWarningData item) {
        TextView tvTime = helper.getView(R.id.tv_time);
        TextView tvLook = helper.getView(R.id.tv_look);
        tvTime.setText(item.getStart_time() + " " + item.getContent());
        // Only the value "1" gets the look label and colour; any other value shows the seen label
        // in grey.
        if (item.getRead_state().equals("1")) {
            tvLook.setText(context.getString(R.string.look));
            tvLook.setTextColor(context.getResources().getColor(R.color.infor_see));
        } else {
            tvLook.setText(context.getString(R.string.have_see));
            tvLook.setTextColor(context.getResources().getColor(R.color.common_gray));
        }
        helper.convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XApplication.onEvent("monitor_ipc_live_tagalarm_record");
                // The position is read when tapped, not when bound, so it is the row's position at
                // that moment.
                WarningVideoActivity.startActivity(context, item, helper.getPosition(), 1);
            }
        });
    }
}
