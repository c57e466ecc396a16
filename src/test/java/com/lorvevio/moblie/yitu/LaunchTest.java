/*
 * Launches the app with no user signed in and checks that it ends on the login screen, with the
 * phone, password and login views shown.
 */
package com.lorvevio.moblie.yitu;

import com.lorvevio.moblie.yitu.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherReachesLoginScreen() {
        AppDriver phone = new AppDriver(0).launch();
        phone.waitFor("the login screen", () -> phone.current() instanceof LoginActivity);
        // describe() begins each open screen with "== ", so exactly one screen is open.
        assertEquals(1, phone.describe().split("== ").length - 1);
        assertTrue(phone.view("edt_login_phone").isShown());
        assertTrue(phone.view("edt_login_pwd").isShown());
        assertTrue(phone.view("btu_login").isShown());
    }
}
