/*
 * Lets the signed-in user change their nickname. initData fills the text field from the stored
 * nickname, the toolbar's left text cancels, and its right text saves. Saving shows the
 * DIALOGTOAST loading view and sends the user id with the field's text through NetApi. On success
 * the new name is written back to Preferences, announced with a FixNickNameSuccessEvent and the
 * screen closes; on failure or error the loading view is hidden and a message is shown so the user
 * can try again. A delivered LogOutEvent also closes the screen.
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
import com.lorvevio.moblie.yitu.data.bean.username.UserNameBean;
import com.lorvevio.moblie.yitu.data.events.FixNickNameSuccessEvent;
import com.lorvevio.moblie.yitu.data.events.LogOutEvent;
import com.lorvevio.moblie.yitu.loadingmanger.LoadingUiType;
import com.lorvevio.moblie.yitu.moudle.NetApi;
import com.lorvevio.moblie.yitu.moudle.NetCallback;
import com.lorvevio.moblie.yitu.utils.Preferences;
import com.lorvevio.moblie.yitu.utils.ToastUtils;
import com.tamic.novate.Throwable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FixPersonNameActivity extends BaseActivity {
    @BindView(R.id.edt_video_name)
    EditText edtVideoName;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, FixPersonNameActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initViewEvents() {
        // Relabels the base toolbar so its left and right texts act as cancel and save; the taps
        // arrive in onLeftBaseClick and onRightBaseClick.
        setTitle(getResources().getString(R.string.set_name));
        getToolbar().setLeftText(getResources().getString(R.string.cancel));
        getToolbar().setRightText(getResources().getString(R.string.save));
        setRightTextColor(R.color.edit_text_color);
        setLeftTextColor(R.color.edit_text_color);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        edtVideoName.setText(Preferences.getUserNickname());
        // Moves the cursor to the end of the prefilled name, for example to index 5 for a
        // five-character name, so typing appends rather than inserting at the start.
        edtVideoName.setSelection(edtVideoName.getText().length());
    }

    @Override
    protected void onAfreshRequest() {

    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_fix_person_name;
    }

    @Override
    protected void onLeftBaseClick() {
        XApplication.onEvent("mine_name_cancel");
        finish();
    }

    @Override
    protected void onRightBaseClick() {
        XApplication.onEvent("mine_name_save");
        // The loading view stays up until onSuccess, onFailed or onError calls showSuccessView.
        showBeginLoaingView(LoadingUiType.DIALOGTOAST, true);
        updateUsername();
    }
    private void updateUsername(){
        NetApi.get().updateUsername(Preferences.getUserId(), edtVideoName.getText().toString(), new NetCallback<UserNameBean>() {
            @Override
            public void onSuccess(Object tag, UserNameBean response) {
                showSuccessView(LoadingUiType.DIALOGTOAST);
                ToastUtils.toast(FixPersonNameActivity.this, getString(R.string.save_success));
                Preferences.setUserNickname(edtVideoName.getText().toString());
                EventBus.getDefault().post(new FixNickNameSuccessEvent(edtVideoName.getText().toString()));
                finish();
            }

            @Override
            public void onFailed(Object tag, @Nullable BaseResponse response) {
                // A null response shows no message, but the loading view is still dismissed so
                // save can be tapped again.
                if (response != null){
                    ToastUtils.toast(FixPersonNameActivity.this, response.getMessages());
                }
                showSuccessView(LoadingUiType.DIALOGTOAST);
            }

            @Override
            public void onError(Object tag, Throwable e) {
                showSuccessView(LoadingUiType.DIALOGTOAST);
                ToastUtils.toast(FixPersonNameActivity.this, getString(R.string.code_error));
            }

            @Override
            public void onCancel(Object tag, Throwable throwable) {

            }
        });
    }

    @OnClick(R.id.iv_delete)
    public void onViewClicked() {
        // Clears the field only; nothing is sent until save is tapped.
        edtVideoName.setText("");
    }

    @Subscribe
    public void onFixLogOut(LogOutEvent event){
        finish();
    }
}
