/*
 * Grid adapter for one group of photos. getView loads each photo's path through GlideHelper into a
 * recycled ImageView. A tap opens the large-photo screen with the full flattened list from all
 * groups and the tapped item's count value.
 */
package com.lorvevio.moblie.yitu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorvevio.moblie.yitu.R;
import com.lorvevio.moblie.yitu.XApplication;
import com.lorvevio.moblie.yitu.activity.BigPhotoActivity;
import com.lorvevio.moblie.yitu.data.bean.phtotvideo.PhotoVideoData;
import com.lorvevio.moblie.yitu.utils.GlideHelper;
import com.lorvevio.moblie.yitu.utils.Utils;

import java.util.List;

public class PhotoFragmentGvAdapter extends BaseAdapter{

	/**
	 * The photos of this grid's group, which define its cells.
	 */
	private List<PhotoVideoData> list;
	/**
	 * All photos from every group, handed to the large-photo screen on tap.
	 */
	private List<PhotoVideoData> dataList;
	private Context context;
	
	public PhotoFragmentGvAdapter(Context context , List<PhotoVideoData> list, List<PhotoVideoData> dataList) {
		super();
		this.context = context;
		this.list = list;
		this.dataList = dataList;
	}
	
	@Override
	public int getCount() {
		// A null list gives zero cells instead of a size call on null.
		if (Utils.notNull(list)) {
			return list.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		// Returns no item and a fixed id of 0, so callers cannot look up items or ids through
		// these methods.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(R.layout.item_photo_gv, null);
			holder.ivPic = convertView.findViewById(R.id.iv_pic);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		GlideHelper.getInstance().showImage(context, list.get(position).getPath(), holder.ivPic);
		// The listener is set again on every bind, so a recycled view opens the photo at its
		// current position and not the one it was first created for.
		holder.ivPic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				XApplication.onEvent("monitor_ipc_live_tagphoto_record");
				// Passes the tapped photo's count field as given, together with the flattened list
				// and not this group's list.
				BigPhotoActivity.startActivity(context, dataList, list.get(position).getCount());
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView ivPic;
	}
	
}
