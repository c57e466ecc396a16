package com.lorvevio.moblie.yitu.data.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of findHistorVideo: the cloud recordings in the asked time range.
 */
public class HistoryRecord extends BaseResponse {

    @SerializedName("data")
    private List<RecordFile> recordList;

    /**
     * Never returns null; an empty list stands for a missing one.
     */
    public List<RecordFile> getRecordList() {
        // Gson leaves the field null when "data" is absent or null. The list made here is kept, so
        // later changes to it stay.
        if (recordList == null) {
            recordList = new ArrayList<>();
        }
        return recordList;
    }

    public static class RecordFile {
        /**
         * File name, sent back as file_name to ask for the play address.
         */
        @SerializedName("name")
        private String name;

        @SerializedName("date")
        private String date;

        @SerializedName("time")
        private String time;

        /**
         * Local state of the list row, not part of the reply.
         */
        private transient boolean playing;
        /**
         * transient: Gson neither reads nor writes it; like playing, it is local row state.
         */
        private transient HistoryVideoUrl historyVideoUrl;

        public String getName() {
            return name;
        }

        public String getDate() {
            return date;
        }

        public String getTime() {
            return time;
        }

        public boolean isPlaying() {
            return playing;
        }

        public void setPlaying(boolean playing) {
            this.playing = playing;
        }

        public HistoryVideoUrl getHistoryVideoUrl() {
            return historyVideoUrl;
        }

        public void setHistoryVideoUrl(HistoryVideoUrl historyVideoUrl) {
            this.historyVideoUrl = historyVideoUrl;
        }
    }
}
