/*
 * Robolectric tests at 360x640 dp, xhdpi, that drive the main screen through AppDriver as a user
 * would. They cover tab switching and the double-back exit, recreation after a rotation, the
 * device rows and their previews on Wi-Fi and on mobile data, the ScheduledTask heartbeat, the
 * hotline, JPush alarm badges, the alarm settings popup and the per-device settings screens. Most
 * tests begin with AppDriver.deviceList() and read rows by position and view id name. They check
 * both the screen and what BackendStandIn holds or received, through requests(), device() and
 * state(). Private or static fields, such as the spinner listener, the mobile-data consent flag
 * and the alarm popup, are reached by reflection.
 */
package com.lorvevio.moblie.yitu;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import com.lorvevio.moblie.yitu.activity.FixNameActivity;
import com.lorvevio.moblie.yitu.activity.RotateSettingActivity;
import com.lorvevio.moblie.yitu.activity.VideoSettingActivity;
import com.lorvevio.moblie.yitu.activity.WarningVideoActivity;
import com.lorvevio.moblie.yitu.custom.WorningSettingDialog;
import com.lorvevio.moblie.yitu.data.bean.machine.MachineData;
import com.lorvevio.moblie.yitu.fragment.InformationFragment;
import com.lorvevio.moblie.yitu.fragment.PersonalCenterFragment;
import com.lorvevio.moblie.yitu.fragment.SuperVersionFragment;
import com.lorvevio.moblie.yitu.player.LivePlayer;
import com.lorvevio.moblie.yitu.service.JPushReceiver;
import com.lorvevio.moblie.yitu.service.ScheduledTask;
import com.lorvevio.moblie.yitu.utils.Preferences;
import com.wx.wheelview.widget.WheelView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import backend.BackendStandIn;

import static com.lorvevio.moblie.yitu.AppDriver.device;
import static com.lorvevio.moblie.yitu.AppDriver.deviceList;
import static com.lorvevio.moblie.yitu.AppDriver.id;
import static com.lorvevio.moblie.yitu.AppDriver.network;
import static com.lorvevio.moblie.yitu.AppDriver.requests;
import static com.lorvevio.moblie.yitu.AppDriver.texts;
import static com.lorvevio.moblie.yitu.AppDriver.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Main screen, device list, alarm settings and device settings (issue 9), run as a user meets them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DevicesTest {

    /**
     * row is generic, so the type argument makes the looked-up view a TextView.
     */
    private static String rowText(AppDriver phone, int position, String idName) {
        return phone.<TextView>row(position, idName).getText().toString();
    }

    /**
     * Returns the first fragment in the support manager that reports itself visible, or null if
     * none does; with the tab pages in one manager, this is the tab on top.
     */
    private static Fragment shown(AppDriver phone) {
        for (Fragment fragment : ((FragmentActivity) phone.current()).getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void mainScreenSwitchesTabsAndExitsOnSecondBack() {
        AppDriver phone = deviceList();
        assertTrue(shown(phone) instanceof SuperVersionFragment);
        phone.click("rb_information");
        assertTrue(shown(phone) instanceof InformationFragment);
        phone.click("rb_personal_center");
        assertTrue(shown(phone) instanceof PersonalCenterFragment);
        phone.click("rb_superversion");
        assertTrue(shown(phone) instanceof SuperVersionFragment);

        // One down event is sent twice: the first press only shows the "press again to exit"
        // toast, and the second finishes the activity.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        phone.current().dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(phone.current().isFinishing());
        phone.current().dispatchKeyEvent(back);
        assertTrue(phone.current().isFinishing());
    }

    @Test
    public void mainScreenRecreatedAfterRotationShowsOneTab() {
        // Signs in without launching, so that MainActivity can be built directly with an
        // ActivityController on which recreate() can be called.
        new AppDriver(0).signIn();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.rb_personal_center).performClick();
        // After recreation only the SuperVersionFragment may be visible, so the tab chosen before
        // is not kept, and the count shows no two pages are visible at once.
        main.recreate();
        int visible = 0;
        for (Fragment fragment : main.get().getSupportFragmentManager().getFragments()) {
            visible += fragment.isVisible() ? 1 : 0;
            assertEquals(fragment instanceof SuperVersionFragment, fragment.isVisible());
        }
        assertEquals(1, visible);
        // The activity was built outside the driver, so its lifecycle is ended here.
        main.pause().stop().destroy();
    }

    @Test
    public void deviceListShowsDevicesPreviewsOnWifiAndRefreshes() throws Exception {
        // The network is set before the list loads, so the rows take their Wi-Fi path.
        network(ConnectivityManager.TYPE_WIFI);
        AppDriver phone = deviceList();
        assertEquals("Front door", rowText(phone, 0, "tv_name"));
        assertEquals("在线", rowText(phone, 0, "tv_state"));
        assertEquals("离线", rowText(phone, 2, "tv_state"));
        // Row 2 is the offline device, whose offline overlay must be shown.
        assertTrue(phone.row(2, "rl_state_offline").isShown());
        // The cover of device 1003 must be fetched exactly once and end up as a BitmapDrawable in
        // its row.
        phone.waitFor("the cover", () -> requests("files/covers/1003.jpg").size() == 1
                && ((ImageView) phone.row(2, "iv_cover")).getDrawable() instanceof BitmapDrawable);
        // on Wi-Fi the first two previews play the public streams by themselves
        LivePlayer first = phone.row(0, "list_live_player");
        LivePlayer second = phone.row(1, "list_live_player");
        assertTrue(first.isPlaying() && second.isPlaying());
        assertEquals("直播", rowText(phone, 0, "tv_live_normal"));
        // The first heartbeat lists the two online devices, 1002 and 1001, each with 1, and not
        // the offline 1003; toString of the one-item list adds the brackets.
        assertEquals("[{\"equipIds\":{\"1002\":1,\"1001\":1},\"userId\":\"1\"}]", requests("heart/cutoff").subList(0, 1).toString());

        // The request count before the pull lets the wait below see a new load.
        int loads = requests("users/getequipementslist").size();
        SwipeRefreshLayout pull = phone.view("sfl_script");
        // Down at y 200, a 40 px move to begin the drag, a pull far past the trigger to y 900,
        // then release.
        touch(pull, MotionEvent.ACTION_DOWN, 300, 200);
        touch(pull, MotionEvent.ACTION_MOVE, 300, 240);
        touch(pull, MotionEvent.ACTION_MOVE, 300, 900);
        touch(pull, MotionEvent.ACTION_UP, 300, 900);
        assertTrue(pull.isRefreshing());
        // the spinner's listener, which the end of its animation calls when the screen is drawn
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        // Waits both for a new list request and for the spinner to stop.
        phone.waitFor("the list reloaded", () -> requests("users/getequipementslist").size() > loads && !pull.isRefreshing());
        LivePlayer top = phone.row(0, "list_live_player");
        assertTrue(top.isPlaying());
        // The new top player must be an EventBus subscriber, or it would miss later events.
        assertTrue(EventBus.getDefault().isRegistered(top));

        // a preview the user paused stays paused when the list reloads and plays its rows again
        phone.row(0, "iv_pause").performClick();
        // A fresh baseline, because the first reload already raised the count.
        int reloads = requests("users/getequipementslist").size();
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        // settle(1000) gives the reloaded rows time to start playing before they are checked.
        phone.waitFor("the list reloaded again", () -> requests("users/getequipementslist").size() > reloads).settle(1000);
        assertTrue(phone.<LivePlayer>row(1, "list_live_player").isPlaying());
        assertFalse(phone.<LivePlayer>row(0, "list_live_player").isPlaying());
    }

    @Test
    public void previewOnMobileDataAsksBeforeThePaidStream() throws Exception {
        // a new session, where nobody has agreed to the charges yet (the flag lives in the process)
        Field agreed = Preferences.class.getDeclaredField("isConfirmPlayInCellular");
        agreed.setAccessible(true);
        agreed.set(null, false);
        AppDriver phone = deviceList();
        LivePlayer first = phone.row(0, "list_live_player");
        assertFalse(first.isPlaying());
        // the device's ping address answers: its free stream plays without asking, and the check
        // hangs up once it has its answer
        try (ServerSocket ping = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            ping.setSoTimeout(5000);
            first.getMachineData().setPing_addr("http://127.0.0.1:" + ping.getLocalPort() + "/ping/1001");
            phone.row(0, "iv_play").performClick();
            // The 3 s read timeout makes a client that keeps the socket open fail with a timeout
            // rather than block.
            try (Socket check = ping.accept()) {
                check.setSoTimeout(3000);
                BufferedReader request = new BufferedReader(new InputStreamReader(check.getInputStream()));
                // Reads header lines until the blank line that ends them, so the reply comes after
                // the whole request.
                while (!request.readLine().isEmpty()) {
                }
                // Content-Length 4 matches the four body bytes, so the client can read the full
                // answer and close.
                check.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 4\r\n\r\npong".getBytes());
                assertEquals(-1, request.read());
            }
        }
        phone.waitFor("the free stream", first::isPlaying);
        // The row's label switches to the free-stream label.
        assertEquals("免流直播", rowText(phone, 0, "tv_live_normal"));

        // out of the device's reach (its host takes the connection but never answers): the charge
        // notice first, then the public stream
        LivePlayer second = phone.row(1, "list_live_player");
        // Never accepted: the connect succeeds through the backlog, but no reply comes, so the
        // check has to give up.
        try (ServerSocket silent = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            second.getMachineData().setPing_addr("http://127.0.0.1:" + silent.getLocalPort() + "/ping/1002");
            phone.row(1, "iv_play").performClick();
            phone.waitFor("the charge notice", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        }
        assertFalse(second.isPlaying());
        // answerDialog presses method_two and returns the dialog's text, here the notice that
        // playing will use mobile data.
        assertTrue(phone.answerDialog("method_two").contains("当前为移动网络，继续播放将消耗流量"));
        assertTrue(second.isPlaying());
        assertEquals("直播", rowText(phone, 1, "tv_live_normal"));
        // Agreeing sets the process-wide flag, so later mobile-data plays do not ask again.
        assertTrue(Preferences.isConfirmPlayInCellular());
    }

    @Test
    public void devicesReloadedWhileAHeartbeatWalksThemLeaveItWhole() {
        AppDriver phone = deviceList();
        // Baseline for the one heartbeat that sendImmediately should add.
        int beats = requests("heart/cutoff").size();
        List<MachineData> devices = new ArrayList<>();
        // isOnline replaces the device list with the same list while the heartbeat is reading it,
        // so the body below must still name both devices.
        MachineData front = new MachineData() {
            @Override
            public boolean isOnline() {
                // the device list arrives again, as from another thread, while the heartbeat reads it
                ScheduledTask.updateDevices(devices);
                return true;
            }
        };
        front.setEquipment_id(1001);
        MachineData yard = new MachineData();
        yard.setEquipment_id(1002);
        // The second device relies on state 1, with no override.
        yard.setState(1);
        devices.add(front);
        devices.add(yard);
        ScheduledTask.updateDevices(devices);
        // Sends a heartbeat now instead of waiting for the schedule.
        ScheduledTask.getInstance().sendImmediately();
        phone.waitFor("the heartbeat", () -> requests("heart/cutoff").size() == beats + 1);
        // get(beats) is the heartbeat made by sendImmediately, matched as its exact JSON body.
        assertEquals("{\"equipIds\":{\"1002\":1,\"1001\":1},\"userId\":\"1\"}", requests("heart/cutoff").get(beats));
    }

    @Test
    public void hotlineDialsTheServerNumber() {
        AppDriver phone = deviceList();
        phone.click("tv_service");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // texts joins every text in the view with a trailing '|': title, number, and the cancel
        // and confirm buttons.
        assertEquals("Service hotline|4000000000|取消|确定|", texts(dialog.getWindow().getDecorView()));
        dialog.findViewById(id("method_two")).performClick();
        Intent dial = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
    }

    @Test
    public void alarmBadgeOpensThatDevicesAlarm() {
        AppDriver phone = deviceList();
        JsonObject alarm = null;
        // Keeps the last alarm in the state whose equipment_id is "1002".
        for (com.google.gson.JsonElement one : BackendStandIn.state().getAsJsonArray("alarms")) {
            alarm = "1002".equals(one.getAsJsonObject().get("equipment_id").getAsString()) ? one.getAsJsonObject() : alarm;
        }
        // An explicit broadcast to JPushReceiver, shaped as a JPush notification whose extra
        // carries the device id, the alarm's unique id and its start time.
        Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED").setClass(AppDriver.app(), JPushReceiver.class)
                .putExtra("cn.jpush.android.EXTRA", "{\"equipment_id\":\"1002\",\"alarm_unique_id\":\"" + alarm.get("alarm_unique_id").getAsString()
                        + "\",\"alarm_start_time\":\"" + alarm.get("start_time").getAsString() + "\"}");
        AppDriver.app().sendBroadcast(push);
        // Lets the receiver's work reach the list before the badges are checked.
        phone.settle(500);
        // Only the row of device 1002 gets the badge.
        assertFalse(phone.row(0, "tv_is_worning").isShown());
        assertTrue(phone.row(1, "tv_is_worning").isShown());

        phone.row(1, "tv_is_worning").performClick();
        phone.waitFor("the alarm video", () -> phone.current() instanceof WarningVideoActivity);
        phone.waitFor("the alarm", () -> requests("equipments/getalarm").size() == 1);
        // The alarm screen asks for exactly the alarm named in the push.
        assertTrue(requests("equipments/getalarm").get(0).contains("\"alarm_unique_id\":\"" + alarm.get("alarm_unique_id").getAsString() + "\""));
    }

    @Test
    public void alarmBeforeTheDeviceListLoadedMarksNothing() {
        AppDriver phone = new AppDriver(0).signIn();
        // Stopped before MainActivity opens, so the device list never loads.
        BackendStandIn.stop();
        phone.open(new Intent(AppDriver.app(), MainActivity.class));
        AppDriver.app().sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED").setClass(AppDriver.app(), JPushReceiver.class)
                .putExtra("cn.jpush.android.EXTRA", "{\"equipment_id\":\"1002\",\"alarm_unique_id\":\"1\",\"alarm_start_time\":\"2025-01-01 12:00:00\"}"));
        phone.settle(500);
        // The alarm is still stored under "iswarning" plus the device id, though no row could be
        // marked.
        assertTrue(SPUtils.getInstance().getBoolean("iswarning1002", false));
        // No EventBus log entry may be at ERROR or above.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventBus")) {
            assertTrue(item.msg, item.type < Log.ERROR);
        }
    }

    @Test
    public void alarmSettingsAreSavedAndShownAgain() throws Exception {
        AppDriver phone = deviceList();
        phone.click("tv_wornning");
        // popupWindow is a private static, read after the click that builds it.
        Field field = WorningSettingDialog.class.getDeclaredField("popupWindow");
        field.setAccessible(true);
        PopupWindow popup = (PopupWindow) field.get(null);
        View view = popup.getContentView();
        assertTrue(popup.isShowing());
        // replace("||", "|") collapses the empty texts; the defaults are 00:00 to 23:59 with
        // alarms switched on.
        assertEquals("告警提醒|开始时间|00:00|结束时间|23:59|取消|保存|", texts(view).replace("||", "|"));
        assertTrue(((CheckBox) view.findViewById(id("cb_wornning"))).isChecked());

        // The first click opens the start wheels and the second closes them; hour index 8 and
        // minute index 6 give 08:30, so the minute wheel moves in five-minute steps (6 × 5 = 30).
        view.findViewById(id("rl_start")).performClick();
        ((WheelView) view.findViewById(id("tp_start_1"))).setSelection(8);
        ((WheelView) view.findViewById(id("tp_start_2"))).setSelection(6);
        view.findViewById(id("rl_start")).performClick();
        // Only the end hour is set, to 22; its minutes stay 00, giving 22:00.
        view.findViewById(id("rl_end")).performClick();
        ((WheelView) view.findViewById(id("tp_end_1"))).setSelection(22);
        view.findViewById(id("rl_end")).performClick();
        view.findViewById(id("method_two")).performClick();
        // The save runs in the background; its success toast shows when it is done.
        phone.waitFor("the save", () -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(popup.isShowing());
        // The switch "1" goes with the checked box.
        assertEquals("{\"alarm_switch\":\"1\",\"alarm_start_time\":\"08:30\",\"alarm_end_time\":\"22:00\"}",
                BackendStandIn.state().getAsJsonArray("users").get(0).getAsJsonObject().get("setting").toString());

        // on the main screen opened anew the popup is built again; saved with its wheels untouched
        // it keeps the stored times
        int settings = requests("users/getsetting").size();
        // Closing every screen and opening the main screen again makes it fetch the settings anew;
        // settle(500) lets them arrive.
        phone.closeAll();
        phone.open(new Intent(AppDriver.app(), MainActivity.class))
                .waitFor("the settings", () -> requests("users/getsetting").size() > settings).settle(500);
        phone.click("tv_wornning");
        // The field is read again because the popup is new.
        view = ((PopupWindow) field.get(null)).getContentView();
        assertTrue(texts(view).contains("08:30||结束时间|22:00"));
        // Unchecking alone changes only the switch, to "2"; the times are sent as stored.
        view.findViewById(id("cb_wornning")).performClick();
        view.findViewById(id("method_two")).performClick();
        phone.settle(1500);
        assertEquals("{\"alarm_switch\":\"2\",\"alarm_start_time\":\"08:30\",\"alarm_end_time\":\"22:00\"}",
                BackendStandIn.state().getAsJsonArray("users").get(0).getAsJsonObject().get("setting").toString());
        phone.click("tv_wornning");
        // Shown again, the popup keeps the unchecked box.
        assertFalse(((CheckBox) view.findViewById(id("cb_wornning"))).isChecked());
    }

    @Test
    public void deviceSettingsRenameRebootAndAutoRotate() {
        // Row 1 is device 1002, whose live view opens here.
        AppDriver phone = deviceList().liveView(1);
        phone.click("tv_setting");
        phone.waitFor("the settings", () -> phone.current() instanceof VideoSettingActivity);
        // describe() gives the screen's texts; the rotate row shows its mode and its stored hours.
        phone.waitFor("the rotate state", () -> phone.describe().contains("自动巡航 | 08:00-18:00"));

        phone.click("tv_name");
        phone.waitFor("the rename screen", () -> phone.current() instanceof FixNameActivity);
        // The '+' and '%' must reach the backend unchanged, as the name check below shows.
        phone.type("edt_video_name", "Back+yard 100%");
        phone.click("base_bar_right");
        phone.waitFor("the settings", () -> phone.current() instanceof VideoSettingActivity);
        assertEquals("Back+yard 100%", device(1002).get("name").getAsString());
        assertTrue(phone.describe().contains("设备名称 | Back+yard 100%"));

        phone.click("iv_restart");
        // method_one declines, so the reboot count stays 0; only the second, confirmed attempt
        // raises it to 1.
        assertTrue(phone.answerDialog("method_one").contains("确定重启设备？"));
        assertEquals(0, device(1002).get("reboots").getAsInt());
        phone.click("iv_restart");
        phone.answerDialog("method_two");
        phone.waitFor("the reboot", () -> device(1002).get("reboots").getAsInt() == 1);

        phone.click("rl_auto_rotate");
        phone.waitFor("the rotate screen", () -> phone.current() instanceof RotateSettingActivity);
        // The stored 08:00-18:00 mode opens with the timed option selected.
        assertTrue(phone.view("iv_time").isSelected());
        phone.click("rl_close");
        assertTrue(phone.view("iv_close").isSelected());
        // Closing sets state 0; opening sets all_day, each checked right after its click.
        assertEquals(0, device(1002).getAsJsonObject("rotate").get("state").getAsInt());
        phone.click("rl_open");
        assertTrue(phone.view("iv_open").isSelected());
        assertTrue(device(1002).getAsJsonObject("rotate").get("all_day").getAsBoolean());

        phone.click("rl_time");
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((WheelView) sheet.findViewById(id("tp_start_1"))).setSelection(7);
        sheet.findViewById(id("rl_end")).performClick();
        ((WheelView) sheet.findViewById(id("tp_end_1"))).setSelection(19);
        ((WheelView) sheet.findViewById(id("tp_end_2"))).setSelection(6);
        // settle(300) lets the wheels settle before confirm.
        phone.settle(300);
        sheet.findViewById(id("tv_confirm")).performClick();
        phone.settle(1500);
        assertTrue(phone.view("iv_time").isSelected());
        assertTrue(phone.describe().contains("07:00 | 至 | 19:30"));
        // Choosing hours turns rotation on (state 1) and all_day off.
        assertEquals("{\"state\":1,\"all_day\":false,\"start_time\":\"07:00\",\"end_time\":\"19:30\"}",
                device(1002).getAsJsonObject("rotate").toString());
        // Two backs pass the rotate and settings screens to reach the live view, which shows the
        // new name.
        phone.back().back();
        assertTrue(phone.describe().startsWith("== VideoDetailActivity: Back+yard 100% | 直播"));
        phone.closeAll();
    }
}
