/*
 * Carries one int network state; the State constants name three values, and isWifiConnected tests
 * for just one of them.
 */
package com.lorvevio.moblie.yitu.data.events;

public class NetWorkEvent {
    public interface State {
        int WIFI_CONNECTED = 1;
        int WIFI_DISCONNECTED = -2;
        int DISCONNECTED = -1;
    }

    private int netWorkState;

    public NetWorkEvent(int netWorkState) {
        this.netWorkState = netWorkState;
    }

    public int getNetWorkState() {
        return netWorkState;
    }

    public boolean isWifiConnected() {
        // True only for 1; both -1 and -2, and any other int, give false.
        return (netWorkState == State.WIFI_CONNECTED);
    }
}
