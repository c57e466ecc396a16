/*
 * Callback with no arguments that StarLivingVideo passes to its inner video view.
 */
package com.lorvevio.moblie.yitu.startcideo;

public interface PicClickListener {
    void onPicClickListener();
}
