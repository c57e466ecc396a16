/*
 * Each test starts the app signed in on the personal centre tab, drives its screens through an
 * AppDriver, and then checks two things: what the screens show, and what BackendStandIn recorded
 * in its state and request log. The nested Media provider is registered under the MediaStore
 * authority and answers from the static Media.paths list. placeImage fills that list and camera
 * inserts extend it, so the image picker lists exactly the files the test wrote. The remaining
 * helpers write gray JPEGs, hand a finished screen's result back to its starter, read JPush's
 * default notification flags, and act as a one-message SMTP listener for the log report.
 */
package com.lorvevio.moblie.yitu;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.lorvevio.moblie.yitu.activity.AboutUsActivity;
import com.lorvevio.moblie.yitu.activity.FixPersonNameActivity;
import com.lorvevio.moblie.yitu.activity.HeadPortraitTailorActivity;
import com.lorvevio.moblie.yitu.activity.LoginActivity;
import com.lorvevio.moblie.yitu.activity.NoticeActivity;
import com.lorvevio.moblie.yitu.activity.PhotoVideoActivity;
import com.lorvevio.moblie.yitu.activity.WebActivity;
import com.lorvevio.moblie.yitu.activity.WebViewActivity;
import com.lorvevio.moblie.yitu.data.bean.ReporterBean;
import com.lorvevio.moblie.yitu.fragment.PersonalCenterFragment;
import com.lorvevio.moblie.yitu.utils.Preferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import backend.BackendStandIn;
import cn.jpush.android.api.JPushInterface;
import me.nereo.multi_image_selector.MultiImageDetailActivity;
import me.nereo.multi_image_selector.MultiImagePreviewActivity;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import static com.lorvevio.moblie.yitu.AppDriver.requests;
import static com.lorvevio.moblie.yitu.AppDriver.toasted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The personal centre and the screens it opens, with the seeded user signed in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class PersonalTest {

    /**
     * Created anew for every test in openPersonalCentre; every test and helper drives the app
     * through it.
     */
    private AppDriver phone;

    @Before
    public void openPersonalCentre() {
        // Media.paths is static and so outlives a test; clearing it hides images listed by earlier
        // tests and restarts the row indices that Media uses as ids at 0.
        Media.paths.clear();
        // Robolectric resolves the media store authority to Media from here on, so the picker's
        // queries reach Media.query and a camera shot's row comes from Media.insert.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // StartApp passes a port here; 0 is also the value BackendStandIn.start takes to pick a
        // free port.
        phone = new AppDriver(0).signIn().launch();
        // The tab is clicked only once the main screen is current, since a click searches the
        // screen that is showing.
        phone.waitFor("the main screen", () -> phone.current() instanceof MainActivity);
        phone.click("rb_personal_center");
    }

    @Test
    public void personalCentreShowsTheUserAndOpensItsRows() {
        // The assertion message is the whole description, so a failure prints what the screen
        // really shows.
        assertTrue(phone.describe(), phone.describe().contains("Demo user | 修改昵称 | 地址 | 1 Example Road | 手机号 | 13800138000"));
        // Each row pairs a view id with the activity its tap must bring up; the gallery row comes
        // last because that screen is left open.
        Object[][] rows = {{"tv_name_save", FixPersonNameActivity.class}, {"rl_my_information", NoticeActivity.class},
                {"rl_about_us", AboutUsActivity.class}, {"rl_my_photo", PhotoVideoActivity.class}};
        for (Object[] row : rows) {
            phone.click((String) row[0]);
            assertEquals(row[1], phone.current().getClass());
            if (row[1] != PhotoVideoActivity.class) { // the gallery stays open: it must load before it stops
                // Finishing the opened screen and settling brings the personal centre back before
                // the next row is clicked.
                phone.current().finish();
                phone.settle(300);
            }
        }
    }

    @Test
    public void avatarPickedCroppedUploadedAndServedBack() throws IOException {
        // placeImage writes the file and lists it in Media, so the picker grid holds the camera
        // cell plus this one image.
        placeImage("DCIM/red.jpg");
        phone.click("civ_my_portrait");
        Activity picker = phone.current();
        assertTrue(picker instanceof MultiImageSelectorActivity);
        GridView grid = phone.view("grid");
        assertEquals(2, grid.getAdapter().getCount()); // the camera, then the image on the phone
        // Position 1 is the image; position 0 is the camera cell, which the camera test taps
        // instead.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        // The picker's result goes back to the personal centre, which is then expected to open the
        // crop screen.
        returnResult(picker);
        assertTrue(phone.current() instanceof HeadPortraitTailorActivity);
        phone.view("head_portait_tailor_complete").performClick();
        phone.leaveNow(); // the user leaves the app while the upload is on its way
        phone.waitFor("the upload", () -> toasted(R.string.up_load_success));
        // BackendStandIn names an avatar files/avatars/<user_id>-<counter>.jpg; the counter varies
        // between runs, so only the prefix is compared.
        assertTrue(user().get("avatar").getAsString().startsWith(BackendStandIn.baseUrl() + "files/avatars/1-"));
        String avatar = Preferences.getUserAvatar();
        assertTrue(avatar, avatar.startsWith(BackendStandIn.baseUrl() + "files/avatars/1-"));

        // Reopening the main screen makes the personal centre load the stored avatar URL again.
        phone.open(new Intent(AppDriver.app(), MainActivity.class)).click("rb_personal_center");
        phone.waitFor("the avatar served back", () -> BackendStandIn.requests().stream()
                .anyMatch(r -> r.method.equals("GET") && avatar.endsWith(r.path)));
        phone.waitFor("the avatar shown", () -> ((ImageView) phone.view("civ_my_portrait")).getDrawable().getClass().getName()
                .startsWith("com.bumptech.glide")); // a loaded image, not the default one
    }

    @Test
    public void avatarPickerOpensOnceTheCameraIsAllowed() {
        // With CAMERA denied, the tap has to ask for the permission instead of opening the picker.
        shadowOf(AppDriver.app()).denyPermissions(Manifest.permission.CAMERA);
        phone.click("civ_my_portrait");
        ShadowActivity.PermissionsRequest asked = shadowOf(phone.current()).getLastRequestedPermission();
        // Arrays.toString gives [android.permission.CAMERA], which proves that exactly one
        // permission was asked for.
        assertEquals("[" + Manifest.permission.CAMERA + "]", Arrays.toString(asked.requestedPermissions));
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.CAMERA);
        // The shadow only records a permission request, so the test answers it with the same
        // request code after granting the permission.
        phone.current().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        phone.settle(500);
        assertTrue(phone.current() instanceof MultiImageSelectorActivity);
    }

    @Test
    public void avatarFromTheCameraIsRefusedWithAnExpiredToken() throws IOException {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Shoot";
        // Without an activity registered for ACTION_IMAGE_CAPTURE, the package manager resolves no
        // camera app for the picker's camera cell.
        shadowOf(AppDriver.app().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        phone.click("civ_my_portrait");
        Activity picker = phone.current();
        GridView grid = phone.view("grid");
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // Robolectric records the capture intent rather than starting another app, so the test
        // itself plays the camera.
        ShadowActivity.IntentForResult shot = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // paths was cleared in setup and no image was placed, so index 0 is the row Media.insert
        // added, named DCIM/camera-0.jpg.
        writeJpeg(new File(Media.paths.get(0))); // the camera app writes the row's file
        // The result data is null; the picker has to use the file it asked the camera to write.
        shadowOf(picker).receiveResult(shot.intent, Activity.RESULT_OK, null);
        phone.settle(300);
        returnResult(picker);
        assertTrue(phone.current() instanceof HeadPortraitTailorActivity);

        // BackendStandIn maps no user to this token, so an upload outside OPEN_PATHS gets code
        // 10117.
        Preferences.setUserToken("expired");
        phone.click("head_portait_tailor_complete");
        phone.waitFor("the refusal", () -> toasted(R.string.up_load_fail));
        // loadSeed gives every user an empty avatar, and neither the server nor the preferences
        // may change it after the refusal.
        assertEquals("", user().get("avatar").getAsString());
        assertEquals("", Preferences.getUserAvatar());
    }

    @Test
    public void portraitsSavedAtTheSameThreadTimeAreKeptApart() throws IOException, InterruptedException {
        File image = new File(Environment.getExternalStorageDirectory(), "DCIM/red.jpg");
        // The file is not listed in Media, because the crop screens are opened directly with its
        // path.
        writeJpeg(image);
        List<Activity> tailors = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            // Two crop screens are opened on the same image, and both are kept so their results
            // can be compared afterwards.
            tailors.add(phone.open(new Intent(AppDriver.app(), HeadPortraitTailorActivity.class).putExtra("imagePaths", image.getPath())).current());
        }
        // The phone's clock stands still between the saves (idle runs only what is due now), as a
        // restarted app's main thread comes back to the same CPU time.
        for (Activity tailor : tailors) {
            tailor.findViewById(R.id.head_portait_tailor_complete).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep lets real time pass between the two saves.
            Thread.sleep(5);
        }
        // Each crop screen's result carries its saved file under dataTailorImage; equal paths
        // would mean the second save overwrote the first.
        assertNotEquals(shadowOf(tailors.get(0)).getResultIntent().getStringExtra("dataTailorImage"),
                shadowOf(tailors.get(1)).getResultIntent().getStringExtra("dataTailorImage"));
    }

    @Test
    public void nicknameSavedOnTheServerAndShownInThePersonalCentre() {
        phone.click("tv_name_save");
        // The edit field starts with the seeded nickname.
        assertEquals("Demo user", phone.text("edt_video_name"));
        phone.type("edt_video_name", "Yard keeper").click("base_bar_right");
        phone.waitFor("the personal centre", () -> phone.current() instanceof MainActivity);
        assertTrue(toasted(R.string.save_success));
        // user() reads BackendStandIn's state, so this proves the nickname reached the server, and
        // tv_my_name proves the centre shows it.
        assertEquals("Yard keeper", user().get("nickname").getAsString());
        assertEquals("Yard keeper", phone.text("tv_my_name"));
    }

    @Test
    public void nicknameNotChangedWhenTheServerFailsOrTheTokenExpired() throws IOException {
        phone.click("tv_name_save");
        phone.type("edt_video_name", "Nobody");
        // With the server stopped, the save call fails; the app must show code_error and stay on
        // the edit screen.
        BackendStandIn.stop();
        phone.click("base_bar_right");
        phone.waitFor("the error", () -> toasted(R.string.code_error));
        assertTrue(phone.current() instanceof FixPersonNameActivity);

        // start reloads the seed with an empty token map, and the port changes, so the server url
        // is pointed at the new address.
        BackendStandIn.start(0); // a fresh server that knows no token of ours
        Preferences.putServerUrl(BackendStandIn.baseUrl());
        phone.click("base_bar_right");
        phone.waitFor("the login screen", () -> phone.current() instanceof LoginActivity);
        // The old token is unknown to the new server, which answers 10117; the app is expected to
        // toast token_miss and open the login screen.
        assertTrue(toasted(R.string.token_miss));
        assertEquals("Demo user", Preferences.getUserNickname());
        // This reads the fresh server's seeded user, so it checks that no update got through.
        assertEquals("Demo user", user().get("nickname").getAsString());
    }

    @Test
    public void noticeSwitchesAreKeptAndSetThePushNotificationBuilder() {
        phone.click("rl_my_information");
        assertTrue(checked("cb_voice") && checked("cb_shake"));
        // DEFAULT_SOUND, DEFAULT_VIBRATE and DEFAULT_LIGHTS are 1, 2 and 4, so both switches on
        // gives 7. Voice off then gives 6, shake off gives 4, and voice on again gives 5; lights
        // stay in every case.
        assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS, pushDefaults());
        phone.click("cb_voice");
        assertEquals(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS, pushDefaults());
        phone.click("cb_shake");
        assertEquals(Notification.DEFAULT_LIGHTS, pushDefaults());
        phone.click("cb_voice");
        assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS, pushDefaults());
        phone.back();

        // With the builder cleared, pushDefaults would throw, so the checks below pass only if
        // reopening the notice screen sets a builder again from the kept switches.
        JPushInterface.setDefaultPushNotificationBuilder(null);
        phone.click("rl_my_information");
        // The switches come back as last left: voice on and shake off, which gives 1 | 4 = 5.
        assertTrue(checked("cb_voice") && !checked("cb_shake"));
        assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS, pushDefaults());
    }

    @Test
    public void aboutUsShowsTheVersionThePrivacyPolicyAndTheAgreement() throws IOException {
        phone.click("rl_about_us");
        assertEquals("v1.0", phone.text("version_code"));
        phone.click("rl_privacy_policy");
        assertTrue(phone.current() instanceof WebViewActivity);
        assertTrue(phone.describe().contains(AppDriver.app().getString(R.string.privacy_policy)));
        // The policy page is loaded from the app's assets.
        assertEquals("file:///android_asset/privacy_policy.html", shadowOf((WebView) phone.view("web_view")).getLastLoadedUrl());
        // Opening the asset throws IOException if privacy_policy.html is missing from the assets,
        // so this checks that the loaded URL names a real file.
        AppDriver.app().getAssets().open("privacy_policy.html").close();
        phone.back();
        phone.click("rl_user_protocol");
        assertTrue(phone.current() instanceof WebActivity);
        // The agreement's WebView is the first child of the first child of ll_web_agent.
        WebView page = (WebView) ((ViewGroup) ((ViewGroup) phone.view("ll_web_agent")).getChildAt(0)).getChildAt(0);
        assertEquals("https://www.example/share/user_agreement.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void aboutUsMailsTheLogsAfterTheConfirm() throws Exception {
        // The crash log goes under a folder named after the app on external storage; its name
        // crash-1.log must appear in the mail.
        File log = new File(Environment.getExternalStorageDirectory(), AppDriver.app().getString(R.string.app_name) + "/crash-1.log");
        log.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(log)) {
            out.write("java.lang.IllegalStateException: a crash".getBytes(StandardCharsets.UTF_8));
        }
        // A listener on a free loopback port with a backlog of 1; the try closes it even when the
        // test fails.
        try (ServerSocket smtp = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Preferences.setReportConfig(new ReporterBean("support@yitu.test", "phone@yitu.test", "secret",
                    "127.0.0.1", String.valueOf(smtp.getLocalPort())));
            // The listener runs on its own thread because accept blocks while the test thread taps
            // through the dialog.
            Future<String> mail = Executors.newSingleThreadExecutor().submit(() -> receiveMail(smtp));
            phone.click("rl_about_us").click("rl_send_report");
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            phone.settle(300);
            // This waits at most 10 seconds for receiveMail to return, which happens at QUIT or
            // when the client closes; otherwise a TimeoutException fails the test.
            String received = mail.get(10, TimeUnit.SECONDS);
            assertTrue(received, received.contains("RCPT TO:<support@yitu.test>"));
            assertTrue(received, received.contains("crash-1.log"));
        }
    }

    @Test
    public void sixteenQuickTapsOnTheVersionSwitchTheServerOfTheNextCalls() {
        phone.click("rl_about_us");
        View version = phone.view("version_code");
        // Sixteen taps with 50 ms settled between them.
        for (int i = 0; i < 16; i++) {
            version.performClick();
            phone.settle(50);
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        phone.settle(300);
        // The neutral button of the dialog that the taps opened switched the app to this server
        // url.
        assertEquals("http://test.example/api/v1/", Preferences.getServerUrl());

        // The test server's name leads to this machine, where the stand-in answers under /api/v1/.
        ProxySelector before = ProxySelector.getDefault();
        // Hosts ending in .example go through an HTTP proxy at BackendStandIn's port; all others
        // connect directly.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(!uri.getHost().endsWith(".example") ? Proxy.NO_PROXY
                        : new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", URI.create(BackendStandIn.baseUrl()).getPort())));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException e) {
            }
        });
        try {
            // A nickname save is used only to make one call on the new server url.
            phone.back().click("tv_name_save");
            phone.type("edt_video_name", "Tester").click("base_bar_right");
            // The test waits only until the call shows up under api/v1/users/updateinfo in the
            // request log.
            phone.waitFor("the call", () -> !requests("api/v1/users/updateinfo").isEmpty());
        } finally {
            // The JVM-wide default selector is restored even if the wait fails, so later tests
            // connect directly.
            ProxySelector.setDefault(before);
        }
    }

    @Test
    public void previewScreensPageThroughTheImages() throws IOException {
        for (String name : new String[]{"a", "b", "c"}) {
            // Placed in order a, b, c; Media lists the newest first, so after the camera cell the
            // grid shows c, b, a.
            placeImage("DCIM/" + name + ".jpg");
        }
        // get() throws if the main screen holds no PersonalCenterFragment.
        PersonalCenterFragment centre = (PersonalCenterFragment) ((MainActivity) phone.current()).getSupportFragmentManager().getFragments()
                .stream().filter(f -> f instanceof PersonalCenterFragment).findFirst().get();
        centre.selectImage(2);
        phone.settle(500);
        Activity picker = phone.current();
        GridView grid = phone.view("grid");
        // Grid position 2 is b, the second of the three images, hence the title 2/3.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        phone.settle(500);
        assertTrue(phone.current() instanceof MultiImageDetailActivity);
        assertEquals("   2/3", phone.current().getTitle().toString());
        Activity detail = phone.current();
        ((ViewPager) phone.view("view_pager")).setCurrentItem(2);
        // Paging to item 2 shows a, the third image, which the checkbox then selects.
        assertEquals("   3/3", detail.getTitle().toString());
        phone.click("checkbox").click("complete");
        // The results travel back one screen at a time, first detail to picker and then picker to
        // personal centre.
        returnResult(detail);
        returnResult(picker);
        assertEquals(Media.paths.get(0), phone.current().getIntent().getStringExtra("imagePaths")); // to the crop screen
        phone.current().finish();
        phone.settle(300);

        // A copy of the list is passed; the title 2/3 that follows shows the preview opening on
        // index 1.
        MultiImagePreviewActivity.startForResult(phone.current(), new ArrayList<>(Media.paths), 1, 0);
        // The shadow's record of this start shows a request code of 0.
        assertEquals(0, shadowOf(phone.current()).getNextStartedActivityForResult().requestCode);
        phone.settle(500);
        Activity preview = phone.current();
        assertEquals("2/3", preview.getTitle().toString());
        phone.click("delete");
        // Deleting the second of three images leaves two, with the first one showing.
        assertEquals("1/2", preview.getTitle().toString());
        ((ViewPager) phone.view("view_pager")).setCurrentItem(1);
        assertEquals("2/2", preview.getTitle().toString());
        phone.back();
        // The remaining two paths come back as the result under select_result.
        assertEquals(2, shadowOf(preview).getResultIntent().getStringArrayListExtra("select_result").size());
    }

    private boolean checked(String id) {
        return ((CheckBox) phone.view(id)).isChecked();
    }

    private static int pushDefaults() {
        // This throws NullPointerException while JPush has no default builder set.
        return JPushInterface.getDefaultPushNotificationBuilder().notificationDefaults;
    }

    private static JsonObject user() {
        // state() returns a deep copy, so this is a read-only snapshot; users keep their seed
        // order, so index 0 is the first seeded user.
        return BackendStandIn.state().getAsJsonArray("users").get(0).getAsJsonObject();
    }

    /** Hands the result of a screen that finished back to the screen that started it, as the phone does. */
    private void returnResult(Activity finished) {
        // Settling first lets the finished screen go, so the current activity is its starter.
        phone.settle(300);
        // Robolectric finds the request code by the intent the finished screen was started with,
        // so the starter must have launched it for a result.
        shadowOf(phone.current()).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        phone.settle(500);
    }

    /** A JPEG on the phone's storage, listed in its media store as a photo taken earlier. */
    private static void placeImage(String name) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        writeJpeg(file);
        // Appended last, so Media.query lists it first, as the newest photo.
        Media.paths.add(file.getPath());
    }

    private static void writeJpeg(File file) throws IOException {
        file.getParentFile().mkdirs();
        // A 400x300 gray image, stored at JPEG quality 90; any missing parent folders are created
        // first.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** A mail server on this machine that takes one message and hands back the whole dialogue. */
    private static String receiveMail(ServerSocket server) throws IOException {
        // accept blocks until the app connects; only that one client is served.
        try (Socket client = server.accept()) {
            BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
            OutputStream out = client.getOutputStream();
            StringBuilder seen = new StringBuilder();
            boolean data = false;
            // The 220 greeting comes first because an SMTP client waits for it before it sends
            // anything.
            out.write("220 mail.test\r\n".getBytes(StandardCharsets.UTF_8));
            for (String line; (line = in.readLine()) != null; ) {
                seen.append(line).append('\n');
                // Outside DATA, every command gets 250, except DATA itself (354) and QUIT (221).
                // Inside DATA, only the lone "." line is answered (250 queued); body lines get no
                // reply.
                String reply = data ? (line.equals(".") ? "250 queued" : null)
                        : line.startsWith("DATA") ? "354 go on" : line.startsWith("QUIT") ? "221 bye" : "250 ok";
                // The flag turns on after a DATA line and off at the lone "." line.
                data = data ? !line.equals(".") : line.startsWith("DATA");
                if (reply != null) {
                    out.write((reply + "\r\n").getBytes(StandardCharsets.UTF_8));
                }
                // After QUIT the whole dialogue, message body included, is returned; a null line,
                // when the client closes, also ends the loop.
                if (line.startsWith("QUIT")) {
                    break;
                }
            }
            return seen.toString();
        }
    }

    /** The phone's media store as the picker reads it: one row per image file, newest first. */
    public static class Media extends ContentProvider {
        /**
         * A row's id is its index in this list; the list is static and shared with the test, which
         * fills it.
         */
        static final ArrayList<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The provider has one column, the file path (_data); rows are added from the last
            // index down, so the newest file comes first.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (int i = paths.size() - 1; i >= 0; i--) {
                // A URI ending in media returns every row; otherwise the trailing number picks one
                // row, so .../media/0 returns only paths[0].
                if (uri.getLastPathSegment().equals("media") || ContentUris.parseId(uri) == i) {
                    cursor.addRow(new Object[]{paths.get(i)});
                }
            }
            return cursor;
        }

        /** A new row for a camera shot, naming the file the camera is to write. */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The new file is named after the current size, so with an empty list it is
            // DCIM/camera-0.jpg at index 0, and the returned URI ends in /0 to match query.
            paths.add(new File(Environment.getExternalStorageDirectory(), "DCIM/camera-" + paths.size() + ".jpg").getPath());
            return ContentUris.withAppendedId(uri, paths.size() - 1);
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            // Nothing is removed; 0 rows are reported.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            // Nothing is changed; 0 rows are reported.
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            // Every row is reported as a JPEG, whatever the URI.
            return "image/jpeg";
        }
    }
}
