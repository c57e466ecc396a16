/*
 * Robolectric tests that open two activities directly: DemoActivity, through its static starter or
 * an Intent, and TestActivity. Each test builds an AppDriver for user 0, signs in, then drives
 * views by their id names and checks what the players, flipper, dialogs, toasts and recorded
 * requests show. The demo tests cover its live video URL, the news flipper, the hotline dialog and
 * its dial intent, and that logging in from the demo destroys it and unregisters its player from
 * EventBus. The TestActivity tests cover the StarVideoView play controls, the fullscreen
 * orientation and the snapshot toasts.
 */
package com.lorvevio.moblie.yitu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.MotionEvent;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.gson.JsonObject;
import com.lorvevio.moblie.yitu.activity.DemoActivity;
import com.lorvevio.moblie.yitu.activity.RegisterActivity;
import com.lorvevio.moblie.yitu.activity.TestActivity;
import com.lorvevio.moblie.yitu.player.ListLivePlayer;
import com.lorvevio.moblie.yitu.startcideo.StarVideo;
import com.lorvevio.moblie.yitu.startcideo.StarVideoView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import backend.BackendStandIn;

import static com.lorvevio.moblie.yitu.AppDriver.assertToast;
import static com.lorvevio.moblie.yitu.AppDriver.requests;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The two screens nothing in the app opens, each from its own start. The seeded user is signed in
 * first only so that calls made in the background (alarms of other tests) don't meet 10117.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoTest {

    @Test
    public void demoPlaysItsVideoShowsNewsAndHotlineAndClosesOnLogin() {
        // Launch and wait for MainActivity first, because DemoActivity.startActivity is given the
        // current activity as the screen to start from.
        AppDriver phone = new AppDriver(0).signIn().launch();
        phone.waitFor("the main screen", () -> phone.current() instanceof MainActivity);
        DemoActivity.startActivity(phone.current());
        phone.waitFor("the demo", () -> phone.current() instanceof DemoActivity);
        // Keep this instance: after login phone.current() moves on, but this screen must still be
        // checked for destruction.
        Activity demo = phone.current();
        ListLivePlayer player = phone.view("list_live_player");
        phone.waitFor("the demo video", player::isPlaying);
        // The URL is the failure message so a wrong stream is shown; startsWith allows anything
        // after the demo path.
        assertTrue(player.getUrl(), player.getUrl().startsWith("rtmp://127.0.0.1/live/demo"));
        ViewFlipper news = phone.view("vf");
        assertEquals(2, news.getChildCount());
        // Only the end of the first item is checked, the masked phone and its action; its
        // beginning may vary.
        assertTrue(((TextView) news.getChildAt(0)).getText().toString().endsWith(",138****8000 added a camera"));

        phone.click("ll_no_video");
        // getLatestDialog returns the last dialog shown, so no other dialog may open between the
        // click and this read.
        Dialog hotline = ShadowDialog.getLatestDialog();
        assertEquals("Service hotline", ((TextView) hotline.findViewById(R.id.pay_type_tip)).getText().toString());
        assertEquals("4000000000", ((TextView) hotline.findViewById(R.id.pay_type_label)).getText().toString());
        hotline.findViewById(R.id.method_two).performClick();
        // getNextStartedActivity takes the intent that the confirm button started from
        // Robolectric's record.
        Intent dial = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
        hotline.dismiss();

        // The register screen is current right after the click, so no wait is needed; back returns
        // to the demo for the login path.
        phone.click("but_register");
        assertTrue(phone.current() instanceof RegisterActivity);
        phone.back();
        phone.click("but_login");
        // type and click return the driver, so the phone and password are filled in order before
        // login is pressed.
        phone.type("edt_login_phone", "13800138000").type("edt_login_pwd", "camera2018").click("btu_login");
        phone.waitFor("the main screen", () -> phone.current() instanceof MainActivity);
        // A player still registered here would keep getting events after its screen is gone.
        assertTrue(demo.isDestroyed());
        assertFalse(EventBus.getDefault().isRegistered(player));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void demoNewsShownOnceAtTheirSizeAfterTheVideoIsRetried() throws Exception {
        // Only signed in, not launched, so the seed can change before the demo's first request.
        AppDriver phone = new AppDriver(0).signIn();
        // seed is a private static, so reflection is needed to reach it.
        Field seed = BackendStandIn.class.getDeclaredField("seed");
        seed.setAccessible(true);
        ((JsonObject) seed.get(null)).remove("demo_video"); // the video request fails, the news comes
        phone.open(new Intent(AppDriver.app(), DemoActivity.class));
        phone.waitFor("the video's error", () -> phone.view("loading_manager_net_work_again").isShown());
        phone.click("loading_manager_net_work_again");
        // The retry asks for the news a second time; settle(500) lets that answer land before the
        // flipper is read, and the count below shows it replaced the items rather than adding two
        // more.
        phone.waitFor("the news again", () -> requests("news/list").size() == 2).settle(500);
        ViewFlipper news = phone.view("vf");
        // getTextSize gives pixels; 7 sp × 2 at xhdpi is 14, while a size scaled twice would read
        // 28.
        assertEquals(14f, ((TextView) news.getChildAt(0)).getTextSize(), 0.01f); // 7 sp at xhdpi
        assertEquals(2, news.getChildCount());
    }

    @Test
    public void testScreenPlaysWithItsControls() {
        AppDriver phone = new AppDriver(0).signIn().open(new Intent(AppDriver.app(), TestActivity.class));
        StarVideoView video = phone.view("star_view");
        phone.click("star_iv_start_icon");
        // Playback starts from the start icon alone, and the view state stays NONE.
        assertTrue(video.isPlaying());
        assertEquals(StarVideo.ViewState.NONE, video.getViewState());
        phone.click("bottom_iv_pause");
        assertFalse(video.isPlaying());
        phone.click("bottom_iv_play");
        assertTrue(video.isPlaying());
        phone.click("tv_quanping");
        assertFalse(video.isPlaying());

        // A bare down event at (10, 10), time 0 and no meta state, reaches the video before the
        // fullscreen button is pressed.
        video.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        phone.click("star_fullscreen");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, phone.current().getRequestedOrientation());
        phone.click("iv_take_pictrue");
        // The snapshot is saved off the click, so the toast is polled for rather than asserted at
        // once.
        phone.waitFor("the snapshot", () -> AppDriver.toasted(R.string.save_success));
        phone.click("back");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, phone.current().getRequestedOrientation());
    }

    @Test
    public void testScreenSnapshotOfNothingPlayingIsNotSaved() {
        AppDriver phone = new AppDriver(0).signIn().open(new Intent(AppDriver.app(), TestActivity.class));
        // Nothing was started, so the snapshot must fail with its own toast and never report a
        // save.
        phone.click("star_fullscreen").click("iv_take_pictrue");
        assertToast(R.string.screenshot_failed);
        assertFalse(AppDriver.toasted(R.string.save_success));
    }
}
