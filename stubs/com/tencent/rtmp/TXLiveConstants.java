// Stand-in for the LiteAV constants: only the render mode the project names.
package com.tencent.rtmp;

public class TXLiveConstants {
    /** Fit the whole picture into the view. */
    public static final int RENDER_MODE_ADJUST_RESOLUTION = 1;
}
