/*
 * Covers the alarm side of the app under Robolectric: the information tab's day-grouped paged
 * list, the device filter popup, one device's alarm list reached from its live view, the alarm
 * video screen, and how push broadcasts and alarm messages become badges, dots and notifications.
 * Most tests start from mainScreen, a signed-in main screen with its device list drawn, and
 * compare what lists show with BackendStandIn's alarms and shares state and its recorded requests.
 * shown flattens the day groups and ids reduces them to distinct alarm ids, so size checks expose
 * duplicates. push builds JPush broadcasts from a backend alarm, and raiseUntilNotified, arrived
 * and notification match raised alarms to notifications by message text.
 */
package com.lorvevio.moblie.yitu;

import android.app.Notification;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.wifi.WifiManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorvevio.moblie.yitu.activity.LoginActivity;
import com.lorvevio.moblie.yitu.activity.SingleFragmentActivity;
import com.lorvevio.moblie.yitu.activity.VideoDetailActivity;
import com.lorvevio.moblie.yitu.activity.WarningVideoActivity;
import com.lorvevio.moblie.yitu.adapter.InformationAdapter;
import com.lorvevio.moblie.yitu.custom.PointRadioButton;
import com.lorvevio.moblie.yitu.custom.VideoSelectDialog;
import com.lorvevio.moblie.yitu.data.bean.information.InformationTime;
import com.lorvevio.moblie.yitu.data.bean.userwarninfor.UserWarningData;
import com.lorvevio.moblie.yitu.fragment.videodetail.WarningFragment;
import com.lorvevio.moblie.yitu.greendao.PicDataBase;
import com.lorvevio.moblie.yitu.player.DetailVodPlayer;
import com.lorvevio.moblie.yitu.utils.Preferences;
import com.umeng.socialize.ShareAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import backend.BackendStandIn;
import cn.jpush.android.api.JPushInterface;

import static com.lorvevio.moblie.yitu.AppDriver.requests;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Alarm lists, alarm video, push and alarm messages (issue 10). */
@RunWith(RobolectricTestRunner.class)
public class AlarmsTest {

    @Test
    public void informationTabGroupsAlarmsByDayLoadsTheNextPageAndOpensOne() {
        AppDriver phone = mainScreen();
        RecyclerView list = informationPage1(phone);
        List<InformationTime> days = ((InformationAdapter) list.getAdapter()).getData();
        // Day groups must run in strictly descending time order, and every alarm's start_time must
        // begin with its group's time string, so no alarm sits under the wrong day.
        for (int i = 0; i < days.size(); i++) {
            assertTrue(i == 0 || days.get(i - 1).getTime().compareTo(days.get(i).getTime()) > 0);
            for (UserWarningData alarm : days.get(i).getList()) {
                assertTrue(alarm.getStart_time().startsWith(days.get(i).getTime()));
            }
        }
        // Scrolling to the last row loads page 2: the total grows from 20 to 28, and 28 distinct
        // ids show the two pages share no alarm.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        phone.waitFor("page 2", () -> shown(list).size() == 28);
        assertEquals(28, ids(shown(list)).size());

        list.scrollToPosition(0);
        phone.settle(300);
        // days is the adapter's data read before paging; its first alarm is the newest and is
        // still unread, read_state "1", before it is opened.
        UserWarningData newest = days.get(0).getList().get(0);
        assertEquals("1", newest.getRead_state());
        ViewGroup rows = list.getChildAt(0).findViewById(R.id.ll_data);
        // A row's title is the device name, a space, then the alarm content.
        assertEquals("Front door Motion detected", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        rows.getChildAt(0).performClick();
        phone.waitFor("the alarm video", () -> phone.current() instanceof WarningVideoActivity);
        assertAlarmShown(phone, "Front door", newest.getStart_time());
        // Opening an alarm marks it read on the backend, where read_state becomes "2".
        assertEquals("2", alarm(newest.getAlarm_unique_id()).get("read_state").getAsString());
        phone.back();
        // The list is looked up again after Back, and the opened alarm's tv_see text is checked on
        // it.
        rows = ((RecyclerView) phone.view("rv_infor")).getChildAt(0).findViewById(R.id.ll_data);
        assertEquals("已查看", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_see)).getText().toString());
    }

    @Test
    public void deviceFilterShowsOneDevicesAlarmsThenAllAgain() {
        AppDriver phone = mainScreen();
        RecyclerView list = informationPage1(phone);

        pickInFilter(phone, "Yard (pan-tilt)");
        // The Yard device has three alarms, and the request for them carries its equipment_id.
        phone.waitFor("Yard's alarms", () -> shown(list).size() == 3);
        for (UserWarningData alarm : shown(list)) {
            assertEquals("1002", alarm.getEquipment_id());
        }
        assertEquals("Yard (pan-tilt)", phone.text("tv_title"));
        assertTrue(requests("equipments/getalarmslist").stream().anyMatch(body -> body.contains("\"equipment_id\":\"1002\"")));
        // the current device's row, bound again for another device, shows that one plainly
        phone.click("view_click");
        // Filter rows: 0 is the all row, 1 Front door, 2 Yard; the selected Yard row is drawn in
        // the highlight colour.
        RecyclerView rows = shadowOf(AppDriver.app()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_select_video);
        RecyclerView.ViewHolder yard = rows.findViewHolderForAdapterPosition(2);
        TextView name = yard.itemView.findViewById(R.id.tv_name);
        assertEquals(0xFF6DA67E, name.getCurrentTextColor());
        // A recycled holder keeps the colour of its previous binding unless the adapter sets one
        // on every bind; rebinding to position 1 checks exactly that.
        rows.getAdapter().bindViewHolder(yard, 1);
        assertEquals("Front door", name.getText().toString());
        assertEquals(0xFF333333, name.getCurrentTextColor());
        phone.click("view_click");

        // null picks the first, all row; the list returns to its first 20 alarms across devices
        // and the title to its all-devices text.
        pickInFilter(phone, null);
        phone.waitFor("all alarms", () -> shown(list).size() == 20);
        assertEquals("全部视频", phone.text("tv_title"));
    }

    @Test
    public void deviceFilterLetsGoOfTheClosedMainScreen() throws Exception {
        AppDriver phone = mainScreen();
        informationPage1(phone);
        // After every screen closes, the VideoSelectDialog singleton must hold no activity in its
        // private mActivity, read by reflection.
        phone.closeAll();
        Field activity = VideoSelectDialog.class.getDeclaredField("mActivity");
        activity.setAccessible(true);
        assertNull(activity.get(VideoSelectDialog.getInstance()));
    }

    @Test
    public void deviceAlarmsFromTheLiveViewPageOnAndOpenOne() {
        AppDriver phone = deviceAlarms();
        RecyclerView list = phone.view("rv_waring");
        phone.waitFor("page 1 on screen", () -> list.getChildCount() > 0 && list.getAdapter().getItemCount() == 21);
        // Page 2 fails while the server is out of reach; the retry asks for page 2 again.
        Preferences.putServerUrl("http://127.0.0.1:1/");
        // Scrolling to the end asks for page 2 from the unreachable URL, which fails with the
        // code_error toast.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        phone.waitFor("the failed page", () -> AppDriver.toasted(R.string.code_error));
        Preferences.putServerUrl(BackendStandIn.baseUrl());
        // With the URL restored, tapping the last row retries; the count grows from 21 to 25 and
        // the retried request names page 2 of device 1001.
        list.getChildAt(list.getChildCount() - 1).performClick();
        phone.waitFor("page 2", () -> list.getAdapter().getItemCount() == 25);
        assertTrue(requests("equipments/getalarmslist").stream()
                .anyMatch(body -> body.contains("\"page\":\"2\"") && body.contains("\"equipment_id\":\"1001\"")));

        list.scrollToPosition(0);
        phone.settle(300);
        // The row's tv_time text is the start time followed by the content; its first 19
        // characters must equal the start time the detail screen shows.
        String row = ((TextView) list.getChildAt(0).findViewById(R.id.tv_time)).getText().toString();
        assertTrue(row, row.endsWith(" Motion detected"));
        list.getChildAt(0).performClick();
        phone.waitFor("the alarm video", () -> phone.current() instanceof WarningVideoActivity);
        assertAlarmShown(phone, "Front door", row.substring(0, 19));
    }

    @Test
    public void alarmPageWithoutADeviceOffersNoRefresh() {
        // A WarningFragment added with no arguments has no device to load alarms for.
        AppDriver phone = new AppDriver(0).signIn().open(new Intent(AppDriver.app(), SingleFragmentActivity.class));
        ((FragmentActivity) phone.current()).getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_content, new WarningFragment()).commitNow();
        SwipeRefreshLayout pull = phone.view("swipe_refresh_layout");
        // A long pull down from y 100 to 900 must start no refresh and, after 500 ms, have sent no
        // alarm-list request.
        AppDriver.touch(pull, MotionEvent.ACTION_DOWN, 100, 100);
        AppDriver.touch(pull, MotionEvent.ACTION_MOVE, 100, 140);
        AppDriver.touch(pull, MotionEvent.ACTION_MOVE, 100, 900);
        AppDriver.touch(pull, MotionEvent.ACTION_UP, 100, 900);
        assertFalse(pull.isRefreshing());
        phone.settle(500);
        assertTrue(requests("equipments/getalarmslist").isEmpty());
    }

    @Test
    public void deviceAlarmsKeepOneListAndTheTitleBarThroughRotationAndRestore() {
        AppDriver phone = deviceAlarms();
        // A separate controller over the same intent, so rotation and recreate can be driven step
        // by step.
        ActivityController<SingleFragmentActivity> alarms = Robolectric.buildActivity(SingleFragmentActivity.class, phone.current().getIntent()).setup();
        Configuration turned = new Configuration(alarms.get().getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        alarms.configurationChange(turned);
        assertFalse(alarms.get().getToolbar().isShown());
        turned.orientation = Configuration.ORIENTATION_PORTRAIT;
        alarms.configurationChange(turned);
        assertTrue(alarms.get().getToolbar().isShown());
        // After recreate, exactly one fragment sits in fl_content, so restoring state does not
        // stack a second list on the restored one.
        alarms.recreate();
        int lists = 0;
        for (Fragment fragment : alarms.get().getSupportFragmentManager().getFragments()) {
            lists += fragment.getId() == R.id.fl_content ? 1 : 0;
        }
        assertEquals(1, lists);
        // Runs the controller's remaining lifecycle so its activity does not outlive the test.
        alarms.pause().stop().destroy();
    }

    @Test
    public void alarmVideoPlaysSavesAScreenshotSharesAndGoesFullScreen() {
        AppDriver phone = mainScreen();
        JsonObject alarm = alarmOf("1002");
        // Picture count before the test, so the screenshot check can expect exactly one more row.
        long pictures = AppDriver.app().getDaoSession().getPicDataBaseDao().count();
        // An opened-notification broadcast for a Yard alarm goes straight to that alarm's video
        // screen.
        AppDriver.app().sendBroadcast(push(JPushInterface.ACTION_NOTIFICATION_OPENED, alarm));
        phone.waitFor("the alarm video", () -> phone.current() instanceof WarningVideoActivity);
        assertAlarmShown(phone, "Yard (pan-tilt)", alarm.get("start_time").getAsString());
        phone.click("continue_play");
        DetailVodPlayer player = phone.view("detail_vod_player");
        phone.waitFor("the clip playing", player::isPlaying);
        // Wi-Fi going off pauses the clip, and the play button then plays it again
        AppDriver.app().sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
        phone.settle(300);
        assertFalse(player.isPlaying());
        player.performClick();
        phone.click("iv_play_bottom");
        assertTrue(player.isPlaying());

        // tv_phone saves a screenshot: one new picture row whose file is not empty.
        phone.click("tv_phone");
        assertEquals("已保存到我的相册", ShadowToast.getTextOfLatestToast());
        List<PicDataBase> saved = AppDriver.app().getDaoSession().getPicDataBaseDao().loadAll();
        assertEquals(pictures + 1, saved.size());
        assertTrue(new File(saved.get(saved.size() - 1).getPicPath()).length() > 0);

        // The default share result is a failure, yet the backend has already recorded a share
        // whose url is the alarm's video address.
        shareBySms(phone);
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        JsonElement share = BackendStandIn.state().getAsJsonArray("shares").get(0);
        assertEquals(alarm.get("video_addr").getAsString(), share.getAsJsonObject().get("url").getAsString());
        // Makes ShareAction report success for one share; finally restores the failing default so
        // later tests start the same way.
        ShareAction.setResultForTest(ShareAction.OUTCOME_RESULT);
        try {
            shareBySms(phone);
            assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        } finally {
            ShareAction.setResultForTest(ShareAction.OUTCOME_NOT_INSTALLED);
        }

        player.performClick();
        phone.settle(500);
        // Full screen requests landscape and sets FLAG_FULLSCREEN on the window; the player's
        // iv_back returns to portrait, and Back then leaves for main.
        phone.click("iv_fullscreen");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, phone.current().getRequestedOrientation());
        assertTrue((phone.current().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        player.findViewById(R.id.iv_back).performClick();
        phone.settle(300);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, phone.current().getRequestedOrientation());
        phone.back();
        assertTrue(phone.current() instanceof MainActivity);
    }

    @Test
    public void anAlarmThatCannotBeLoadedSaysWhy() {
        AppDriver phone = mainScreen();
        JsonObject alarm = alarmOf("1001");
        // A copy carrying an id the backend does not know, leaving the original alarm untouched in
        // the backend state.
        JsonObject unknown = alarm.deepCopy();
        unknown.addProperty("alarm_unique_id", "999999");
        AppDriver.app().sendBroadcast(push(JPushInterface.ACTION_NOTIFICATION_OPENED, unknown));
        // The backend's refusal text becomes the toast, and the screen shows no device name.
        phone.waitFor("the refusal", () -> "Alarm is not exist".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", phone.text("tv_video_name"));
        phone.click("tv_share"); // nothing to share
        assertEquals(0, requests("equipments/alarm/video/share").size());
        phone.back();

        // With the backend stopped, a valid alarm fails with the network-error toast while the
        // video screen stays open.
        BackendStandIn.stop();
        AppDriver.app().sendBroadcast(push(JPushInterface.ACTION_NOTIFICATION_OPENED, alarm));
        phone.waitFor("the network error", () -> "网络异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(phone.current() instanceof WarningVideoActivity);
    }

    @Test
    public void pushSetsTheDevicesBadgeAndTheTabsDotAndReportsArrival() {
        AppDriver phone = mainScreen();
        JsonObject alarm = alarmOf("1002");
        // A received, not opened, push: only the Yard row shows its alarm badge, the information
        // tab gets a dot, and the backend marks the alarm delivered.
        AppDriver.app().sendBroadcast(push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, alarm));
        phone.settle(1000);
        assertTrue(deviceRow(phone, "Yard (pan-tilt)").findViewById(R.id.tv_is_worning).isShown());
        assertFalse(deviceRow(phone, "Front door").findViewById(R.id.tv_is_worning).isShown());
        assertTrue(((PointRadioButton) phone.view("rb_information")).isShowPoint());
        phone.waitFor("the arrival recorded", () -> alarm(alarm.get("alarm_unique_id").getAsString()).has("delivered"));

        // Opening the tab clears the dot and stores hasNewAlarm as false; the default true in
        // getBoolean makes a missing key fail the check.
        phone.click("rb_information");
        assertFalse(((PointRadioButton) phone.view("rb_information")).isShowPoint());
        assertFalse(SPUtils.getInstance().getBoolean("hasNewAlarm", true));
    }

    @Test
    public void pushesThatNameNoAlarmAreLeftAlone() {
        AppDriver phone = mainScreen();
        // One push with no extra at all and one with an empty extra; neither may move the app off
        // the main screen.
        AppDriver.app().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED));
        AppDriver.app().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA, ""));
        phone.settle(500);
        assertTrue(phone.current() instanceof MainActivity);
    }

    @Test
    public void alarmMessageBecomesANotificationThatOpensTheAlarmOrIsDismissed() throws Exception {
        // Logs in through the form, as in the login test, rather than with signIn.
        AppDriver phone = new AppDriver(0).launch();
        phone.waitFor("the login screen", () -> phone.current() instanceof LoginActivity);
        phone.type("edt_login_phone", "13800138000").type("edt_login_pwd", "camera2018").click("btu_login");
        phone.waitFor("the device tab", () -> phone.current() instanceof MainActivity);

        JsonObject raised = raiseUntilNotified(phone, 1002);
        // The notification text is the device name, a space and the alarm content; since
        // notification matches on message.content, that field carries the same text.
        Notification shown = notification(raised);
        assertEquals("告警", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Yard (pan-tilt) " + raised.get("content").getAsString(), shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue(((PointRadioButton) phone.view("rb_information")).isShowPoint());
        // Sending the content intent opens the alarm's video screen, and the notification is gone
        // afterwards.
        shown.contentIntent.send();
        phone.waitFor("the alarm video", () -> phone.current() instanceof WarningVideoActivity);
        assertAlarmShown(phone, "Yard (pan-tilt)", raised.get("start_time").getAsString());
        assertNull(notification(raised));
        phone.back();

        JsonObject other = raiseUntilNotified(phone, 1001);
        // Sending the delete intent removes the notification without leaving the main screen.
        notification(other).deleteIntent.send();
        phone.settle(500);
        assertNull(notification(other));
        assertTrue(phone.current() instanceof MainActivity);

        // The information tab, opened after alarms arrived on the device tab, lists each alarm once.
        RecyclerView list = informationPage1(phone);
        // 20 distinct ids on page 1, one of them the dismissed alarm, so an alarm that arrived
        // earlier is listed once.
        assertEquals(20, ids(shown(list)).size());
        assertTrue(ids(shown(list)).contains(other.get("alarm_unique_id").getAsString()));
    }

    // -----------------------------------------------------------------------------------------

    private static AppDriver mainScreen() {
        AppDriver phone = new AppDriver(0).signIn().open(new Intent(AppDriver.app(), MainActivity.class));
        // The device list counts as drawn once a tv_name view exists in the current activity.
        phone.waitFor("the device list", () -> phone.current().findViewById(R.id.tv_name) != null);
        return phone;
    }

    /** Opens the information tab and waits for its first page of 20 alarms. */
    /** From the main screen, the first device's live view, then its alarm list. */
    private static AppDriver deviceAlarms() {
        AppDriver phone = mainScreen();
        // Clicks the first device's live player, then rl_alarm on its live view.
        phone.click("list_live_player");
        phone.waitFor("the live view", () -> phone.current() instanceof VideoDetailActivity);
        phone.click("rl_alarm");
        return phone.waitFor("the device's alarms", () -> phone.current() instanceof SingleFragmentActivity);
    }

    private static RecyclerView informationPage1(AppDriver phone) {
        // Waits until the day groups hold 20 alarms, the first page.
        phone.click("rb_information");
        RecyclerView list = phone.view("rv_infor");
        phone.waitFor("page 1", () -> shown(list).size() == 20);
        return list;
    }

    private static Intent push(String action, JsonObject alarm) {
        // The extra names the equipment, the alarm id and the start time, renamed
        // alarm_start_time, all copied from the backend alarm.
        JsonObject extra = new JsonObject();
        extra.addProperty("equipment_id", alarm.get("equipment_id").getAsString());
        extra.addProperty("alarm_unique_id", alarm.get("alarm_unique_id").getAsString());
        extra.addProperty("alarm_start_time", alarm.get("start_time").getAsString());
        return new Intent(action).putExtra(JPushInterface.EXTRA_EXTRA, extra.toString());
    }

    private static JsonObject alarmOf(String equipmentId) {
        // Returns the first alarm of that device in the backend's stored order.
        for (JsonElement a : BackendStandIn.state().getAsJsonArray("alarms")) {
            if (a.getAsJsonObject().get("equipment_id").getAsString().equals(equipmentId)) {
                return a.getAsJsonObject();
            }
        }
        throw new AssertionError("no alarm of " + equipmentId);
    }

    private static JsonObject alarm(String id) {
        for (JsonElement a : BackendStandIn.state().getAsJsonArray("alarms")) {
            if (a.getAsJsonObject().get("alarm_unique_id").getAsString().equals(id)) {
                return a.getAsJsonObject();
            }
        }
        throw new AssertionError("no alarm " + id);
    }

    private static void assertAlarmShown(AppDriver phone, String device, String startTime) {
        // The detail loads after the screen opens, so tv_time is polled until it has text before
        // both fields are compared.
        phone.waitFor("the alarm's detail", () -> phone.text("tv_time").length() > 0);
        assertEquals(device, phone.text("tv_video_name"));
        assertEquals(startTime, phone.text("tv_time"));
    }

    private static List<UserWarningData> shown(RecyclerView list) {
        // Flattens the day groups in display order.
        List<UserWarningData> all = new ArrayList<>();
        for (InformationTime day : ((InformationAdapter) list.getAdapter()).getData()) {
            all.addAll(day.getList());
        }
        return all;
    }

    private static HashSet<String> ids(List<UserWarningData> alarms) {
        // A set drops repeated ids, so its size falls below shown's when the list holds an alarm
        // twice.
        HashSet<String> ids = new HashSet<>();
        for (UserWarningData alarm : alarms) {
            ids.add(alarm.getAlarm_unique_id());
        }
        return ids;
    }

    /** Opens the device filter and taps the device's row, or the "all" row for null. */
    private static void pickInFilter(AppDriver phone, String device) {
        phone.click("view_click");
        PopupWindow popup = shadowOf(AppDriver.app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView rows = popup.getContentView().findViewById(R.id.rv_select_video);
        // Only rows currently laid out are searched; the null case clicks the whole first row, a
        // device row is clicked on its ll_item.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.tv_name);
            if (device == null ? i == 0 : device.equals(name.getText().toString())) {
                (device == null ? rows.getChildAt(i) : rows.getChildAt(i).findViewById(R.id.ll_item)).performClick();
                phone.settle(500);
                // Each pick must close the popup.
                assertFalse(popup.isShowing());
                return;
            }
        }
        throw new AssertionError("no row " + device + " in the filter");
    }

    private static void shareBySms(AppDriver phone) {
        phone.click("tv_share");
        PopupWindow panel = shadowOf(AppDriver.app()).getLatestPopupWindow();
        assertTrue(panel.isShowing());
        // tv_msg in the share panel picks sharing by message, then 500 ms let the result toast
        // appear.
        panel.getContentView().findViewById(R.id.tv_msg).performClick();
        phone.settle(500);
    }

    private static View deviceRow(AppDriver phone, String name) {
        RecyclerView devices = phone.view("rv_superversion");
        for (int i = 0; i < devices.getChildCount(); i++) {
            TextView title = devices.getChildAt(i).findViewById(R.id.tv_name);
            // Children without tv_name are skipped, so other row kinds in the device list do not
            // break the search.
            if (title != null && name.equals(title.getText().toString())) {
                return devices.getChildAt(i);
            }
        }
        throw new AssertionError("no device row " + name);
    }

    /**
     * Raises alarms on the device until one shows as a notification, and returns it. Queues outlive
     * a test (earlier alarms may still arrive), and a consumer left in another test sandbox may take
     * some of them, so each alarm is known by its own content.
     */
    private static JsonObject raiseUntilNotified(AppDriver phone, long equipmentId) {
        List<JsonObject> raised = new ArrayList<>();
        phone.waitFor("an alarm notification", () -> {
            // Each poll raises a new alarm whose content is made unique by System.nanoTime, keeps
            // the response's data object, and waits 1 s before checking every alarm raised so far.
            raised.add(BackendStandIn.raiseAlarm(equipmentId, "Alarm " + System.nanoTime()).getAsJsonObject("data"));
            phone.settle(1000);
            return arrived(raised) != null;
        });
        // Returns the first raised alarm that has a notification, which may be earlier than the
        // last one raised.
        return arrived(raised);
    }

    private static JsonObject arrived(List<JsonObject> raised) {
        for (JsonObject alarm : raised) {
            if (notification(alarm) != null) {
                return alarm;
            }
        }
        return null;
    }

    private static Notification notification(JsonObject alarm) {
        // Matches a notification whose EXTRA_TEXT equals the alarm's message content; null when
        // none matches, which tests use to check a notification was removed.
        String text = alarm.getAsJsonObject("message").get("content").getAsString();
        for (Notification n : AppDriver.notifications()) {
            CharSequence shown = n.extras.getCharSequence(Notification.EXTRA_TEXT);
            if (shown != null && shown.toString().equals(text)) {
                return n;
            }
        }
        return null;
    }
}
