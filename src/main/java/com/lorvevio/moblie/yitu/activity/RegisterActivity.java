/*
 * Registration screen: the user enters a phone number, an SMS code and a password, can request the
 * code, can toggle password visibility, and submits to create an account. initViewEvents enables
 * the submit button only while all three fields are non-empty. onViewClicked validates the input
 * before it calls sendMsg or register. A successful code request starts a one-second Timer that
 * counts timerIndex down on tvCode through handler posts and re-enables the button at zero;
 * onDestroy cancels that timer. A successful registration saves the token and user, opens the main
 * screen, posts a DemoFinishEvent and finishes.
 */
package com.lorvevio.moblie.yitu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.lorvevio.moblie.yitu.MainActivity;
import com.lorvevio.moblie.yitu.R;
import com.lorvevio.moblie.yitu.XApplication;
import com.lorvevio.moblie.yitu.base.BaseActivity;
import com.lorvevio.moblie.yitu.data.bean.BaseResponse;
import com.lorvevio.moblie.yitu.data.bean.code.CodeBean;
import com.lorvevio.moblie.yitu.data.bean.register.RegisterBean;
import com.lorvevio.moblie.yitu.data.events.DemoFinishEvent;
import com.lorvevio.moblie.yitu.data.events.NewsDataEvents;
import com.lorvevio.moblie.yitu.loadingmanger.LoadingUiType;
import com.lorvevio.moblie.yitu.moudle.NetApi;
import com.lorvevio.moblie.yitu.moudle.NetCallback;
import com.lorvevio.moblie.yitu.service.PushService;
import com.lorvevio.moblie.yitu.utils.CollectionUtils;
import com.lorvevio.moblie.yitu.utils.MyFileUtils;
import com.lorvevio.moblie.yitu.utils.Preferences;
import com.lorvevio.moblie.yitu.utils.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RegisterActivity extends BaseActivity {

    /**
     * Starts the screen with a bare intent; the activity reads no extras.
     */
    public static void startActivity(Context context) {

        Intent intent = new Intent(context, RegisterActivity.class);

        context.startActivity(intent);
    }


    @BindView(R.id.edt_login_phone)
    EditText edtLoginPhone;
    @BindView(R.id.edt_code)
    EditText edtCode;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.edt_login_pwd)
    EditText edtLoginPwd;
    @BindView(R.id.btu_register)
    Button btuRegister;

    @BindView(R.id.iv_invis)
    ImageView ivInVis;
    @BindView(R.id.iv_vis)
    ImageView ivVis;

    /**
     * Seconds left in the resend countdown, shown on tvCode while positive and reset to 60 when it
     * reaches zero.
     */
    private int timerIndex = 60;
    /**
     * Created while the activity is constructed on the main thread, so runnables posted to it
     * touch views on that thread rather than on the Timer's worker thread.
     */
    private Handler handler = new Handler();
    /**
     * Replaced by initTimer on each successful code request; onDestroy cancels whichever timer is
     * current.
     */
    private Timer timer;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_register;
    }

    @Override
    protected void initViewEvents() {

        // One watcher is shared by all three fields and re-checks every field on any change.
        // Example: with the phone and password filled and the code empty the button is disabled;
        // typing the first code digit enables it.
        TextWatcher watcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (edtLoginPhone.getText().toString().length() == 0 || edtCode.getText().toString().length() == 0 || edtLoginPwd.getText().toString().length() == 0) {

                    btuRegister.setEnabled(false);

                } else {

                    btuRegister.setEnabled(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        edtLoginPhone.addTextChangedListener(watcher);
        edtCode.addTextChangedListener(watcher);
        edtLoginPwd.addTextChangedListener(watcher);

    }


    @Override
    protected void initData(Bundle savedInstanceState) {

        setTitle(getResources().getString(R.string.register));
    }

    @Override
    protected void onAfreshRequest() {

    }

    @Override
    protected boolean swipebackable() {
        return true;
    }

    @OnClick({R.id.btu_register, R.id.tv_code, R.id.iv_invis, R.id.iv_vis, R.id.tv_user_protocol})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btu_register:
                XApplication.onEvent("nolog_register_submit");
                // The checks run in a fixed order: phone format, a code of exactly 4 characters,
                // the password rule, then password simplicity. Only the first failure is reported,
                // so a bad phone with a valid code shows only the phone error.
                if (!RegexUtils.isMobileExact(edtLoginPhone.getText().toString())) {
                    XApplication.onEvent("nolog_register_fail_wrongphonenumber");
                    ToastUtils.toast(RegisterActivity.this, getResources().getString(R.string.error_phone));

                } else if (edtCode.getText().toString().length() != 4) {
                    ToastUtils.toast(RegisterActivity.this, getResources().getString(R.string.error_code));

                } else if (!CollectionUtils.isRightPwd(edtLoginPwd.getText().toString())) {
                    XApplication.onEvent("nolog_register_fail_wrongpassword");
                    ToastUtils.toast(RegisterActivity.this, getResources().getString(R.string.error_pwd));

                } else if (!CollectionUtils.isSimplePwd(edtLoginPwd.getText().toString())) {
                    XApplication.onEvent("nolog_register_fail_wrongpassword");
                    ToastUtils.toast(RegisterActivity.this, getResources().getString(R.string.simple_pwd));

                } else {
                    // The loading dialog appears before the request; register's success, failure
                    // and error callbacks hide it with showSuccessView.
                    showBeginLoaingView(LoadingUiType.DIALOGTOAST, true);
                    register();
                }
                break;

            case R.id.iv_invis:
                XApplication.onEvent("nolog_register_enablepassword");
                // Changing the input type can move the cursor, so setSelection puts it back after
                // the last character.
                edtLoginPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                edtLoginPwd.setSelection(edtLoginPwd.getText().length());
                // The two icons swap so that exactly one is visible and it matches the current
                // mode.
                ivVis.setVisibility(View.VISIBLE);
                ivInVis.setVisibility(View.GONE);
                break;

            case R.id.iv_vis:
                edtLoginPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                edtLoginPwd.setSelection(edtLoginPwd.getText().length());
                ivVis.setVisibility(View.GONE);
                ivInVis.setVisibility(View.VISIBLE);
                break;

            case R.id.tv_code:
                XApplication.onEvent("nolog_register_getverificationcode");
                // This is the same phone check as submit uses; the early return keeps sendMsg from
                // running with a malformed number.
                if (!RegexUtils.isMobileExact(edtLoginPhone.getText().toString())) {
                    XApplication.onEvent("nolog_register_fail_wrongphonenumber");
                    ToastUtils.toast(RegisterActivity.this, getResources().getString(R.string.error_phone));
                    return;
                }
                sendMsg();
                break;


            case R.id.tv_user_protocol:
                WebActivity.start(this, "https://app.example/share/user_agreement.html");
                break;
        }
    }

    /**
     * tvCode is disabled at once so repeated taps cannot start more requests. The failure, error
     * and cancel callbacks re-enable it; on success the countdown keeps it disabled until the
     * count reaches zero.
     */
    private void sendMsg() {

        //不能再点击
        tvCode.setClickable(false);

        //拼接签名
        String sign = EncryptUtils.encryptMD5ToString(edtLoginPhone.getText().toString() + "YOUR_SIGN_SALT").substring(8, 24).toLowerCase();

        NetApi.get().getCode(edtLoginPhone.getText().toString(), sign, 1, new NetCallback<CodeBean>() {
            @Override
            public void onSuccess(Object tag, CodeBean codeBean) {

                XApplication.onEvent("nolog_register_getverificationcode_success");
                ToastUtils.toast(RegisterActivity.this, getString(R.string.send_success));
                initTimer();
            }

            @Override
            public void onFailed(Object tag, @Nullable BaseResponse response) {

                tvCode.setClickable(true);
                XApplication.onEvent("nolog_register_getverificationcode_fail");
                showSuccessView(LoadingUiType.DIALOGTOAST);
                // A null response shows no toast. The two codes handled here get their own string
                // resources, and any other code shows the server's message text.
                if (response != null) {

                    if (response.getCode() == 10118) {

                        ToastUtils.toast(RegisterActivity.this, getString(R.string.sign_verify_fail));
                    } else if (response.getCode() == 10123) {

                        ToastUtils.toast(RegisterActivity.this, getString(R.string.already_register));
                    } else {

                        ToastUtils.toast(RegisterActivity.this, response.getMessages());

                    }
                }

            }

            @Override
            public void onError(Object tag, com.tamic.novate.Throwable e) {
                tvCode.setClickable(true);
                ToastUtils.toast(RegisterActivity.this, getString(R.string.code_error));
            }

            @Override
            public void onCancel(Object tag, com.tamic.novate.Throwable e) {
                tvCode.setClickable(true);
            }
        });
    }


    private void register() {
        // The three fields are read again at send time, after onViewClicked has validated them.
        NetApi.get().registerUser(edtLoginPhone.getText().toString(), edtCode.getText().toString(), edtLoginPwd.getText().toString(), new NetCallback<RegisterBean>() {
            @Override
            public void onSuccess(Object tag, RegisterBean registerBean) {

                XApplication.onEvent("nolog_register_success");
                showSuccessView(LoadingUiType.DIALOGTOAST);

                ToastUtils.toast(RegisterActivity.this, getResources().getString(R.string.register_success));
                // If the registered mobile differs from the stored one, local SQL data is deleted
                // before the new token and user overwrite the preferences.
                if (!registerBean.getData().getUser().getMobile().equals(Preferences.getUserMobile())) {
                    MyFileUtils.deleteAllSql();
                }
                Preferences.setUserToken(registerBean.getData().getToken());
                Preferences.saveUserInfo(registerBean.getData().getUser());

                MainActivity.startActivity(RegisterActivity.this);
                EventBus.getDefault().post(new DemoFinishEvent());

                //通知接口,注册登录成功
                PushService.login(Preferences.getUserToken());
                finish();

            }

            @Override
            public void onFailed(Object tag, @Nullable BaseResponse response) {
                showSuccessView(LoadingUiType.DIALOGTOAST);
                if (response != null) {

                    // Each known failure code logs its own analytics event and string resource;
                    // 10131 and any unknown code share the "others" event, but an unknown code
                    // shows the server's message.
                    switch (response.getCode()) {


                        case 10114:

                            XApplication.onEvent("nolog_register_fail_wrongverificationcode");
                            ToastUtils.toast(RegisterActivity.this, getString(R.string.code_fail));

                            break;

                        case 10123:

                            XApplication.onEvent("nolog_register_fail_registedphonenumber");
                            ToastUtils.toast(RegisterActivity.this, getString(R.string.already_register));

                            break;

                        case 10131:

                            XApplication.onEvent("nolog_register_fail_others");
                            ToastUtils.toast(RegisterActivity.this, getString(R.string.get_code_failed));

                            break;

                        default:

                            XApplication.onEvent("nolog_register_fail_others");
                            ToastUtils.toast(RegisterActivity.this, response.getMessages());

                            break;

                    }

                } else {

                    // With no response body there is no code to branch on, so a fixed message is
                    // shown.
                    ToastUtils.toast(RegisterActivity.this, "Unknown Error");

                }
            }

            @Override
            public void onError(Object tag, com.tamic.novate.Throwable e) {
                // A transport error hides the loader like the other outcomes and reuses the
                // code_error message that sendMsg also shows.
                showSuccessView(LoadingUiType.DIALOGTOAST);
                XApplication.onEvent("nolog_register_fail_others");
                ToastUtils.toast(RegisterActivity.this, getString(R.string.code_error));
            }

            @Override
            public void onCancel(Object tag, com.tamic.novate.Throwable e) {
            }
        });
    }


    @Override
    protected void onRightBaseClick() {

    }

    @Override
    protected void onLeftBaseClick() {

        finish();
    }

    @Subscribe
    public void onResponce(NewsDataEvents events) {

        switch (events.getmMsg()) {

            case "success":

                if (events.getUrl().equals("users/register")) {


                } else if (events.getUrl().equals("user/code")) {


                }

                break;

            case "failure":

                if (events.getUrl().equals("users/register")) {

                } else if (events.getUrl().equals("user/code")) {

                }

                break;

            default:

                if (events.getUrl().equals("user/code")) {

                } else if (events.getUrl().equals("users/register")) {

                }

                break;

        }

    }

    public void initTimer() {

        timer = new Timer();
        // The task runs on the Timer's thread, so every view change is posted to handler.
        // Scheduled with no delay and a 1000 ms period, it decrements timerIndex from 60 to 0 over
        // 60 ticks. The next tick takes the else branch, which restores the button, so the resend
        // wait is about 60 seconds.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                if (timerIndex > 0) {
                    //开始
                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            // While counting, tvCode takes the dark background and small text
                            // colour and shows the seconds left.
                            tvCode.setBackgroundResource(R.drawable.code_bg_black);
                            tvCode.setTextColor(getResources().getColor(R.color.small_tv_color));
                            tvCode.setText("剩余" + String.valueOf(timerIndex) + "s");

                        }
                    });

                } else {
                    //计时结束
                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            // At zero the button goes back to its normal look and label and
                            // becomes clickable again, which ends the lock that sendMsg set.
                            tvCode.setBackgroundResource(R.drawable.code_bg);
                            tvCode.setClickable(true);
                            tvCode.setTextColor(getResources().getColor(R.color.big_tv_color));
                            tvCode.setText(getResources().getString(R.string.send_code));
                        }
                    });
                    // Resetting to 60 lets the next successful request count down in full;
                    // cancelling stops this timer, and initTimer creates a new one next time.
                    timerIndex = 60;
                    timer.cancel();
                    // The early return skips the decrement below, so timerIndex stays at 60 after
                    // the reset.
                    return;
                }
                timerIndex--;
            }
        };
        timer.schedule(task, 0, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timer stays null until the first successful code request, hence the check; cancelling
        // stops any further ticks from posting updates after the screen is destroyed.
        if (timer != null) {
            timer.cancel();
        }
    }
}
