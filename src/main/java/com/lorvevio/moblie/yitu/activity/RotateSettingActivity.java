/*
 * Shows and changes a machine's auto-rotate mode, which can be always on, off, or on between a
 * start and an end time. The machine and an optional current state come from the launching intent.
 * Without a state, the current one is fetched from the server by equipment id. Tapping a row sends
 * the new mode through NetApi. The icon and time labels change only on a success callback, so the
 * screen follows what the server accepted. A loading dialog is shown before each request and
 * closed in every outcome.
 */
package com.lorvevio.moblie.yitu.activity;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.lorvevio.moblie.yitu.R;
import com.lorvevio.moblie.yitu.base.BaseActivity;
import com.lorvevio.moblie.yitu.custom.AutoRotateSettingDialog;
import com.lorvevio.moblie.yitu.data.bean.BaseResponse;
import com.lorvevio.moblie.yitu.data.bean.control.RotateState;
import com.lorvevio.moblie.yitu.data.bean.machine.MachineData;
import com.lorvevio.moblie.yitu.loadingmanger.LoadingUiType;
import com.lorvevio.moblie.yitu.moudle.NetApi;
import com.lorvevio.moblie.yitu.moudle.NetCallback;

public class RotateSettingActivity extends BaseActivity {

    @BindView(R.id.iv_open)
    ImageView ivOpen;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.iv_time)
    ImageView ivTime;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;

    /**
     * Required; without it the screen shows an error toast and finishes.
     */
    private MachineData machineData;
    /**
     * Optional preloaded state; when it is null, initData fetches the state instead.
     */
    private RotateState rotateState;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_rotate_setting;
    }

    @Override
    protected void initViewEvents() {
        setTitle(R.string.auto_rotate);
        machineData = (MachineData) getIntent().getSerializableExtra("argument");
        rotateState = (RotateState) getIntent().getSerializableExtra("state");
        if (machineData == null) {
            ToastUtils.showShort("参数错误");
            finish();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A state passed in skips the network request.
        if (rotateState != null) {
            setView(rotateState);
        } else {
            getRotateState(machineData.getEquipment_id());
        }
    }

    @Override
    protected void onAfreshRequest() {

    }

    @Override
    protected void onLeftBaseClick() {
        finish();
    }

    @Override
    protected void onRightBaseClick() {

    }

    @OnClick({R.id.rl_open, R.id.rl_close, R.id.rl_time})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_open:
                // Equal start and end times mean all-day rotation; onSuccess uses that equality to
                // select the open icon.
                setRotateState(machineData.getEquipment_id(), 1, "00:00", "00:00");
                break;
            case R.id.rl_close:
                // State 0 turns rotation off, and the times are sent empty.
                setRotateState(machineData.getEquipment_id(), 0, "", "");
                break;
            case R.id.rl_time:
                AutoRotateSettingDialog dialog = new AutoRotateSettingDialog(this);
                // The dialog starts from the times currently shown in the labels.
                dialog.setStartEndTime(tvStartTime.getText().toString(), tvEndTime.getText().toString());
                dialog.setEventListener(new AutoRotateSettingDialog.EventListener() {
                    @Override
                    public void onConfirm(AutoRotateSettingDialog dialog, String startTime, String endTime) {
                        dialog.dismiss();
                        // The chosen times are sent with state 1. For example, 08:00 to 20:00
                        // selects the timed row and shows those times, while 08:00 to 08:00
                        // selects the open row and resets the labels to 00:00.
                        setRotateState(machineData.getEquipment_id(), 1, startTime, endTime);
                    }
                });
                dialog.show();
                break;
        }
    }

    /**
     * All three icons are cleared first, so at most one ends up selected; an id other than these
     * three leaves none selected.
     */
    private void setViewSelected(@IdRes int viewId) {
        ivOpen.setSelected(false);
        ivClose.setSelected(false);
        ivTime.setSelected(false);

        switch (viewId) {
            case R.id.iv_open:
                ivOpen.setSelected(true);
                break;
            case R.id.iv_close:
                ivClose.setSelected(true);
                break;
            case R.id.iv_time:
                ivTime.setSelected(true);
                break;
        }
    }

    /**
     * state is 0 for off and 1 for on. The parameters are final because the callback reads them
     * after the request completes.
     */
    private void setRotateState(long id, final int state, final String startTime, final String endTime) {
        showBeginLoaingView(LoadingUiType.DIALOGTOAST, true);
        NetApi.get().setAutoRotate(id, state, startTime, endTime, new NetCallback<BaseResponse>() {
            @Override
            public void onSuccess(Object tag, BaseResponse response) {
                showSuccessView(LoadingUiType.DIALOGTOAST);
                // Any other state value leaves the selection and labels unchanged.
                switch (state) {
                    //关
                    case 0:
                        setViewSelected(R.id.iv_close);
                        break;
                    //开
                    case 1:
                        // The open row sends "00:00" for both times, so it lands here, and the
                        // labels are reset to match.
                        if (startTime.equals(endTime)) {
                            setViewSelected(R.id.iv_open);
                            tvStartTime.setText("00:00");
                            tvEndTime.setText("00:00");
                        } else {
                            setViewSelected(R.id.iv_time);
                            tvStartTime.setText(startTime);
                            tvEndTime.setText(endTime);
                        }
                        break;
                }
            }

            @Override
            public void onFailed(Object tag, @Nullable BaseResponse baseResponse) {
                // Failure, error and cancel only close the loading dialog; the previous selection
                // stays.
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

    private void getRotateState(long id) {
        showBeginLoaingView(LoadingUiType.DIALOGTOAST, true);
        NetApi.get().getRotateState(id, new NetCallback<RotateState>() {
            @Override
            public void onSuccess(Object tag, RotateState response) {
                showSuccessView(LoadingUiType.DIALOGTOAST);
                setView(response);
            }

            @Override
            public void onFailed(Object tag, @Nullable BaseResponse baseResponse) {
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

    /**
     * All-day is checked before isOpen. Only the timed branch writes the labels, so the other
     * branches keep whatever text is already there.
     */
    private void setView(RotateState rotateState) {
        if (rotateState.isAllDay())
            setViewSelected(R.id.iv_open);
        else {
            if (rotateState.isOpen()) {
                setViewSelected(R.id.iv_time);
                tvStartTime.setText(rotateState.getStartTime());
                tvEndTime.setText(rotateState.getEndTime());
            } else
                setViewSelected(R.id.iv_close);
        }
    }
}
