/*
 * Sends a phone number, a message code and a new password to the server's reset call, then signs
 * in with the account it returns. The caller passes the code and phone as startActivity extras,
 * which initData reads. onViewClicked toggles password visibility and, for submit, checks the
 * password against two rules before resetPwd sends the request. On success the token and user are
 * saved, local data is wiped if the phone differs from the stored one, the main screen opens, a
 * DemoFinishEvent is posted and this screen finishes; failures show a toast.
 */
package com.lorvevio.moblie.yitu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvevio.moblie.yitu.MainActivity;
import com.lorvevio.moblie.yitu.R;
import com.lorvevio.moblie.yitu.base.BaseActivity;
import com.lorvevio.moblie.yitu.data.bean.BaseResponse;
import com.lorvevio.moblie.yitu.data.bean.resetpwd.ResetPwdBean;
import com.lorvevio.moblie.yitu.data.events.DemoFinishEvent;
import com.lorvevio.moblie.yitu.loadingmanger.LoadingUiType;
import com.lorvevio.moblie.yitu.moudle.NetApi;
import com.lorvevio.moblie.yitu.moudle.NetCallback;
import com.lorvevio.moblie.yitu.service.PushService;
import com.lorvevio.moblie.yitu.utils.CollectionUtils;
import com.lorvevio.moblie.yitu.utils.MyFileUtils;
import com.lorvevio.moblie.yitu.utils.Preferences;
import com.lorvevio.moblie.yitu.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class ReSetPwdActivity extends BaseActivity {
    @BindView(R.id.edt_login_pwd)
    EditText edtLoginPwd;
    @BindView(R.id.iv_vis1)
    ImageView ivVis;
    @BindView(R.id.iv_invis1)
    ImageView ivInVis1;
    @BindView(R.id.btu_register)
    Button btuRegister;
    /**
     * Both are read from the starting Intent in initData and passed unchanged to resetPwd; each is
     * null if the activity was started without that extra.
     */
    private String code, phone;

    public static void startActivity(Context context, String msgCode, String phone) {
        Intent intent = new Intent(context, ReSetPwdActivity.class);
        intent.putExtra("msgCode", msgCode);
        intent.putExtra("phone", phone);
        context.startActivity(intent);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_reset_pwd;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle(getResources().getString(R.string.demo_title));
        code = getIntent().getStringExtra("msgCode");
        phone = getIntent().getStringExtra("phone");
    }

    @Override
    protected void initViewEvents() {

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

    @Override
    protected boolean swipebackable() {
        return false;
    }

    @OnClick({R.id.iv_invis1, R.id.iv_vis1, R.id.btu_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_invis1:
                // Switches the field to visible-password input and puts the cursor back at the end
                // of the text. The icons then swap so only the one for the opposite action is
                // shown.
                edtLoginPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                edtLoginPwd.setSelection(edtLoginPwd.getText().length());
                ivVis.setVisibility(View.VISIBLE);
                ivInVis1.setVisibility(View.GONE);

                break;
            case R.id.iv_vis1:
                // The reverse of the case above: masks the text again, keeps the cursor at the end
                // and restores the icon pair.
                edtLoginPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                edtLoginPwd.setSelection(edtLoginPwd.getText().length());
                ivVis.setVisibility(View.GONE);
                ivInVis1.setVisibility(View.VISIBLE);

                break;
            case R.id.btu_register:
                // isRightPwd is checked first, so a password failing both rules shows only
                // error_pwd. resetPwd runs only when isRightPwd and isSimplePwd both return true.
                if (!CollectionUtils.isRightPwd(edtLoginPwd.getText().toString())) {
                    ToastUtils.toast(ReSetPwdActivity.this, getResources().getString(R.string.error_pwd));
                    return;
                } else if (!CollectionUtils.isSimplePwd(edtLoginPwd.getText().toString())) {
                    ToastUtils.toast(ReSetPwdActivity.this, getResources().getString(R.string.simple_pwd));
                    return;
                } else
                    resetPwd(phone, code, edtLoginPwd.getText().toString());
                break;
        }
    }

    private void resetPwd(String phone, String code, String pwd) {
        // The loading dialog is switched off through showSuccessView in the success, failure and
        // error callbacks.
        showBeginLoaingView(LoadingUiType.DIALOGTOAST, true);
        NetApi.get().resetPWd(phone, code, pwd, new NetCallback<ResetPwdBean>() {
            @Override
            public void onSuccess(Object tag, ResetPwdBean resetPwdBean) {
                showSuccessView(LoadingUiType.DIALOGTOAST);
                ToastUtils.toast(ReSetPwdActivity.this, getResources().getString(R.string.fix_success));
                // This comparison runs before saveUserInfo overwrites the stored user, so it still
                // sees the previous account's mobile.
                if(!resetPwdBean.getData().getUser().getMobile().equals(Preferences.getUserMobile())){//与上个账号手机号不一致
                    MyFileUtils.deleteAllSql();
                }
                // The token must be stored before PushService.login below, which reads it back
                // from Preferences.
                Preferences.setUserToken(resetPwdBean.getData().getToken());
                Preferences.saveUserInfo(resetPwdBean.getData().getUser());
                MainActivity.startActivity(ReSetPwdActivity.this);
                // DemoFinishEvent goes out on the default EventBus only after MainActivity has
                // been started; this screen finishes right after.
                EventBus.getDefault().post(new DemoFinishEvent());
                PushService.login(Preferences.getUserToken());
                finish();
            }

            @Override
            public void onFailed(Object tag, @Nullable BaseResponse response) {
                showSuccessView(LoadingUiType.DIALOGTOAST);
                // A null response shows no message. Otherwise two server codes map to fixed local
                // strings, and any other code shows the server's own messages text.
                if (response != null) {
                    switch (response.getCode()) {
                        case 10124:
                            ToastUtils.toast(ReSetPwdActivity.this, getString(R.string.mobile_no_rigist));
                            break;
                        case 10114:
                            ToastUtils.toast(ReSetPwdActivity.this, getString(R.string.code_fail));
                            break;
                        default:
                            ToastUtils.toast(ReSetPwdActivity.this, response.getMessages());
                            break;
                    }
                }
            }

            @Override
            public void onError(Object tag, com.tamic.novate.Throwable e) {
                showSuccessView(LoadingUiType.DIALOGTOAST);
                // Every error shows the same fixed string, whatever the cause.
                ToastUtils.toast(ReSetPwdActivity.this, getString(R.string.code_error));
            }

            @Override
            public void onCancel(Object tag, com.tamic.novate.Throwable e) {

            }
        });


    }


}
