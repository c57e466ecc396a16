/*
 * Shows the signed-in user's profile: initData fills the address row, avatar, nickname, phone and
 * a notification-mode label from Preferences. Clicks on the bound views reach onViewClicked. Most
 * branches log an analytics event, named after whether MainActivity reports zero devices, and then
 * open another screen. A chosen image goes to the crop screen, and the crop result arrives as a
 * HeadPortraitEvent that uploads and shows the new avatar. Logout asks for confirmation first; its
 * OK listener clears the token, logs out of push and returns to login.
 */
package com.lorvevio.moblie.yitu.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvevio.moblie.yitu.MainActivity;
import com.lorvevio.moblie.yitu.R;
import com.lorvevio.moblie.yitu.XApplication;
import com.lorvevio.moblie.yitu.activity.AboutUsActivity;
import com.lorvevio.moblie.yitu.activity.FixPersonNameActivity;
import com.lorvevio.moblie.yitu.activity.HeadPortraitTailorActivity;
import com.lorvevio.moblie.yitu.activity.LoginActivity;
import com.lorvevio.moblie.yitu.activity.NoticeActivity;
import com.lorvevio.moblie.yitu.activity.PhotoVideoActivity;
import com.lorvevio.moblie.yitu.base.BaseFragment;
import com.lorvevio.moblie.yitu.custom.CircleImageView;
import com.lorvevio.moblie.yitu.data.bean.head.HeadProBean;
import com.lorvevio.moblie.yitu.data.events.FixNickNameSuccessEvent;
import com.lorvevio.moblie.yitu.data.events.HeadPortraitEvent;
import com.lorvevio.moblie.yitu.loadingmanger.LoadingUiType;
import com.lorvevio.moblie.yitu.moudle.BaseApi;
import com.lorvevio.moblie.yitu.moudle.NetApi;
import com.lorvevio.moblie.yitu.service.PushService;
import com.lorvevio.moblie.yitu.utils.GlideHelper;
import com.lorvevio.moblie.yitu.utils.PayDialogUtils;
import com.lorvevio.moblie.yitu.utils.Preferences;
import com.lorvevio.moblie.yitu.utils.ToastUtils;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * @Description: 个人中心
 */
public class PersonalCenterFragment extends BaseFragment {

    /**
     * The view fields are assigned by PersonalCenterFragment$$ViewBinder and set back to null by
     * its unbinder, so they are null before binding and after the view is torn down.
     */
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.civ_my_portrait)
    CircleImageView civMyPortrait;
    @BindView(R.id.tv_my_name)
    TextView tvMyName;
    @BindView(R.id.tv_name_save)
    TextView tvNameSave;
    @BindView(R.id.tv_my_address)
    TextView tvMyAddress;
    @BindView(R.id.tv_my_phone)
    TextView tvMyPhone;
    @BindView(R.id.rl_my_photo)
    RelativeLayout rlMyPhoto;
    @BindView(R.id.rl_my_information)
    RelativeLayout rlMyInformation;
    @BindView(R.id.notice_type)
    TextView noticeType;
    @BindView(R.id.rl_address)
    RelativeLayout rlAddress;

    @Override
    protected int getContentLayout() {
        // This layout must contain every id the binder requires, otherwise binding throws.
        return R.layout.fragment_personal_center;
    }

    @Override
    protected void initViewEvents() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        String my_address = Preferences.getUserAddress();
        // TextUtils.isEmpty is true for both null and "", so a missing address hides the whole row
        // rather than showing an empty label.
        if(TextUtils.isEmpty(my_address)){
            rlAddress.setVisibility(View.GONE);
        }else{
            tvMyAddress.setText(my_address);
            rlAddress.setVisibility(View.VISIBLE);
        }

        GlideHelper.getInstance().showImageCircle(getActivity(), Preferences.getUserAvatar(), civMyPortrait);
        tvMyName.setText(Preferences.getUserNickname());
        tvMyPhone.setText(Preferences.getUserMobile());

        updateNoticeType();
    }

    /**
     * Maps the two notice flags to one of four labels: voice and shake both on gives
     * my_notice_type, voice only gives notice_type_voice, shake only gives notice_type_shake, and
     * neither gives notice_type_none.
     */
    public void updateNoticeType(){
        boolean voiceOpen = Preferences.isNoticeVoiceOpen();
        boolean shakeOpen = Preferences.isNoticeShakeOpen();
        // The guard lets this be called when no view is bound; it then returns without changing
        // anything.
        if(noticeType == null){
            return;
        }
        if(voiceOpen){
            if(shakeOpen){
                noticeType.setText(R.string.my_notice_type);
            }else{
                noticeType.setText(R.string.notice_type_voice);
            }
        }else{
            if(shakeOpen){
                noticeType.setText(R.string.notice_type_shake);
            }else{
                noticeType.setText(R.string.notice_type_none);
            }
        }
    }

    @Override
    protected void onAfreshRequest() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * The id list matches the seven views the binder attaches listeners to.
     */
    @OnClick({R.id.civ_my_portrait, R.id.tv_name_save, R.id.rl_my_photo, R.id.rl_my_information, R.id.iv_logout, R.id.rl_about_us, R.id.rl_phone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_logout:
                // Analytics is recorded only when hosted by MainActivity. A device count of 0 logs
                // "noipc_mine_signout", and any other count logs "mine_home_signout". The dialog
                // still opens under any other host.
                if (getActivity() instanceof MainActivity){
                    int deviceCount = ((MainActivity) getActivity()).getDeviceCount();
                    if (deviceCount == 0){
                        XApplication.onEvent("noipc_mine_signout");
                    }else {
                        XApplication.onEvent("mine_home_signout");
                    }
                }
                // Nothing is logged out here; the dialog's OK and cancel buttons route to the two
                // listener fields below.
                final PayDialogUtils payDialogUtils = new PayDialogUtils();
                payDialogUtils.showDialog(getActivity(), getActivity().getResources().getString(R.string.log_out), true);
                payDialogUtils.setTvOkContent(getActivity().getResources().getString(R.string.make_sure));
                payDialogUtils.setOnOkBtuClickListener(onOkBtuClickListener);
                payDialogUtils.setOnNoBtuClickListener(onNoBtuClickListener);
                break;
            case R.id.tv_name_save:
                if (getActivity() instanceof MainActivity){
                    int deviceCount = ((MainActivity) getActivity()).getDeviceCount();
                    if (deviceCount == 0){
                        XApplication.onEvent("noipc_mine_name");
                    }else {
                        XApplication.onEvent("mine_home_name");
                    }
                }
                FixPersonNameActivity.startActivity(getActivity());
                break;
            case R.id.rl_my_photo:
                if (getActivity() instanceof MainActivity){
                    int deviceCount = ((MainActivity) getActivity()).getDeviceCount();
                    if (deviceCount == 0){
                        XApplication.onEvent("noipc_mine_photo");
                    }else {
                        XApplication.onEvent("mine_home_photo");
                    }
                }
                PhotoVideoActivity.startActivity(getActivity());
                break;
            case R.id.rl_my_information:
                if (getActivity() instanceof MainActivity){
                    int deviceCount = ((MainActivity) getActivity()).getDeviceCount();
                    if (deviceCount == 0){
                        XApplication.onEvent("noipc_mine_imformationset");
                    }else {
                        XApplication.onEvent("mine_home_informationset");
                    }
                }
                NoticeActivity.startActivity(getActivity());
                break;
            case R.id.civ_my_portrait:
                // The portrait branch records no analytics event.
                selectImage();
                break;
            case R.id.rl_about_us:
                if (getActivity() instanceof MainActivity){
                    int deviceCount = ((MainActivity) getActivity()).getDeviceCount();
                    if (deviceCount == 0){
                        XApplication.onEvent("noipc_mine_aboutus");
                    }else {
                        XApplication.onEvent("mine_home_aboutus");
                    }
                }
                AboutUsActivity.startActivity(getActivity());
                break;
            case R.id.rl_phone:
                // The phone row only records an event and opens nothing.
                XApplication.onEvent("mine_home_phone");
                break;
        }
    }

    @Subscribe
    public void onFixNickName(FixNickNameSuccessEvent event){
        // The new name is re-read from Preferences rather than taken from the event.
        tvMyName.setText(Preferences.getUserNickname());
    }

    @Override
    protected void onSelectImageCallback(@NonNull List<String> result) {
        super.onSelectImageCallback(result);
        // An empty result is ignored; only the first path is cropped, so for [a, b] only a is
        // used.
        if (result.size() > 0){
            HeadPortraitTailorActivity.start(getActivity(),result.get(0));
        }
    }

    @Subscribe
    public void onHeadPortrait(HeadPortraitEvent event){
        // On RESULT_OK the cropped file is uploaded and also shown at once from its local path,
        // without waiting for the upload to finish.
        if (event.getResult() == Activity.RESULT_OK){
            uploadImage(new File(event.getImgPath()));
            GlideHelper.getInstance().showImageCircle(getActivity(), event.getImgPath(), civMyPortrait);
        }else {
            ToastUtils.toast(getActivity(),getString(R.string.head_fail));
        }
    }

    /**
     * On success the server's avatar value is saved to Preferences, so a later initData loads it.
     * A reply that is not a HeadProBean, an error and a failure all show the same failure toast
     * and call showSuccessView with DIALOGTOAST.
     */
    private void uploadImage(File imgFile) {
        NetApi.get().uploadImage(Preferences.getUserId(), Preferences.getUserToken(), imgFile, new BaseApi.ApiCallback() {
            @Override
            public void onSuccess(Object data) {
                if (data instanceof HeadProBean){
                    Preferences.setUserAvatar(((HeadProBean) data).getData().getAvatar());
                    ToastUtils.showShort(R.string.up_load_success);
                }else {
                    showSuccessView(LoadingUiType.DIALOGTOAST);
                    ToastUtils.showShort(R.string.up_load_fail);
                }
            }

            @Override
            public void onError(String code, String errorMsg) {
                showSuccessView(LoadingUiType.DIALOGTOAST);
                ToastUtils.showShort(R.string.up_load_fail);
            }

            @Override
            public void onFailure() {
                showSuccessView(LoadingUiType.DIALOGTOAST);
                ToastUtils.showShort(R.string.up_load_fail);
            }
        });
    }

    /**
     * 退出登录确认回调
     */
    PayDialogUtils.onOkBtuClickListener onOkBtuClickListener = new PayDialogUtils.onOkBtuClickListener() {
        @Override
        public void onOkBtuClick(PayDialogUtils payDialogUtils) {
            XApplication.onEvent("mine_home_signout_submit");
            // If the fragment is detached, only the analytics event is recorded and the dialog
            // stays open.
            if (getActivity() != null) {
                Preferences.setUserToken("");
                ToastUtils.toast(getActivity(), getActivity().getString(R.string.log_out_success));
                payDialogUtils.cancleDialog();
                PushService.logout();
                LoginActivity.startActivity(getActivity());
                getActivity().finish();
            }
        }
    };

    /**
     * 退出登录取消回调
     */
    PayDialogUtils.onNoBtuClickListener onNoBtuClickListener = new PayDialogUtils.onNoBtuClickListener() {
        @Override
        public void onNoBtuClick(PayDialogUtils payDialogUtils) {
            // Cancel only records the event and closes the dialog; the session is untouched.
            XApplication.onEvent("mine_home_signout_cancel");
            payDialogUtils.cancleDialog();
        }
    };

}
