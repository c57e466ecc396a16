/*
 * Holds two int positions, position and position1, set together by the constructor and each
 * changeable alone through its setter; the code attaches no range to either.
 */
package com.lorvevio.moblie.yitu.data.events;

public class NewsLookEvent {
    private int position;
    private int position1;

    public void setPosition1(int position1) {
        this.position1 = position1;
    }

    public int getPosition1() {
        return position1;
    }

    public NewsLookEvent(int position, int position1) {
        this.position = position;
        this.position1 = position1;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
