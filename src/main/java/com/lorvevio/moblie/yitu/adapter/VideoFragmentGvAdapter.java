/*
 * Feeds one group's videos to a grid, reusing inflated cells through a VideoDownLoadViewHolder
 * kept in each view's tag. getView makes a holder and finds its views only for a new cell, then
 * binds the current item on every call, so recycled cells are redrawn for their new item.
 */
package com.lorvevio.moblie.yitu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorvevio.moblie.yitu.R;
import com.lorvevio.moblie.yitu.data.bean.machine.MachineData;
import com.lorvevio.moblie.yitu.data.bean.phtotvideo.PhotoVideoData;
import com.lorvevio.moblie.yitu.utils.Utils;

import java.util.List;

public class VideoFragmentGvAdapter extends BaseAdapter{
    private List<PhotoVideoData> data;
    private Context context;
    private MachineData machineData;

    public VideoFragmentGvAdapter(List<PhotoVideoData> data, Context context, MachineData machineData) {
        this.data = data;
        this.context = context;
        this.machineData = machineData;
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid rather than an error.
        if(Utils.notNull(data)){
            return data.size();
        }else {
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        // Items and ids are not served here; getView reads the list directly by position.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        VideoDownLoadViewHolder holder;
        // The holder is created and its views found once per inflated view; later calls take it
        // back from the tag.
        if (view == null) {
            holder = new VideoDownLoadViewHolder();
            // The initial overlay visibility is set here for a freshly inflated view; bind then
            // shows or hides it for every item, recycled views included.
            view = LayoutInflater.from(context).inflate(R.layout.item_video_gv, null);
            if (data.get(i).getStatue() == 4) {
                view.findViewById(R.id.download_state).setVisibility(View.GONE);
            } else {
                view.findViewById(R.id.download_state).setVisibility(View.VISIBLE);
            }
            holder.tvTime = view.findViewById(R.id.tv_time);
            holder.ivPic = view.findViewById(R.id.iv_pic);
            holder.rlDown = view.findViewById(R.id.download_state);
            holder.tvContent = view.findViewById(R.id.tv_content);
            holder.ivDown = view.findViewById(R.id.iv_down);
            holder.ivWait = view.findViewById(R.id.iv_wait);
            holder.ivPause = view.findViewById(R.id.iv_pause);
            view.setTag(holder);
        } else {
            holder = (VideoDownLoadViewHolder) view.getTag();
        }
        // Runs for new and recycled views alike, passing this adapter so the holder can ask it to
        // redraw.
        holder.bind(data.get(i), this, context, machineData);
        return view;
    }

}
