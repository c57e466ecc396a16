/*
 * Stores and reads the app's settings as key-value pairs in the utilcode SPUtils default store:
 * notification toggles, per-camera mute and cover-upload times, video clarity, message-queue
 * connection settings, heartbeat and ping timing, the signed-in user's profile, the server base
 * URL and the email log-report settings. Every accessor is static and goes through the same
 * SPUtils instance, so all keys share one store. saveConfigs and saveUserInfo fan a whole bean out
 * into single keys. getReportConfig rebuilds a ReporterBean from its keys for Reporter.
 */
package com.lorvevio.moblie.yitu.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.lorvevio.moblie.yitu.data.bean.Configs;
import com.lorvevio.moblie.yitu.data.bean.ReporterBean;
import com.lorvevio.moblie.yitu.data.bean.register.User;

import java.util.Date;

public class Preferences {

    /**
     * 1：已经选择在2G/3G/4G网络下播放，不再弹出提示
     */
    private static boolean isConfirmPlayInCellular;

    /**
     * The flag lives only in a static field and is never written to SPUtils, so it starts false
     * again in each new process; confirmPlayInCellular sets it and nothing here clears it.
     */
    public static boolean isConfirmPlayInCellular() {
        return isConfirmPlayInCellular;
    }

    public static void confirmPlayInCellular() {
        isConfirmPlayInCellular = true;
    }


    /**
     * Both notice toggles read as true until a value has been saved.
     */
    public static boolean isNoticeVoiceOpen() {
        return get().getBoolean(NoticeType.VOICE, true);
    }

    public static void setNoticeVoiceOpen(boolean isOpen) {
        get().put(NoticeType.VOICE, isOpen);
    }

    public static boolean isNoticeShakeOpen() {
        return get().getBoolean(NoticeType.SHAKE, true);
    }

    public static void setNoticeShakeOpen(boolean isOpen) {
        get().put(NoticeType.SHAKE, isOpen);
    }

    /**
     * The key is the prefix with the camera id appended, so camera 12 uses "mute_state12" and each
     * camera keeps its own flag; getMuteState reads the same key and gives false when it is
     * absent.
     */
    public static void putMuteState(long cameraId, boolean isMute) {
        get().put("mute_state".concat(String.valueOf(cameraId)), isMute      );
    }

    public static boolean getMuteState(long cameraId) {
        return get().getBoolean("mute_state".concat(String.valueOf(cameraId)), false);
    }

    public static void putClarityState(int state) {
        get().put("clarity_state", state);
    }

    /**
     * Returns 2 until putClarityState has stored a value.
     */
    public static int getClarityState() {
        return get().getInt("clarity_state", 2);
    }

    /**
     * Copies each value into its own key without checks, so cfgs must be non-null and a later call
     * overwrites every one of these keys.
     */
    public static void saveConfigs(@NonNull Configs cfgs) {
        Preferences.setHeartbeatInterval(cfgs.getInterval());
        Preferences.setAlarmInterval(cfgs.getAlarmInterval());
        Preferences.setMQExchangeName(cfgs.getExchangeName());
        Preferences.setMQExpired(cfgs.getExpried());
        Preferences.setMQHost(cfgs.getHost());
        Preferences.setMQPort(cfgs.getPort());
        Preferences.setMQUsername(cfgs.getUserName());
        Preferences.setMQPassword(cfgs.getPassword());
        Preferences.setPingInterval(cfgs.getPingInterval());
        Preferences.setPingTimeout(cfgs.getPingIntervalTimeout());
    }

    public static void setMQPort(int port) {
        SPUtils.getInstance().put(RabbitKeys.PORT, port);
    }

    /**
     * The int getters for port, expiry, heartbeat, alarm and ping all return -1 when their key was
     * never written.
     */
    public static int getMQPort() {
        return SPUtils.getInstance().getInt(RabbitKeys.PORT, -1);
    }

    public static void setMQUsername(String username) {
        SPUtils.getInstance().put(RabbitKeys.USERNAME, username);
    }

    /**
     * The string getters for the queue settings pass null as the default, so an unset value comes
     * back as null rather than the library's own default.
     */
    public static String getMQUsername() {
        return SPUtils.getInstance().getString(RabbitKeys.USERNAME, null);
    }

    public static void setMQPassword(String pass) {
        SPUtils.getInstance().put(RabbitKeys.PASSWORD, pass);
    }

    public static String getMQPassword() {
        return getString(RabbitKeys.PASSWORD, null);
    }

    public static void setMQHost(String host) {
        SPUtils.getInstance().put(RabbitKeys.HOST, host);
    }

    public static String getMQHost() {
        return getString(RabbitKeys.HOST, null);
    }

    public static void setMQExchangeName(String exchange) {
        SPUtils.getInstance().put(RabbitKeys.EXCHANGE_NAME, exchange);
    }

    public static String getMQExchangeName() {
        return getString(RabbitKeys.EXCHANGE_NAME, null);
    }

    public static void setMQExpired(int expried) {
        SPUtils.getInstance().put(RabbitKeys.EXPIRED, expried);
    }

    public static int getMQExpired() {
        return SPUtils.getInstance().getInt(RabbitKeys.EXPIRED, -1);
    }


    /**
     * The token is not part of this copy and is kept only through setUserToken; the numeric id is
     * stored as text, so id 42 becomes "42". user must be non-null.
     */
    public static void saveUserInfo(User user) {
        setUserAvatar(user.getAvatar());
        setUserAddress(user.getAddress());
        setUserMobile(user.getMobile());
        setUserNickname(user.getNickname());
        setUserId(String.valueOf(user.getUser_id()));
        setUsername(user.getUsername());
    }

    /**
     * The one-argument getString takes the library's default for a missing key instead of null,
     * unlike the queue getters.
     */
    public static String getUserId() {
        return getString(UserInfo.USERID);
    }

    public static void setUserId(String id) {
        get().put(UserInfo.USERID, id);
    }

    public static String getUserToken() {
        return getString(UserInfo.TOKEN);
    }

    public static void setUserToken(String token) {
        get().put(UserInfo.TOKEN, token);
    }

    public static String getUsername() {
        return getString(UserInfo.USERNAME);
    }

    public static void setUsername(String username) {
        get().put(UserInfo.USERNAME, username);
    }

    public static String getUserAddress() {
        return getString(UserInfo.ADDRESS);
    }

    public static void setUserAddress(String address) {
        get().put(UserInfo.ADDRESS, address);
    }

    public static String getUserAvatar() {
        return getString(UserInfo.AVATAR);
    }

    public static void setUserAvatar(String avatar) {
        get().put(UserInfo.AVATAR, avatar);
    }

    public static String getUserNickname() {
        return getString(UserInfo.NICKNAME);
    }

    public static void setUserNickname(String nickname) {
        get().put(UserInfo.NICKNAME, nickname);
    }

    public static String getUserMobile() {
        return getString(UserInfo.MOBILE);
    }

    public static void setUserMobile(String mobile) {
        get().put(UserInfo.MOBILE, mobile);
    }

    /**
     * SPUtils.getInstance() here and get() elsewhere reach the same store, so these keys share one
     * file with all the others.
     */
    public static void setHeartbeatInterval(int interval) {
        SPUtils.getInstance().put(Common.HEARTBEAT_INTERVAL, interval);
    }

    public static int getHeartbeatInterval() {
        return SPUtils.getInstance().getInt(Common.HEARTBEAT_INTERVAL, -1);
    }

    public static void setAlarmInterval(int interval) {
        get().put(Common.ALARM_INTERVAL, interval);
    }

    public static int getAlarmInterval() {
        return get().getInt(Common.ALARM_INTERVAL, -1);
    }

    public static void setPingInterval(int interval) {
        get().put(Ping.PING_INTERVAL, interval);
    }

    public static int getPingInterval() {
        return get().getInt(Ping.PING_INTERVAL, -1);
    }

    public static void setPingTimeout(int timeout) {
        get().put(Ping.PING_TIMEOUT, timeout);
    }

    public static int getPingTimeout() {
        return get().getInt(Ping.PING_TIMEOUT, -1);
    }

    public static void putServerUrl(String serverUrl) {
        get().put(ACCESS_SERVER_URL, serverUrl);
    }

    private static final String ACCESS_SERVER_URL = "access_server_url";

    /**
     * Falls back to the built-in base URL until putServerUrl has stored one.
     */
    public static String getServerUrl() {
        return getString(ACCESS_SERVER_URL, "https://server.example/api/v1/");
    }

    private static final String NET_CHECK_HOST = "net_check_host";

    /**
     * Host whose port 80 ScheduledTask connects to when a ping address fails, to tell whether the
     * phone reaches the internet at all.
     */
    public static String getNetCheckHost() {
        return getString(NET_CHECK_HOST, "www.baidu.com");
    }

    public static void putNetCheckHost(String host) {
        get().put(NET_CHECK_HOST, host);
    }

    /**
     * Single access point to the default store; since every key sits in this one store, a new key
     * must not reuse any name listed below.
     */
    private static SPUtils get() {
        return SPUtils.getInstance();
    }

    private static String getString(String key) {
        return SPUtils.getInstance().getString(key);
    }

    private static String getString(String key, String defaultValue) {
        return SPUtils.getInstance().getString(key, defaultValue);
    }

    private interface NoticeType {
        String VOICE = "isvoice";
        String SHAKE = "isshake";
    }

    private interface UserInfo {
        String USERID = "user_id";
        String TOKEN = "token";
        String USERNAME = "username";
        String ADDRESS = "address";
        String AVATAR = "avatar";
        String NICKNAME = "nickname";
        String MOBILE = "mobile";
    }

    private interface RabbitKeys {
        String PORT = "rabbit_mq_port";
        String USERNAME = "rabbit_mq_username";
        String PASSWORD = "rabbit_mq_password";
        String HOST = "rabbit_mq_host";
        String EXCHANGE_NAME = "rabbit_mq_exchange_name";
        String EXPIRED = "rabbit_mq_expired";
    }

    private interface Common {
        String HEARTBEAT_INTERVAL = "heartbeat_interval";
        String ALARM_INTERVAL = "alarm_interval";
    }

    private interface Ping {
        String PING_INTERVAL = "ping_interval";
        String PING_TIMEOUT = "ping_timeout_count";
    }

    /**
     * All five report values, the port included, are stored as strings.
     */
    private interface ReportConfig {
        String RECEIVER = "log_report_receiver";
        String SENDER = "log_report_sender";
        String PASSWORD = "log_report_password";
        String SMTP_HOST = "log_report_smtp_host";
        String SMTP_PORT = "log_report_smtp_port";
    }

    /**
     * A stored value replaces its built-in default; the defaults are non-empty, so null comes back
     * only when a stored value is empty, and Reporter then sets up no email upload.
     */
    public static ReporterBean getReportConfig() {
        String receiver = get().getString(ReportConfig.RECEIVER, "receiver@mail.example");
        String sender = get().getString(ReportConfig.SENDER, "sender@mail.example");
        String pass = get().getString(ReportConfig.PASSWORD, "YOUR_PASSWORD");
        String smtpHost = get().getString(ReportConfig.SMTP_HOST, "smtp.163.com");
        String port = get().getString(ReportConfig.SMTP_PORT, "465");
        if (TextUtils.isEmpty(receiver)
                || TextUtils.isEmpty(sender)
                || TextUtils.isEmpty(pass)
                || TextUtils.isEmpty(smtpHost)
                || TextUtils.isEmpty(port)) {
            return null;
        }
        return new ReporterBean(receiver, sender, pass, smtpHost, port);
    }

    /**
     * Records the current time in epoch milliseconds under a per-camera key, so camera 12 uses
     * "12_cover_upload_time".
     */
    public static void updateUploadCoverDate(long cameraId) {
        get().put(String.valueOf(cameraId).concat("_cover_upload_time"), System.currentTimeMillis());
    }

    /**
     * True if no cover was uploaded yet or the last upload was on an earlier day.
     */
    public static boolean needUploadCover(long cameraId) {
        boolean ret = false;
        long currentTime = System.currentTimeMillis();

        long lastTime = get().getLong(String.valueOf(cameraId).concat("_cover_upload_time"), -1);
        // The default -1, or any stored value that is not positive, counts as never uploaded and
        // gives true.
        if (lastTime > 0) {
            Date currentDate = new Date(currentTime);
            Date lastDate = new Date(lastTime);

            // Compares year, then month, then day of month in the device's local time. A last
            // upload on day 28 of month 3 checked on day 2 of month 4 gives true through the month
            // test; a check on the same day gives false, as does a current time that is earlier
            // than the stored one.
            if (currentDate.getYear() > lastDate.getYear()) {
                ret = true;
            } else if (currentDate.getYear() == lastDate.getYear()) {
                if (currentDate.getMonth() > lastDate.getMonth()) {
                    ret = true;
                } else if (currentDate.getMonth() == lastDate.getMonth()) {
                    if (currentDate.getDate() > lastDate.getDate()) {
                        ret = true;
                    }
                }
            }
        } else {
            ret = true;
        }
        return ret;
    }

    /**
     * A null bean changes nothing, and an empty field is skipped so the earlier stored value, or
     * the default in getReportConfig, stays; this method therefore never leaves an empty value
     * that would make getReportConfig return null.
     */
    public static void setReportConfig(ReporterBean bean) {
        if (bean != null) {
            if (!TextUtils.isEmpty(bean.getReceiver())) {
                get().put(ReportConfig.RECEIVER, bean.getReceiver());
            }
            if (!TextUtils.isEmpty(bean.getSender())) {
                get().put(ReportConfig.SENDER, bean.getSender());
            }
            if (!TextUtils.isEmpty(bean.getPassword())) {
                get().put(ReportConfig.PASSWORD, bean.getPassword());
            }
            if (!TextUtils.isEmpty(bean.getSmtpHost())) {
                get().put(ReportConfig.SMTP_HOST, bean.getSmtpHost());
            }
            if (!TextUtils.isEmpty(bean.getPort())) {
                get().put(ReportConfig.SMTP_PORT, bean.getPort());
            }
        }
    }
}
