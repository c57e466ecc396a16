/*
 * Renames one MachineData entry and saves the new name to the server. startActivity passes the
 * entry as a serializable extra, and initData loads it into the text field or finishes when it is
 * missing. The right toolbar action sends the equipment id and the typed name through
 * NetApi.updateMachineInfo behind a dialog loading view. On success the screen toasts, posts
 * FixNameSuccessEvent and closes; on failure it hides loading and toasts a message. The left
 * action or a LogOutEvent closes the screen, and the delete icon only empties the field.
 */
package com.lorvevio.moblie.yitu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvevio.moblie.yitu.R;
import com.lorvevio.moblie.yitu.XApplication;
import com.lorvevio.moblie.yitu.base.BaseActivity;
import com.lorvevio.moblie.yitu.data.bean.BaseResponse;
import com.lorvevio.moblie.yitu.data.bean.machine.MachineData;
import com.lorvevio.moblie.yitu.data.bean.updateinfo.UpDateInforBean;
import com.lorvevio.moblie.yitu.data.events.FixNameSuccessEvent;
import com.lorvevio.moblie.yitu.data.events.LogOutEvent;
import com.lorvevio.moblie.yitu.data.events.NewsDataEvents;
import com.lorvevio.moblie.yitu.loadingmanger.LoadingUiType;
import com.lorvevio.moblie.yitu.moudle.NetApi;
import com.lorvevio.moblie.yitu.moudle.NetCallback;
import com.lorvevio.moblie.yitu.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 修改设备名称
 */
public class FixNameActivity extends BaseActivity {

    @BindView(R.id.edt_video_name)
    EditText edtVideoName;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    /**
     * The entry being renamed, read from the extra in initData; its equipment id is what the save
     * request targets.
     */
    private MachineData data;

    public static void startActivity(Context context, MachineData data) {
        Intent intent = new Intent(context, FixNameActivity.class);
        // The key must match the one read in initData; MachineData goes in as a Serializable
        // extra.
        intent.putExtra("fix_video_name", data);
        context.startActivity(intent);
    }

    @Override
    protected void initViewEvents() {
        setTitle(getResources().getString(R.string.fix_name));
        getToolbar().setLeftText(getResources().getString(R.string.cancel));
        getToolbar().setRightText(getResources().getString(R.string.save));
        // Both setters take a color resource id.
        setRightTextColor(R.color.edit_text_color);
        setLeftTextColor(R.color.edit_text_color);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_fix_name;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        data = (MachineData) getIntent().getSerializableExtra("fix_video_name");
        if (data != null) {
            edtVideoName.setText(data.getName());
            // Puts the cursor after the existing name so that typing appends to it.
            edtVideoName.setSelection(edtVideoName.getText().length());
        } else {
            // Without an entry there is nothing to rename, so the screen closes.
            finish();
        }
    }

    @Override
    protected void onAfreshRequest() {

    }

    @Override
    protected void onLeftBaseClick() {
        XApplication.onEvent("monitor_ipc_set_name_cancel");
        finish();
    }

    @Override
    protected void onRightBaseClick() {
        XApplication.onEvent("monitor_ipc_set_name_save");
        // The dialog loading view stays up until a callback calls showSuccessView.
        showBeginLoaingView(LoadingUiType.DIALOGTOAST, true);
        // The typed text is sent as typed; the request carries it as a JSON string.
        updateMachineInfo(data.getEquipment_id(), edtVideoName.getText().toString());

    }


    private void updateMachineInfo(long equipment_id, String name) {
        // The numeric equipment id is sent as its decimal string, so 42 becomes "42".
        NetApi.get().updateMachineInfo(String.valueOf(equipment_id), name, new NetCallback<UpDateInforBean>() {
            @Override
            public void onSuccess(Object tag, UpDateInforBean response) {
                showSuccessView(LoadingUiType.DIALOGTOAST);
                ToastUtils.toast(FixNameActivity.this, getResources().getString(R.string.save_success));
                // Broadcasts the text currently in the field, the name that was sent.
                EventBus.getDefault().post(new FixNameSuccessEvent(edtVideoName.getText().toString()));
                finish();
            }

            @Override
            public void onFailed(Object tag, @Nullable BaseResponse response) {
                // A null response carries no message, so only the loading view is hidden.
                if (response != null) {
                    ToastUtils.toast(FixNameActivity.this, response.getMessages());
                }
                showSuccessView(LoadingUiType.DIALOGTOAST);
            }

            @Override
            public void onError(Object tag, com.tamic.novate.Throwable e) {
                showSuccessView(LoadingUiType.DIALOGTOAST);
                ToastUtils.toast(FixNameActivity.this, getString(R.string.code_error));
            }

            // Cancel leaves the loading view as it is.
            @Override
            public void onCancel(Object tag, com.tamic.novate.Throwable e) {

            }
        });
    }

    @OnClick(R.id.iv_delete)
    public void onViewClicked() {
        // Clearing does not save; an empty name is sent only if the right action is pressed
        // afterwards.
        edtVideoName.setText("");
    }

    @Subscribe
    public void onResponce(NewsDataEvents event) {
        // Mirrors the save callbacks for a NewsDataEvents message. "success" toasts, posts the
        // event and closes like onSuccess, and "failure" shows the generic error. Any other
        // message becomes the toast text itself, and a null message makes this String switch throw
        // NullPointerException.
        switch (event.getmMsg()) {
            case "success":
                showSuccessView(LoadingUiType.DIALOGTOAST);
                ToastUtils.toast(FixNameActivity.this, getResources().getString(R.string.save_success));
                EventBus.getDefault().post(new FixNameSuccessEvent(edtVideoName.getText().toString()));
                finish();
                break;
            case "failure":
                showSuccessView(LoadingUiType.DIALOGTOAST);
                ToastUtils.toast(FixNameActivity.this, getString(R.string.code_error));
                break;
            default:
                ToastUtils.toast(FixNameActivity.this, event.getmMsg());
                showSuccessView(LoadingUiType.DIALOGTOAST);
                break;

        }
    }

    @Subscribe
    public void onFixLogOut(LogOutEvent event) {
        // A logout posted from anywhere closes this screen.
        finish();
    }
}
