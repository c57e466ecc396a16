package com.lorvevio.moblie.yitu.data.events;

/**
 * A look-back start (isStart true) or end time was picked. time is the display text; day, hour
 * and min are the picked start's wheel values.
 */
public class TimeSelectEvent {
    private String time;
    private boolean isStart;
    private String day;
    private String hour;
    private String min;

    /**
     * Order is time, isStart, day, hour, min; four are strings, so swapped arguments compile
     * unnoticed. day, hour and min describe the picked start.
     */
    public TimeSelectEvent(String time, boolean isStart, String day, String hour, String min) {
        this.time = time;
        this.isStart = isStart;
        this.day = day;
        this.hour = hour;
        this.min = min;
    }

    public String getTime() {
        return time;
    }

    public boolean isStart() {
        return isStart;
    }

    public String getDay() {
        return day;
    }

    public String getHour() {
        return hour;
    }

    public String getMin() {
        return min;
    }
}
