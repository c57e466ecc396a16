/*
 * Abstract base that wraps a TXVodPlayer and its TXCloudVideoView and turns the player's numeric
 * events into abstract hooks for subclasses. Subclasses supply the layout and react to failure,
 * start, progress, stop, loading and the network notice. Before any playback begins, start()
 * decides which hook runs. setUrl or start(String) stores the url, and start() reads it.
 */
package com.lorvevio.moblie.yitu.player;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.lorvevio.moblie.yitu.R;
import com.lorvevio.moblie.yitu.utils.ToastUtils;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

abstract class VodPlayer extends RelativeLayout {
	
	private TXCloudVideoView videoView;
	private TXVodPlayer player;
	private String url;
	/**
	 * When true, start() skips the non-Wi-Fi notice and plays over a mobile connection.
	 */
	private boolean isContinuePlay = false;


	
	public VodPlayer(Context context) {
		super(context);
		init(context);
	}
	
	public VodPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public VodPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public VodPlayer(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}
	
	private void init(Context context) {
		// This runs inside the superclass constructor, so getLayoutResId and init() execute before
		// subclass field initializers; the layout must contain tx_cloud_video_view.
		inflate(context, getLayoutResId(), this);
		videoView = findViewById(R.id.tx_cloud_video_view);
		player = new TXVodPlayer(context);
	    player.setPlayerView(videoView);
	    setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
	    setListener();
		init();
	}
	
	private void setListener() {
	    player.setVodListener(new ITXVodPlayListener() {
	    	@Override
			public void onPlayEvent(TXVodPlayer vodPlayer, int event, Bundle param) {
	    		LogUtils.e("WYWTEST TXVodPlayer onPlayEvent,event id is -->" + String.valueOf(event));
		    	switch (event) {
		    		// Both of these codes route to onPlayFailed.
		    		case -2301:
		    		case -2305:
		    			onPlayFailed();
						break;
		    		case 2004: //视频播放开始
		    			onPlayStart();
		    			break;
		    		case 2005: //播放进度
		    			// Progress and duration are read from the event bundle and passed on in
		    			// the seconds documented on onPlayProgress.
		    			int progress = param.getInt("EVT_PLAY_PROGRESS");
		    			int duration = param.getInt("EVT_PLAY_DURATION");
		    			onPlayProgress(progress, duration);
		    			break;
		    		case 2006: //视频播放结束
		    			onPlayStop();
		    			break;
		    		default:
		    			break;
		    	}
			}
			@Override
			public void onNetStatus(TXVodPlayer vodPlayer, Bundle param) {
			}
	    });
	}
	
	protected abstract int getLayoutResId();
	
	protected abstract void init();
	
	protected abstract void onPlayFailed();
	
	protected abstract void onPlayStart();
	
	protected abstract void onLoading();
	
	/**
	 * @param progress seconds
	 * @param total seconds
	 */
	protected abstract void onPlayProgress(int progress, int total);
	
	protected abstract void onPlayStop();
	
	protected abstract void onNetworkNotice();
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	protected void setContinuePlay(boolean isPlay) {
		this.isContinuePlay = isPlay;
	}
	
	protected void start() {
		// Checks run in order. With no connection, it toasts and fails. On a non-Wi-Fi connection
		// without continue permission, it shows the notice and returns without playing. With an
		// empty url, it toasts and fails. Only after all three does playback start, followed by
		// onLoading.
		if (!NetworkUtils.isConnected()) {
			ToastUtils.toast(getContext(), R.string.no_network_connection);
			onPlayFailed();
			return;
		}
		if (!NetworkUtils.isWifiConnected() && !isContinuePlay) {
			onNetworkNotice();
			return;
		}
		if (TextUtils.isEmpty(url)) {
			ToastUtils.toast(getContext(), R.string.play_url_is_empty);
			onPlayFailed();
			return;
		}
		player.startPlay(url);
		onLoading();
	}

	protected void start(String url) {
		// Overwrites the stored url, then runs the same checks.
		this.url = url;
		start();
	}
	
	protected String getUrl() {
		return url;
	}
	
	protected TXVodPlayer getPlayer() {
		return player;
	}
	
	/**
	* 设置播放器是否静音
	*/
	public void setMute(boolean mute) {
	   player.setMute(mute);
	}

	/**
	 * 是否正在播放
	 * @return true 为播放中，否则为未播放
	 */
	public boolean isPlaying() {
		return player.isPlaying();
	}
	
	@CallSuper
	public void pause() {
		player.pause();
	}
	
	@CallSuper
	public void resume() {
		player.resume();
	}
	
	@CallSuper
	public void stop() {
		player.stopPlay(true);
	}
	
	@CallSuper
	public void destroy() {
		videoView.onDestroy();
	}
	
	/**
	   * 设置画面渲染裁剪的模式
	   *
	   * @param mode 渲染模式
	   */
	public void setRenderMode(int mode) {
		player.setRenderMode(mode);
	}

}
