/*
 * Lists video groups, each row showing the group's time over a grid of its videos.
 */
package com.lorvevio.moblie.yitu.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvevio.moblie.yitu.R;
import com.lorvevio.moblie.yitu.custom.CustomGridView;
import com.lorvevio.moblie.yitu.data.bean.machine.MachineData;
import com.lorvevio.moblie.yitu.data.bean.video.VideoBean;

import java.util.List;

public class VideoFragmentAdapter extends BaseQuickAdapter<VideoBean, BaseViewHolder> {
    private Context context;
    private MachineData machineData;

    public VideoFragmentAdapter(int layoutResId, List<VideoBean> data, Context context, MachineData machineData) {
        super(layoutResId, data);
        this.context = context;
        this.machineData = machineData;
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoBean item) {
        TextView tvTime = helper.getView(R.id.tv_time);
        CustomGridView gv = helper.getView(R.id.gv);
        tvTime.setText(item.getTime());
        // A new grid adapter is made every time a row is bound, and it gets the same context and
        // machine data as this adapter.
        VideoFragmentGvAdapter adapter = new VideoFragmentGvAdapter(item.getData(), context, machineData);
        gv.setAdapter(adapter);
    }
}
