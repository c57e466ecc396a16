// Stand-in for the GSY base player: no decoding. A FrameLayout that inflates getLayoutId(), keeps
// the play state (playing, paused, error) that its start button (id "start", looked up by name)
// and the project's players switch, and opens a full-screen copy of itself over the activity.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

public abstract class GSYBaseVideoPlayer extends FrameLayout {
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_ERROR = 7;
    private static final int CURRENT_STATE_NORMAL = 0;
    private static final int CURRENT_STATE_PAUSE = 5;

    protected boolean mIfCurrentIsFullscreen;
    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected View mStartButton;
    protected GSYVideoManager manager = new GSYVideoManager(this);
    protected boolean isHide;

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag;
        init(context);
    }

    public GSYBaseVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public abstract int getLayoutId();

    protected void init(Context context) {
        inflate(context, getLayoutId(), this);
        int id = getResources().getIdentifier("start", "id", context.getPackageName());
        mStartButton = id != 0 ? findViewById(id) : null;
        if (mStartButton != null) {
            mStartButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickStartIcon();
                }
            });
        }
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public void startPlayLogic() {
        setState(CURRENT_STATE_PLAYING);
    }

    /** Plays when not playing, pauses when playing. */
    protected void clickStartIcon() {
        setState(mCurrentState == CURRENT_STATE_PLAYING ? CURRENT_STATE_PAUSE : CURRENT_STATE_PLAYING);
    }

    /** Pauses; what GSYVideoManager.onPause does. */
    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            setState(CURRENT_STATE_PAUSE);
        }
    }

    public void onError(int what, int extra) {
        setState(CURRENT_STATE_ERROR);
    }

    /** The stand-in has no start images of its own; the project's players set theirs. */
    protected void updateStartImage() {
    }

    protected void hideAllWidget() {
        if (mStartButton != null) {
            mStartButton.setVisibility(INVISIBLE);
        }
    }

    /**
     * Creates the same player class with (Context, Boolean true), hands it this player's state and
     * lays it over the whole content of the activity that context is. The bar flags are ignored.
     */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        GSYBaseVideoPlayer player;
        try {
            player = getClass().getConstructor(Context.class, Boolean.class).newInstance(context, true);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        player.setState(mCurrentState);
        if (context instanceof Activity) {
            ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
            content.addView(player, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return player;
    }

    private void setState(int state) {
        mCurrentState = state;
        updateStartImage();
    }
}
