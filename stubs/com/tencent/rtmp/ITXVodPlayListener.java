// Stand-in for the LiteAV VOD player's listener: receives the play events that TXVodPlayer posts
// on the main thread.
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXVodPlayListener {
    void onPlayEvent(TXVodPlayer player, int event, Bundle param);

    void onNetStatus(TXVodPlayer player, Bundle status);
}
