/*
 * Collects playback settings through chained setters and applies them to a given StarVideoView in
 * build. Each optional value is applied only when Utils.notNull accepts it, while the type is
 * always set and defaults to 0.
 */
package com.lorvevio.moblie.yitu.startcideo;

import android.content.Context;

import com.lorvevio.moblie.yitu.utils.Utils;

public class StarVideoBuilder {

    private String url;
    private int type;
    private boolean isMute;
    private StarVideoManger manger;
    private PicClickListener listener;
    private Context context;


    public StarVideoBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public StarVideoBuilder setType(int type) {
        this.type = type;
        return this;
    }

    public StarVideoBuilder setMute(boolean mute) {
        isMute = mute;
        return this;
    }

    public StarVideoBuilder setManger(StarVideoManger manger) {
        this.manger = manger;
        return this;
    }

    public StarVideoBuilder setPicClickListener(PicClickListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Copies the settings onto the view once; changes made to the builder afterwards reach the
     * view only if build is called again.
     */
    public void build(StarVideoView video) {
        if (Utils.notNull(isMute)) {
            video.setMute(isMute);
        }
        if (Utils.notNull(url)) {
            video.setUrl(url);
        }
        video.setType(type);
        if (Utils.notNull(manger)) {
            video.setManger(manger);
        }
        if (Utils.notNull(listener)) {
            video.setPicClickListener(listener);
        }
    }
}
