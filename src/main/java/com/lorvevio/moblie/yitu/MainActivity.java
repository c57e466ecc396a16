/*
 * Hosts three tab fragments in one container and switches between them from a radio group.
 * initData must run first: initFragments fills mBaseFragments in tab order, reusing fragments the
 * manager restored under tags "0" to "2". switchFrament then shows one fragment and hides the
 * rest, recording the index in mPosition. Click handling, the resume hook and the push-event
 * handler read mPosition to decide whether to refresh the information tab and whether to show its
 * new-message dot. A second back press within two seconds closes the activity, and a logout event
 * also finishes it.
 */
package com.lorvevio.moblie.yitu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.FragmentUtils;
import com.blankj.utilcode.util.SPUtils;
import com.lorvevio.moblie.yitu.base.BaseActivity;
import com.lorvevio.moblie.yitu.base.BaseFragment;
import com.lorvevio.moblie.yitu.custom.PointRadioButton;
import com.lorvevio.moblie.yitu.data.events.LogOutEvent;
import com.lorvevio.moblie.yitu.data.events.PushInforEvent;
import com.lorvevio.moblie.yitu.fragment.InformationFragment;
import com.lorvevio.moblie.yitu.fragment.PersonalCenterFragment;
import com.lorvevio.moblie.yitu.fragment.SuperVersionFragment;
import com.lorvevio.moblie.yitu.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    @BindView(R.id.fl_content)
    FrameLayout flContent;
    @BindView(R.id.rb_superversion)
    RadioButton rbSuperversion;
    @BindView(R.id.rb_information)
    RadioButton rbInformation;
    @BindView(R.id.rb_personal_center)
    RadioButton rbPersonalCenter;
    @BindView(R.id.home_radiogroup)
    RadioGroup homeRadiogroup;
    @BindView(R.id.divier)
    View divier;

    /**
     * Time of the last back press that showed the exit toast. Zero means none yet.
     */
    private long mExitTime = 0;

    /**
     * List index equals tab index and fragment tag, so the order of addFraments arguments matters.
     */
    ArrayList<BaseFragment> mBaseFragments = new ArrayList<>();
    FragmentManager mFragmentManager = null;

    SuperVersionFragment superVersionFragment = null;
    InformationFragment informationFragment = null;
    PersonalCenterFragment personalCenterFragment = null;

    /**
     * Index of the visible tab, updated only by switchFrament.
     */
    private int mPosition = 0;

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the dot from the persisted flag, since pushes may have arrived while the
        // activity was paused.
        showNewMessagePoint();
        if (personalCenterFragment != null) {
            personalCenterFragment.updateNoticeType();
        }
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    protected void initViewEvents() {

    }

    @Override
    protected void onAfreshRequest() {

    }

    @Override
    protected void onLeftBaseClick() {

    }

    @Override
    protected void onRightBaseClick() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initFragments();
        // Checks the first radio button and shows tab 0 so that the selection and the visible
        // fragment agree at start.
        homeRadiogroup.check(homeRadiogroup.getChildAt(0).getId());
        switchFrament(0);
    }

    private void initFragments() {
        mFragmentManager = getSupportFragmentManager();
        // After a restore the manager already holds the fragments added before, found by the tab
        // index they were added under, so only the missing ones are created.
        superVersionFragment = (SuperVersionFragment) mFragmentManager.findFragmentByTag("0");
        informationFragment = (InformationFragment) mFragmentManager.findFragmentByTag("1");
        personalCenterFragment = (PersonalCenterFragment) mFragmentManager.findFragmentByTag("2");
        if (null == superVersionFragment) {
            superVersionFragment = new SuperVersionFragment();
        }
        if (null == informationFragment) {
            informationFragment = new InformationFragment();
        }
        if (null == personalCenterFragment) {
            personalCenterFragment = new PersonalCenterFragment();
        }
        // Fixes the order tab 0, 1, 2, matching the tags used when each fragment is first added.
        addFraments(superVersionFragment, informationFragment, personalCenterFragment);
    }

    private void addFraments(BaseFragment... fragments) {
        mBaseFragments.addAll(Arrays.asList(fragments));
    }

    private void switchFrament(int index) {
        mPosition = index;
        for (int i = 0; i < mBaseFragments.size(); i++) {
            BaseFragment mBaseFragment = mBaseFragments.get(i);
            if (i == index) {
                if (!mBaseFragment.isAdded()) {
                    // The tag is the list index, so initFragments can find this fragment again
                    // after a restore.
                    mFragmentManager.beginTransaction().add(R.id.fl_content, mBaseFragment, String.valueOf(i)).commit();
                }
                // Runs even right after an add, so a fragment hidden in an earlier call becomes
                // visible again.
                mFragmentManager.beginTransaction().show(mBaseFragment).commit();
            } else {
                // Each hide is its own transaction. Fragments never added are passed to hide too.
                mFragmentManager.beginTransaction().hide(mBaseFragment).commit();
            }
        }
    }

    @OnClick({R.id.rb_superversion, R.id.rb_information, R.id.rb_personal_center})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rb_superversion:
                // Logs a different analytics event name depending on whether the monitoring
                // fragment reports any devices.
                if (getDeviceCount() == 0) {
                    XApplication.onEvent("noipc_tagmonitoring");
                } else {
                    XApplication.onEvent("monitor_home_tagmonitoring");
                }
                switchFrament(0);
                // Playback is resumed when returning to tab 0 and paused on the other tabs below.
                superVersionFragment.autoPlay();
                break;
            case R.id.rb_information:
                if (getDeviceCount() == 0) {
                    XApplication.onEvent("noipc_taginformation");
                } else {
                    XApplication.onEvent("monitor_home_taginformation");
                }
                // mPosition still holds the previous tab here, so reselecting the information tab
                // does not reload it.
                if (mPosition != 1) {
                    informationFragment.refreshData();
                }
                switchFrament(1);
                superVersionFragment.pausePlay();
                // Passing false hides the dot and also clears the persisted flag.
                showNewMessagePoint(false);
                break;
            case R.id.rb_personal_center:
                if (getDeviceCount() == 0) {
                    XApplication.onEvent("noipc_tagmine");
                } else {
                    XApplication.onEvent("monitor_home_tagmine");
                }
                switchFrament(2);
                superVersionFragment.pausePlay();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Removes every fragment from the manager before the activity is torn down.
        FragmentUtils.removeAll(mFragmentManager);
        super.onDestroy();
    }

    public int getDeviceCount() {
        if (superVersionFragment != null) {
            return superVersionFragment.getDeviceCount();
        }
        // Zero before initFragments has created the fragment.
        return 0;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // If mExitTime is 10000 and the press comes at 11500, 1500 is not over 2000, so the
            // activity finishes. A press at 13000 shows the toast again instead and resets the
            // timer.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                ToastUtils.toast(this, getResources().getString(R.string.back_out));
                mExitTime = System.currentTimeMillis();
                // Returns false after the toast, so the key is reported as not handled.
                return false;
            } else {
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * No thread mode is given, so the handler runs on the thread that posted the event.
     */
    @Subscribe
    public void onFixLogOut(LogOutEvent mLogOutEvent) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPushArrive(PushInforEvent event) {
        // Delivered on the main thread, so the view can be updated directly.
        showNewMessagePoint(true);
    }

    private void showNewMessagePoint() {
        // The flag defaults to false when it has never been stored.
        boolean hasNewAlarm = SPUtils.getInstance().getBoolean("hasNewAlarm", false);
        PointRadioButton rb = findViewById(R.id.rb_information);
        // The dot stays hidden while the information tab is visible, even with a stored alarm.
        if (hasNewAlarm && mPosition != 1) {
            rb.showPoint(true);
        } else {
            rb.showPoint(false);
        }
    }

    private void showNewMessagePoint(boolean isShow) {
        PointRadioButton rb = findViewById(R.id.rb_information);
        if (isShow && mPosition != 1) {
            rb.showPoint(true);
        } else {
            rb.showPoint(false);
            // Any hide clears the stored flag, including when a push arrives while tab 1 is open.
            SPUtils.getInstance().put("hasNewAlarm", false, false);
        }
    }
}
