/*
 * Edits alarm settings in a drop-down popup: an on/off switch plus a start and end time, each time
 * chosen on two wheels, hours 0 to 23 and minutes in 5-minute steps. One shared instance is used;
 * initPopWindow builds the views and listeners for a screen. Every showPopWindow reloads the
 * values, first from a local greenDAO row with id 1 and then from the server bean, puts them in
 * the time labels and turns the wheels to match. The flags isCbWorning, isCbUp and isCbEndUp
 * mirror the switch and the two picker-open boxes, and the click and checked-change listeners keep
 * flags, boxes, picker panels and viewHigh in step. Saving reads the wheel positions, writes them
 * into the bean and the row object, posts a SaveSettingEvent and closes the popup.
 */
package com.lorvevio.moblie.yitu.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvevio.moblie.yitu.R;
import com.lorvevio.moblie.yitu.XApplication;
import com.lorvevio.moblie.yitu.adapter.MyWheelAdapter;
import com.lorvevio.moblie.yitu.data.bean.getsetting.GetSettingBean;
import com.lorvevio.moblie.yitu.data.events.SaveSettingEvent;
import com.lorvevio.moblie.yitu.greendao.WarningSetDataBase;
import com.lorvevio.moblie.yitu.greendao.WarningSetDataBaseDao;
import com.lorvevio.moblie.yitu.utils.DataUtils;
import com.lorvevio.moblie.yitu.utils.Utils;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WorningSettingDialog {

    private Activity mActivity;
    private static PopupWindow popupWindow;
    private TextView tv;

    private LinearLayout tpStart,tpEnd;
    private WheelView tpStart1,tpStart2,tpEnd1,tpEnd2;

    private List<String> hourList;
    private List<String> minuteList;

    private RelativeLayout rlStart,rlEnd;
    private CheckBox cbWorning,cbUp,cbEndUp;
    private View outSide,viewHigh;
    private TextView tvCancle,tvSave,tvStartTime,tvEndTime;

    /**
     * The click handlers act on these flags rather than on the boxes. A CheckBox click flips the
     * box before onClick runs, so the handler needs the value from before the click; the flags are
     * set alongside each setChecked.
     */
    private boolean isCbWorning = false;
    private boolean isCbUp = false;
    private boolean isCbEndUp = false;

    /**
     * Server-side settings passed to initPopWindow. In initData its non-null fields win over the
     * local row, and saveMethod writes back into it.
     */
    private GetSettingBean data;

    /**
     * Loaded or created by initData on each show. saveMethod sets its fields, so a show must have
     * loaded it first.
     */
    private WarningSetDataBase dataBase;
    private WarningSetDataBaseDao warningSetDataBaseDao;

    /**
     * Created with the no-argument Handler constructor when the single instance is built, so it
     * uses the looper of the thread that first calls getInstance, and that thread needs a looper.
     * Message 1 hides both picker panels.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1){
                tpStart.setVisibility(View.GONE);
                tpEnd.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Private, so the Inner holder keeps the only instance.
     */
    private WorningSettingDialog() {

    }


    public static WorningSettingDialog getInstance() {
        return Inner.instance;
    }


    public void initPopWindow(Context context, TextView tv, GetSettingBean data) {
        this.mActivity = (Activity) context;
        this.tv = tv;
        this.data = data;
        if (mActivity == null) {
            return;
        }
        // Fetched here, so initData, which queries through it, works only after initPopWindow.
        warningSetDataBaseDao = XApplication.getInstance().getDaoSession().getWarningSetDataBaseDao();

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_worning_setting, null);

        cbWorning = view.findViewById(R.id.cb_wornning);
        tvStartTime = view.findViewById(R.id.tv_start_time);
        cbUp = view.findViewById(R.id.cb_up);
        tpStart = view.findViewById(R.id.ll_start);
        tvEndTime = view.findViewById(R.id.tv_end_time);
        cbEndUp = view.findViewById(R.id.cb_end_up);
        tpEnd = view.findViewById(R.id.ll_end);
        viewHigh = view.findViewById(R.id.view_high);

        tvCancle = view.findViewById(R.id.method_one);
        tvSave = view.findViewById(R.id.method_two);
        outSide = view.findViewById(R.id.out_side);

        rlStart = view.findViewById(R.id.rl_start);
        rlEnd = view.findViewById(R.id.rl_end);

        tpStart1 = view.findViewById(R.id.tp_start_1);
        tpStart2 = view.findViewById(R.id.tp_start_2);
        tpEnd1 = view.findViewById(R.id.tp_end_1);
        tpEnd2 = view.findViewById(R.id.tp_end_2);

        // The checked-change listener also runs when code calls setChecked with a new state, so
        // initData and setFalse drive row clickability through it. cbUp is disabled, so the start
        // box changes only from code, on rl_start clicks.
        cbWorning.setOnCheckedChangeListener(checkedChangeListener);
        cbUp.setEnabled(false);
        cbEndUp.setOnCheckedChangeListener(checkedChangeListener);

        rlStart.setOnClickListener(listener);
        rlEnd.setOnClickListener(listener);
        cbWorning.setOnClickListener(listener);
        cbEndUp.setOnClickListener(listener);
        tvCancle.setOnClickListener(listener);
        outSide.setOnClickListener(listener);
        tvSave.setOnClickListener(listener);

        // Runs before initData fills the time labels, so wheel selections come from the layout's
        // initial label text; showPopWindow sets them again from the filled labels.
        initTimePicker();

        popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setOutsideTouchable(true);
    }

    private void initData() {
        // Only the row with Id 1 is read; unique() gives null when no row matches.
        dataBase = warningSetDataBaseDao.queryBuilder().where(WarningSetDataBaseDao.Properties.Id.eq(1)).build().unique();

        if(!Utils.notNull(dataBase)){
            // With no stored row, a default with switch "1" and both times "00:00" is inserted and
            // shown, so alarms start switched on.
            dataBase = new WarningSetDataBase(null,"1","00:00","00:00");
            warningSetDataBaseDao.insert(dataBase);

            isCbWorning = true;
            cbWorning.setChecked(true);
            tvStartTime.setText(dataBase.getStartTime());
            tvEndTime.setText(dataBase.getEndTime());
        }else{
            // Any switch value other than "1" unchecks the switch, such as the "2" that saveMethod
            // writes for off; a null value leaves the box as it was.
            if(Utils.notNull(dataBase.getSwitchState())){
                if(dataBase.getSwitchState().equals("1")){
                    isCbWorning = true;
                    cbWorning.setChecked(true);
                }else{
                    isCbWorning = false;
                    cbWorning.setChecked(false);
                }
            }
            if(Utils.notNull(dataBase.getStartTime())){
                tvStartTime.setText(dataBase.getStartTime());
            }
            if(Utils.notNull(dataBase.getEndTime())){
                tvEndTime.setText(dataBase.getEndTime());
            }
        }

        // Server values are applied last, field by field. With a local start of "00:00" and a
        // server start of "08:30", the label shows "08:30"; a null server field keeps the local
        // value.
        if(Utils.notNull(data) && Utils.notNull(data.getData())){

            if(Utils.notNull(data.getData().getAlarm_switch())){
                if(data.getData().getAlarm_switch().equals("1")){
                    isCbWorning = true;
                    cbWorning.setChecked(true);
                }else{
                    isCbWorning = false;
                    cbWorning.setChecked(false);
                }
            }
            if(Utils.notNull(data.getData().getAlarm_start_time())){
                tvStartTime.setText(data.getData().getAlarm_start_time());
            }
            if(Utils.notNull(data.getData().getAlarm_end_time())){
                tvEndTime.setText(data.getData().getAlarm_end_time());
            }
        }
    }

    public void initTimePicker(){

        hourList = new ArrayList<>();
        minuteList = new ArrayList<>();

        // 24 hour entries, "0时" to "23时", so an entry's index equals its hour.
        for(int i=0;i<24;i++){
            hourList.add(i+"时");
        }

        // 12 minute entries, "0分" to "55分" in steps of 5, so an index is minute / 5; for example,
        // index 6 is "30分".
        for(int i=0;i<60;i=i+5){
            minuteList.add(i+"分");
        }

        setUpData();
    }

    private void setUpData() {
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.backgroundColor = Color.WHITE;
        style.textColor = 0xFF222222;
        style.selectedTextColor = 0xFF6DA67E;

        // Labels read like "08:30" (or the layout's "00时00分"); their hour and minute numbers give
        // the wheel entries, such as "8时" and "30分".
        String[] startTime = tvStartTime.getText().toString().split("\\D+");
        String stHour = Integer.valueOf(startTime[0]) + "时";
        String stMinute = Integer.valueOf(startTime[1]) + "分";
        String[] endTime = tvEndTime.getText().toString().split("\\D+");
        String edHour = Integer.valueOf(endTime[0]) + "时";
        String edMinute = Integer.valueOf(endTime[1]) + "分";

        // An index stays 0 when no wheel entry matches, so a minute off the 5-minute steps, such as
        // 59, shows 0分.
        int selectStartHour = 0;
        int selectEndHour = 0;
        // There is no break; the entries are unique, so at most one index matches each label.
        for(int a=0;a<hourList.size();a++){
            if(hourList.get(a).equals(stHour)){
                selectStartHour = a;
            }
            if(hourList.get(a).equals(edHour)){
                selectEndHour = a;
            }
        }

        int selectStartMinute = 0;
        int selectEndMinute = 0;
        for(int a=0;a<minuteList.size();a++){
            if(minuteList.get(a).equals(stMinute)){
                selectStartMinute = a;
            }
            if(minuteList.get(a).equals(edMinute)){
                selectEndMinute = a;
            }
        }

        // Each wheel gets its own adapter but shares one style. The selection indexes computed
        // above point into hourList or minuteList, whichever list that wheel receives.
        tpStart1.setWheelAdapter(new MyWheelAdapter(mActivity)); // 文本数据源
        tpStart1.setSkin(WheelView.Skin.Holo); // Holo皮肤
        tpStart1.setStyle(style); // 单独定制风格
        tpStart1.setWheelData(hourList);  // 数据集合
        tpStart1.setSelection(selectStartHour); // 初始化时显示的数据

        tpStart2.setWheelAdapter(new MyWheelAdapter(mActivity)); // 文本数据源
        tpStart2.setSkin(WheelView.Skin.Holo); // Holo皮肤
        tpStart2.setStyle(style); // 单独定制风格
        tpStart2.setWheelData(minuteList);  // 数据集合
        tpStart2.setSelection(selectStartMinute); // 初始化时显示的数据

        tpEnd1.setWheelAdapter(new MyWheelAdapter(mActivity)); // 文本数据源
        tpEnd1.setSkin(WheelView.Skin.Holo); // Holo皮肤
        tpEnd1.setStyle(style); // 单独定制风格
        tpEnd1.setWheelData(hourList);  // 数据集合
        tpEnd1.setSelection(selectEndHour); // 初始化时显示的数据

        tpEnd2.setWheelAdapter(new MyWheelAdapter(mActivity)); // 文本数据源
        tpEnd2.setSkin(WheelView.Skin.Holo); // Holo皮肤
        tpEnd2.setStyle(style); // 单独定制风格
        tpEnd2.setWheelData(minuteList);  // 数据集合
        tpEnd2.setSelection(selectEndMinute); // 初始化时显示的数据
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //noinspection SimplifiableIfStatement
            int id = v.getId();
            // Cancel closes without saving; the wheels keep their positions until the next show
            // sets them from the labels again.
            if (id == R.id.method_one) {
                XApplication.onEvent("monitor_home_alarmset_cancel");
                dismissWindow();
            } else if (id == R.id.method_two) {
                XApplication.onEvent("monitor_home_alarmset_save");
                saveMethod();
            } else if (id == R.id.out_side) {
                dismissWindow();
            } else if (id == R.id.rl_start) {
                // With the switch off, the rows are made unclickable and nothing else happens.
                if(isCbWorning){
                    // The start row toggles its picker. Closing it copies the wheel time into
                    // tvStartTime, as hour and minute joined by a colon through
                    // DataUtils.uniteHour and uniteMin; opening it hides viewHigh. Opening the
                    // start picker does not close an open end picker.
                    if(isCbUp){
                        cbUp.setChecked(false);
                        isCbUp = false;
                        tpStart.setVisibility(View.GONE);
                        viewHigh.setVisibility(View.VISIBLE);
                        String startTime = DataUtils.uniteHour(hourList.get(tpStart1.getCurrentPosition()))
                                + ":" +DataUtils.uniteMin(minuteList.get(tpStart2.getCurrentPosition()));
                        tvStartTime.setText(startTime);
                    }else{
                        cbUp.setChecked(true);
                        isCbUp = true;
                        tpStart.setVisibility(View.VISIBLE);
                        viewHigh.setVisibility(View.GONE);
                    }
                }else{
                    rlStart.setClickable(false);
                    rlEnd.setClickable(false);
                    return;
                }

            } else if (id == R.id.rl_end) {
                // The end row toggles its picker in the same way. Opening it by checking cbEndUp
                // also runs the checked-change branch, which closes the start picker without
                // copying its wheels into tvStartTime. saveMethod reads the wheels, not the
                // labels, so that start time is still saved.
                if(isCbWorning){
                    if(isCbEndUp){
                        cbEndUp.setChecked(false);
                        isCbEndUp = false;
                        tpEnd.setVisibility(View.GONE);
                        viewHigh.setVisibility(View.VISIBLE);
                        String endTime = DataUtils.uniteHour(hourList.get(tpEnd1.getCurrentPosition()))
                                + ":" +DataUtils.uniteMin(minuteList.get(tpEnd2.getCurrentPosition()));
                        tvEndTime.setText(endTime);
                    }else{
                        cbEndUp.setChecked(true);
                        isCbEndUp = true;
                        tpEnd.setVisibility(View.VISIBLE);
                        viewHigh.setVisibility(View.GONE);
                    }
                }else{
                    rlStart.setClickable(false);
                    rlEnd.setClickable(false);
                    return;
                }
            } else if (id == R.id.cb_wornning) {
                // The box has already flipped itself when onClick runs, so the decision uses
                // isCbWorning, the state before the click. If the switch was on, setFalse turns
                // everything off; if it was off, the box is checked and the flag set.
                if(isCbWorning){
                    setFalse();
                }else{
                    cbWorning.setChecked(true);
                    isCbWorning = true;
                }
            }
        }
    };

    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            //noinspection SimplifiableIfStatement
            int id = buttonView.getId();
            if (id == R.id.cb_wornning) {

                // Turning the switch off, by click or by code, makes both rows unclickable and
                // unchecks the two picker boxes. Panel visibility is left to setFalse and
                // dismissWindow.
                if(!isChecked){
                    rlStart.setClickable(false);
                    rlEnd.setClickable(false);
                    cbUp.setChecked(false);
                    cbEndUp.setChecked(false);
                    isCbUp = false;
                    isCbEndUp = false;
                }else{
                    rlStart.setClickable(true);
                    rlEnd.setClickable(true);
                }

            } else if (id == R.id.cb_up) {

            } else if (id == R.id.cb_end_up) {

                // Only checking the end box acts here: it forces the start picker closed, clears
                // its flag and opens the end panel.
                if(isChecked){
                    cbUp.setChecked(false);
                    isCbUp = false;
                    tpEnd.setVisibility(View.VISIBLE);
                    viewHigh.setVisibility(View.GONE);
                    tpStart.setVisibility(View.GONE);
                }

            }
        }
    };

    /**
     * Times come from the wheel positions, not the labels. For example, start wheels at positions
     * 8 and 6 give "8时" and "30分", which pass through uniteHour and uniteMin and are joined with a
     * colon.
     */
    private void saveMethod(){

        String startTime = DataUtils.uniteHour(hourList.get(tpStart1.getCurrentPosition()))
                + ":" + DataUtils.uniteMin(minuteList.get(tpStart2.getCurrentPosition()));
        String endTime = DataUtils.uniteHour(hourList.get(tpEnd1.getCurrentPosition()))
                + ":" + DataUtils.uniteMin(minuteList.get(tpEnd2.getCurrentPosition()));

        if(!Utils.notNull(data)){
            data = new GetSettingBean();
        }

        // "1" means on and "2" means off, the same codes initData reads back.
        if(isCbWorning){
            data.getData().setAlarm_switch("1");
            dataBase.setSwitchState("1");
        }else{
            data.getData().setAlarm_switch("2");
            dataBase.setSwitchState("2");
        }

        data.getData().setAlarm_start_time(startTime);
        dataBase.setStartTime(startTime);
        data.getData().setAlarm_end_time(endTime);
        dataBase.setEndTime(endTime);

        // The event is posted before closing; dismissWindow then resets the picker boxes but
        // leaves the switch and labels as set.
        EventBus.getDefault().post(new SaveSettingEvent(data.getData()));
        dismissWindow();
    }

    private void setFalse(){
        // Unchecking cbWorning here also runs its checked-change branch, which makes both rows
        // unclickable.
        cbWorning.setChecked(false);
        cbUp.setChecked(false);
        cbEndUp.setChecked(false);

        isCbWorning = false;
        isCbEndUp = false;
        isCbUp = false;

        tpEnd.setVisibility(View.GONE);
        tpStart.setVisibility(View.GONE);

        viewHigh.setVisibility(View.VISIBLE);
    }

    /**
     * initData runs on every show, so the stored and server values are reloaded each time, and the
     * wheels are set to them.
     */
    public void showPopWindow(View anchorView) {

        if (popupWindow == null || popupWindow.isShowing()) {
            return;
        } else {
            initData();
            setUpData();
            popupWindow.showAsDropDown(anchorView);

            // A Handler built here uses the calling thread's looper. 100 ms after showing, it
            // sends message 1 to mHandler, which hides both picker panels.
            new Handler().postDelayed(new Runnable(){
                public void run() {
                    //execute the task
                    mHandler.sendEmptyMessage(1);
                }
            }, 100);
        }
    }

    public boolean dismissWindow() {

        if (popupWindow == null || mActivity == null || mActivity.isFinishing()) {
            return false;
        }
        // Closing resets the picker state and makes tv clickable again. Both panels are hidden,
        // viewHigh is shown, and both boxes and flags are cleared; the switch and labels keep
        // their values.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            tv.setClickable(true);
            tpStart.setVisibility(View.GONE);
            tpEnd.setVisibility(View.GONE);
            viewHigh.setVisibility(View.VISIBLE);
            cbUp.setChecked(false);
            cbEndUp.setChecked(false);
            isCbUp = false;
            isCbEndUp = false;
            return true;
        }
        return false;
    }

    public boolean isShowing(){
        if(popupWindow.isShowing())return true;
        else return false;
    }

    /**
     * Holder class: instance, and with it mHandler, is created the first time getInstance reads
     * it.
     */
    private static class Inner {
        public static final WorningSettingDialog instance = new WorningSettingDialog();
    }
}
