/*
 * Wraps the GSY standard player with custom controls for recorded warning video: a pause toggle, a
 * central start icon, a tap-to-retry fail panel and a screenshot button. The inline player wires
 * its controls in initUI. The fullscreen copy returned by startWindowFullscreen wires the
 * screenshot button and its own fail panel in initEvents. One click listener dispatches on view id
 * for both instances.
 */
package com.lorvevio.moblie.yitu.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.NetworkUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.lorvevio.moblie.yitu.R;
import com.lorvevio.moblie.yitu.data.events.WarningScreenEvent;

import org.greenrobot.eventbus.EventBus;

public class RecordPlayer extends StandardGSYVideoPlayer {


    private ImageView ivPause;

    private ImageView ivStartIcon;

    private RelativeLayout rlFail;

    private RelativeLayout rlFailFullscreen;

    private ImageView ivTakePic;

    /**
     * Shared by both the inline and fullscreen instance, switching on the clicked view's id.
     */
    private OnClickListener listener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_self_pause:
                    // Icons anticipate the toggle: when not playing, clickStartIcon will start
                    // playback, so the pause image is shown and the overlay icon hidden.
                    if (getCurrentState() != CURRENT_STATE_PLAYING) {
                        ivPause.setImageDrawable(getResources().getDrawable(R.drawable.common_video_pause));
                        ivStartIcon.setVisibility(GONE);
                    } else {
                        ivPause.setImageDrawable(getResources().getDrawable(R.drawable.common_video_play));
                        ivStartIcon.setVisibility(VISIBLE);
                    }

                    clickStartIcon();
                    break;
                case R.id.iv_start_icon:
                    // Without a network connection no playback is attempted; the inline fail panel
                    // appears instead.
                    if (NetworkUtils.isConnected()) {
                        clickStartIcon();
                        ivStartIcon.setVisibility(GONE);
                        ivPause.setImageDrawable(getResources().getDrawable(R.drawable.common_video_pause));
                    } else {
                        showError();
                    }

                    break;
                case R.id.rl_loading_fail:
                    // Both fail panels carry the same id; the mode decides which field is on this
                    // instance, and either way playback restarts from the start.
                    if (mIfCurrentIsFullscreen) {
                        rlFailFullscreen.setVisibility(GONE);
                        startPlayLogic();
                    } else {
                        rlFail.setVisibility(GONE);
                        startPlayLogic();
                    }

                    break;
                case R.id.iv_take_pictrue:
                    // Only posts WarningScreenEvent; capturing the frame is up to its subscribers.
                    EventBus.getDefault().post(new WarningScreenEvent());
                    break;
                default:
                    break;
            }
        }
    };

    public RecordPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public RecordPlayer(Context context) {
        super(context);
    }

    public RecordPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs after super(...) has set up the player's views so findViewById finds the inline
        // controls.
        initUI();
    }

    private void initUI() {
        ivPause = findViewById(R.id.iv_self_pause);
        ivStartIcon = findViewById(R.id.iv_start_icon);
        rlFail = findViewById(R.id.rl_loading_fail);
        rlFail.setOnClickListener(listener);
        ivPause.setOnClickListener(listener);
        ivStartIcon.setOnClickListener(listener);

    }

    /**
     * Invoked only from startWindowFullscreen, so ivTakePic and rlFailFullscreen exist only on the
     * fullscreen instance.
     */
    private void initEvents() {
        ivTakePic = findViewById(R.id.iv_take_pictrue);
        rlFailFullscreen = findViewById(R.id.rl_loading_fail);
        rlFailFullscreen.setOnClickListener(listener);
        ivTakePic.setOnClickListener(listener);
    }


    public ImageView getIvPause() {
        return ivPause;
    }

    public ImageView getIvStartIcon() {
        return ivStartIcon;
    }

    @Override
    public void onError(int what, int extra) {
        // rlFailFullscreen is set only on the fullscreen instance, so the branch must follow the
        // mode.
        if (mIfCurrentIsFullscreen) {
            rlFailFullscreen.setVisibility(VISIBLE);
        } else {
            rlFail.setVisibility(VISIBLE);
        }
        // The fail panel is made visible before the base class records the error state.
        super.onError(what, extra);
    }

    public void showError() {
        rlFail.setVisibility(VISIBLE);
    }

    @Override
    public int getLayoutId() {
        // The fullscreen copy inflates record_video_land, the layout initEvents searches for the
        // screenshot button.
        if (mIfCurrentIsFullscreen) {
            return R.layout.record_video_land;
        }
        return R.layout.record_video;
    }

    /**
     * 播放按键的显示和图片更新
     */
    @Override
    protected void updateStartImage() {
        if (mIfCurrentIsFullscreen) {
            ImageView imageView = (ImageView) mStartButton;
            if (mCurrentState == CURRENT_STATE_PLAYING) {

                imageView.setImageResource(R.drawable.video_click_pause_selector);
            } else if (mCurrentState == CURRENT_STATE_ERROR) {
                imageView.setImageResource(R.drawable.video_click_play_selector);
            } else {
                imageView.setImageResource(R.drawable.video_click_play_selector);
            }
        } else {
            // Inline mode keeps the base class's start button images.
            super.updateStartImage();
        }

    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // The base class creates a separate player for the window; the cast assumes it is a
        // RecordPlayer, and initEvents wires that copy rather than this one.
        RecordPlayer player = (RecordPlayer) super.startWindowFullscreen(context, actionBar, statusBar);
        player.initEvents();
        return player;
    }


}
