package com.lorvevio.moblie.yitu.data.events;

/**
 * Recording in look-back ended; carries the recorded length in seconds, as text.
 */
public class LookBackEndRecordEvent {
    private String seconds;

    /**
     * Seconds come as text, e.g. "42" for 42 s; parse before arithmetic.
     */
    public LookBackEndRecordEvent(String seconds) {
        this.seconds = seconds;
    }

    public String getSeconds() {
        return seconds;
    }
}
