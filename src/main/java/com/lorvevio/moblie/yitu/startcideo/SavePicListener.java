/*
 * Callback taking a bitmap and an edit flag, forwarded by StarLivingVideo to its inner view.
 */
package com.lorvevio.moblie.yitu.startcideo;

import android.graphics.Bitmap;

public interface SavePicListener {
    void onSavePicListener(Bitmap bitmap, boolean isEdit);
}
