// Stand-in for the LiteAV recording types: the listener TXLivePlayer reports a recording to, and
// the result it hands over.
package com.tencent.ugc;

import android.os.Bundle;

public class TXRecordCommon {

    public interface ITXVideoRecordListener {
        void onRecordEvent(int event, Bundle param);

        void onRecordProgress(long milliSecond);

        void onRecordComplete(TXRecordResult result);
    }

    public static class TXRecordResult {
        /** 0 when the recording was saved. */
        public int retCode;
        public String descMsg;
        public String videoPath;
        public String coverPath;
    }
}
