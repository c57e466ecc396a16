/*
 * Holds at most one StarListVideo and forwards lifecycle-style calls to it, doing nothing while
 * none has been set. onStart maps to startPlay, onPause to pausePlay, onResume to resumePlay, and
 * onStop to stopPlay.
 */
package com.lorvevio.moblie.yitu.startcideo;

import com.lorvevio.moblie.yitu.utils.Utils;

public class StarListVideoManager {
    private StarListVideo video;

    public void setVideo(StarListVideo video) {
        this.video = video;
    }

    public void autoPlay() {
        if (Utils.notNull(video)) {
            video.autoPlay();
        }
    }

    public void onStart() {
        if (Utils.notNull(video)) {
            video.startPlay();
        }
    }

    public void onPause() {
        if (Utils.notNull(video)) {
            video.pausePlay();
        }
    }

    public void onResume() {
        if (Utils.notNull(video)) {
            video.resumePlay();
        }
    }

    public void onStop() {
        if (Utils.notNull(video)) {
            video.stopPlay();
        }
    }

}
