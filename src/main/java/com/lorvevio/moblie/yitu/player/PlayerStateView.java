/*
 * Overlay that sits over the player and shows at most one of four state panels (loading, failed,
 * offline, play controls) plus a cover image. Each public show method passes a fixed set of five
 * visibilities to showState. Taps on the play, pause and reload controls go through one shared
 * click handler to the OnClick callback, which may be unset. Set hidePause before calling
 * showPlayState, because only that method reads it.
 */
package com.lorvevio.moblie.yitu.player;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorvevio.moblie.yitu.R;
import com.lorvevio.moblie.yitu.utils.GlideHelper;

/**
 * 播放器页面的状态，主要分为：正在加载、加载失败、不在线、暂停播放、封面
 *
 */
class PlayerStateView extends RelativeLayout {
	
	private ImageView ivPause;
	private ImageView ivPlay;
	private ImageView ivCover;
	
	private OnClick clickListener;
	
	/**
	 * Read only by showPlayState; when true, the pause button stays hidden even while playing.
	 */
	private boolean hidePause = false;
	
	public PlayerStateView(Context context) {
		super(context);
		init(context);
	}
	
	public PlayerStateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public PlayerStateView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public PlayerStateView(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}
	
	private void init(Context context) {
		inflate(context, R.layout.view_player_state, this);
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// One listener serves all three controls and tells them apart by view id; each
				// branch does nothing while no callback has been set.
				switch (v.getId()) {
					case R.id.iv_play:
						if (clickListener != null) clickListener.onPlayClicked();
						break;
					case R.id.iv_pause:
						if (clickListener != null) clickListener.onPauseClicked();
						break;
					case R.id.tv_reload:
						if (clickListener != null) clickListener.onReloadClicked();
						break;
				}
			}
		};
		findViewById(R.id.tv_reload).setOnClickListener(listener);
		ivPlay = findViewById(R.id.iv_play);
		ivPause = findViewById(R.id.iv_pause);
		ivCover = findViewById(R.id.iv_cover);
		ivPlay.setOnClickListener(listener);
		ivPause.setOnClickListener(listener);
		
		// Starts with every panel and the cover hidden until a caller picks a state.
		showNone();
	}
	
	public void setCover(String url) {
		// An empty or null url selects FIT_XY and any other url FIT_CENTER; the url is passed to
		// the loader in both cases.
		if (TextUtils.isEmpty(url)) {
			ivCover.setScaleType(ImageView.ScaleType.FIT_XY);
		} else {
			ivCover.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		GlideHelper.getInstance().loadCoverWithPlaceholder(getContext(), url, ivCover);
	}
	
	public void showLoading() {
		showState(VISIBLE, GONE, GONE, GONE, GONE);
	}
	
	public void showFailed() {
		showState(GONE, VISIBLE, GONE, GONE, VISIBLE);
	}
	
	public void showOffline() {
		showState(GONE, GONE, VISIBLE, GONE, VISIBLE);
	}
	
	public void showPlayState(boolean isPlaying, boolean isForce) {
		// Example: isPlaying true with hidePause false shows the play panel and the pause button
		// and hides the play button and cover; isPlaying false shows the play button and cover and
		// hides pause.
		showState(GONE, GONE, GONE, VISIBLE, isPlaying ? GONE : VISIBLE);
		ivPlay.setVisibility(isPlaying ? GONE : VISIBLE);
		ivPause.setVisibility(!isPlaying ? GONE : !hidePause ? VISIBLE : GONE);
	}
	
	public void setHidePause(boolean hide) {
		hidePause = hide;
	}
	
	public void showNone() {
		showState(GONE, GONE, GONE, GONE, GONE);
	}
	
	/**
	 * Sets all five visibilities in one pass, so every state change also hides whatever the
	 * previous state showed.
	 */
	private void showState(
			int visibilityLoading,
			int visibilityFailed,
			int visibilityOffline,
			int visibilityPlayState,
			int visibilityCover) {
		findViewById(R.id.rl_state_loading).setVisibility(visibilityLoading);
		findViewById(R.id.rl_state_failed).setVisibility(visibilityFailed);
		findViewById(R.id.rl_state_offline).setVisibility(visibilityOffline);
		findViewById(R.id.rl_play_state).setVisibility(visibilityPlayState);
		ivCover.setVisibility(visibilityCover);
	}
	
	public void setClickListener(OnClick click) {
		this.clickListener = click;
	}
	
	public interface OnClick {
		void onPlayClicked();
		void onPauseClicked();
		void onReloadClicked();
	}
	
}
