// Stand-in for the LiteAV render view: a plain FrameLayout (inflated from XML) that the stand-in
// players paint with one colour while a stream plays; nothing is decoded or rendered.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Drops the surface colour; a player that still points here paints it again on its next start.
     */
    public void onDestroy() {
        setBackground(null);
    }
}
