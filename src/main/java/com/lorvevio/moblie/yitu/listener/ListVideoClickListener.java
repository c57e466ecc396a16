/*
 * One-method callback, taking no arguments, for a video click.
 */
package com.lorvevio.moblie.yitu.listener;

public interface ListVideoClickListener {
    /**
     * 视屏被点击的回调接口
     */
    void onVideoClickListener();

}
