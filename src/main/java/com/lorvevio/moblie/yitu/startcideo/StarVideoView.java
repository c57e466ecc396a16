/*
 * Forwards the state and fullscreen callbacks that StarVideo raises to two optional host
 * listeners, and names the layout StarVideo inflates. onStateChanged maps the NONE, LOADING, ERROR
 * and OFFLINE states each to its own listener method. Any other state value, or an unset listener,
 * leads to no call. Hosts set the listeners after construction, so callbacks raised before that
 * are dropped.
 */
package com.lorvevio.moblie.yitu.startcideo;

import android.content.Context;
import android.util.AttributeSet;

import com.lorvevio.moblie.yitu.R;

/**
 * The concrete StarVideo: supplies its layout and passes state and fullscreen changes on to the
 * listeners its hosts set.
 */
public class StarVideoView extends StarVideo {

    /**
     * Null until a host calls setStateChangeListener; onStateChanged checks it before the switch.
     */
    private StateChangeListener stateChangeListener;
    private ScreenSwitchListener screenSwitchListener;

    public interface StateChangeListener {
        void onNone();

        void onLoading();

        void onError();

        void onOffline();
    }

    /**
     * Receives the fullScreen flag exactly as onFullScreen gets it from StarVideo.
     */
    public interface ScreenSwitchListener {
        void onScreenSwitched(boolean isFullScreen);
    }

    public StarVideoView(Context context) {
        super(context);
    }

    public StarVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Called from the StarVideo constructor, before this class's fields are set, so it returns a
     * constant.
     */
    @Override
    public int getLayoutId() {
        return R.layout.view_star_video;
    }

    @Override
    protected void onFullScreen(boolean fullScreen) {
        if (screenSwitchListener != null) {
            screenSwitchListener.onScreenSwitched(fullScreen);
        }
    }

    @Override
    protected void onStateChanged(int state) {
        if (stateChangeListener == null) {
            return;
        }
        // A state value not listed here matches no case, and no listener method runs.
        switch (state) {
            case ViewState.NONE:
                stateChangeListener.onNone();
                break;
            case ViewState.LOADING:
                stateChangeListener.onLoading();
                break;
            case ViewState.ERROR:
                stateChangeListener.onError();
                break;
            case ViewState.OFFLINE:
                stateChangeListener.onOffline();
                break;
        }
    }

    public void setStateChangeListener(StateChangeListener stateChangeListener) {
        this.stateChangeListener = stateChangeListener;
    }

    public void setScreenSwitchListener(ScreenSwitchListener screenSwitchListener) {
        this.screenSwitchListener = screenSwitchListener;
    }
}
