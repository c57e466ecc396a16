/*
 * Login screen: it checks the phone number and password locally, submits them through NetApi and,
 * on success, stores the session and opens the main screen. A shared TextWatcher keeps the login
 * button disabled while either field is empty. Two icons switch the password between hidden and
 * visible input. On success the token and user are saved to Preferences before MainActivity
 * starts; a DemoFinishEvent is then posted, and the push and RabbitMQ services start from the
 * saved values. Failures and errors only dismiss the loading dialog and show a toast.
 */
package com.lorvevio.moblie.yitu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.RegexUtils;
import com.lorvevio.moblie.yitu.MainActivity;
import com.lorvevio.moblie.yitu.R;
import com.lorvevio.moblie.yitu.XApplication;
import com.lorvevio.moblie.yitu.base.BaseActivity;
import com.lorvevio.moblie.yitu.data.bean.BaseResponse;
import com.lorvevio.moblie.yitu.data.bean.login.LoginBean;
import com.lorvevio.moblie.yitu.data.events.DemoFinishEvent;
import com.lorvevio.moblie.yitu.loadingmanger.LoadingUiType;
import com.lorvevio.moblie.yitu.moudle.NetApi;
import com.lorvevio.moblie.yitu.moudle.NetCallback;
import com.lorvevio.moblie.yitu.service.PushService;
import com.lorvevio.moblie.yitu.service.RabbitMQService;
import com.lorvevio.moblie.yitu.utils.CollectionUtils;
import com.lorvevio.moblie.yitu.utils.MyFileUtils;
import com.lorvevio.moblie.yitu.utils.Preferences;
import com.lorvevio.moblie.yitu.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录页
 */
public class LoginActivity extends BaseActivity {

    @BindView(R.id.edt_login_phone)
    EditText edtLoginPhone;
    @BindView(R.id.edt_login_pwd)
    EditText edtLoginPwd;
    @BindView(R.id.btu_login)
    Button btuLogin;
    @BindView(R.id.tv_forget)
    TextView tvForget;
    @BindView(R.id.iv_invis)
    ImageView ivInVis;
    @BindView(R.id.iv_vis)
    ImageView ivVis;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be started from a context that is not an activity.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.avtivity_login;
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
        setTitle(getResources().getString(R.string.demo_title));
        // One watcher serves both fields and rereads both on every change, instead of using s,
        // because an edit to either field can change the result.
        TextWatcher textWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: with a phone entered and the password cleared to length 0, the button
                // is disabled; typing one character into the password enables it again.
                if (edtLoginPhone.getText().toString().length() == 0 || edtLoginPwd.getText().toString().length() == 0) {
                    btuLogin.setEnabled(false);
                } else {
                    btuLogin.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        edtLoginPhone.addTextChangedListener(textWatcher);
        edtLoginPwd.addTextChangedListener(textWatcher);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        getToolbar().setVisibility(View.GONE);

    }

    @Override
    protected boolean swipebackable() {
        return true;
    }


    @OnClick({R.id.btu_login, R.id.tv_forget, R.id.iv_invis, R.id.iv_vis, R.id.tv_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btu_login:
                XApplication.onEvent("nolog_login_submit");
                // The checks run in order: exact mobile format, then isRightPwd, then isSimplePwd,
                // which must return true; login is called only when all three pass, and each
                // failure shows its own toast.
                if (!RegexUtils.isMobileExact(edtLoginPhone.getText().toString())) {
                    ToastUtils.toast(LoginActivity.this, getResources().getString(R.string.error_phone));
                } else {
                    if (CollectionUtils.isRightPwd(edtLoginPwd.getText().toString())) {
                        if (CollectionUtils.isSimplePwd(edtLoginPwd.getText().toString())) {
                            login(edtLoginPhone.getText().toString(), edtLoginPwd.getText().toString());
                        } else {
                            ToastUtils.toast(LoginActivity.this, getResources().getString(R.string.simple_pwd));
                        }
                    } else {
                        ToastUtils.toast(LoginActivity.this, getResources().getString(R.string.error_pwd));
                    }
                }
                break;
            case R.id.tv_forget:
                XApplication.onEvent("nolog_login_forgetpassword");
                ForgetPassWordActivity.startActivity(LoginActivity.this);
                break;
            case R.id.iv_invis:
                XApplication.onEvent("nolog_login_enablepassword");
                // Changing the input type moves the cursor, so the selection is put back at the
                // end of the text; the two icons swap so that the visible one offers the opposite
                // state.
                edtLoginPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                edtLoginPwd.setSelection(edtLoginPwd.getText().length());
                ivVis.setVisibility(View.VISIBLE);
                ivInVis.setVisibility(View.GONE);
                break;
            case R.id.iv_vis:
                // Unlike iv_invis, hiding the password again logs no analytics event.
                edtLoginPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                edtLoginPwd.setSelection(edtLoginPwd.getText().length());
                ivVis.setVisibility(View.GONE);
                ivInVis.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_register:
                RegisterActivity.startActivity(LoginActivity.this);
                break;
        }
    }

    private void login(String userName, String pwd) {
        // The loading dialog shown here is dismissed through showSuccessView in onSuccess,
        // onFailed and onError.
        showBeginLoaingView(LoadingUiType.DIALOGTOAST, true);
        NetApi.get().login(userName, pwd, new NetCallback<LoginBean>() {

            @Override
            public void onSuccess(Object tag, LoginBean response) {
                XApplication.onEvent("nolog_login_success");
                showSuccessView(LoadingUiType.DIALOGTOAST);
                ToastUtils.toast(LoginActivity.this, getResources().getString(R.string.login_success));
                // If the returned mobile differs from the stored one, deleteAllSql runs before the
                // new user is saved; it must run before saveUserInfo replaces the stored mobile.
                // If no mobile is stored yet (null), equals returns false and the delete runs as
                // well.
                if (!response.getData().getUser().getMobile().equals(Preferences.getUserMobile())) {
                    MyFileUtils.deleteAllSql();
                }
                Preferences.setUserToken(response.getData().getToken());
                Preferences.saveUserInfo(response.getData().getUser());
                MainActivity.startActivity(LoginActivity.this);
                // DemoFinishEvent goes to subscribers on the default EventBus; this screen posts
                // it but does not subscribe.
                EventBus.getDefault().post(new DemoFinishEvent());
                // The push login and the RabbitMQ start read from Preferences, so they depend on
                // the saves above; a RabbitMQ failure is only printed and does not stop finish
                // from running.
                PushService.login(Preferences.getUserToken());
                try {
                    RabbitMQService.get().startRabbitMQ(Preferences.getUserMobile());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
            }

            @Override
            public void onFailed(Object tag, @Nullable BaseResponse response) {
                showSuccessView(LoadingUiType.DIALOGTOAST);
                // A null response shows no toast; the user sees only the dialog being dismissed.
                if (response != null) {
                    switch (response.getCode()) {
                        // Code 10116 records two analytics events and then shows error_pwd_phone,
                        // 10125 shows user_was_banned, and any other code shows the server's own
                        // message text.
                        case 10116:
                            XApplication.onEvent("nolog_login_fail_wrongphoneword");
                            XApplication.onEvent("nolog_login_fail_wrongpassword");
                            ToastUtils.toast(LoginActivity.this, getString(R.string.error_pwd_phone));
                            break;
                        case 10125:
                            ToastUtils.toast(LoginActivity.this, getString(R.string.user_was_banned));
                            break;
                        default:
                            ToastUtils.toast(LoginActivity.this, response.getMessages());
                            break;
                    }
                }
            }

            @Override
            public void onError(Object tag, com.tamic.novate.Throwable e) {
                // Transport errors show the generic code_error string, since there is no server
                // message to show.
                showSuccessView(LoadingUiType.DIALOGTOAST);
                ToastUtils.toast(LoginActivity.this, getString(R.string.code_error));
            }

            @Override
            public void onCancel(Object tag, com.tamic.novate.Throwable e) {

            }
        });
    }

}
