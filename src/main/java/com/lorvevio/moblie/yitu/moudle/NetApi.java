/*
 * Builds the parameters for each server endpoint the app calls and hands them to the inherited
 * postRequestNew. Each call also passes a relative path, the caller's NetCallback and a new
 * instance of the response type that callback expects. Most public methods fill their own fresh
 * HashMap, so calls never share a parameter map, and all go through the one instance returned by
 * get(). Camera control funnels through remoteControl, which sends only preset numbers between 1
 * and 255 and a move string that Utils.notNull accepts. Long-press and auto-rotate calls check
 * their state argument and throw before any request is made. Image uploads use the separate upLoad
 * helpers and an ApiCallback instead.
 */
package com.lorvevio.moblie.yitu.moudle;

import android.support.annotation.Nullable;

import com.lorvevio.moblie.yitu.data.bean.BaseResponse;
import com.lorvevio.moblie.yitu.data.bean.Configs;
import com.lorvevio.moblie.yitu.data.bean.HistoryRecord;
import com.lorvevio.moblie.yitu.data.bean.HistoryVideoUrl;
import com.lorvevio.moblie.yitu.data.bean.code.CodeBean;
import com.lorvevio.moblie.yitu.data.bean.codeverify.CodeVerify;
import com.lorvevio.moblie.yitu.data.bean.control.RotateState;
import com.lorvevio.moblie.yitu.data.bean.demovideo.DemoVideoBean;
import com.lorvevio.moblie.yitu.data.bean.getsetting.GetSettingBean;
import com.lorvevio.moblie.yitu.data.bean.head.HeadProBean;
import com.lorvevio.moblie.yitu.data.bean.histroy.HistroyVideoBean;
import com.lorvevio.moblie.yitu.data.bean.histroyrecord.HistroyRecordBean;
import com.lorvevio.moblie.yitu.data.bean.hotline.HotLineBean;
import com.lorvevio.moblie.yitu.data.bean.login.LoginBean;
import com.lorvevio.moblie.yitu.data.bean.machine.MachineData;
import com.lorvevio.moblie.yitu.data.bean.machine.MachineListBean;
import com.lorvevio.moblie.yitu.data.bean.machine.MachineState;
import com.lorvevio.moblie.yitu.data.bean.newslist.NewsListBean;
import com.lorvevio.moblie.yitu.data.bean.push.PushArriveBean;
import com.lorvevio.moblie.yitu.data.bean.reboot.RebootBean;
import com.lorvevio.moblie.yitu.data.bean.register.RegisterBean;
import com.lorvevio.moblie.yitu.data.bean.resetpwd.ResetPwdBean;
import com.lorvevio.moblie.yitu.data.bean.sharevideo.ShareVideoBean;
import com.lorvevio.moblie.yitu.data.bean.updateinfo.UpDateInforBean;
import com.lorvevio.moblie.yitu.data.bean.updatesetting.UpdateSettingBean;
import com.lorvevio.moblie.yitu.data.bean.username.UserNameBean;
import com.lorvevio.moblie.yitu.data.bean.userwarninfor.UserWarningInforBean;
import com.lorvevio.moblie.yitu.data.bean.warningdetail.WarningDetailBean;
import com.lorvevio.moblie.yitu.utils.Constants;
import com.lorvevio.moblie.yitu.utils.Utils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetApi extends BaseApi{

    /**
     * Returns the single instance held by Inner. The holder class is initialized on the first
     * call, so the instance and its base URL are created lazily and once, and the JVM initializes
     * a class only once even under concurrent access.
     */
    public static NetApi get(){
        return Inner.instance;
    }

    /**
     * Reads Constants.getBaseUrl() once, when the singleton is built, and hands it to BaseApi; the
     * value in effect is whatever it returned when get() first ran.
     */
    NetApi() {
        super(Constants.getBaseUrl());
    }

    /**
     * 获取用户设备列表
     */
    public void getEquipmentList(String userId, NetCallback<MachineListBean> callback){
        Map<String,Object> params = new HashMap<>();
        params.put("user_id",userId);
        // The new MachineListBean matches the callback's type parameter; every NetCallback method
        // below pairs its path with the bean type its callback is declared for.
        postRequestNew(params,"users/getequipementslist",callback,new MachineListBean());
    }

    /**
     * 获取设备状态
     */
    public void getEqiupmentState(long equipmentId, NetCallback<MachineState> callback){
        Map<String,Object> params = new HashMap<>();
        // equipment_id goes in as a boxed Long here, while reboot and updateMachineInfo send it as
        // the String they receive.
        params.put("equipment_id",equipmentId);
        postRequestNew(params,"equipments/getstate",callback,new MachineState());
    }

    /**
     * 注册
     */
    public void registerUser(String mobile, String code, String password, NetCallback<RegisterBean> callback){
        Map<String,Object> params = new HashMap<>();
        params.put("mobile",mobile);
        params.put("code",code);
        params.put("password",password);
        postRequestNew(params,"users/register",callback,new RegisterBean());
    }


    /**
     * 登录
     */
    public void login(String mobile, String password, NetCallback<LoginBean> callback){
        Map<String,Object> params = new HashMap<>();
        params.put("mobile",mobile);
        params.put("password",password);
        postRequestNew(params,"users/login",callback,new LoginBean());
    }

    /**
     * 重启
     */
    public void reboot(String equipmentId, NetCallback<RebootBean> callback){
        Map<String,Object> params = new HashMap<>();
        params.put("equipment_id",equipmentId);
        postRequestNew(params,"equipments/reboot",callback,new RebootBean());
    }

    /**
     * 更新设备信息
     */
    public void updateMachineInfo(String equipmentId, String name, NetCallback<UpDateInforBean> callback){
        Map<String,Object> params = new HashMap<>();
        params.put("equipment_id",equipmentId);
        params.put("name",name);
        postRequestNew(params,"equipments/updateinfo",callback,new UpDateInforBean());
    }

    /**
     * 获取用户设置
     */
    public void getSetting(String userId,NetCallback<GetSettingBean> callback){
        Map<String,Object> params = new HashMap<>();
        params.put("user_id",userId);
        postRequestNew(params,"users/getsetting",callback,new GetSettingBean());
    }

    /**
     * 更新用户设置
     */
    public void updateSetting(String userId,String alarmSwitch,String alarmStartTime,String alarmEndTime,NetCallback<UpdateSettingBean> callback){
        Map<String,Object> params = new HashMap<>();
        params.put("user_id",userId);
        // All four values are sent as the strings given; nothing is checked here, so the switch
        // value and the time format are up to the caller.
        params.put("alarm_switch",alarmSwitch);
        params.put("alarm_start_time",alarmStartTime);
        params.put("alarm_end_time",alarmEndTime);
        postRequestNew(params,"users/updatesetting",callback,new UpdateSettingBean());
    }

    /**
     * 获取用户报警列表
     */
    public void getUserWarningInfo(String userId,int page,int pageSize,int sort,NetCallback<UserWarningInforBean> callback){
        Map<String,Object> params = new HashMap<>();
        params.put("user_id",userId);
        // The int paging values are sent as decimal strings, e.g. page 2 with pageSize 20 and sort
        // 1 become "2", "20" and "1".
        params.put("page",String.valueOf(page));
        params.put("page_size",String.valueOf(pageSize));
        params.put("sort",String.valueOf(sort));
        postRequestNew(params,"users/getalarmslist",callback,new UserWarningInforBean());
    }

    /**
     * Sends mobile and sign as given and type as its decimal string; the reply arrives through the
     * callback as a CodeBean.
     */
    public void getCode(String phone,String sign,int type,NetCallback<CodeBean> callback){
        Map<String,Object> params = new HashMap<>();
        params.put("mobile",phone);
        params.put("sign",sign);
        params.put("type",String.valueOf(type));
        postRequestNew(params,"user/code",callback,new CodeBean());
    }

    public void resetPWd(String mobile,String code,String password,NetCallback<ResetPwdBean> callback){
        Map<String,Object> params = new HashMap<>();
        params.put("mobile",mobile);
        params.put("code",code);
        params.put("password",password);
        postRequestNew(params,"users/password/reset",callback,new ResetPwdBean());
    }


    public void getHotLine(NetCallback<HotLineBean> callback){
        Map<String,Object> params = new HashMap<>();
        // Sends an empty parameter map, so only the path selects the reply, as in getDemoVideo and
        // configParam.
        postRequestNew(params,"hotlines/list",callback,new HotLineBean());
    }

    /**
     * Here page, pageSize and sort are taken as strings and sent unchanged, with the page size
     * under the key pageSize rather than page_size.
     */
    public void getNewsList(String page,String pageSize,String sort,NetCallback<NewsListBean> callback){
        Map<String,Object> params = new HashMap<>();
        params.put("page",page);
        params.put("pageSize",pageSize);
        params.put("sort",sort);
        postRequestNew(params,"news/list",callback,new NewsListBean());
    }

    /**
     * Same paging keys as getUserWarningInfo plus equipment_id, and the reply is read into the
     * same UserWarningInforBean type.
     */
    public void getEquipmentWarningInfo(String equipmentId,String userId,int page,int pageSize,int sort,NetCallback<UserWarningInforBean> callback){
        Map<String,Object> params = new HashMap<>();
        params.put("user_id",userId);
        params.put("equipment_id",equipmentId);
        params.put("page",String.valueOf(page));
        params.put("page_size",String.valueOf(pageSize));
        params.put("sort",String.valueOf(sort));
        postRequestNew(params,"equipments/getalarmslist",callback,new UserWarningInforBean());
    }

    public void updateUsername(String userId,String nickName,NetCallback<UserNameBean> callback){
        Map<String,Object> params = new HashMap<>();
        params.put("user_id",userId);
        params.put("nickname",nickName);
        postRequestNew(params,"users/updateinfo",callback,new UserNameBean());
    }

    /**
     * Sends the same three keys as pushArrive, but to the equipments/getalarm path, with the reply
     * read as a WarningDetailBean.
     */
    public void getWarningDetail(String userId,String alarmUniqueId,String alarmStartTime,NetCallback<WarningDetailBean> callback){
        Map<String,Object> params = new HashMap<>();
        params.put("user_id",userId);
        params.put("alarm_unique_id",alarmUniqueId);
        params.put("alarm_start_time",alarmStartTime);
        postRequestNew(params,"equipments/getalarm",callback,new WarningDetailBean());
    }

    /**
     * Delegates to upLoad with the arguments reordered to file, phone, userId; the callback is an
     * ApiCallback rather than a NetCallback, and HeadProBean is the response type.
     */
    public void uploadImage(String userId,String phone,File file,ApiCallback callback){
       upLoad(file,phone,userId,callback,new HeadProBean());
    }

    /**
     * Same shape as uploadImage but through upLoadCover, with a plain BaseResponse as the response
     * type.
     */
    public void uploadCover(String userId,String phone,File file,ApiCallback callback){
        upLoadCover(file,phone,userId,callback,new BaseResponse());
    }

    public void getDemoVideo(NetCallback<DemoVideoBean> callback){
        Map<String,Object> params = new HashMap<>();
        postRequestNew(params,"getdemovideo",callback,new DemoVideoBean());
    }

    public void getHistoryVideo(String equipmentId,String recordStartTime,String recordEndTime,NetCallback<HistroyVideoBean> callback){
        Map<String,Object> params = new HashMap<>();
        params.put("equipment_id",equipmentId);
        params.put("record_start_time",recordStartTime);
        params.put("record_end_time",recordEndTime);
        postRequestNew(params,"equipments/live/gethistoryvideo",callback,new HistroyVideoBean());
    }

    /**
     * Sends the same three keys as getHistoryVideo to a different path and reads a HistoryRecord;
     * getHistoryVideoUrl adds file_name to those keys.
     */
    public void getHistoryVideoList(String equipmentId,String recordStartTime,String recordEndTime,NetCallback<HistoryRecord> callback){
        Map<String,Object> params = new HashMap<>();
        params.put("equipment_id",equipmentId);
        params.put("record_start_time",recordStartTime);
        params.put("record_end_time",recordEndTime);
        postRequestNew(params,"findHistorVideo",callback,new HistoryRecord());
    }

    public void getHistoryVideoUrl(String equipmentId,String recordStartTime,String recordEndTime,String fileName,NetCallback<HistoryVideoUrl> callback){
        Map<String,Object> params = new HashMap<>();
        params.put("equipment_id",equipmentId);
        params.put("record_start_time",recordStartTime);
        params.put("record_end_time",recordEndTime);
        params.put("file_name",fileName);
        postRequestNew(params,"findVideoAddr",callback,new HistoryVideoUrl());
    }

    /**
     * record_second is passed as given, in place of the end time that the other history calls
     * take.
     */
    public void historyVideoRecord(String equipmentId,String recordStartTime,String recordSecond,NetCallback<HistroyRecordBean> callback){
        Map<String,Object> params = new HashMap<>();
        params.put("equipment_id",equipmentId);
        params.put("record_start_time",recordStartTime);
        params.put("record_second",recordSecond);
        postRequestNew(params,"equipments/live/historyvideo/record",callback,new HistroyRecordBean());
    }

    public void pushArrive(String userId,String alarmUniqueId,String alarmStartTime,NetCallback<PushArriveBean> callback){
        Map<String,Object> params = new HashMap<>();
        params.put("user_id",userId);
        params.put("alarm_unique_id",alarmUniqueId);
        params.put("alarm_start_time",alarmStartTime);
        postRequestNew(params,"equipments/pushnotify",callback,new PushArriveBean());
    }

    public void buildShare(String userId,String equipmentId,String url,NetCallback<ShareVideoBean> callback){
        Map<String,Object> params = new HashMap<>();
        params.put("user_id",userId);
        params.put("equipment_id",equipmentId);
        params.put("url",url);
        postRequestNew(params,"equipments/alarm/video/share",callback,new ShareVideoBean());
    }

    public void codeVerify(String mobile,String code,NetCallback<CodeVerify> callback){
        Map<String,Object> params = new HashMap<>();
        params.put("mobile",mobile);
        params.put("code",code);
        postRequestNew(params,"users/code/verify",callback,new CodeVerify());
    }

    /**
     * Maps each online machine's equipment id, as a string, to state, then sends that map under
     * equipIds with userId. For example, machine 7 online and 9 offline with state 1 gives
     * equipIds {"7": 1}. If no machine is online, an empty map is still sent. machines must not be
     * null, since it is iterated; callback may be null per its annotation.
     */
    public void heartbeat(String userId, List<MachineData> machines, int state, @Nullable NetCallback<BaseResponse> callback) {
        Map<String,Object> params = new HashMap<>();
        Map<String,Object> map = new HashMap<>();
        for (MachineData machine : machines) {
            if (machine.isOnline()) {
                // Duplicate ids collapse into one entry because they produce the same key.
                map.put(String.valueOf(machine.getEquipment_id()), state);
            }
        }
        params.put("userId",userId);
        params.put("equipIds",map);
        postRequestNew(params,"heart/cutoff",callback,new BaseResponse());
    }

    public void configParam(NetCallback<Configs> callback) {
        Map<String,Object> params = new HashMap<>();
        postRequestNew(params,"config/param",callback,new Configs());
    }



    /***************************************************************************************/
    /***********                              远程控制                               ************/
    /***************************************************************************************/

    private void remoteControl(long equipmentId, int gotoPreset, int removePreset, int getPreset, String move,
                               NetCallback<BaseResponse> callback) {
        // Shared body for the preset and move commands. equipment_id is always sent, but each
        // preset key only when its value lies in 1 to 255, so the 0 the wrappers pass marks a
        // preset as absent. For example, remoteCtrlGotoPreset with preset 5 sends equipment_id and
        // gotoPreset 5; with preset 0 or 256, only equipment_id reaches equipments/operate.
        Map<String,Object> params = new HashMap<>();
        params.put("equipment_id",equipmentId);
        if (gotoPreset >= 1 && gotoPreset <= 255) {
            params.put("gotoPreset",gotoPreset);
        }
        if (removePreset >= 1 && removePreset <= 255) {
            params.put("removePreset",removePreset);
        }
        if (getPreset >= 1 && getPreset <= 255) {
            params.put("getPreset",getPreset);
        }
        // The preset wrappers pass null here, so their requests carry no move key as long as
        // Utils.notNull rejects null.
        if (Utils.notNull(move)) {
            params.put("move",move);
        }
        postRequestNew(params,"equipments/operate",callback,new BaseResponse());
    }

    public void operationCtrl(long equipmentId, String operation, NetCallback<BaseResponse> callback) {
        // Sends all three presets as 0, so the request holds equipment_id and, if Utils.notNull
        // accepts it, operation under the key move.
        remoteControl(equipmentId, 0, 0, 0, operation, callback);
    }

    public void longOperationCtrl(long equipmentId, String operation, int state, NetCallback<BaseResponse> callback) {
        // A state other than 0 or 1 throws the unchecked IllegalArgumentException before any map
        // is built, so no request is made.
        if (state < 0 || state > 1) {
            throw new IllegalArgumentException("State value range is [0,1]");
        }
        Map<String,Object> params = new HashMap<>();
        params.put("equipment_id",equipmentId);
        params.put("state",state);
        if (Utils.notNull(operation)) {
            params.put("move",operation);
        }
        // Posts to the long-press path; longOperationHeart posts only equipment_id to a separate
        // path.
        postRequestNew(params,"equipments/longpress",callback,new BaseResponse());
    }

    public void longOperationHeart(long equipmentId,NetCallback<BaseResponse> callback) {
        Map<String,Object> params = new HashMap<>();
        params.put("equipment_id",equipmentId);
        postRequestNew(params,"equipments/longpressheart",callback,new BaseResponse());
    }

    public void getRotateState(long equipmentId, NetCallback<RotateState> callback) {
        Map<String,Object> params = new HashMap<>();
        params.put("equipment_id",equipmentId);
        postRequestNew(params,"equipments/getautostate",callback,new RotateState());
    }

    public void setAutoRotate(long equipmentId, int state, String startTime, String endTime, NetCallback<BaseResponse> callback) {
        // Same 0..1 check as longOperationCtrl, thrown before anything is sent.
        if (state < 0 || state > 1) {
            throw new IllegalArgumentException("State value range is [0,1]");
        }
        Map<String,Object> params = new HashMap<>();
        params.put("equipment_id",equipmentId);
        params.put("state",state);
        // start_time and end_time are sent only when state is 1; with state 0 the times passed in
        // are ignored, so null is accepted there.
        if (state == 1) {
            params.put("start_time",startTime);
            params.put("end_time",endTime);
        }
        postRequestNew(params,"equipments/autorotate",callback,new BaseResponse());
    }

    public void remoteCtrlGotoPreset(String phone, String userId, long equipmentId, int preset,
                                     NetCallback<BaseResponse> callback) {
        // Sends preset as gotoPreset with the other two presets at 0; a preset outside 1 to 255
        // leaves only equipment_id in the request.
        remoteControl(equipmentId, preset, 0, 0, null, callback);
    }

    public void remoteCtrlRemovePreset(String phone, String userId, long equipmentId, int preset,
                                       NetCallback<BaseResponse> callback) {
        // Same as remoteCtrlGotoPreset but with preset sent as removePreset.
        remoteControl(equipmentId, 0, preset, 0, null, callback);
    }

    public void remoteCtrlGetPreset(String phone, String userId, long equipmentId, int preset,
                                    NetCallback<BaseResponse> callback) {
        // Same again, with preset sent as getPreset.
        remoteControl(equipmentId, 0, 0, preset, null, callback);
    }


    /**
     * Holder for the lazy singleton: instance is created when Inner is first touched, which in
     * this class happens only through get().
     */
    private static class Inner {
        public static NetApi instance = new NetApi();
    }

    /**
     * Direction, zoom, iris and focus command strings, each equal to its own constant name; they
     * fit the operation argument that operationCtrl and longOperationCtrl send as move.
     */
    public interface Operation {
        String RIGHTTOP = "RIGHTTOP";
        String RIGHTDOWN = "RIGHTDOWN";
        String LEFTTOP = "LEFTTOP";
        String LEFTDOWN = "LEFTDOWN";
        String LEFT = "LEFT";
        String RIGHT = "RIGHT";
        String UP = "UP";
        String DOWN = "DOWN";
        String ZOOM_IN = "ZOOM_IN";
        String ZOOM_OUT = "ZOOM_OUT";
        String IRIS_OPEN = "IRIS_OPEN";
        String IRIS_CLOSE = "IRIS_CLOSE";
        String FOCUS_FAR = "FOCUS_FAR";
        String FOCUS_NEAR = "FOCUS_NEAR";
    }

}
