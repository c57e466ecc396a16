/*
 * Live player for list rows that can loop and that auto-starts only when it is allowed. When
 * loopPlay is set, reaching a nonzero duration seeks back to 0. isManualPause is set by the pause
 * click and cleared by the onPlay hook, so an explicit pause blocks autoPlay until playback begins
 * again.
 */
package com.lorvevio.moblie.yitu.player;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.lorvevio.moblie.yitu.R;
import com.lorvevio.moblie.yitu.data.bean.machine.MachineData;

import org.greenrobot.eventbus.EventBus;

public class ListLivePlayer extends LivePlayer {
    /**
     * Set only in onPauseClicked and cleared only in onPlay.
     */
    private boolean isManualPause = false;
    private boolean loopPlay = false;

    public ListLivePlayer(Context context) {
        super(context);
    }

    public ListLivePlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListLivePlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ListLivePlayer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setLoopPlay(boolean loopPlay) {
        this.loopPlay = loopPlay;
    }

    @Override
    protected void onPlayProgress(int progress, int duration) {
        // The progress != 0 check keeps an empty report, where 0 equals 0, from counting as the
        // end and seeking.
        if (progress != 0 && progress == duration) {
            if (loopPlay) {
                getPlayer().seek(0);
            }
        }
    }

    @Override
    protected void init() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_list_live_player;
    }

    /**
     * 自动播放
     */
    public void autoPlay() {
        // All three conditions must hold: a non-empty URL, nothing already playing, and no pending
        // manual pause.
        if (!TextUtils.isEmpty(getUrl()) && !isPlaying() && !isManualPause) {
            start();
        }
    }

    /**
     * The list binds its players again after destroy(), which unregisters them, so a player given
     * its device subscribes again.
     */
    @Override
    public void setMachineData(MachineData data) {
        super.setMachineData(data);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onPauseClicked() {
        isManualPause = true;
        super.onPauseClicked();
    }

    /**
     * Playback has begun, so a manual pause no longer holds.
     */
    @Override
    void onPlay() {
        isManualPause = false;
    }
}
