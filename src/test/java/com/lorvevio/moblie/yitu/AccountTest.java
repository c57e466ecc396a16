/*
 * Drives the account screens under Robolectric through AppDriver: each test starts signed in or
 * from a cold launch that ends on login, types into views by id name, clicks, and polls with
 * waitFor for screens that arrive later. Results are checked in the UI (current activity, toasts,
 * view state), in Preferences, and in what BackendStandIn recorded: requests by path, its users
 * state and issued SMS codes.
 */
package com.lorvevio.moblie.yitu;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvevio.moblie.yitu.activity.ForgetPassWordActivity;
import com.lorvevio.moblie.yitu.activity.LoginActivity;
import com.lorvevio.moblie.yitu.activity.ReSetPwdActivity;
import com.lorvevio.moblie.yitu.activity.RegisterActivity;
import com.lorvevio.moblie.yitu.activity.WebActivity;
import com.lorvevio.moblie.yitu.service.ScheduledTask;
import com.lorvevio.moblie.yitu.utils.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendStandIn;
import cn.jpush.android.api.JPushInterface;

import static com.lorvevio.moblie.yitu.AppDriver.assertToast;
import static com.lorvevio.moblie.yitu.AppDriver.requests;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The account jobs: splash, login, register, forgotten password, logout, expired token (#8). */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * In these tests SEEDED logs in with PASSWORD and counts as registered, while BANNED with
     * PASSWORD is refused with the banned message.
     */
    private static final String SEEDED = "13800138000", BANNED = "13700137000", PASSWORD = "camera2018";

    @Test
    public void splashSavesConfigAndOpensMainForStoredToken() throws Exception {
        AppDriver phone = new AppDriver(0).signIn();
        // isRunning is private on the ScheduledTask singleton, so it is read by reflection once
        // main shows, proving the splash started the task.
        Field running = ScheduledTask.class.getDeclaredField("isRunning");
        running.setAccessible(true);
        phone.launch().waitFor("the main screen", () -> phone.current() instanceof MainActivity);
        // Both values are in Preferences only if the splash saved the backend's config before
        // moving on.
        assertEquals(1, Preferences.getHeartbeatInterval());
        assertEquals("127.0.0.1", Preferences.getMQHost());
        assertTrue((Boolean) running.get(ScheduledTask.getInstance()));
    }

    @Test
    public void loginSavesSessionSetsAliasStartsAlarmsAndOpensMain() {
        AppDriver phone = loginScreen();
        Activity login = phone.current();
        phone.type("edt_login_phone", SEEDED).type("edt_login_pwd", PASSWORD).click("btu_login");
        phone.waitFor("the main screen", () -> phone.current() instanceof MainActivity);
        // Either state means Back from main cannot return to the login screen.
        assertTrue(login.isFinishing() || login.isDestroyed());
        assertEquals(SEEDED, Preferences.getUserMobile());
        // The saved token must equal the authorization sent on the first device-list request,
        // tying the stored session to later calls.
        assertEquals(BackendStandIn.requests().stream().filter(r -> r.path.equals("users/getequipementslist"))
                .findFirst().get().authorization, Preferences.getUserToken());
        // Polled rather than asserted once, since the alias may be set after main is already
        // current.
        phone.waitFor("the push alias", () -> Preferences.getUserToken().equals(JPushInterface.getAlias()));
        // Each poll raises one more alarm for device 1001 and settles 500 ms, so alarms keep
        // coming until a notification appears.
        phone.waitFor("an alarm notification", () -> {
            BackendStandIn.raiseAlarm(1001, "login test");
            phone.settle(500);
            return !AppDriver.notifications().isEmpty();
        });
    }

    @Test
    public void loginChecksFieldsAndServerRefusals() {
        AppDriver phone = loginScreen();
        phone.type("edt_login_phone", SEEDED);
        assertFalse(phone.view("btu_login").isEnabled());
        // Seven attempts: a ten-digit mobile, a five-character password, one with a hyphen and an
        // all-digit one, then a wrong password, an unknown mobile and the banned mobile.
        assertLoginRefused(phone, "1380013800", PASSWORD, R.string.error_phone);
        assertLoginRefused(phone, SEEDED, "abc12", R.string.error_pwd);
        assertLoginRefused(phone, SEEDED, "camera-2018", R.string.error_pwd);
        assertLoginRefused(phone, SEEDED, "12345678", R.string.simple_pwd);
        assertLoginRefused(phone, SEEDED, "camera2019", R.string.error_pwd_phone);
        assertLoginRefused(phone, "13900000000", PASSWORD, R.string.error_pwd_phone);
        assertLoginRefused(phone, BANNED, PASSWORD, R.string.user_was_banned);
        // Only three users/login requests were sent, so the first four attempts were refused by
        // the app itself, and no attempt stored a token.
        assertEquals(3, requests("users/login").size());
        assertEquals("", Preferences.getUserToken());

        EditText pwd = phone.view("edt_login_pwd");
        // iv_invis drops the password transformation so the text shows; iv_vis puts it back.
        phone.click("iv_invis");
        assertFalse(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        phone.click("iv_vis");
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        phone.view("iv_invis");
    }

    @Test
    public void registerGetsCodeCountsDownAndLogsIn() {
        String mobile = "13900139001";
        AppDriver phone = loginScreen().click("tv_register");
        phone.type("edt_login_phone", mobile).click("tv_code");
        // The code button now shows a count whose tens digit is 5, so the countdown began right
        // after the request.
        assertTrue(phone.text("tv_code").matches("剩余5\\ds"));
        // Registration asks for its code with type "1"; the forgotten-password flow uses type "2".
        assertTrue(requests("user/code").stream().anyMatch(body -> body.contains("\"type\":\"1\"")));
        // smsCode returns the code the backend issued for this mobile, so the right code is typed
        // without reading any message.
        phone.type("edt_code", BackendStandIn.smsCode(mobile)).type("edt_login_pwd", "secret12").click("btu_register");
        phone.waitFor("the main screen", () -> phone.current() instanceof MainActivity);
        assertEquals(mobile, Preferences.getUserMobile());
        assertEquals("secret12", user(mobile).get("password").getAsString());
        assertFalse(Preferences.getUserToken().isEmpty());
    }

    @Test
    public void registerRefusalsAndAgreement() {
        AppDriver phone = loginScreen().click("tv_register");
        phone.type("edt_login_phone", SEEDED).click("tv_code");
        // A registered mobile is refused at the code step, and the code button stays clickable, so
        // no countdown began.
        assertToast(R.string.already_register);
        assertTrue(phone.view("tv_code").isClickable());

        String mobile = "13900139002";
        phone.type("edt_login_phone", mobile).click("tv_code");
        // Picks a code that cannot match: "1111" if the issued code is "0000", otherwise "0000".
        String wrong = "0000".equals(BackendStandIn.smsCode(mobile)) ? "1111" : "0000";
        phone.type("edt_code", wrong).type("edt_login_pwd", "secret12").click("btu_register");
        assertToast(R.string.code_fail);
        assertTrue(phone.current() instanceof RegisterActivity);

        phone.click("tv_user_protocol");
        assertTrue(phone.current() instanceof WebActivity);
        assertEquals("https://app.example/share/user_agreement.html", phone.current().getIntent().getStringExtra("url"));
    }

    @Test
    public void forgottenPasswordResetsItAndLogsIn() {
        AppDriver phone = loginScreen().click("tv_forget");
        phone.type("edt_login_phone", SEEDED).click("tv_code");
        assertTrue(requests("user/code").stream().anyMatch(body -> body.contains("\"type\":\"2\"")));
        // A correct code moves to ReSetPwdActivity, where the new password is entered.
        phone.type("edt_code", BackendStandIn.smsCode(SEEDED)).click("btu_next");
        assertTrue(phone.current() instanceof ReSetPwdActivity);
        phone.type("edt_login_pwd", "newpass99").click("btu_register");
        phone.waitFor("the main screen", () -> phone.current() instanceof MainActivity);
        assertEquals(SEEDED, Preferences.getUserMobile());

        // Reopens login to prove the reset took effect: the old PASSWORD is refused, and since
        // assertLoginRefused left SEEDED in the mobile field, only the new password needs typing.
        phone.open(new Intent(AppDriver.app(), LoginActivity.class));
        assertLoginRefused(phone, SEEDED, PASSWORD, R.string.error_pwd_phone);
        phone.type("edt_login_pwd", "newpass99").click("btu_login");
        phone.waitFor("the main screen", () -> phone.current() instanceof MainActivity);
    }

    @Test
    public void forgottenPasswordRefusals() {
        AppDriver phone = loginScreen().click("tv_forget");
        phone.type("edt_login_phone", "13900139003").click("tv_code");
        assertToast(R.string.mobile_no_rigist);
        phone.type("edt_login_phone", SEEDED).click("tv_code");
        String wrong = "0000".equals(BackendStandIn.smsCode(SEEDED)) ? "1111" : "0000";
        phone.type("edt_code", wrong).click("btu_next");
        assertToast(R.string.code_verify_fail);
        assertTrue(phone.current() instanceof ForgetPassWordActivity);
    }

    @Test
    public void shownPasswordsStayTextFields() {
        // Expected input type while a password is shown: the text class with the visible-password
        // variation.
        int shown = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
        List<Integer> types = new ArrayList<>();
        AppDriver phone = loginScreen().click("iv_invis");
        types.add(((EditText) phone.view("edt_login_pwd")).getInputType());
        // From login, tv_register opens the register screen, whose show icon is also iv_invis; the
        // reset screen names its icon iv_invis1.
        phone.click("tv_register").click("iv_invis");
        types.add(((EditText) phone.view("edt_login_pwd")).getInputType());
        phone.open(new Intent(AppDriver.app(), ReSetPwdActivity.class)).click("iv_invis1");
        types.add(((EditText) phone.view("edt_login_pwd")).getInputType());
        assertEquals(Arrays.asList(shown, shown, shown), types);
    }

    @Test
    public void codeCountdownsStartFromSixtyEachTimeAndStopWithTheirScreen() throws Exception {
        AppDriver phone = loginScreen();
        List<String> seen = new ArrayList<>();
        // Each pair is the link that opens a code screen from login and a mobile that screen
        // accepts: an unregistered one for register, SEEDED for the forgotten password.
        for (String[] screen : new String[][]{{"tv_register", "13900139004"}, {"tv_forget", SEEDED}}) {
            Activity codes = phone.click(screen[0]).current();
            // timerIndex is a private counter of the open code screen, read and written by
            // reflection.
            Field index = codes.getClass().getDeclaredField("timerIndex");
            index.setAccessible(true);
            phone.type("edt_login_phone", screen[1]).click("tv_code");
            index.setInt(codes, 1); // the countdown's last second
            phone.waitFor("the countdown's end", () -> phone.text("tv_code").equals(codes.getString(R.string.send_code)));
            // Records timerIndex after the countdown ended; the expected 60 means the next request
            // counts from sixty again, not from where the last run stopped.
            seen.add(screen[0] + " next from " + index.getInt(codes));

            // Starts a second countdown and keeps its TextView so it can still be read after the
            // screen closes.
            TextView code = phone.click("tv_code").view("tv_code");
            // Back closes the code screen mid-count and returns to login, where the next pair's
            // link is clicked; the text is sampled now and again after 1.5 s.
            phone.back().settle(100);
            String left = code.getText().toString();
            phone.settle(1500);
            // Text unchanged over those 1.5 s is recorded as "its last second", meaning the count
            // stopped with its screen; changing text is "a running count".
            seen.add(screen[0] + " left at " + (left.equals(code.getText().toString()) ? "its last second" : "a running count"));
        }
        assertEquals(Arrays.asList("tv_register next from 60", "tv_register left at its last second",
                "tv_forget next from 60", "tv_forget left at its last second"), seen);
    }

    @Test
    public void logoutAfterConfirmShowsLogin() {
        AppDriver phone = new AppDriver(0).signIn();
        phone.open(new Intent(AppDriver.app(), MainActivity.class)).click("rb_personal_center").click("iv_logout");
        // method_one in the confirm dialog keeps the user signed in on main, while method_two
        // leads to login with token and push alias cleared.
        ShadowDialog.getLatestDialog().findViewById(R.id.method_one).performClick();
        phone.settle(500);
        assertTrue(phone.current() instanceof MainActivity);
        assertFalse(Preferences.getUserToken().isEmpty());

        phone.click("iv_logout");
        ShadowDialog.getLatestDialog().findViewById(R.id.method_two).performClick();
        phone.waitFor("the login screen", () -> phone.current() instanceof LoginActivity);
        assertEquals("", Preferences.getUserToken());
        phone.waitFor("the push alias cleared", () -> "".equals(JPushInterface.getAlias()));
    }

    @Test
    public void expiredTokenOpensLoginAndClosesListeners() {
        List<Activity> opened = new ArrayList<>();
        // Registered before any screen opens, so the first created activity is recorded.
        AppDriver.app().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { opened.add(a); }
            public void onActivityStarted(Activity a) { }
            public void onActivityResumed(Activity a) { }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { }
        });
        AppDriver phone = new AppDriver(0).signIn();
        // A token the backend refuses, so opening main takes the expired-token path.
        Preferences.setUserToken("expired");
        phone.open(new Intent(AppDriver.app(), MainActivity.class));
        phone.waitFor("the login screen", () -> phone.current() instanceof LoginActivity);
        assertToast(R.string.token_miss);
        assertEquals("", Preferences.getUserToken());
        // The first activity created was MainActivity and it is finishing, so the expired token
        // closed it instead of leaving it under login.
        assertTrue(opened.get(0) instanceof MainActivity && opened.get(0).isFinishing());
        phone.waitFor("the push alias cleared", () -> "".equals(JPushInterface.getAlias()));
    }

    private static AppDriver loginScreen() {
        // Cold launch without signIn; waitFor polls until LoginActivity is current and returns the
        // driver.
        AppDriver phone = new AppDriver(0).launch();
        return phone.waitFor("the login screen", () -> phone.current() instanceof LoginActivity);
    }

    private static void assertLoginRefused(AppDriver phone, String mobile, String password, int message) {
        // Clears earlier toasts so assertToast sees only this attempt's toast.
        ShadowToast.reset();
        phone.type("edt_login_phone", mobile).type("edt_login_pwd", password).click("btu_login");
        assertToast(message);
        assertTrue(phone.current() instanceof LoginActivity);
    }

    private static com.google.gson.JsonObject user(String mobile) {
        // Scans the backend's users array for this mobile; an absent user fails the test with a
        // named AssertionError.
        for (com.google.gson.JsonElement u : BackendStandIn.state().getAsJsonArray("users")) {
            if (mobile.equals(u.getAsJsonObject().get("mobile").getAsString())) {
                return u.getAsJsonObject();
            }
        }
        throw new AssertionError("no user " + mobile);
    }
}
