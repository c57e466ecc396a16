/*
 * Lists photos in groups with a time header, each group shown as a grid. Every bind flattens all
 * groups into dataList. The row's grid gets its own group's photos plus that full flattened list,
 * which is passed on when a photo is tapped.
 */
package com.lorvevio.moblie.yitu.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvevio.moblie.yitu.R;
import com.lorvevio.moblie.yitu.custom.CustomGridView;
import com.lorvevio.moblie.yitu.data.bean.phtotvideo.PhotoVideoBean;
import com.lorvevio.moblie.yitu.data.bean.phtotvideo.PhotoVideoData;

import java.util.ArrayList;
import java.util.List;

public class PhotoFragmentAdapter extends BaseQuickAdapter<PhotoVideoBean, BaseViewHolder> {
	private Context context;
	/**
	 * Flattened photos from every group, reused and refilled on each bind.
	 */
	private List<PhotoVideoData> dataList = new ArrayList<>();
	/**
	 * Keeps the same list reference given to the base adapter, so the flattening reads the current
	 * rows.
	 */
	private List<PhotoVideoBean> data;

	public PhotoFragmentAdapter(int layoutResId, List<PhotoVideoBean> data, Context context) {
		super(layoutResId, data);
		this.context = context;
		this.data = data;
	}

	/**
	 * Appends each group's items in group order. Example: groups of 2 and 3 photos give 5 entries.
	 */
	private void initPageData() {
		dataList.clear();
		for (int i = 0; i < data.size(); i++) {
			for (int j = 0; j < data.get(i).getList().size(); j++) {
				dataList.add(data.get(i).getList().get(j));
			}
		}
	}

	@Override
	protected void convert(BaseViewHolder helper, PhotoVideoBean item) {
		// Rebuilt on every row bind, so the full list matches the groups even after the data has
		// changed.
		initPageData();
		CustomGridView gv = helper.getView(R.id.gv);
		TextView tv_time = helper.getView(R.id.tv_time);
		tv_time.setText(item.getTime());
		// A new grid adapter is created for each bind, so a recycled grid shows only this group's
		// photos.
		PhotoFragmentGvAdapter photoFragmentGvAdapter = new PhotoFragmentGvAdapter(context, item.getList(), dataList);
		gv.setAdapter(photoFragmentGvAdapter);
	}

}
