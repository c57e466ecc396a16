/*
 * Turns remote-control view gestures into device control requests for the machine passed to
 * setData. Taps go through remoteControl, which throttles sends by time; press-and-hold moves send
 * start and stop states through remoteControlLong, while heartbeat callbacks go through
 * remoteControlHeart. Each path first checks that the machine is controllable and then whether it
 * is online. Toasts report offline, conflict or failure results. setData must be called before the
 * view delivers any gesture, since every path reads machineData.
 */
package com.lorvevio.moblie.yitu.fragment.videodetail;

import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.BindView;

import com.lorvevio.moblie.yitu.R;
import com.lorvevio.moblie.yitu.base.BaseFragment;
import com.lorvevio.moblie.yitu.custom.RemoteControlView;
import com.lorvevio.moblie.yitu.data.bean.BaseResponse;
import com.lorvevio.moblie.yitu.data.bean.machine.MachineData;
import com.lorvevio.moblie.yitu.moudle.NetApi;
import com.lorvevio.moblie.yitu.moudle.NetCallback;
import com.lorvevio.moblie.yitu.utils.ToastUtils;

public class ControlFragment extends BaseFragment {

    @BindView(R.id.remote_control_view)
    RemoteControlView remoteControlView;
    private MachineData machineData;
    /**
     * Time of the last tap command actually sent. Only remoteControl reads and updates it; hold
     * and heartbeat requests ignore it.
     */
    private long prevSendTimeMills;
    private static final long SEND_INTERVAL_MILLIS = 2000;

    private boolean isEnlargePressed = false;
    private boolean isShrinkPressed = false;

    public void setData(MachineData machineData) {
        this.machineData = machineData;
    }

    @Override
    protected void initViewEvents() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Seeding with now rather than zero means a tap within 2000 ms of initData is also dropped
        // by the throttle.
        prevSendTimeMills = System.currentTimeMillis();

        // Taps map to single-step commands, holds map to start/stop pairs, and every ...Heart
        // callback maps to the same heartbeat, whatever the direction.
        remoteControlView.setControlListener(new RemoteControlView.ControlListener() {
            @Override
            public void onUpClick() {
                remoteControl("UP");

            }

            @Override
            public void onDownClick() {
                remoteControl("DOWN");

            }

            @Override
            public void onLeftClick() {
                remoteControl("LEFT");

            }

            @Override
            public void onRightClick() {
                remoteControl("RIGHT");

            }

            @Override
            public void onEnlargeClick() {
                remoteControl("ZOOM_IN");
            }

            @Override
            public void onShrinkClick() {
                remoteControl("ZOOM_OUT");

            }

            // Press-and-hold events send state 1 on press (isMove true) and state 0 on release.
            @Override
            public void onUp(boolean isMove) {
                remoteControlLong("UP", isMove ? 1 : 0);
            }

            @Override
            public void onUpHeart() {
                remoteControlHeart();
            }

            @Override
            public void onDown(boolean isMove) {
                remoteControlLong("DOWN", isMove ? 1 : 0);
            }

            @Override
            public void onDownHeart() {
                remoteControlHeart();

            }

            @Override
            public void onLeft(boolean isMove) {
                remoteControlLong("LEFT", isMove ? 1 : 0);
            }

            @Override
            public void onLeftHeart() {
                remoteControlHeart();
            }

            @Override
            public void onRight(boolean isMove) {
                remoteControlLong("RIGHT", isMove ? 1 : 0);

            }

            @Override
            public void onRightHeart() {
                remoteControlHeart();

            }

            @Override
            public void onEnlarge(boolean isMove) {
                remoteControlLong("ZOOM_IN", isMove ? 1 : 0);

            }

            @Override
            public void onEnlargeHeart() {
                remoteControlHeart();

            }

            @Override
            public void onShrink(boolean isMove) {
                remoteControlLong("ZOOM_OUT", isMove ? 1 : 0);

            }

            @Override
            public void onShrinkHeart() {
                remoteControlHeart();

            }
        });
    }

    @Override
    protected void onAfreshRequest() {

    }

    /**
     * Keeps a held operation alive. It sends only the equipment id, so all directions share one
     * heartbeat. Results are ignored, and nothing is shown when the device is controllable but
     * offline.
     */
    private void remoteControlHeart() {
        if (!machineData.isControllable()) {
            return;
        }
        if (!machineData.isOnline()) {
            return;
        }
        NetApi.get().longOperationHeart(machineData.getEquipment_id(), new NetCallback<BaseResponse>() {
            @Override
            public void onSuccess(Object tag, BaseResponse response) {

            }

            @Override
            public void onFailed(Object tag, @Nullable BaseResponse response) {

            }

            @Override
            public void onError(Object tag, com.tamic.novate.Throwable t) {

            }

            @Override
            public void onCancel(Object tag, com.tamic.novate.Throwable t) {

            }
        });
    }

    /**
     * State 1 starts a held move and 0 ends it. Toasts are limited to state 0, so a single hold
     * yields at most one message, on release.
     */
    private void remoteControlLong(String operate, final int state) {
        if (!machineData.isControllable()) {
            return;
        }
        if (machineData.isOnline()) {
            NetApi.get().longOperationCtrl(machineData.getEquipment_id(), operate, state, new NetCallback<BaseResponse>() {
                @Override
                public void onSuccess(Object tag, BaseResponse response) {

                }

                @Override
                public void onFailed(Object tag, @Nullable BaseResponse response) {
                    if (response != null) {
                        // Code 10300 marks a conflicting operation; it is reported only when the
                        // release request is rejected.
                        if (response.getCode() == 10300) {
                            if (state == 0) {
                                ToastUtils.toast(getActivity(), R.string.op_conflict);
                            }
                        }
                    }

                }

                @Override
                public void onError(Object tag, com.tamic.novate.Throwable t) {

                }

                @Override
                public void onCancel(Object tag, com.tamic.novate.Throwable t) {

                }
            });
        } else {
            if (state == 0) {
                ToastUtils.showShort(R.string.device_is_offline);
            }
        }
    }

    /**
     * Example: with the last send at t=10000, a tap at 11500 (gap 1500) is dropped without
     * feedback. A tap at 12001 (gap 2001) is sent and becomes the new reference. A gap of exactly
     * 2000 is also dropped, because the test is strict.
     */
    private void remoteControl(final String operate) {
        if (!machineData.isControllable()) {
            return;
        }
        if (machineData.isOnline()) {
            long currentTimeMillis = System.currentTimeMillis();
            // ignore clicks that come faster than the send interval
            if (currentTimeMillis - prevSendTimeMills > SEND_INTERVAL_MILLIS) {
                // The timestamp is updated before the request goes out, so the interval counts
                // from the send, whatever the reply.
                prevSendTimeMills = currentTimeMillis;
                NetApi.get().operationCtrl(machineData.getEquipment_id(), operate, new NetCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(Object tag, BaseResponse response) {

                        // Codes 0 and 10208 pass silently, 10300 warns of a conflicting operation,
                        // and any other code falls through without a message.
                        switch (response.getCode()) {
                            case 0:
                                break;
                            case 10208:
                                break;
                            case 10300://有冲突操作
                                ToastUtils.toast(getActivity(), R.string.op_conflict);
                                break;
                        }

                    }

                    @Override
                    public void onFailed(Object tag, @Nullable BaseResponse response) {
                        // A rejected response shows a control failure, while a transport error
                        // below shows a different message.
                        ToastUtils.toast(getActivity(), R.string.control_failed);
                    }

                    @Override
                    public void onError(Object tag, com.tamic.novate.Throwable t) {
                        ToastUtils.toast(getActivity(), R.string.code_error);
                    }

                    @Override
                    public void onCancel(Object tag, com.tamic.novate.Throwable t) {

                    }
                });
            }
        } else {
            // Unlike hold commands, every offline tap shows this message, since the throttle
            // applies only when the device is online.
            ToastUtils.showShort(R.string.video_offline);

        }
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_control;
    }
}
