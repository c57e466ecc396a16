// Stand-in for the LiteAV live player's listener: receives the play events that TXLivePlayer posts
// on the main thread.
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePlayListener {
    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
