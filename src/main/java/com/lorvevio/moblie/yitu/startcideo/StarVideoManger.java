/*
 * Holds one StarVideo and forwards the lifecycle-named calls to its startPlay, pausePlay,
 * resumePlay and stopPlay. StarVideo.setManger registers the view, and each call checks the video
 * with Utils.notNull first.
 */
package com.lorvevio.moblie.yitu.startcideo;

import com.lorvevio.moblie.yitu.utils.Utils;

public class StarVideoManger {

    /**
     * Each setVideo replaces this, so only the view registered last receives calls.
     */
    private StarVideo video;

    public void setVideo(StarVideo video) {
        this.video = video;
    }

    public void onStart() {
        if (Utils.notNull(video))
            video.startPlay();
    }

    public void onPause() {
        if (Utils.notNull(video))
            video.pausePlay();
    }

    public void onResume() {
        if (Utils.notNull(video))
            video.resumePlay();
    }

    public void onStop() {
        if (Utils.notNull(video))
            video.stopPlay();
    }


}
