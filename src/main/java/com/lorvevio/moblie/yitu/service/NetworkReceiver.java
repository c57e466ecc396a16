/*
 * Turns system Wi-Fi state and connectivity broadcasts into NetWorkEvent posts on the EventBus.
 * Wi-Fi "connected" and "disconnected" are posted only when the state differs from the previous
 * Wi-Fi broadcast this instance saw. Connectivity broadcasts post DISCONNECTED when there is no
 * active network or it is not connected. A connected network, whether Wi-Fi or mobile, posts
 * nothing.
 */
package com.lorvevio.moblie.yitu.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.lorvevio.moblie.yitu.data.events.NetWorkEvent;
import com.lorvevio.moblie.yitu.utils.Utils;

import org.greenrobot.eventbus.EventBus;

/**
 *  说明：网络监听， 使用广播
 */
public class NetworkReceiver extends BroadcastReceiver {
    /**
     * -10086 matches none of the WifiManager state constants, so the first enabled or disabled
     * broadcast this instance receives is always posted.
     */
    private int preState = -10086;
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Utils.notNull(intent.getAction())) {
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                // If the extra is missing, the default 0 falls into the same case as
                // WIFI_STATE_DISABLING: nothing is posted, but preState is still updated.
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
                switch (wifiState) {
                    case WifiManager.WIFI_STATE_DISABLED:
                        if (preState != wifiState)
                            EventBus.getDefault().post(new NetWorkEvent(NetWorkEvent.State.WIFI_DISCONNECTED));
                        break;
                    case WifiManager.WIFI_STATE_DISABLING:
                        break;
                    case WifiManager.WIFI_STATE_ENABLED:
                        if (preState != wifiState)
                            EventBus.getDefault().post(new NetWorkEvent(NetWorkEvent.State.WIFI_CONNECTED));
                        break;
                    case WifiManager.WIFI_STATE_ENABLING:
                        break;
                    case WifiManager.WIFI_STATE_UNKNOWN:
                        break;
                }
                // Every state is recorded here, including the intermediate ones. So ENABLED,
                // DISABLING, DISABLED posts WIFI_DISCONNECTED, because DISABLED differs from
                // DISABLING, while a repeated DISABLED posts nothing.
                preState = wifiState;
            }

            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // Without a ConnectivityManager no state can be read, so the broadcast is dropped.
                if (cm == null) return;
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                //有可用网络
                if (networkInfo != null) {
                    // A connected network posts no event on any branch below; only the
                    // not-connected and no-network cases notify subscribers.
                    if (networkInfo.isConnected()) {
                        //wifi
                        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {//wifi情况下不提示
                        } else {
                            if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                            }
                        }
                    } else {
                        EventBus.getDefault().post(new NetWorkEvent(NetWorkEvent.State.DISCONNECTED));
                    }
                } else {
                    EventBus.getDefault().post(new NetWorkEvent(NetWorkEvent.State.DISCONNECTED));
                }
            }
        }
    }
}
