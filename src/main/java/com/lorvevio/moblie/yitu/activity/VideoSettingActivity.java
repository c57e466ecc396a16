/*
 * Shows the settings screen for one machine passed in through an intent extra: its name, a restart
 * action guarded by a confirmation dialog, and, for controllable machines, the current auto-rotate
 * schedule. Clicks arrive through onViewClicked and either open the rename or rotate-setting
 * screens or start the reboot request, whose outcome hides the loading dialog and shows a toast.
 * The rotate state is fetched from the network and cached in rotateState so it can be handed to
 * the rotate-setting screen. Event bus subscribers update the name after a rename, report reboot
 * results carried as messages, and close the screen on logout.
 */
package com.lorvevio.moblie.yitu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvevio.moblie.yitu.R;
import com.lorvevio.moblie.yitu.XApplication;
import com.lorvevio.moblie.yitu.base.BaseActivity;
import com.lorvevio.moblie.yitu.data.bean.BaseResponse;
import com.lorvevio.moblie.yitu.data.bean.control.RotateState;
import com.lorvevio.moblie.yitu.data.bean.machine.MachineData;
import com.lorvevio.moblie.yitu.data.bean.reboot.RebootBean;
import com.lorvevio.moblie.yitu.data.events.FixNameSuccessEvent;
import com.lorvevio.moblie.yitu.data.events.LogOutEvent;
import com.lorvevio.moblie.yitu.data.events.NewsDataEvents;
import com.lorvevio.moblie.yitu.loadingmanger.LoadingUiType;
import com.lorvevio.moblie.yitu.moudle.NetApi;
import com.lorvevio.moblie.yitu.moudle.NetCallback;
import com.lorvevio.moblie.yitu.utils.PayDialogUtils;
import com.lorvevio.moblie.yitu.utils.ToastUtils;

import org.greenrobot.eventbus.Subscribe;

public class VideoSettingActivity extends BaseActivity {
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.iv_restart)
    ImageView ivRestart;
    @BindView(R.id.tv_rotate_state)
    TextView tvRotateState;
    private MachineData data;
    /**
     * Last rotate schedule from the server; it stays null until getRotateState succeeds, and that
     * null is what the rotate-setting screen receives if the row is clicked earlier.
     */
    RotateState rotateState;

    /**
     * initData reads the machine back under the same key video_setting_flag, so both places must
     * change together.
     */
    public static void startActivity(Context cxt, MachineData data) {
        Intent intent = new Intent(cxt, VideoSettingActivity.class);
        intent.putExtra("video_setting_flag", data);
        cxt.startActivity(intent);
    }

    @Override
    protected void onLeftBaseClick() {
        finish();
    }

    @Override
    protected void onRightBaseClick() {

    }

    @Override
    protected void onAfreshRequest() {

    }

    @Override
    protected void initViewEvents() {
        setTitle(getResources().getString(R.string.setting));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        data = (MachineData) getIntent().getSerializableExtra("video_setting_flag");
        // Without a machine the screen has nothing to show, so it closes; for non-controllable
        // machines the auto-rotate row is hidden and its state is not requested here.
        if (null != data) {
            tvName.setText(data.getName());
            findViewById(R.id.rl_auto_rotate).setVisibility(data.isControllable() ? View.VISIBLE : View.GONE);
            if (data.isControllable())
                getRotateState(data.getEquipment_id());
        } else {
            finish();
        }
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_video_setting;
    }

    @OnClick({R.id.tv_name, R.id.iv_restart, R.id.rl_auto_rotate})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_name:
                XApplication.onEvent("monitor_ipc_set_name");
                FixNameActivity.startActivity(this, data);
                break;
            case R.id.iv_restart:
                XApplication.onEvent("monitor_ipc_set_restart");
                // A new dialog helper is built per click, and the two listener fields decide what
                // happens on confirm or cancel.
                PayDialogUtils dialogUtils = new PayDialogUtils();
                dialogUtils.showDialog(this, getResources().getString(R.string.make_sure_mechine_restart), true);
                dialogUtils.setTvOkContent(getResources().getString(R.string.make_sure));
                dialogUtils.setOnOkBtuClickListener(onOkBtuClickListener);
                dialogUtils.setOnNoBtuClickListener(onNoBtuClickListener);
                break;
            case R.id.rl_auto_rotate:
                // The rotate-setting screen receives both the machine and the cached schedule,
                // under the keys argument and state.
                Intent intent = new Intent(this, RotateSettingActivity.class);
                intent.putExtra("argument", data);
                intent.putExtra("state", rotateState);
                startActivity(intent);
                break;
        }
    }

    PayDialogUtils.onOkBtuClickListener onOkBtuClickListener = new PayDialogUtils.onOkBtuClickListener() {
        @Override
        public void onOkBtuClick(PayDialogUtils dialogUtils) {
            XApplication.onEvent("monitor_ipc_set_restart_submit");
            // The loading dialog opened here stays up until a reboot result calls showSuccessView,
            // either from the rebootDevice callbacks or from onResponce.
            showBeginLoaingView(LoadingUiType.DIALOGTOAST, true);
            rebootDevice();
            dialogUtils.cancleDialog();
        }
    };
    PayDialogUtils.onNoBtuClickListener onNoBtuClickListener = new PayDialogUtils.onNoBtuClickListener() {
        @Override
        public void onNoBtuClick(PayDialogUtils dialogUtils) {
            XApplication.onEvent("monitor_ipc_set_restart_cancel");
            dialogUtils.cancleDialog();
        }
    };

    /**
     * 重启设备
     */
    private void rebootDevice() {
        // The equipment id is sent as a decimal string; a failed response with no body only hides
        // the loading dialog, and onCancel leaves the dialog unchanged.
        NetApi.get().reboot(String.valueOf(data.getEquipment_id()), new NetCallback<RebootBean>() {
            @Override
            public void onSuccess(Object tag, RebootBean bean) {
                XApplication.onEvent("monitor_ipc_set_restart_success");
                showSuccessView(LoadingUiType.DIALOGTOAST);
                ToastUtils.toast(VideoSettingActivity.this, getResources().getString(R.string.reboot_success));
            }

            @Override
            public void onFailed(Object tag, @Nullable BaseResponse response) {
                XApplication.onEvent("monitor_ipc_set_restart_fail");
                if (response != null)
                    ToastUtils.toast(VideoSettingActivity.this, response.getMessages());
                showSuccessView(LoadingUiType.DIALOGTOAST);
            }

            @Override
            public void onError(Object tag, com.tamic.novate.Throwable e) {
                XApplication.onEvent("monitor_ipc_set_restart_fail");
                showSuccessView(LoadingUiType.DIALOGTOAST);
                ToastUtils.toast(VideoSettingActivity.this, getString(R.string.code_error));
            }

            @Override
            public void onCancel(Object tag, com.tamic.novate.Throwable e) {

            }
        });
    }

    private void getRotateState(long id) {
        showBeginLoaingView(LoadingUiType.DIALOGTOAST, true);
        // Each call opens its own loading dialog, and all four callbacks close it.
        NetApi.get().getRotateState(id, new NetCallback<RotateState>() {
            @Override
            public void onSuccess(Object tag, RotateState data) {
                showSuccessView(LoadingUiType.DIALOGTOAST);
                rotateState = data;
                // All-day takes precedence over the open flag; otherwise an open schedule with
                // start 08:00 and end 18:00 is shown as 08:00-18:00, and a closed one shows the
                // closed label.
                if (data.isAllDay())
                    tvRotateState.setText(R.string.auto_rotate_open);
                else if (data.isOpen())
                    tvRotateState.setText(data.getStartTime().concat("-").concat(data.getEndTime()));
                else tvRotateState.setText(R.string.rotate_state_close);
            }

            @Override
            public void onFailed(Object tag, @Nullable BaseResponse response) {
                showSuccessView(LoadingUiType.DIALOGTOAST);
            }

            @Override
            public void onError(Object tag, com.tamic.novate.Throwable e) {
                showSuccessView(LoadingUiType.DIALOGTOAST);
            }

            @Override
            public void onCancel(Object tag, com.tamic.novate.Throwable e) {
                showSuccessView(LoadingUiType.DIALOGTOAST);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // This refreshes the schedule after returning from the rotate-setting screen and runs
            // even for non-controllable machines; a null data throws NullPointerException here,
            // which the catch prints and ignores.
            getRotateState(data.getEquipment_id());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onResponce(NewsDataEvents dataEvents) {
        // Reboot outcomes can also arrive as event messages: the exact strings failure and success
        // map to fixed toasts, and any other text is shown to the user as the error message.
        switch (dataEvents.getmMsg()) {
            case "failure":
                XApplication.onEvent("monitor_ipc_set_restart_fail");
                showSuccessView(LoadingUiType.DIALOGTOAST);
                ToastUtils.toast(this, getString(R.string.code_error));
                break;
            case "success":
                XApplication.onEvent("monitor_ipc_set_restart_success");
                showSuccessView(LoadingUiType.DIALOGTOAST);
                ToastUtils.toast(this, getResources().getString(R.string.reboot_success));
                break;
            default:
                XApplication.onEvent("monitor_ipc_set_restart_fail");
                ToastUtils.toast(this, dataEvents.getmMsg());
                showSuccessView(LoadingUiType.DIALOGTOAST);
                break;
        }
    }

    @Subscribe
    public void onFixNameSuccess(FixNameSuccessEvent event) {
        // Keeps the shown name in step after FixNameActivity reports a rename; the data object
        // itself is not updated here.
        tvName.setText(event.getName());
    }

    @Subscribe
    public void onFixLogOut(LogOutEvent event) {
        // Logging out closes this screen.
        finish();
    }
}
