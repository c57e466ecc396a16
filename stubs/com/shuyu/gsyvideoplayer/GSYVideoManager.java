// Stand-in for the GSY video manager: no decoder behind it. Each player view has one; it reads and
// pauses that player's state and is its own media player.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class GSYVideoManager {
    private final GSYBaseVideoPlayer player;

    public GSYVideoManager(GSYBaseVideoPlayer player) {
        this.player = player;
    }

    public GSYVideoManager getMediaPlayer() {
        return this;
    }

    public boolean isPlaying() {
        return player.getCurrentState() == GSYBaseVideoPlayer.CURRENT_STATE_PLAYING;
    }

    public void onPause() {
        player.onVideoPause();
    }
}
