/*
 * Robolectric tests of VideoDetailActivity, reached through AppDriver.deviceList().liveView(n) at
 * 360x640 dp, xhdpi. Each test stores its driver in phone, so the @After method can close every
 * open screen even when the test fails. Helpers build swipes, turn the moves BackendStandIn
 * recorded for a device into short strings, list the fragments actually on screen, and read the
 * activity's private viewing-limit TimerTask by reflection. The tests cover play, pause, mute and
 * clarity, the two-second window for swipe moves, the bottom tabs and look-back, the viewing
 * limit, remote-control press, hold and release with their heartbeats, offline devices, a ping
 * address that never answers, and network changes.
 */
package com.lorvevio.moblie.yitu;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;

import com.lorvevio.moblie.yitu.activity.VideoDetailActivity;
import com.lorvevio.moblie.yitu.fragment.videodetail.ControlFragment;
import com.lorvevio.moblie.yitu.fragment.videodetail.LivingFragment;
import com.lorvevio.moblie.yitu.fragment.videodetail.LookBackFragment;
import com.lorvevio.moblie.yitu.fragment.videodetail.PhotoFragment;
import com.lorvevio.moblie.yitu.fragment.videodetail.VideoFragment;
import com.lorvevio.moblie.yitu.fragment.videodetail.WarningFragment;
import com.lorvevio.moblie.yitu.player.DetailLivePlayer;
import com.lorvevio.moblie.yitu.player.LivePlayer;
import com.lorvevio.moblie.yitu.service.ScheduledTask;
import com.lorvevio.moblie.yitu.utils.Preferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimerTask;

import static com.lorvevio.moblie.yitu.AppDriver.device;
import static com.lorvevio.moblie.yitu.AppDriver.deviceList;
import static com.lorvevio.moblie.yitu.AppDriver.network;
import static com.lorvevio.moblie.yitu.AppDriver.requests;
import static com.lorvevio.moblie.yitu.AppDriver.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The live view of a device (issue 9): stream, controls, tabs, viewing limit, remote control. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LiveViewTest {

    /**
     * Set by each test to its driver; read only by leave.
     */
    private AppDriver phone;

    @After
    public void leave() {
        // Stays null if a test fails before it opens the live view.
        if (phone != null) {
            phone.closeAll();
        }
    }

    private static void swipe(View view, float dx, float dy) {
        // Three events, with no moves in between: down at (300, 300), one move by the offset, and
        // up there.
        touch(view, MotionEvent.ACTION_DOWN, 300, 300);
        touch(view, MotionEvent.ACTION_MOVE, 300 + dx, 300 + dy);
        touch(view, MotionEvent.ACTION_UP, 300 + dx, 300 + dy);
    }

    /** What the stand-in recorded of the device's moves: path, move and state. */
    private static List<String> moves(long id) {
        List<String> moves = new ArrayList<>();
        for (com.google.gson.JsonElement move : device(id).getAsJsonArray("moves")) {
            String path = move.getAsJsonObject().get("path").getAsString();
            // Keeps the part after the first '/' (the whole path when there is none, since -1 + 1
            // is 0), then the move, then the state when recorded, as in "longpress UP 1".
            moves.add(path.substring(path.indexOf('/') + 1) + " " + move.getAsJsonObject().get("move").getAsString()
                    + (move.getAsJsonObject().has("state") ? " " + move.getAsJsonObject().get("state").getAsInt() : ""));
        }
        return moves;
    }

    private static List<Class<?>> visibleFragments(AppDriver phone) {
        List<Class<?>> shown = new ArrayList<>();
        for (Fragment fragment : ((FragmentActivity) phone.current()).getSupportFragmentManager().getFragments()) {
            // A page needs a view that is shown and a true user-visible hint; pager adapters clear
            // that hint on pages that are not current.
            if (fragment.getView() != null && fragment.getView().isShown() && fragment.getUserVisibleHint()) {
                shown.add(fragment.getClass());
            }
        }
        return shown;
    }

    /** The live view's viewing-time limit, armed while a stream plays. */
    private TimerTask timerTask() throws ReflectiveOperationException {
        // Private, so reflection; null when no limit is armed, as on an offline device.
        Field field = VideoDetailActivity.class.getDeclaredField("timerTask");
        field.setAccessible(true);
        return (TimerTask) field.get(phone.current());
    }

    @Test
    public void liveViewPlaysPausesMutesAndSwitchesClarity() {
        phone = deviceList().liveView(1);
        DetailLivePlayer player = phone.view("detail_live_player");
        // Opening the live view asks for this device's state exactly once.
        assertEquals("[{\"equipment_id\":1002}]", requests("equipments/getstate").toString());
        // on mobile data the device's ping address answers, so its free stream plays
        assertTrue(player.isPlaying());
        assertEquals("rtmp://127.0.0.1/live/1002", player.getUrl());
        assertTrue(phone.describe().contains("Yard (pan-tilt) | 直播 | 回放 | 免流直播 | 高清 | 静音 | 暂停"));

        // Each press toggles the label between pause and play; resuming happens later, so it is
        // waited for.
        phone.click("tv_pause");
        assertFalse(player.isPlaying());
        assertTrue(phone.describe().contains("静音 | 播放"));
        phone.click("tv_pause");
        phone.waitFor("the stream again", player::isPlaying);
        assertTrue(phone.describe().contains("静音 | 暂停"));

        phone.click("tv_mute");
        // The mute state is stored per device id.
        assertTrue(player.isMute() && Preferences.getMuteState(1002));
        phone.click("tv_clarity");
        // Choosing standard stores clarity 1, and the stream switches to the _high URL and keeps
        // playing.
        phone.click("btn_clarity_standard");
        assertEquals(1, Preferences.getClarityState());
        assertEquals("rtmp://127.0.0.1/live/1002_high", player.getUrl());
        assertTrue(player.isPlaying());
        assertTrue(phone.describe().contains("免流直播 | 标清 | 静音"));
    }

    @Test
    public void swipeOnTheFullScreenPictureMovesTheCamera() {
        phone = deviceList().liveView(1);
        phone.click("iv_fullscreen");
        View picture = phone.view("rl_control");
        // Swipe up is sent as UP; the swipe right follows with no time passing.
        swipe(picture, 0, -150);
        swipe(picture, 150, 0);
        // pass(2100) moves past the two-second window, so the downward swipe is sent as DOWN.
        phone.pass(2100);
        swipe(picture, 0, 150);
        phone.waitFor("the moves", () -> moves(1002).size() == 2);
        // the swipe right came within two seconds of the last command and was dropped
        assertEquals(Arrays.asList("operate UP", "operate DOWN"), moves(1002));
    }

    @Test
    public void bottomTabsAndLookBackShowTheirPages() {
        phone = deviceList().liveView(1);
        TabLayout tabs = phone.view("tl_bottom");
        // A device with remote control has these four pages, each shown beside LivingFragment.
        List<Class<?>> pages = Arrays.asList(ControlFragment.class, WarningFragment.class, VideoFragment.class, PhotoFragment.class);
        assertEquals(pages.size(), tabs.getTabCount());
        for (int i = 0; i < pages.size(); i++) {
            tabs.getTabAt(i).select();
            // Gives the pager time to switch before the fragments are listed.
            phone.settle(500);
            assertEquals(Arrays.asList(LivingFragment.class, pages.get(i)), visibleFragments(phone));
        }
        // The alarm list is asked for with the device id as a string.
        assertTrue(requests("equipments/getalarmslist").get(0).contains("\"equipment_id\":\"1002\""));

        DetailLivePlayer player = phone.view("detail_live_player");
        // Look-back replaces the live page and stops the player; choosing live again resumes it.
        phone.click("tv_back");
        assertEquals(Arrays.<Class<?>>asList(LookBackFragment.class), visibleFragments(phone));
        assertFalse(player.isPlaying());
        assertTrue(phone.describe().contains("开始时间"));
        phone.click("tv_living");
        assertTrue(visibleFragments(phone).contains(LivingFragment.class));
        assertTrue(player.isPlaying());

        // a device without remote control has no control tab or page
        phone.current().finish();
        phone.settle(500);
        phone.liveView(0);
        TabLayout fewer = phone.view("tl_bottom");
        assertEquals(3, fewer.getTabCount());
        assertEquals(Arrays.asList(LivingFragment.class, WarningFragment.class), visibleFragments(phone));
    }

    @Test
    public void viewingTimeLimitPausesAndAsksToContinue() throws Exception {
        phone = deviceList().liveView(0);
        DetailLivePlayer player = phone.view("detail_live_player");
        TimerTask limit = timerTask();
        // armed when the stream started, for the alarm_interval minutes config/param gives (5 by default)
        long due = limit.scheduledExecutionTime() - System.currentTimeMillis();
        assertTrue(String.valueOf(due), due > 4 * 60000 && due <= 5 * 60000);

        // run() fires the limit at once instead of after minutes; settle lets the pause and dialog
        // appear.
        limit.run();
        phone.settle(500);
        assertFalse(player.isPlaying());
        // The heartbeat is off while the limit holds the stream; it is on again after continuing,
        // and exactly one more is sent.
        assertFalse(ScheduledTask.getInstance().isNeedSendHeartbeat());
        // Baseline taken before continuing, so only later heartbeats count.
        int beats = requests("heart/cutoff").size();
        assertTrue(phone.answerDialog("method_two").contains("是否继续观看视频？"));
        phone.waitFor("the stream again", player::isPlaying);
        assertTrue(ScheduledTask.getInstance().isNeedSendHeartbeat());
        phone.waitFor("a heartbeat", () -> requests("heart/cutoff").size() == beats + 1);
    }

    @Test
    public void remoteControlTapAndHoldSendPressThenRelease() {
        phone = deviceList().liveView(1);
        View up = phone.view("control_up");
        // A 100 ms tap sends one press (state 1) and one release (state 0).
        touch(up, MotionEvent.ACTION_DOWN, 5, 5);
        phone.settle(100);
        touch(up, MotionEvent.ACTION_UP, 5, 5);
        phone.waitFor("the tap", () -> moves(1002).size() == 2);
        assertEquals(Arrays.asList("longpress UP 1", "longpress UP 0"), moves(1002));

        View left = phone.view("control_left");
        touch(left, MotionEvent.ACTION_DOWN, 5, 5);
        // Held until at least two hold heartbeats are recorded, then released.
        phone.waitFor("the heartbeats of the hold", () -> requests("equipments/longpressheart").size() >= 2);
        touch(left, MotionEvent.ACTION_UP, 5, 5);
        phone.waitFor("the release", () -> moves(1002).size() == 4);
        assertEquals(Arrays.asList("longpress LEFT 1", "longpress LEFT 0"), moves(1002).subList(2, 4));
        // After the release the device's stored press state is 0.
        assertEquals(0, device(1002).getAsJsonObject("longpress").get("state").getAsInt());
    }

    @Test
    public void remoteControlPressedAgainRightAfterATapEndsOnceWithOneHeartbeat() {
        phone = deviceList().liveView(1);
        View up = phone.view("control_up");
        touch(up, MotionEvent.ACTION_DOWN, 5, 5);
        phone.settle(100);
        touch(up, MotionEvent.ACTION_UP, 5, 5);
        // Pressed again at once after the tap's release: a second press, one release for both, and
        // hold heartbeats over about three seconds, allowed from 4 to 6 to absorb timing.
        touch(up, MotionEvent.ACTION_DOWN, 5, 5);
        int beats = requests("equipments/longpressheart").size();
        phone.pass(2000);
        touch(up, MotionEvent.ACTION_UP, 5, 5);
        phone.pass(1000);
        assertEquals(Arrays.asList("longpress UP 1", "longpress UP 1", "longpress UP 0"), moves(1002));
        int held = requests("equipments/longpressheart").size() - beats;
        assertTrue("heartbeats: " + held, held >= 4 && held <= 6);
    }

    @Test
    public void offlineDeviceShowsOfflineAndSendsNothing() throws Exception {
        // Row 2 is the offline device 1003.
        phone = deviceList().liveView(2);
        DetailLivePlayer player = phone.view("detail_live_player");
        assertFalse(player.isPlaying());
        assertTrue(phone.view("rl_state_offline").isShown());
        phone.click("tv_pause");
        assertEquals("设备不在线", ShadowToast.getTextOfLatestToast());
        assertFalse(player.isPlaying());
        // Nothing played, so no viewing limit was armed.
        assertNull(timerTask());
        phone.click("iv_fullscreen");
        assertEquals("设备不在线", ShadowToast.getTextOfLatestToast());
        // Fullscreen is refused too, so no move reaches the device.
        assertTrue(moves(1003).isEmpty());
    }

    @Test
    public void playOnMobileDataWhenThePingAddressNeverAnswersTakesThePublicStream() throws Exception {
        Field agreed = Preferences.class.getDeclaredField("isConfirmPlayInCellular");
        agreed.setAccessible(true);
        // The flag is saved here and restored in finally, because it lives for the whole process.
        boolean wasAgreed = agreed.getBoolean(null);
        // Agreeing first keeps the charge notice away, so play goes straight to the stream choice.
        Preferences.confirmPlayInCellular();
        // paused, then played again once the device's host takes the connection but never answers
        try (ServerSocket silent = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            phone = deviceList().liveView(0);
            DetailLivePlayer player = phone.view("detail_live_player");
            // Pause, point the ping address at the silent socket, then play again, so a new check
            // meets a host that never answers and falls back to the pub stream.
            phone.click("tv_pause");
            player.getMachineData().setPing_addr("http://127.0.0.1:" + silent.getLocalPort() + "/ping/1001");
            phone.click("tv_pause");
            phone.waitFor("the public stream", () -> "rtmp://127.0.0.1/pub/1001".equals(player.getUrl()) && player.isPlaying());
            // opened again with that address, the live view's own check gives up on it too
            phone.back().<LivePlayer>row(0, "list_live_player").getMachineData().setPing_addr(player.getMachineData().getPing_addr());
            DetailLivePlayer again = phone.liveView(0).view("detail_live_player");
            phone.waitFor("the public stream again", () -> "rtmp://127.0.0.1/pub/1001".equals(again.getUrl()) && again.isPlaying());
        } finally {
            agreed.set(null, wasAgreed);
        }
    }

    @Test
    public void networkChangesSwitchTheStream() {
        phone = deviceList().liveView(0);
        DetailLivePlayer player = phone.view("detail_live_player");
        // On mobile data the device's ping answers, so the free live stream plays.
        assertEquals("rtmp://127.0.0.1/live/1001", player.getUrl());

        // The network is set before the broadcast, so the receiver reads Wi-Fi and switches to the
        // pub stream.
        network(ConnectivityManager.TYPE_WIFI);
        AppDriver.app().sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
        phone.settle(1000);
        assertEquals("rtmp://127.0.0.1/pub/1001", player.getUrl());
        assertTrue(player.isPlaying());
        // On Wi-Fi the label order changes and no free-stream label is shown.
        assertTrue(phone.describe().contains("回放 | 直播 | 高清"));

        // back on mobile data the device's ping address is checked again and its free stream taken
        network(ConnectivityManager.TYPE_MOBILE);
        AppDriver.app().sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
        phone.waitFor("the free stream", () -> "rtmp://127.0.0.1/live/1001".equals(player.getUrl()) && player.isPlaying());
        assertTrue(phone.describe().contains("回放 | 免流直播 | 高清"));
    }
}
