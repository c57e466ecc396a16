/*
 * Robolectric tests that drive the signed-in app through AppDriver by tapping views by id name,
 * then check the greenDAO rows in PicDataBase and TimeDataBase, the files on disk, toasts and the
 * request bodies the backend recorded. Most tests open either the live view of the first device or
 * the gallery from the personal-center tab. Helpers seed photos and recordings through
 * MyFileUtils, find views inside the fragments of the live view's bottom pager, and turn dialog
 * wheels. Tests share the app's DaoSession database and cache directory, plus the static
 * ShareAction outcome, which is set and restored inside one test.
 */
package com.lorvevio.moblie.yitu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.projection.MediaProjectionManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.lorvevio.moblie.yitu.activity.BigPhotoActivity;
import com.lorvevio.moblie.yitu.activity.PhotoVideoActivity;
import com.lorvevio.moblie.yitu.activity.SingleFragmentActivity;
import com.lorvevio.moblie.yitu.activity.VideoActivity;
import com.lorvevio.moblie.yitu.activity.VideoDetailActivity;
import com.lorvevio.moblie.yitu.activity.WarningVideoActivity;
import com.lorvevio.moblie.yitu.data.events.TimeSelectEvent;
import com.lorvevio.moblie.yitu.greendao.PicDataBase;
import com.lorvevio.moblie.yitu.greendao.TimeDataBase;
import com.lorvevio.moblie.yitu.utils.MyFileUtils;
import com.shuyu.gsyvideoplayer.utils.FileUtils;
import com.umeng.socialize.ShareAction;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.database.Database;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import backend.BackendStandIn;

import static com.lorvevio.moblie.yitu.AppDriver.assertToast;
import static com.lorvevio.moblie.yitu.AppDriver.id;
import static com.lorvevio.moblie.yitu.AppDriver.requests;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Snapshots, recordings, look-back, the gallery with its downloads, the photo viewer, the video
 * player and the live view's photo and recording tabs (issue 11), on a phone-sized screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MediaTest {

    /**
     * Takes one snapshot in the live view and a second from the alarm clip, so exactly two photo
     * rows are expected, each tied to the device with status 1 and a non-empty image file.
     */
    @Test
    public void snapshotsFromLiveViewAndAlarmVideoAreKeptAndShownInGallery() {
        AppDriver phone = openLiveView();
        phone.click("tv_photo");
        assertToast(R.string.save_success_notice);
        // The first alarm of the live view's alarm tab, its clip played on after the cellular notice.
        phone.waitFor("the alarm list", () -> pageView(phone, 0, "tv_look") != null);
        View row = pageView(phone, 0, "tv_look");
        // The listener sits on an ancestor of tv_look rather than on it, so the loop climbs
        // parents until it reaches the clickable row; it assumes some ancestor has one.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        phone.waitFor("the alarm video", () -> phone.current() instanceof WarningVideoActivity);
        // continue_play clears the cellular notice and starts the clip; tv_phone then takes the
        // snapshot from the playing clip.
        phone.click("continue_play").click("tv_phone");
        List<PicDataBase> rows = rows();
        assertEquals(2, rows.size());
        for (PicDataBase photo : rows) {
            assertEquals(text(R.string.photo), photo.getPicType());
            assertEquals("Front door", photo.getVideoName());
            assertEquals(1, photo.getStatus());
            assertTrue(new File(photo.getPicPath()).length() > 0);
        }
        // Two backs leave the alarm player and then the live view before the gallery is opened.
        phone.back().back().click("rb_personal_center").click("rl_my_photo");
        // describe() renders the screen as text with fields joined by " | "; the expected run
        // covers the first row's type, device and time and then the second row's type and device,
        // so both snapshots appear next to each other.
        assertTrue(phone.describe(), phone.describe().contains(text(R.string.photo) + " | Front door | "
                + rows.get(0).getPicTime() + " | " + text(R.string.photo) + " | Front door"));
    }

    /**
     * The first tv_record tap starts recording and the second stops it; in between, look-back is
     * refused with a notice.
     */
    @Test
    public void recordingFromLiveViewIsKeptWithCoverAndLookBackWaits() {
        AppDriver phone = openLiveView();
        phone.click("tv_record");
        assertToast(R.string.start_record);
        phone.click("tv_back");
        assertToast(R.string.recoding_notice);
        // The look-back time view never appears while recording is under way.
        assertFalse(shown(phone, "tv_start_time"));
        phone.click("tv_record");
        PicDataBase recording = rows().get(0);
        assertEquals("video", recording.getPicType());
        assertEquals("Front door", recording.getVideoName());
        // A finished local recording has status 4, the same value the download test waits for once
        // a server recording is saved.
        assertEquals(4, recording.getStatus());
        assertTrue(new File(recording.getVideoPath()).length() > 0);
        // Both the video and its cover image must exist and be non-empty.
        assertTrue(new File(recording.getPicPath()).length() > 0);
        phone.back().click("rb_personal_center").click("rl_my_photo");
        assertTrue(phone.describe(), phone.describe().contains("手动录像 | Front door"));
    }

    /**
     * Covers look-back end to end: the start and end dialogs, the history request, the address
     * request on play, a snapshot of the played recording and the screen-recording consent.
     */
    @Test
    public void lookBackInLiveViewListsPlaysSnapshotsAndAsksToRecordScreen() {
        AppDriver phone = openLiveView();
        phone.click("tv_back");
        // Each answerDialog call taps the named button, and its returned text is checked for the
        // dialog's title string.
        String start = phone.answerDialog("tv_next");
        assertTrue(start, start.contains(text(R.string.look_back_start_time)));
        String end = phone.answerDialog("tv_next");
        assertTrue(end, end.contains(text(R.string.look_back_end_time)));
        // The field shows minutes only, while the request carries seconds, so ":00" is appended
        // before matching record_start_time.
        String from = phone.text("tv_start_time") + ":00";
        String list = lastRequest("findHistorVideo");
        assertTrue(list, list.contains("\"record_start_time\":\"" + from + "\""));
        assertTrue(list, list.contains("\"equipment_id\":\"1001\""));
        phone.click("iv_pause");
        // The address request names a file that starts with the device id 1001, the same id sent
        // as equipment_id.
        assertTrue(lastRequest("findVideoAddr").contains("\"file_name\":\"1001_"));
        phone.click("continue_play");
        // A total of "00:30" is the length of the served recording, which means playback has
        // started.
        phone.waitFor("the recording playing", () -> "00:30".equals(phone.text("tv_total")));
        phone.click("tv_photo");
        assertEquals("Front door", rows().get(0).getVideoName());
        // Screen recording asks the system for capture consent; this host hands back no projection.
        phone.click("tv_record");
        // The consent intent is matched by component against the one MediaProjectionManager builds
        // itself.
        Intent consent = shadowOf(phone.current()).getNextStartedActivityForResult().intent;
        assertEquals(((MediaProjectionManager) AppDriver.app().getSystemService(Context.MEDIA_PROJECTION_SERVICE))
                .createScreenCaptureIntent().getComponent(), consent.getComponent());
        // An OK result with an empty Intent carries no projection, so recording cannot start and
        // record_fail is expected after settling.
        shadowOf(phone.current()).receiveResult(consent, Activity.RESULT_OK, new Intent());
        phone.settle(500);
        assertToast(R.string.record_fail);
    }

    /**
     * Checks the look-back time rules on the separate look-back screen: equal start and end, a
     * start at most a week back, a span over an hour, a server refusal, and a start after the end.
     */
    @Test
    public void lookBackTimeRulesAndServerRefusal() throws Exception {
        AppDriver phone = openLiveView();
        phone.click("rl_look_back");
        assertTrue(phone.current() instanceof SingleFragmentActivity);
        // The end may not be the start's minute; the dialog stays open.
        phone.answerDialog("tv_next");
        wheelsToEarliest();
        phone.answerDialog("tv_next");
        assertToast(R.string.same_with_begin_time);
        // The same-time refusal keeps the end dialog open, so it is cancelled explicitly.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        phone.answerDialog("tv_cancel");
        // The start reaches back one week at most.
        phone.click("tv_start_time");
        // The wheels go to the minimum on the start dialog, and the end dialog that follows is
        // cancelled, so only the start changes.
        wheelsToEarliest();
        phone.answerDialog("tv_next");
        phone.answerDialog("tv_cancel");
        // 7 * 24 * 3600000L is 604,800,000 ms, one week; formatted as yyyy-MM-dd it must prefix
        // the new start.
        String weekAgo = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 7 * 24 * 3600000L));
        assertTrue(phone.text("tv_start_time").startsWith(weekAgo));
        // A week from start to the old end is more than an hour: no request.
        phone.click("tv_make_sure");
        // The start is now a week before the old end, far over an hour, so the screen refuses
        // locally and the request count stays zero.
        assertToast(R.string.interval_more_than_an_hour);
        assertEquals(0, requests("findHistorVideo").size());
        // The hour after that start: the server holds nothing that old (10204).
        phone.click("tv_end_time");
        // The end dialog offers the hour after the start; the server answers with refusal code
        // 10204, so the toast comes asynchronously and is polled for.
        phone.answerDialog("tv_next");
        phone.waitFor("the refusal", () -> text(R.string.look_back_error).equals(ShadowToast.getTextOfLatestToast()));
        // A start from the popup time picker (it posts its picks) is checked too: after the end, no request.
        SimpleDateFormat minutes = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Parses the end field and adds 600,000 ms; for example, an end of 2025-01-01 12:30 gives
        // a start of 2025-01-01 12:40, ten minutes after the end.
        String start = minutes.format(new Date(minutes.parse(phone.text("tv_end_time")).getTime() + 10 * 60000));
        // Posting the event with true sets the start field in the way the popup picker does.
        EventBus.getDefault().post(new TimeSelectEvent(start, true, null, null, null));
        // Taking the count before the tap lets the check ignore the earlier refused request.
        int asked = requests("findHistorVideo").size();
        phone.click("tv_make_sure");
        assertToast(R.string.begin_time_later_than_end_time);
        assertEquals(asked, requests("findHistorVideo").size());
    }

    /**
     * Seeds one photo from yesterday by hand and today's photo and recording through MyFileUtils,
     * then checks the day grouping, the refusal with nothing ticked, a declined delete and a
     * confirmed delete.
     */
    @Test
    public void galleryGroupsByDateAndDeletesSelectedAfterConfirm() throws Exception {
        AppDriver phone = new AppDriver(0).signIn().launch();
        // The day row for yesterday is inserted first, so the day row that MyFileUtils creates for
        // today comes after it.
        TimeDataBase yesterday = new TimeDataBase(null, new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() - 24 * 3600000L)));
        AppDriver.app().getDaoSession().getTimeDataBaseDao().insert(yesterday);
        File old = new File(AppDriver.app().getCacheDir(), "old.jpeg");
        FileUtils.saveBitmap(Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888), old);
        AppDriver.app().getDaoSession().getPicDataBaseDao().insert(new PicDataBase(null, yesterday.getId(), old.getPath(),
                text(R.string.photo), "Yard (pan-tilt)", "9:00", 1, ""));
        seedPhoto("Front door");
        seedRecording("Front door");
        // Collects every row's picture path, including the recording's cover, so the files can be
        // checked as gone after the delete.
        List<File> files = new ArrayList<>();
        for (PicDataBase row : rows()) {
            files.add(new File(row.getPicPath()));
        }
        phone.click("rb_personal_center").click("rl_my_photo");
        // The second loaded day row is taken as today's, because yesterday's was inserted before
        // it.
        String today = AppDriver.app().getDaoSession().getTimeDataBaseDao().loadAll().get(1).getDataTime();
        assertTrue(phone.describe(), phone.describe().contains(today + " | " + text(R.string.photo) + " | Front door"));
        // Today's section must come before yesterday's, so newer days are listed first.
        assertTrue(phone.describe().indexOf(today) < phone.describe().indexOf(yesterday.getDataTime() + " | "));
        // base_bar_right switches the gallery into edit mode; tv_delete with nothing ticked only
        // shows a toast.
        phone.click("base_bar_right").click("tv_delete");
        assertEquals("当前无选中条目", ShadowToast.getTextOfLatestToast());
        // cb_select ticks all items; method_one on the confirmation dialog declines, so all three
        // rows remain.
        phone.click("cb_select").click("tv_delete");
        phone.answerDialog("method_one");
        assertEquals(3, rows().size());
        phone.click("tv_delete");
        // method_two confirms, which removes every row, both day rows and every collected file.
        phone.answerDialog("method_two");
        phone.waitFor("the empty gallery", () -> shown(phone, "rl_empty"));
        assertEquals(0, rows().size());
        assertEquals(0, AppDriver.app().getDaoSession().getTimeDataBaseDao().loadAll().size());
        for (File file : files) {
            assertFalse(file.getPath(), file.exists());
        }
        // Snapshots kept after the gallery was emptied are filed under one day again.
        seedPhoto("Front door");
        seedPhoto("Front door");
        assertEquals(1, AppDriver.app().getDaoSession().getTimeDataBaseDao().loadAll().size());
    }

    /**
     * Sixteen photos over eight days make the list long enough for rows to be recycled, which
     * tests that ticks survive rebinding.
     */
    @Test
    public void galleryKeepsTheTickedItemsWhenRowsAreBoundAgain() {
        AppDriver phone = new AppDriver(0).signIn().launch();
        for (int day = 1; day <= 8; day++) {
            // "2025010" + day gives 20250101 to 20250108; the day stays a single digit, so each
            // string has eight characters.
            TimeDataBase time = new TimeDataBase(null, "2025010" + day);
            AppDriver.app().getDaoSession().getTimeDataBaseDao().insert(time);
            for (int i = 0; i < 2; i++) {
                File photo = new File(AppDriver.app().getCacheDir(), day + "-" + i + ".jpeg");
                FileUtils.saveBitmap(Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888), photo);
                AppDriver.app().getDaoSession().getPicDataBaseDao().insert(new PicDataBase(null, time.getId(), photo.getPath(),
                        text(R.string.photo), "Front door", "9:00", 1, ""));
            }
        }
        // In edit mode, tapping iv_pic_left ticks the first photo instead of opening it.
        phone.click("rb_personal_center").click("rl_my_photo").click("base_bar_right").click("iv_pic_left");
        RecyclerView list = phone.view("rv_photo");
        scrollDownAndBack(phone, list);
        assertTrue(phone.<CheckBox>view("cb_pic_selector_left").isChecked());
        // all selected, rows bound again, then the first photo unticked: it alone stays
        phone.click("cb_select");
        scrollDownAndBack(phone, list);
        phone.click("iv_pic_left").click("tv_delete");
        phone.answerDialog("method_two");
        phone.waitFor("the delete", () -> rows().size() <= 1);
        assertEquals(1, rows().size());
    }

    /**
     * Checks that tapping edit before the list loads, and then closing the screen, goes through
     * without the bottom bar appearing.
     */
    @Test
    public void galleryEditedOrLeftBeforeItsListLoads() {
        new AppDriver(0).signIn();
        Database db = AppDriver.app().getDaoSession().getDatabase();
        // An open transaction on the test thread keeps the gallery's query on another thread
        // waiting until the screen is destroyed.
        db.beginTransaction(); // holds the list's query back until the screen has stopped
        try {
            ActivityController<PhotoVideoActivity> gallery = Robolectric.buildActivity(PhotoVideoActivity.class).setup();
            gallery.get().findViewById(id("base_bar_right")).performClick();
            // The edit bar stays hidden while there is no list to edit.
            assertFalse(gallery.get().findViewById(id("rl_bottom")).isShown());
            gallery.pause().stop().destroy();
        } finally {
            // Ending without marking the transaction successful rolls it back; nothing was written
            // inside it.
            db.endTransaction();
        }
    }

    /**
     * A server recording is kept as a row with an empty picture path and its URL placed after the
     * type prefix; tapping download must save the served bytes locally.
     */
    @Test
    public void galleryDownloadsServerRecordingWithProgress() throws Exception {
        AppDriver phone = new AppDriver(0).signIn().launch();
        TimeDataBase today = new TimeDataBase(null, new SimpleDateFormat("yyyyMMdd").format(new Date()));
        AppDriver.app().getDaoSession().getTimeDataBaseDao().insert(today);
        String url = BackendStandIn.baseUrl() + "videos/1001_20250101120000.mp4";
        AppDriver.app().getDaoSession().getPicDataBaseDao().insert(new PicDataBase(null, today.getId(), "", "录像" + url,
                "Front door", "12:00", 1, ""));
        phone.click("rb_personal_center").click("rl_my_photo");
        assertTrue(phone.describe(), phone.describe().contains("录像 | Front door | 12:00"));
        assertTrue(shown(phone, "iv_down_right"));
        phone.click("rl_down_right");
        // Polls until the row reaches status 4, which the download sets once the file is saved.
        phone.waitFor("the download", () -> rows().get(0).getStatus() == 4);
        assertEquals("下载完成", ShadowToast.getTextOfLatestToast());
        assertFalse(shown(phone, "rl_down_right"));
        File video = new File(rows().get(0).getVideoPath());
        // The saved file must hold exactly the body served for that URL path.
        assertEquals("stand-in recording videos/1001_20250101120000.mp4", new String(Files.readAllBytes(video.toPath()), "UTF-8"));
    }

    /**
     * Three photos, two of them from one device, feed the viewer; the test checks paging, the
     * share outcomes and a delete while the user swipes.
     */
    @Test
    public void photoViewerSwipesSharesAndDeletes() throws Exception {
        AppDriver phone = new AppDriver(0).signIn().launch();
        seedPhoto("Front door");
        seedPhoto("Front door");
        seedPhoto("Yard (pan-tilt)");
        // opened a second time, after going back, the viewer still has the photos
        phone.click("rb_personal_center").click("rl_my_photo").click("iv_pic_left").back().click("iv_pic_left");
        assertTrue(phone.current() instanceof BigPhotoActivity);
        assertEquals("1/3", phone.text("tv_title"));
        ((ViewPager) phone.view("vp_img")).setCurrentItem(1);
        phone.settle(300);
        assertEquals("2/3", phone.text("tv_title"));
        phone.click("iv_share");
        popupClick(phone, "tv_wechat");
        assertToast(R.string.uninstallwx);
        // With the default share outcome the message channel fails.
        popupClick(phone, "tv_msg");
        assertToast(R.string.share_fail);
        try {
            // The share outcome is static, so the finally block restores not-installed to keep
            // other tests from seeing a success.
            ShareAction.setResultForTest(ShareAction.OUTCOME_RESULT);
            phone.click("iv_share");
            popupClick(phone, "tv_msg");
            assertToast(R.string.share_success);
        } finally {
            ShareAction.setResultForTest(ShareAction.OUTCOME_NOT_INSTALLED);
        }
        // Row 1 is the photo on screen after the swipe, so it is the one the delete removes.
        PicDataBase second = rows().get(1);
        phone.click("iv_delete");
        ShadowDialog.getLatestDialog().findViewById(id("method_two")).performClick();
        // The user swipes back to the first photo while the delete runs.
        for (long end = System.currentTimeMillis() + 5000; new File(second.getPicPath()).exists() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        ((ViewPager) phone.view("vp_img")).setCurrentItem(0);
        phone.waitFor("the delete", () -> text(R.string.delete_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1/2", phone.text("tv_title"));
        assertEquals(2, rows().size());
        // Neither remaining row may carry the deleted row's id.
        assertFalse(rows().toString(), rows().get(0).getId().equals(second.getId()) || rows().get(1).getId().equals(second.getId()));
        assertFalse(new File(second.getPicPath()).exists());
    }

    /**
     * Plays a seeded recording, snapshots it, shares it two ways and deletes it, which returns to
     * the gallery.
     */
    @Test
    public void videoPlayerPlaysScreenshotsSharesAndDeletes() throws Exception {
        AppDriver phone = new AppDriver(0).signIn().launch();
        File video = seedRecording("Front door");
        phone.click("rb_personal_center").click("rl_my_photo").click("iv_pic_left");
        assertTrue(phone.current() instanceof VideoActivity);
        phone.click("continue_play");
        phone.waitFor("the video playing", () -> "00:30".equals(phone.text("tv_total")));
        phone.click("tv_phone");
        assertToast(R.string.save_success_notice);
        // The snapshot is the second row, after the recording's own row.
        PicDataBase shot = rows().get(1);
        assertEquals("Front door", shot.getVideoName());
        assertTrue(new File(shot.getPicPath()).length() > 0);
        phone.click("tv_share");
        popupClick(phone, "tv_wechat_moment");
        assertToast(R.string.uninstallwx);
        phone.click("tv_share");
        popupClick(phone, "tv_more");
        // The more option starts a chooser whose inner intent carries the video type and the
        // recording's file as its stream.
        Intent chooser = shadowOf(phone.current()).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("video/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        assertEquals(video.getPath(), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT))
                .<android.net.Uri>getParcelableExtra(Intent.EXTRA_STREAM).getPath());
        phone.click("iv_delete");
        phone.answerDialog("method_two");
        phone.waitFor("the player closing", () -> phone.current() instanceof PhotoVideoActivity);
        // Only the snapshot row remains, and the video file is removed.
        assertEquals(1, rows().size());
        assertFalse(video.exists());
    }

    /**
     * A recording row whose URL part is only "1.mp4" must still be listed once in the live view's
     * recording tab and in the gallery.
     */
    @Test
    public void recordingWithAShortUrlListsInLiveViewAndGallery() {
        AppDriver phone = new AppDriver(0).signIn();
        TimeDataBase today = new TimeDataBase(null, new SimpleDateFormat("yyyyMMdd").format(new Date()));
        AppDriver.app().getDaoSession().getTimeDataBaseDao().insert(today);
        AppDriver.app().getDaoSession().getPicDataBaseDao().insert(new PicDataBase(null, today.getId(), "", "录像1.mp4",
                "Front door", "12:00", 1, ""));
        openLiveView(phone.launch());
        ((TabLayout) phone.view("tl_bottom")).getTabAt(1).select();
        phone.settle(500);
        assertEquals(1, ((GridView) pageView(phone, 1, "gv")).getAdapter().getCount());
        phone.back().click("rb_personal_center").click("rl_my_photo");
        assertTrue(phone.describe(), phone.describe().contains("录像 | Front door | 12:00"));
    }

    /**
     * Items from two devices are seeded; the live view's tabs must count only the open device's
     * items, and a new snapshot must appear at once.
     */
    @Test
    public void liveViewTabsShowThatDevicesPhotosAndRecordings() throws Exception {
        AppDriver phone = new AppDriver(0).signIn();
        seedPhoto("Yard (pan-tilt)");
        seedPhoto("Front door");
        seedRecording("Yard (pan-tilt)");
        File video = seedRecording("Front door");
        openLiveView(phone.launch());
        TabLayout tabs = phone.view("tl_bottom");
        tabs.getTabAt(1).select();
        phone.settle(500);
        // Tab 1 holds recordings: one of the two seeded ones belongs to this device.
        assertEquals(1, ((GridView) pageView(phone, 1, "gv")).getAdapter().getCount());
        pageView(phone, 1, "iv_pic").performClick();
        phone.waitFor("the video player", () -> phone.current() instanceof VideoActivity);
        phone.back();
        tabs.getTabAt(2).select();
        phone.settle(500);
        assertEquals(1, ((GridView) pageView(phone, 2, "gv")).getAdapter().getCount());
        // A new snapshot shows in the photo tab at once.
        phone.click("tv_photo");
        // The snapshot adds a second photo to tab 2 without reselecting the tab.
        assertEquals(2, ((GridView) pageView(phone, 2, "gv")).getAdapter().getCount());
        pageView(phone, 2, "iv_pic").performClick();
        phone.waitFor("the photo viewer", () -> phone.current() instanceof BigPhotoActivity);
        // The viewer opened from the tab pages through this device's two photos only.
        assertEquals("1/2", phone.text("tv_title"));
        assertTrue(video.exists());
    }

    /**
     * For recordings (page 1) and then photos (page 2), deletes the only item and expects the page
     * to show its empty view.
     */
    @Test
    public void liveViewTabsEmptyOnceTheLastRecordingAndPhotoAreDeleted() throws Exception {
        AppDriver phone = new AppDriver(0).signIn();
        seedRecording("Front door");
        seedPhoto("Front door");
        openLiveView(phone.launch());
        TabLayout tabs = phone.view("tl_bottom");
        for (int page = 1; page <= 2; page++) {
            tabs.getTabAt(page).select();
            phone.settle(500);
            pageView(phone, page, "iv_pic").performClick();
            phone.settle(1500);
            // Opening the item, deleting and confirming closes the viewer or player and returns to
            // the live view.
            phone.click("iv_delete").answerDialog("method_two");
            phone.waitFor("the live view", () -> phone.current() instanceof VideoDetailActivity);
            // The photo page reloads when it shows again (the pager drops pages two away).
            tabs.getTabAt(0).select();
            phone.settle(500);
            // Switching to page 0 and back makes the page reload its list before the check.
            tabs.getTabAt(page).select();
            phone.settle(500);
            // The two pages hold their lists under different ids.
            RecyclerView list = (RecyclerView) pageView(phone, page, page == 1 ? "rv_video" : "rv_photo");
            phone.waitFor("the emptied page", () -> list.getAdapter().getItemCount() == 0);
            assertTrue(pageView(phone, page, "ll_empty").isShown());
        }
    }

    /**
     * Leaves the live view while its pages are still waiting on the database, then checks the
     * device list still shows after they finish.
     */
    @Test
    public void leavingTheLiveViewWhileItsListsLoad() {
        AppDriver phone = new AppDriver(0).signIn().launch();
        // The recording and photo pages read the database on their own threads; here it is slow.
        Database database = AppDriver.app().getDaoSession().getDatabase();
        // The open transaction makes the page threads' reads wait until it ends.
        database.beginTransaction();
        try {
            openLiveView(phone);
            ((TabLayout) phone.view("tl_bottom")).getTabAt(2).select();
            phone.settle(500);
            phone.back();
            phone.waitFor("the device list", () -> !(phone.current() instanceof VideoDetailActivity));
        } finally {
            database.endTransaction();
        }
        // Gives the released page loads time to finish after the live view is gone.
        phone.settle(1000);
        assertTrue(phone.describe().contains("Front door"));
    }

    // --- helpers ---

    private static AppDriver openLiveView() {
        return openLiveView(new AppDriver(0).signIn().launch());
    }

    /** Taps the first device (Front door) on the monitoring tab. */
    private static AppDriver openLiveView(AppDriver phone) {
        // Waits for the device list, taps the first live player, waits for the live view, and then
        // waits until tv_pause shows the label it has while the stream plays.
        phone.waitFor("the device list", () -> phone.describe().contains("Front door"));
        phone.click("list_live_player");
        phone.waitFor("the live view", () -> phone.current() instanceof VideoDetailActivity);
        return phone.waitFor("the stream", () -> "暂停".equals(phone.text("tv_pause")));
    }

    /**
     * Resolves a string resource through the app, so texts match the current locale.
     */
    private static String text(int id) {
        return AppDriver.app().getString(id);
    }

    /**
     * Loads every photo and recording row straight from the DAO, bypassing any screen.
     */
    private static List<PicDataBase> rows() {
        return AppDriver.app().getDaoSession().getPicDataBaseDao().loadAll();
    }

    /** A photo kept as the screens keep theirs. */
    private static void seedPhoto(String device) {
        // storeFile returns the file for a new photo row of this device, and a 64x36 bitmap is
        // written to it.
        FileUtils.saveBitmap(Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888), MyFileUtils.storeFile(text(R.string.photo), device));
    }

    /** A recording and its cover kept as the live view keeps them. */
    private static File seedRecording(String device) throws Exception {
        // nanoTime keeps each recording's name distinct, so several seeds in one test do not
        // overwrite one another.
        File video = new File(AppDriver.app().getCacheDir(), "rec" + System.nanoTime() + ".mp4");
        Files.write(video.toPath(), "recording".getBytes("UTF-8"));
        // The cover takes the video's path with .jpg in place of .mp4; for example, rec42.mp4
        // gives rec42.jpg.
        File cover = new File(video.getPath().replace(".mp4", ".jpg"));
        FileUtils.saveBitmap(Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888), cover);
        MyFileUtils.storeRecord("video", cover.getPath(), video.getPath(), device);
        return video;
    }

    /**
     * Returns the newest recorded body for the path, failing with its name if none was sent.
     */
    private static String lastRequest(String path) {
        List<String> bodies = requests(path);
        assertFalse("no request " + path, bodies.isEmpty());
        return bodies.get(bodies.size() - 1);
    }

    private static boolean shown(AppDriver phone, String idName) {
        // Returns false when the current screen has no such view, instead of throwing.
        View view = phone.current().findViewById(id(idName));
        return view != null && view.isShown();
    }

    /** A view in the live view's bottom page at this position (the pages lie side by side). */
    private static View pageView(AppDriver phone, int page, String idName) {
        // Gets the page's fragment from the adapter by position and searches its view, so that
        // page must already have a view.
        ViewPager pager = phone.view("vp_bottom");
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(id(idName));
    }

    /** Scrolls the list to its end and back to its start, so the rows are bound again. */
    private static void scrollDownAndBack(AppDriver phone, RecyclerView list) {
        // Scrolling to the last item and back to 0 pushes the first rows off screen and binds them
        // again.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        phone.settle(300);
        list.scrollToPosition(0);
        phone.settle(300);
    }

    /** Turns each wheel of the time dialog, largest field first, to the earliest value it offers. */
    private static void wheelsToEarliest() {
        List<NumberPicker> wheels = new ArrayList<>();
        collectWheels(ShadowDialog.getLatestDialog().getWindow().getDecorView(), wheels);
        try {
            // setValueInternal with true notifies the value-change listener as a user turn would,
            // which the public setValue does not.
            Method turn = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
            turn.setAccessible(true);
            // Wheels are turned in the order they were collected, depth-first through the dialog's
            // view tree.
            for (NumberPicker wheel : wheels) {
                turn.invoke(wheel, wheel.getMinValue(), true);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private static void collectWheels(View view, List<NumberPicker> wheels) {
        // The search does not descend into a NumberPicker's own children, so its inner parts are
        // not collected.
        if (view instanceof NumberPicker) {
            wheels.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectWheels(((ViewGroup) view).getChildAt(i), wheels);
            }
        }
    }

    private static void popupClick(AppDriver phone, String idName) {
        // Uses the newest popup, which is the share menu opened just before; the one-second settle
        // lets the share outcome post its toast.
        PopupWindow popup = shadowOf(AppDriver.app()).getLatestPopupWindow();
        popup.getContentView().findViewById(id(idName)).performClick();
        phone.settle(1000);
    }
}
