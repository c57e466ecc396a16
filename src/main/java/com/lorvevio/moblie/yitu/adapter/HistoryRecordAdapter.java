/*
 * Shows recorded files as rows of date, time and a play or pause icon. convert binds each row from
 * its RecordFile, and setPlaying changes which single file is flagged as playing, then redraws the
 * list. Clicks on the icon are sent to the adapter's child-click listener.
 */
package com.lorvevio.moblie.yitu.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvevio.moblie.yitu.R;
import com.lorvevio.moblie.yitu.data.bean.HistoryRecord;

import java.util.List;

public class HistoryRecordAdapter extends BaseQuickAdapter<HistoryRecord.RecordFile, BaseViewHolder> {

    public HistoryRecordAdapter(int layoutResId, List<HistoryRecord.RecordFile> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HistoryRecord.RecordFile item) {
        // Registers the icon as a child view, so its taps reach the adapter's child-click callback
        // instead of the row's click callback.
        helper.addOnClickListener(R.id.iv_pause);

        TextView tvDate = helper.getView(R.id.tv_date);
        TextView tvTime = helper.getView(R.id.tv_time);
        ImageView ivPause = helper.getView(R.id.iv_pause);

        tvDate.setText(item.getDate());
        tvTime.setText(item.getTime());

        // The icon shows the item's state: the pause image while it plays, the play image
        // otherwise.
        if (item.isPlaying()){
            ivPause.setImageResource(R.drawable.camera_review_list_pause);
        } else {
            ivPause.setImageResource(R.drawable.camera_review_list_play);
        }
    }

    /**
     * Clears the flag on every file before setting the chosen one, so at most one row shows pause.
     * A position at or past the list size changes nothing and does not redraw.
     */
    public void setPlaying(int position, boolean isPlay){
        if (position < getData().size()){
            for (HistoryRecord.RecordFile recordFile : getData()) {
                recordFile.setPlaying(false);
            }
            getData().get(position).setPlaying(isPlay);
            notifyDataSetChanged();
        }

    }
}
