/*
 * Singleton that periodically checks whether devices can be reached and sends heartbeats. start
 * schedules, on a one-thread pool, a ping round every getPingInterval seconds and a heartbeat
 * every getHeartbeatInterval minutes. Both run only while the app is in the foreground, a token
 * and user id exist and the device list is not empty; ping rounds are also skipped on Wi-Fi. A
 * ping GETs a device's ping address and posts MecNetworkEvent with code 0 if it answers OK.
 * Otherwise it posts 1 if the net-check host accepts a TCP connection, or 2 if that fails too.
 * updateDevices supplies the devices and ping addresses both tasks read.
 */
package com.lorvevio.moblie.yitu.service;

import android.text.TextUtils;

import com.blankj.utilcode.util.NetworkUtils;
import com.lorvevio.moblie.yitu.XApplication;
import com.lorvevio.moblie.yitu.data.bean.machine.MachineData;
import com.lorvevio.moblie.yitu.data.events.MecNetworkEvent;
import com.lorvevio.moblie.yitu.moudle.NetApi;
import com.lorvevio.moblie.yitu.utils.Preferences;
import com.lorvevio.moblie.yitu.utils.Utils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 *  功能说明：
 *  用户在线状态周期发送/*消息
 */

public class ScheduledTask {
    /**
     * Makes start run once; nothing in this class clears it, so later start calls return at once.
     */
    private boolean isRunning = false;
    private static ScheduledTask instance = new ScheduledTask();
    /**
     * The pool has one thread, so ping rounds, heartbeats and postRunnable tasks never overlap
     * with one another.
     */
    private ScheduledExecutorService scheduledPool;
    private static final Object lock = new Object();
    /**
     * A CopyOnWriteArrayList, so iterating it for a heartbeat or a device lookup works on a
     * snapshot even while updateDevices refills it.
     */
    private static List<MachineData> devices;
    /**
     * A set, so devices that share a ping address cause a single ping per round, and
     * getDevicesByPingUrl reports all of them together.
     */
    private static Set<String> urls;
    private boolean needSendHeartbeat  = true;//默认需要上班，不需要上班可以手动设置成false

    private ScheduledTask(){
        scheduledPool = Executors.newScheduledThreadPool(1);
        devices = new CopyOnWriteArrayList<MachineData>();
        urls = new HashSet<String>();
    }

    public static ScheduledTask getInstance(){
        return instance;
    }


    /**
     * The delay is in milliseconds and the task runs on the same single thread as the periodic
     * work.
     */
    public void postRunnable(Runnable runnable, long delayMills){
        scheduledPool.schedule(runnable, delayMills, TimeUnit.MILLISECONDS);
    }

    public void start(){
        if(isRunning)
            return;

        isRunning = true;

        //发送ping包
        final int pingInterval = Preferences.getPingInterval();
        if(pingInterval > 0){
            // The first round runs at once and the next ones follow every pingInterval seconds. A
            // round longer than the interval delays the next one instead of running alongside it.
            scheduledPool.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    // The timeout is read on every run, so a changed preference takes effect at
                    // the next round. A value of 0 or less becomes 5, and it is used as the number
                    // of GET attempts per address.
                    int timeout = Preferences.getPingTimeout();
                    if (timeout <= 0) {
                        timeout = 5;
                    }
                    checkPingParam(timeout, false, null);
                }
            }, 0, pingInterval, TimeUnit.SECONDS);
        }

        //心跳
        final int heartbeatInterval = Preferences.getHeartbeatInterval();
        if(heartbeatInterval > 0){
            // The first heartbeat comes one full interval after start, not at start;
            // sendImmediately sends one at once.
            scheduledPool.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    checkParam();
                }
            }, heartbeatInterval, heartbeatInterval, TimeUnit.MINUTES);
        }
    }

    public void sendImmediately(){
        checkParam();
    }


    /**
     * 立刻发送一个ping包
     * @param singleDevice true:只ping该设备的地址，false:ping所有地址
     * @param machineData 要ping的设备
     */
    public void pingImmediately(final boolean singleDevice,final MachineData machineData){
        // Runs on a new thread with one attempt per address, so it can overlap a scheduled round.
        // The all-addresses path still waits for the lock, but the single-device path does not
        // take it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                checkPingParam(1,singleDevice,machineData);
            }
        }).start();

    }


    //检查参数
    private void checkPingParam(int pingTimeout, boolean singleDevice, MachineData machineData){
        if(XApplication.isAppForeground()
                && Utils.notNull(Preferences.getUserToken())
                && !TextUtils.isEmpty(Preferences.getUserId())
                && devices.size() > 0){

            //wifi 下不发送ping
            if(!NetworkUtils.isWifiConnected()){
                if(singleDevice){
                    startPing(machineData);
                } else {
                    startPing(pingTimeout);
                }
            }
        }
    }

    //检查参数
    private void checkParam(){
        if(XApplication.isAppForeground()
                && Utils.notNull(Preferences.getUserToken())){
            String userId = Preferences.getUserId();
            if(!TextUtils.isEmpty(userId)
                    && devices.size() > 0){
                if(isNeedSendHeartbeat()){
                    sendHeartBeat(userId, devices);
                }
            }
        }
    }

    /**
     * 功能：根据机器推流地址发送一个ping包
     * @param machineData
     */
    private void startPing(MachineData machineData) {
        // A null device or an empty address posts nothing.
        if (machineData != null && !TextUtils.isEmpty(machineData.getPing_addr())) {
            List<MachineData> datas = new ArrayList<>();
            datas.add(machineData);

            String pingUrl = machineData.getPing_addr();
            try {
                URL url = new URL(pingUrl);
                // Connect and read each time out after 1000 ms.
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.setConnectTimeout(1000);
                connection.setReadTimeout(1000);
                connection.connect();
                int status = connection.getResponseCode();

                if (HttpURLConnection.HTTP_OK == status) {
                    //对于各个设备访问情况就通知一次
                    EventBus.getDefault().post(new MecNetworkEvent(datas, 0,true));
                } else {
                    // Port 0 makes connect use port 80, and the check can take up to 10 s.
                    boolean ownRourterCanConnect = connect(Preferences.getNetCheckHost(), 0);
                    if (ownRourterCanConnect) {//可以联网
                        //对于各个设备访问情况就通知一次
                        EventBus.getDefault().post(new MecNetworkEvent(datas, 1,true));
                    } else {
                        //对于各个设备访问情况就通知一次
                        EventBus.getDefault().post(new MecNetworkEvent(null, 2,true));
                    }
                }

            } catch (Exception e) {
                // Any exception, such as a bad URL or a timeout, reports code 1 for this device
                // without trying the net-check host.
                EventBus.getDefault().post(new MecNetworkEvent(datas, 1,true));
            }
        }
    }
    /**
     * 功能：根据机器推流地址发送一个ping包
     * @param pingTimeout ping 的次数
     */
    private void startPing(int pingTimeout) {
        // The lock is held for the whole round, so updateDevices waits until every address has
        // been tried.
        synchronized(lock){
            //1、以下逻辑需要看看ping是否加了锁，或者考虑内部怎么实现的
            for(String pingUrl : urls){
                // Up to pingTimeout attempts are made per address. An OK response posts 0 and
                // stops the attempts. Only a failure on the last attempt runs the host check. With
                // 3 attempts, two failures followed by OK post a single 0; three failures post a
                // single 1 or 2.
                for(int i = 0; i < pingTimeout; i++){
                    try {
                        URL url = new URL(pingUrl);
                        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                        connection.setRequestMethod("GET");
                        connection.setConnectTimeout(1000);
                        connection.setReadTimeout(1000);
                        connection.connect();
                        int status = connection.getResponseCode();

                        if(HttpURLConnection.HTTP_OK == status){
                            EventBus.getDefault().post(new MecNetworkEvent(getDevicesByPingUrl(pingUrl), 0,false));
                            break;
                        } else {
                            if(i == pingTimeout -1){
                                boolean ownRourterCanConnect = connect(Preferences.getNetCheckHost(),0);
                                if(ownRourterCanConnect){//可以联网
                                    //对于各个设备访问情况就通知一次
                                    EventBus.getDefault().post(new MecNetworkEvent(getDevicesByPingUrl(pingUrl), 1,false));
                                } else {
                                    //对于各个设备访问情况就通知一次
                                    EventBus.getDefault().post(new MecNetworkEvent(null, 2,false));
                                }
                                // On the last attempt this simply ends the loop for this address.
                                continue;
                            }
                        }
                    } catch (Exception e){
                        if(i == pingTimeout -1){
                            try {
                                boolean ownRourterCanConnect = connect(Preferences.getNetCheckHost(),0);
                                if(ownRourterCanConnect){//可以联网
                                    //对于各个设备访问情况就通知一次
                                    EventBus.getDefault().post(new MecNetworkEvent(getDevicesByPingUrl(pingUrl), 1,false));
                                } else {
                                    //对于各个设备访问情况就通知一次
                                    EventBus.getDefault().post(new MecNetworkEvent(null, 2,false));
                                }
                            } catch (Exception e1){
                                // connect handles I/O errors itself, so this catches other
                                // failures, such as a null host, and reports code 1.
                                EventBus.getDefault().post(new MecNetworkEvent(getDevicesByPingUrl(pingUrl), 1,false));
                            }
                            e.printStackTrace();
                        }
                        continue;
                    }
                }
            }
        }
    }

    /**
     * 功能：根据ping的推流地址找到对应的设备
     * @param pingUrl
     * @return
     */
    private List<MachineData> getDevicesByPingUrl(String pingUrl){
        // A device whose ping address is null throws in equals; that is caught and the device is
        // skipped.
        List<MachineData> results = new ArrayList<MachineData>();
        for(MachineData one : devices){
            try {
                if(one.getPing_addr().equals(pingUrl)){
                    results.add(one);
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        return results;
    }

    private void sendHeartBeat(String userId, List<MachineData> datas) {

        // The whole device list is sent together with the user id; the 1 and the null are passed
        // through unchanged.
        NetApi.get().heartbeat(userId, datas,1, null);
    }

    public static void updateDevices(List<MachineData> list){
        // devices and urls are cleared and refilled under the lock, so a ping round sees both
        // lists whole; a heartbeat iterates its own snapshot of devices.
        synchronized (lock){
            devices.clear();
            urls.clear();
            if(list != null){
                devices.addAll(list);
                for(MachineData one : list){
                    // A null ping address is added too; building a URL from it fails, so that
                    // entry goes through the exception path on its last attempt.
                    urls.add(one.getPing_addr());
                }
            }
        }
    }

    public boolean isNeedSendHeartbeat() {
        return needSendHeartbeat;
    }

    public void setNeedSendHeartbeat(boolean needSendHeartbeat) {
        this.needSendHeartbeat = needSendHeartbeat;
    }

    /**
     * Runs the system ping binary with -c count and returns true only when it exits with status 0.
     * Any exception, including an interrupted wait, gives false.
     */
    private static boolean ping(int count, String url) {
        boolean isSucess = false;
        Process p = null;
        try {
            p = Runtime.getRuntime().exec("/system/bin/ping -c " + count + " " + url);
            int status = p.waitFor();
            if (status == 0) {
                isSucess = true;
            } else {
                isSucess = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSucess;
    }

    public static boolean connect(String ip, int port){
        // Port 0 or below falls back to 80.
        if(port <= 0){
            port =80;
        }
        Socket socket = new Socket();
        try {
            SocketAddress socketAddress = new InetSocketAddress(ip, port);
            // Waits up to 10 s for the connection. An IOException yields false, and the socket is
            // closed in finally in either case.
            socket.connect(socketAddress, 10 * 1000);
            return socket.isConnected();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (socket != null) {
                try {
                    socket.close();
                    socket = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }
}
