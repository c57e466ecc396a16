/*
 * Control layer for on-demand playback: it inflates one layout, forwards button taps and seek
 * releases to an EventListener, and uses showViews to switch between a control panel and failed,
 * loading and network-notice panels. Fullscreen and normal modes toggle the back, record and
 * screenshot buttons. The top and bottom bars fade over 200 ms and change visibility only when the
 * fade ends. Recording mode shows a chronometer that stops itself and reports a timeout after ten
 * minutes. Button callbacks are skipped while no listener is set.
 */
package com.lorvevio.moblie.yitu.player;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorvevio.moblie.yitu.R;
import com.lorvevio.moblie.yitu.XApplication;
import com.lorvevio.moblie.yitu.utils.DataUtils;

/**
 * 点播播放器的控制器
 */
class VodControlView extends RelativeLayout {

	private TextView tvCurrent;
	private TextView tvTotal;
	private SeekBar seekBar;
	/**
	 * Receives every user action; it is set through setEventListener and may stay null.
	 */
	private EventListener eventListener;
	private ImageView ivPlayCenter;
	private ImageView ivPlayBottom;
	private ImageView ivRecord;
	/**
	 * Container for the recording chronometer; shown only while recording.
	 */
	private View llChronometer;

	public VodControlView(Context context) {
		super(context);
		init(context);
	}

	public VodControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public VodControlView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public VodControlView(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}

	private void init(Context context) {
		inflate(context, R.layout.view_vod_control, this);
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// All eight clickable views share this listener and are told apart by id.
				switch (view.getId()) {
					case R.id.iv_back:
						if (eventListener != null) eventListener.onBackClick();
						break;
					case R.id.iv_play_center:
						// No break here: the centre button logs an analytics event, then falls
						// through to the same onPlayClick as the bottom button.
						XApplication.onEvent("alarm_play");
					case R.id.iv_play_bottom:
						if (eventListener != null) eventListener.onPlayClick();
						break;
					case R.id.iv_screenshot:
						if (eventListener != null) eventListener.onScreenshotClick();
						break;
					case R.id.iv_record:
						if (eventListener != null) {
							eventListener.onRecordClick();
						}
						break;
					case R.id.iv_fullscreen:
						if (eventListener != null) {
							eventListener.onFullClick();
						}
						break;
					// A tap anywhere on the failed panel asks for a reload.
					case R.id.rl_state_failed:
						if(eventListener != null) {
							eventListener.onReloadClick();
						}
						break;
					case R.id.continue_play:
						if (eventListener != null) eventListener.onContinueClick();
						break;
				}
			}
		};
		findViewById(R.id.iv_back).setOnClickListener(listener);
		findViewById(R.id.iv_record).setOnClickListener(listener);
		findViewById(R.id.iv_screenshot).setOnClickListener(listener);
		findViewById(R.id.iv_play_center).setOnClickListener(listener);
		findViewById(R.id.iv_play_bottom).setOnClickListener(listener);
		findViewById(R.id.iv_fullscreen).setOnClickListener(listener);
		findViewById(R.id.rl_state_failed).setOnClickListener(listener);
		findViewById(R.id.continue_play).setOnClickListener(listener);

		tvCurrent = findViewById(R.id.tv_current);
		tvTotal = findViewById(R.id.tv_total);
		seekBar = findViewById(R.id.sb_progress);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// The label is updated and a seek requested only when the thumb is released and a
				// listener is set, so dragging sends no seeks; the progress is in the same unit
				// that setProgress was given.
				if (eventListener != null) {
					tvCurrent.setText(DataUtils.uniqueSecond(seekBar.getProgress()));
					eventListener.onSeekTo(seekBar.getProgress());
				}
			}
		});
		ivPlayCenter = findViewById(R.id.iv_play_center);
		ivPlayBottom = findViewById(R.id.iv_play_bottom);
		ivRecord = findViewById(R.id.iv_record);
		llChronometer = findViewById(R.id.ll_chronometer);

		// Starts in normal, non-fullscreen mode with the control panel showing.
		setToNormal();
		showControlView();
	}

	protected void setProgress(int current, int total) {
		// DataUtils.uniqueSecond formats both labels from the values given; the seek bar takes the
		// same raw numbers as its position and max.
		tvCurrent.setText(DataUtils.uniqueSecond(current));
		tvTotal.setText(DataUtils.uniqueSecond(total));
		seekBar.setProgress(current);
		seekBar.setMax(total);
	}

	protected void setEventListener(EventListener listener) {
		this.eventListener = listener;
	}

	protected void setToFull(boolean hideRecord) {
		findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
		// INVISIBLE rather than GONE keeps the record button's space in the top bar.
		findViewById(R.id.iv_record).setVisibility(hideRecord ? View.INVISIBLE : View.VISIBLE);
		findViewById(R.id.iv_screenshot).setVisibility(View.VISIBLE);
	}

	protected void setToNormal() {
		findViewById(R.id.iv_back).setVisibility(View.INVISIBLE);
		findViewById(R.id.iv_record).setVisibility(View.INVISIBLE);
		findViewById(R.id.iv_screenshot).setVisibility(View.INVISIBLE);
	}

	protected boolean isBottomViewVisible() {
		// Hiding sets GONE only when the fade ends, so this still returns true during a 200 ms
		// fade-out.
		return findViewById(R.id.ll_bottom).getVisibility() == View.VISIBLE;
	}

	protected void hideTopAndBottom(boolean hide) {
		hideTopLayout(hide);
		hideBottomLayout(hide);
	}

	protected void hideTopLayout(boolean hide) {
		View flTop = findViewById(R.id.rl_top);
		if (hide) {
			hideViewAnimated(flTop);
		} else {
			showViewAnimated(flTop);
		}
	}

	protected void hideBottomLayout(boolean hide) {
		View flBottom = findViewById(R.id.ll_bottom);
		if (hide) {
			hideViewAnimated(flBottom);
		} else {
			showViewAnimated(flBottom);
		}
	}

	/**
	 * Fades from opaque to transparent over 200 ms, then sets GONE in onAnimationEnd.
	 */
	private void hideViewAnimated(final View view) {
		AlphaAnimation animation = new AlphaAnimation(1.0f, 0f);
		animation.setDuration(200);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				view.setVisibility(GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		view.startAnimation(animation);
	}

	/**
	 * Fades in over 200 ms and sets VISIBLE when the fade ends, the reverse of hideViewAnimated.
	 */
	private void showViewAnimated(final View view) {
		AlphaAnimation animation = new AlphaAnimation(0f, 1.0f);
		animation.setDuration(200);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				view.setVisibility(VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		view.startAnimation(animation);
	}

	protected void setToPlay(boolean playing) {
		// The centre button appears only when paused; the bottom button always stays and swaps
		// between the pause and play icons.
		ivPlayCenter.setVisibility(playing ? GONE : VISIBLE);
		ivPlayCenter.setImageDrawable(playing ? getResources().getDrawable(R.drawable.common_video_pause)
				: getResources().getDrawable(R.drawable.common_video_play));
		ivPlayBottom.setImageDrawable(playing ? getResources().getDrawable(R.drawable.common_video_pause)
				: getResources().getDrawable(R.drawable.common_video_play));
	}

	/**
	 * 设置录制
	 *
	 * @param recording 是否录制中
	 */
	protected void setToRecord(boolean recording) {
		// Recording shows the top bar with only the record button, hides the bottom bar and starts
		// timing. Stopping restores back and screenshot but fades both bars out.
		if (recording) {
			hideTopLayout(false);
			findViewById(R.id.iv_back).setVisibility(View.INVISIBLE);
			findViewById(R.id.iv_screenshot).setVisibility(View.INVISIBLE);
			hideBottomLayout(true);
			startChronometer();
		} else {
			findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
			findViewById(R.id.iv_screenshot).setVisibility(View.VISIBLE);
			hideTopLayout(true);
			hideBottomLayout(true);
			stopChronometer();
		}
		// The record button stays visible in both states and shows a stop icon while recording.
		ivRecord.setVisibility(VISIBLE);
		ivRecord.setImageDrawable(recording ? getResources().getDrawable(R.drawable.camera_stop_white)
				: getResources().getDrawable(R.drawable.camera_record_white));
	}

	private void startChronometer() {
		llChronometer.setVisibility(View.VISIBLE);
		final Chronometer chronometer = llChronometer.findViewById(R.id.chronometer);
		chronometer.setBase(SystemClock.elapsedRealtime());//计时器归零
		// This runs right after setBase, so the elapsed difference is about 0 ms and integer
		// division gives 0, which makes the format "00:%s".
		int hour = (int) ((SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000 / 60);
		chronometer.setFormat("0" + String.valueOf(hour) + ":%s");//这是计时器每次变化回调的数字格式
		chronometer.start();
		//添加监听
		chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
			@Override
			public void onChronometerTick(Chronometer chronometer) {
				// Each tick compares elapsed time with 10 * 60 * 1000 = 600000 ms; once that is
				// passed, it reports the timeout, then stops and hides the chronometer.
				if (SystemClock.elapsedRealtime() - chronometer.getBase() > 10 * 60 * 1000) {
					eventListener.onRecordTimeout();
					stopChronometer();
				}
			}
		});
	}

	private void stopChronometer() {
		// Hides the container and stops ticking; only the next startChronometer resets the base.
		llChronometer.setVisibility(View.GONE);
		final Chronometer chronometer = llChronometer.findViewById(R.id.chronometer);
		chronometer.stop();//停止计时器
	}


	void showControlView() {
		showViews(VISIBLE, GONE, GONE, GONE);
	}

	void showFailedView() {
		showViews(GONE, VISIBLE, GONE, GONE);
	}

	void showLoadingView() {
		showViews(GONE, GONE, VISIBLE, GONE);
	}

	void showNoticeView() {
		showViews(GONE, GONE, GONE, VISIBLE);
	}

	void showNone() {
		showViews(GONE, GONE, GONE, GONE);
	}

	/**
	 * Each show method passes exactly one VISIBLE, except showNone, which hides all four panels.
	 */
	private void showViews(
			int visibilityControl,
			int visibilityFailed,
			int visibilityLoading,
			int visibilityNetwork) {
		findViewById(R.id.rl_control).setVisibility(visibilityControl);
		findViewById(R.id.rl_state_failed).setVisibility(visibilityFailed);
		findViewById(R.id.rl_state_loading).setVisibility(visibilityLoading);
		findViewById(R.id.rl_state_network).setVisibility(visibilityNetwork);
	}

	interface EventListener {

		void onBackClick();

		void onPlayClick();

		void onFullClick();

		void onScreenshotClick();

		void onRecordClick();

		void onReloadClick();

		void onRecordTimeout();

		void onContinueClick();

		void onSeekTo(int position);

	}

}
