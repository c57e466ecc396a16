package com.lorvevio.moblie.yitu;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorvevio.moblie.yitu.activity.SplashActivity;
import com.lorvevio.moblie.yitu.activity.VideoDetailActivity;
import com.lorvevio.moblie.yitu.data.bean.BaseResponse;
import com.lorvevio.moblie.yitu.data.bean.login.LoginBean;
import com.lorvevio.moblie.yitu.moudle.NetApi;
import com.lorvevio.moblie.yitu.moudle.NetCallback;
import com.lorvevio.moblie.yitu.service.RabbitMQService;
import com.lorvevio.moblie.yitu.service.RecordService;
import com.lorvevio.moblie.yitu.service.ScheduledTask;
import com.lorvevio.moblie.yitu.utils.Preferences;
import com.rabbitmq.client.Connection;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.function.BooleanSupplier;

import backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app under Robolectric as a user would: the backend stand-in in this process, the
 * server-url setting pointed at it, the launcher activity started, and every screen the app opens
 * followed (and dropped when it finishes). Used by StartApp (the README's start) and the tests.
 */
public class AppDriver {

    /** The open screens, newest last; a new driver closes those an earlier test left open. */
    private static final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    private int toastsSeen;
    private int notificationsSeen;
    public boolean verbose;

    /** Starts the stand-in with freshly seeded state (port 0: a free one) and points the app at it. */
    public AppDriver(int port) {
        // Screens an earlier test left open are closed here because the list is static and
        // outlives each driver.
        for (ActivityController<? extends Activity> left : screens) {
            try {
                // A screen whose application went away with an earlier test throws here; it is
                // skipped, and the list is still cleared.
                left.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already gone with the earlier test's application
            }
        }
        screens.clear();
        freshSingletons();
        BackendStandIn.stop();
        try {
            BackendStandIn.start(port);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        Preferences.putServerUrl(BackendStandIn.baseUrl());
        // ScheduledTask's internet check, when a ping address fails, goes to this machine too.
        Preferences.putNetCheckHost("127.0.0.1");
        // Granted up front so the app's runtime permission checks pass without a permission
        // dialog.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        bindRecordService();
        // The monitor is registered on each new driver.
        parcelStartedIntents();
    }

    /** Logs in through the app's own login call and keeps token and user as LoginActivity does. */
    public AppDriver signIn(String mobile, String password) {
        // A one-element array, because the callback can only capture an effectively final local.
        LoginBean[] answer = new LoginBean[1];
        NetApi.get().login(mobile, password, new NetCallback<LoginBean>() {
            @Override
            public void onSuccess(Object tag, LoginBean response) {
                answer[0] = response;
            }

            @Override
            public void onFailed(Object tag, BaseResponse response) {
                throw new AssertionError("login refused: " + (response != null ? response.getMessages() : null));
            }

            @Override
            public void onError(Object tag, com.tamic.novate.Throwable e) {
                throw new AssertionError(e);
            }

            // A cancel leaves the answer null, so waitFor fails after its 30 s.
            @Override
            public void onCancel(Object tag, com.tamic.novate.Throwable e) {
            }
        });
        // Runs the main looper while waiting, so callbacks posted there are delivered.
        waitFor("login", () -> answer[0] != null);
        Preferences.setUserToken(answer[0].getData().getToken());
        Preferences.saveUserInfo(answer[0].getData().getUser());
        return this;
    }

    /** The seeded user who owns cameras 1001-1003. */
    public AppDriver signIn() {
        return signIn("13800138000", "camera2018");
    }

    public static XApplication app() {
        return (XApplication) RuntimeEnvironment.getApplication();
    }

    /** Opens the launcher screen, as the phone's home screen does, and follows where it leads. */
    public AppDriver launch() {
        return open(new Intent(app(), SplashActivity.class));
    }

    public AppDriver open(Intent intent) {
        // setup() takes the screen through create, start and resume; the settle then lets it open
        // the next screen.
        screens.add(Robolectric.buildActivity(activityClass(intent), intent).setup());
        report(null);
        return settle(1500);
    }

    /** Signed in as the seeded user, on the main screen with the device list loaded. */
    public static AppDriver deviceList() {
        AppDriver phone = new AppDriver(0).signIn().open(new Intent(app(), MainActivity.class));
        // The seeded device list includes one named Garage, so its text shows the list has loaded.
        return phone.waitFor("the device list", () -> phone.describe().contains("Garage"));
    }

    /** From the device list, taps the preview of the device at this position and waits for its live view. */
    public AppDriver liveView(int position) {
        // The row must already be laid out; otherwise findViewHolderForAdapterPosition gives null
        // and row() throws.
        row(position, "list_live_player").performClick();
        waitFor("the live view", () -> current() instanceof VideoDetailActivity);
        return pass(2500);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // Only explicit intents work here: a null component throws.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    public Activity current() {
        return screens.isEmpty() ? null : screens.get(screens.size() - 1).get();
    }

    /** Lets the main thread and the clock run for about this long, following screens as they open and close. */
    public AppDriver settle(long millis) {
        // Bounded by wall time, while each round advances the looper clock by 20 ms. settle(1500)
        // runs at most about 75 rounds, and the sleep gives other threads time to answer.
        long end = System.currentTimeMillis() + millis;
        // A do-while, so even settle(0) runs one round.
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            follow();
            sleep(20);
        } while (System.currentTimeMillis() < end);
        return this;
    }

    /** Settles until the condition holds (or fails after 30 s). */
    public AppDriver waitFor(String what, BooleanSupplier condition) {
        // Wall-clock limit; each check between settles runs one or more 20 ms rounds.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + "\n" + describe());
            }
            settle(50);
        }
        return this;
    }

    /** Lets at least this long pass on the phone's clock, the screens settling meanwhile. */
    public AppDriver pass(long millis) {
        // Measured on the looper clock, which advances only as settle rounds run. pass(2500) needs
        // about 125 rounds, so it takes at least 2.5 s of real time as well.
        long end = SystemClock.uptimeMillis() + millis;
        return waitFor("time to pass", () -> SystemClock.uptimeMillis() >= end);
    }

    /** Closes the screens, as leaving the app does, so that nothing of them (the live view's timer) runs on. */
    public void closeAll() {
        while (current() != null) {
            // The settle lets follow() drop the finished screen; the loop then repeats until none
            // are left.
            current().finish();
            settle(100);
        }
    }

    /** Closes the screens at once, before the main thread runs again: the user left while answers were on their way. */
    public AppDriver leaveNow() {
        while (!screens.isEmpty()) {
            // Driven through destroy directly, without running the main thread, so answers already
            // posted arrive to destroyed screens.
            screens.remove(screens.size() - 1).pause().stop().destroy();
        }
        return this;
    }

    private void follow() {
        Intent next;
        // Drains every intent started since the last round. Intents for other packages are only
        // reported, never opened.
        while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
            if (next.getComponent() == null || !next.getComponent().getPackageName().equals(app().getPackageName())) {
                report("(outside the app: " + next + ")");
                continue;
            }
            screens.add(Robolectric.buildActivity(activityClass(next), next).setup());
            report(null);
        }
        // Walks backward so that remove(i) does not shift entries still to be visited.
        for (int i = screens.size() - 1; i >= 0; i--) {
            Activity activity = screens.get(i).get();
            if (activity.isFinishing() || activity.isDestroyed()) {
                ActivityController<? extends Activity> gone = screens.remove(i);
                // A screen that is finishing but not yet destroyed is taken through destroy; one
                // that is already destroyed is only dropped.
                if (!activity.isDestroyed()) {
                    gone.pause().stop().destroy();
                }
            }
        }
        // The toast count is cumulative, so only a count above the one last seen means a new
        // toast.
        if (toastsSeen < ShadowToast.shownToastCount()) {
            toastsSeen = ShadowToast.shownToastCount();
            report("toast: " + ShadowToast.getTextOfLatestToast());
        }
        List<Notification> notifications = notifications();
        // Reports only the notifications past the last index seen, which relies on the list
        // keeping its order.
        for (; notificationsSeen < notifications.size(); notificationsSeen++) {
            report("notification: " + notifications.get(notificationsSeen).extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " / " + notifications.get(notificationsSeen).extras.getCharSequence(Notification.EXTRA_TEXT));
        }
    }

    private void report(String line) {
        if (verbose) {
            // A null line means printing the whole current screen.
            System.out.println(line != null ? line : describe());
        }
    }

    public static List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    /** The bodies of the requests the stand-in has had for this path, oldest first. */
    public static List<String> requests(String path) {
        List<String> bodies = new ArrayList<>();
        for (BackendStandIn.Request request : BackendStandIn.requests()) {
            if (request.path.equals(path)) {
                bodies.add(request.body);
            }
        }
        return bodies;
    }

    public static JsonObject device(long id) {
        for (JsonElement device : BackendStandIn.state().getAsJsonArray("devices")) {
            if (device.getAsJsonObject().get("equipment_id").getAsLong() == id) {
                return device.getAsJsonObject();
            }
        }
        return null;
    }

    public static void network(int type) {
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // type is a ConnectivityManager network type; the subtype is 0 and the network is
        // connected and available.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Fails unless the latest toast shows this string. */
    public static void assertToast(int resId) {
        assertEquals(app().getString(resId), ShadowToast.getTextOfLatestToast());
    }

    /** Whether a toast has shown this string. */
    public static boolean toasted(int resId) {
        return ShadowToast.showedToast(app().getString(resId));
    }

    /** The shown view with this id on the screen, else in the dialog or popup window shown over it. */
    public <T extends View> T view(String idName) {
        // The overlay is searched only when the screen itself has no shown match.
        T found = find(current().getWindow().getDecorView(), id(idName));
        View overlay = found == null ? overlayRoot() : null;
        if (overlay != null) {
            found = find(overlay, id(idName));
        }
        if (found == null) {
            throw new AssertionError("no shown view " + idName + " on " + describe() + "\n" + overlay());
        }
        return found;
    }

    private static Dialog showingDialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Newest first, because the shown list also keeps dialogs that were dismissed since.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    /** The root of the newest showing dialog, else of the newest showing popup window, or null. */
    private static View overlayRoot() {
        Dialog dialog = showingDialog();
        if (dialog != null) {
            return dialog.getWindow().getDecorView();
        }
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        return popup != null && popup.isShowing() ? popup.getContentView().getRootView() : null;
    }

    /** The visible texts of the dialog or popup window shown over the screen ("dialog: a | b"), or null. */
    public static String overlay() {
        View root = overlayRoot();
        if (root == null) {
            return null;
        }
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return (showingDialog() != null ? "dialog: " : "popup: ") + String.join(" | ", texts);
    }

    public static int id(String idName) {
        // Gives 0 for a name that has no id.
        return app().getResources().getIdentifier(idName, "id", app().getPackageName());
    }

    public String text(String idName) {
        return ((TextView) view(idName)).getText().toString();
    }

    /** A view in the device list's row at this position. */
    public <T extends View> T row(int position, String idName) {
        RecyclerView list = view("rv_superversion");
        // Null holder, and so an exception, when the row at this position is not bound.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id(idName));
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, int id) {
        // isShown requires this view and all its ancestors to be visible and attached, so views in
        // hidden branches never match.
        if (view.getId() == id && view.isShown()) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public AppDriver type(String idName, String text) {
        EditText edit = view(idName);
        edit.setText(text);
        return settle(100);
    }

    public AppDriver click(String idName) {
        view(idName).performClick();
        return settle(1500);
    }

    public static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    public AppDriver back() {
        current().onBackPressed();
        return settle(500);
    }

    /** Taps a button of the dialog on top (dialog_choose: method_one cancels, method_two confirms); returns the dialog's texts. */
    public String answerDialog(String button) {
        // The latest dialog must still be showing; a dismissed one fails the assertion.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Read before the click, since the click may dismiss the dialog.
        String texts = texts(dialog.getWindow().getDecorView());
        dialog.findViewById(id(button)).performClick();
        settle(1500);
        return texts;
    }

    /** The texts of the visible text views under this view, each followed by '|'. */
    public static String texts(View view) {
        // Checks only this view's own visibility, unlike collect(), and skips the whole subtree of
        // a view that is not visible. Two visible buttons give "OK|Cancel|".
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder texts = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "|" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    /** Opens the newest notification, as a tap on it in the shade does. */
    public AppDriver openNotification() {
        List<Notification> all = notifications();
        try {
            // With no notification, get(-1) throws; it is rethrown wrapped like a failed send.
            all.get(all.size() - 1).contentIntent.send();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return settle(1500);
    }

    /** The current screen's class and the texts a user sees on it, in order. */
    public String describe() {
        Activity activity = current();
        if (activity == null) {
            return "== (no screen)";
        }
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return "== " + activity.getClass().getSimpleName() + ": " + String.join(" | ", texts);
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // The hint stands in for empty text, as the user would see it.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                // Newlines are flattened so each describe() stays on one line.
                texts.add(shown.toString().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Draws the current screen into a PNG (needs the native graphics mode). */
    public File screenshot(File file) throws IOException {
        View root = current().getWindow().getDecorView();
        // The root must already be laid out: a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // getAbsoluteFile gives a bare file name a parent directory to create.
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag instead of losing it.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * The app's process-wide singletons start afresh, as in a new process: the scheduled pings and
     * heartbeats of an earlier test stop, and so does its alarm consumer.
     */
    private static void freshSingletons() {
        try {
            Field pool = ScheduledTask.class.getDeclaredField("scheduledPool");
            pool.setAccessible(true);
            ((ExecutorService) pool.get(ScheduledTask.getInstance())).shutdownNow();
            Constructor<ScheduledTask> task = ScheduledTask.class.getDeclaredConstructor();
            task.setAccessible(true);
            Field instance = ScheduledTask.class.getDeclaredField("instance");
            instance.setAccessible(true);
            // A new instance from the private constructor takes the place of the old singleton.
            instance.set(null, task.newInstance());
            Field connection = RabbitMQService.class.getDeclaredField("connection");
            connection.setAccessible(true);
            Connection open = (Connection) connection.get(RabbitMQService.get());
            if (open != null) {
                // abort closes the connection and discards any errors raised while closing it.
                open.abort();
            }
            Field service = RabbitMQService.class.getDeclaredField("instance");
            service.setAccessible(true);
            service.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Hands VideoDetailActivity's bindService the RecordService's binder, as the phone's system does. */
    private static void bindRecordService() {
        // The service is created once here, and its binder from onBind(null) is handed to every
        // bindService call for RecordService.
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), RecordService.class),
                Robolectric.setupService(RecordService.class).onBind(null));
    }

    /**
     * Writes each started intent's extras to a Parcel and back at startActivity, as the phone does
     * when the intent leaves the app, so the new screen gets the extras as they were at that moment.
     */
    private static void parcelStartedIntents() {
        ShadowInstrumentation.getInstrumentation().addMonitor(new Instrumentation.ActivityMonitor() {
            @Override
            public Instrumentation.ActivityResult onStartActivity(Intent intent) {
                Parcel parcel = Parcel.obtain();
                intent.writeToParcel(parcel, 0);
                // Rewound to the start so the read gets back what was just written.
                parcel.setDataPosition(0);
                intent.readFromParcel(parcel);
                parcel.recycle();
                // Returning null lets the start go ahead normally; the monitor only round-trips
                // the intent through the Parcel.
                return null;
            }
        });
    }
}
