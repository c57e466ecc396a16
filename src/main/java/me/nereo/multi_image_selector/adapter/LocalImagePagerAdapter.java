/*
 * Turns a list of items into zoomable PhotoView pages, with subclasses supplying each item's image
 * path through getItemPath. Paths starting with / are loaded from disk when the file exists, other
 * non-empty paths are passed to Picasso as they are, and empty paths or missing files show an
 * error drawable.
 */
package me.nereo.multi_image_selector.adapter;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.example.imageselector.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

/**
 * 大图预览 或者 选择后的预览
 */
public abstract class LocalImagePagerAdapter<T> extends PagerAdapter {

	/**
	 * The caller's list itself, so getCount follows later changes to it.
	 */
	private ArrayList<T> mImages;

	/**
	 * Decode bound of half the screen, for example 540x960 on a 1080x1920 display; centerInside
	 * fits the image inside it keeping its aspect ratio, and RGB_565 uses 2 bytes per pixel
	 * instead of 4.
	 */
	private int maxWidth = Resources.getSystem().getDisplayMetrics().widthPixels / 2;
	private int maxHeight = Resources.getSystem().getDisplayMetrics().heightPixels / 2;

	public LocalImagePagerAdapter(ArrayList<T> images){
		this.mImages = images;
	}

	@Override
	public int getCount() {
		return this.mImages.size();
	}

	@Override
	public View instantiateItem(ViewGroup container, int position) {
		PhotoView photoView = new PhotoView(container.getContext());
		container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		T item = mImages.get(position);
		String imgPath = getItemPath(item);
		if(TextUtils.isEmpty(imgPath)) {
			photoView.setImageResource(R.drawable.default_error);
		} else if(imgPath.startsWith("/")) {
			//本地文件路径
			File file = new File(imgPath);
			if(file.exists()) {
				//如果文件存在
				Picasso.with(container.getContext())
						.load(file)
						.resize(maxWidth, maxHeight)
						.config(Bitmap.Config.RGB_565)
						.centerInside()
						.into(photoView);
			} else {
				photoView.setImageResource(R.drawable.default_error);
			}
		} else {
			//网络绝对路径
			Picasso.with(container.getContext()).load(imgPath).resize(maxWidth, maxHeight).config(Bitmap.Config.RGB_565).centerInside().into(photoView);
		}

		return photoView;
	}

	protected abstract String getItemPath(T item);

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// An identity check is enough because instantiateItem returns the page view itself as its
		// key.
		return view == object;
	}

}
