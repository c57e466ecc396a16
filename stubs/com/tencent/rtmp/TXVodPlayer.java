// Stand-in for the LiteAV VOD player: no decoding. It runs a TXLivePlayer stand-in on an MP4-type
// stream and hands its events (2003, 2004, 2005 progress each second, 2006 end) on to the VOD
// listener on the main thread.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXVodPlayer {
    private final TXLivePlayer player;

    public TXVodPlayer(Context context) {
        player = new TXLivePlayer(context);
    }

    public void setPlayerView(TXCloudVideoView view) {
        player.setPlayerView(view);
    }

    public void setVodListener(final ITXVodPlayListener listener) {
        player.setPlayListener(listener == null ? null : new ITXLivePlayListener() {
            @Override
            public void onPlayEvent(int event, Bundle param) {
                listener.onPlayEvent(TXVodPlayer.this, event, param);
            }

            @Override
            public void onNetStatus(Bundle status) {
                listener.onNetStatus(TXVodPlayer.this, status);
            }
        });
    }

    /**
     * @return 0 when the url is taken, -1 for an empty url
     */
    public int startPlay(String url) {
        return player.startPlay(url, TXLivePlayer.PLAY_TYPE_VOD_MP4);
    }

    public int stopPlay(boolean clearLastFrame) {
        return player.stopPlay(clearLastFrame);
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public void pause() {
        player.pause();
    }

    public void resume() {
        player.resume();
    }

    public void setMute(boolean mute) {
        player.setMute(mute);
    }

    public void setRenderMode(int mode) {
        player.setRenderMode(mode);
    }

    public void seek(int time) {
        player.seek(time);
    }

    public void snapshot(TXLivePlayer.ITXSnapshotListener listener) {
        player.snapshot(listener);
    }
}
