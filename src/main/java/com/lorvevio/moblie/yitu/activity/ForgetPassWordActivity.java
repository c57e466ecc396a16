/*
 * Runs the first step of password recovery: the user enters a mobile number, requests an SMS code,
 * types the code and taps next. Requesting a code signs the number and calls NetApi.getCode. Once
 * the server accepts, it starts a one-second Timer that turns the send-code text into a countdown
 * and re-enables it after sixty ticks. Tapping next checks the number and a four-character code,
 * then calls codeVerify; a successful check opens ReSetPwdActivity with the code and number and
 * closes this screen. The timer runs on its own thread and hands every UI change to the
 * main-thread handler, and onDestroy cancels it.
 */
package com.lorvevio.moblie.yitu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.lorvevio.moblie.yitu.R;
import com.lorvevio.moblie.yitu.base.BaseActivity;
import com.lorvevio.moblie.yitu.data.bean.BaseResponse;
import com.lorvevio.moblie.yitu.data.bean.code.CodeBean;
import com.lorvevio.moblie.yitu.data.bean.codeverify.CodeVerify;
import com.lorvevio.moblie.yitu.data.events.NewsDataEvents;
import com.lorvevio.moblie.yitu.loadingmanger.LoadingUiType;
import com.lorvevio.moblie.yitu.moudle.NetApi;
import com.lorvevio.moblie.yitu.moudle.NetCallback;
import com.lorvevio.moblie.yitu.utils.ToastUtils;
import com.tamic.novate.Throwable;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;

public class ForgetPassWordActivity extends BaseActivity {

    @BindView(R.id.edt_login_phone)
    EditText edtLoginPhone;
    @BindView(R.id.edt_code)
    EditText edtCode;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.btu_next)
    Button btuNext;
    /**
     * Created anew by each initTimer call; cancelled when the countdown reaches zero or in
     * onDestroy.
     */
    private Timer timer;
    /**
     * Seconds left before another code can be requested; decremented once per tick and reset to 60
     * when the countdown finishes.
     */
    private int timerIndex = 60;
    /**
     * Created with the activity on the main thread, so runnables posted from the timer thread run
     * where views may be touched.
     */
    private Handler handler = new Handler();

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ForgetPassWordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initViewEvents() {
        // One watcher is shared by both fields and re-reads both each time, so next is enabled
        // only while neither field is empty, whichever one changed.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (edtLoginPhone.getText().toString().length() == 0 || edtCode.getText().toString().length() == 0) {
                    btuNext.setEnabled(false);
                } else {
                    btuNext.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        edtLoginPhone.addTextChangedListener(textWatcher);
        edtCode.addTextChangedListener(textWatcher);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void onAfreshRequest() {

    }

    @Override
    protected boolean swipebackable() {
        return true;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_forget;
    }

    @Override
    protected void onLeftBaseClick() {
        finish();
    }

    @Override
    protected void onRightBaseClick() {

    }

    @OnClick({R.id.tv_code, R.id.btu_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_code:
                // A code is requested only for a number matching RegexUtils' exact mobile pattern;
                // anything else shows error_phone without a network call.
                if (RegexUtils.isMobileExact(edtLoginPhone.getText().toString())) {
                    sendMsg();
                } else {
                    ToastUtils.toast(this, getResources().getString(R.string.error_phone));
                }
                break;
            case R.id.btu_next:
                if (!RegexUtils.isMobileExact(edtLoginPhone.getText().toString())) {
                    ToastUtils.toast(this, getResources().getString(R.string.error_phone));
                } else {
                    // Codes must be exactly four characters: "123" or "12345" shows error_code,
                    // while "1234" is sent for verification.
                    if (edtCode.getText().toString().length() != 4) {
                        ToastUtils.toast(this, getResources().getString(R.string.error_code));
                    } else {
                        checkCode(edtLoginPhone.getText().toString(), edtCode.getText().toString());
                    }
                }
                break;
        }
    }

    private void checkCode(String phone, String code){
        showBeginLoaingView(LoadingUiType.DIALOGTOAST, true);
        NetApi.get().codeVerify(phone, code, new NetCallback<CodeVerify>() {
            @Override
            public void onSuccess(Object tag, CodeVerify response) {
                showSuccessView(LoadingUiType.DIALOGTOAST);
                // Passes the code and number read from the fields to ReSetPwdActivity, then
                // finishes so that back does not return here.
                ReSetPwdActivity.startActivity(ForgetPassWordActivity.this, edtCode.getText().toString(), edtLoginPhone.getText().toString());
                finish();
            }

            @Override
            public void onFailed(Object tag, @Nullable BaseResponse response) {
                showSuccessView(LoadingUiType.DIALOGTOAST);
                if (response != null){
                    // Only the exact server message "Mobile is not exist" maps to user_not_exists;
                    // every other non-null failure shows code_verify_fail, and a null response
                    // shows nothing.
                    if (response.getMessages().equals("Mobile is not exist")){
                        ToastUtils.toast(ForgetPassWordActivity.this, getString(R.string.user_not_exists));
                    }else {
                        ToastUtils.toast(ForgetPassWordActivity.this, getString(R.string.code_verify_fail));
                    }
                }
            }

            @Override
            public void onError(Object tag, Throwable e) {
                showSuccessView(LoadingUiType.DIALOGTOAST);
                ToastUtils.toast(ForgetPassWordActivity.this, getString(R.string.code_error));
            }

            @Override
            public void onCancel(Object tag, Throwable throwable) {

            }
        });
    }

    private void sendMsg() {
        // Disabled at once so repeated taps cannot fire several requests; every failure path below
        // turns it back on, while success leaves it off until the countdown ends.
        tvCode.setClickable(false);
        String salt = "YOUR_SIGN_SALT";
        // Sign derivation: append the salt to the number, take the MD5 hex digest, keep the 16
        // characters at indices 8 to 23, and lowercase them; the failure handler maps code 10118
        // to sign_verify_fail.
        String sign = edtLoginPhone.getText().toString() + salt;
        sign = EncryptUtils.encryptMD5ToString(sign);
        sign = sign.substring(8, 24);
        sign = sign.toLowerCase();
        NetApi.get().getCode(edtLoginPhone.getText().toString(), sign, 2, new NetCallback<CodeBean>() {
            @Override
            public void onSuccess(Object tag, CodeBean response) {
                ToastUtils.toast(ForgetPassWordActivity.this, getString(R.string.send_success));
                // The countdown starts only after the server confirms the send.
                initTimer();
            }

            @Override
            public void onFailed(Object tag, @Nullable BaseResponse response) {
                tvCode.setClickable(true);
                if (response != null) {
                    // Known codes map to localized strings; any other code falls back to the
                    // server's own message.
                    switch (response.getCode()) {
                        case 10118:
                            // 验签失败
                            ToastUtils.toast(ForgetPassWordActivity.this, getString(R.string.sign_verify_fail));
                            break;
                        case 10124:
                            // 手机号不存在
                            ToastUtils.toast(ForgetPassWordActivity.this, getString(R.string.mobile_no_rigist));
                            break;
                        case 10125:
                            // 用户已被禁用
                            ToastUtils.toast(ForgetPassWordActivity.this, getString(R.string.user_was_banned));
                            break;
                        case 10131:
                            // 获取验证码失败
                            ToastUtils.toast(ForgetPassWordActivity.this, getString(R.string.get_code_failed));
                            break;
                        default:
                            ToastUtils.toast(ForgetPassWordActivity.this, response.getMessages());
                            break;
                    }
                } else {
                    ToastUtils.toast(ForgetPassWordActivity.this, "Unknown Error");
                }
            }

            @Override
            public void onError(Object tag, Throwable e) {
                tvCode.setClickable(true);
                showSuccessView(LoadingUiType.DIALOGTOAST);
                ToastUtils.toast(ForgetPassWordActivity.this, getString(R.string.code_error));
            }

            @Override
            public void onCancel(Object tag, Throwable throwable) {
                tvCode.setClickable(true);
            }
        });
    }

    @Subscribe
    public void onResponce(NewsDataEvents newsDataEvents) {
        String stateMsg = newsDataEvents.getmMsg();
        switch (stateMsg) {
            case "success":
                if (newsDataEvents.getUrl().equals("user/code")) {
                } else if (newsDataEvents.getUrl().equals("users/code/verify")){
                } else {
                }
                break;
            case "failure":
                if (newsDataEvents.getUrl().equals("user/code")) {
                } else if (newsDataEvents.getUrl().equals("users/code/verify")) {
                }
                break;
            default:
                if (newsDataEvents.getUrl().equals("user/code")) {
                } else if (newsDataEvents.getUrl().equals("users/code/verify")) {
                }
                break;
        }
    }

    public void initTimer() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Trace from 60: the ticks that find counts 60 down to 1 post a countdown label
                // and decrement afterwards. The tick that finds 0, about sixty seconds after the
                // start, restores the button and resets the count.
                if (timerIndex > 0) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            tvCode.setBackgroundResource(R.drawable.code_bg_black);
                            tvCode.setTextColor(getResources().getColor(R.color.small_tv_color));
                            tvCode.setText("剩余" + String.valueOf(timerIndex) + "s");
                        }
                    });
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            tvCode.setBackgroundResource(R.drawable.code_bg);
                            tvCode.setClickable(true);
                            tvCode.setTextColor(getResources().getColor(R.color.big_tv_color));
                            tvCode.setText(getResources().getString(R.string.send_code));
                        }
                    });
                    // Resetting before cancelling leaves the count ready for the next successful
                    // send, which builds a fresh Timer in initTimer.
                    timerIndex = 60;
                    timer.cancel();
                    // Returning skips the decrement, so the count stays at 60.
                    return;
                }
                --timerIndex;
            }
        }, 0, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when no code was ever sent successfully; cancelling stops further ticks from
        // posting to the views of a destroyed screen.
        if (timer != null) {
            timer.cancel();
        }
    }
}
