/*
 * Runs a two-step picker in one shared popup: first a start time from day, hour and minute wheels,
 * then an end time limited to the 60 minutes after it. getInstance returns one shared object, and
 * initPopWindow must be called with an Activity before showPopWindow, which does nothing while the
 * static popup is null. In start mode the next button reads the wheels into day, hour and min,
 * posts a TimeSelectEvent and rebuilds the wheels for the end step from those fields. In end mode
 * it posts the end time and closes. The wheel listeners share the isStart, isDayFirst and
 * isHourFirst flags to decide which lists the wheels show.
 */
package com.lorvevio.moblie.yitu.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvevio.moblie.yitu.R;
import com.lorvevio.moblie.yitu.XApplication;
import com.lorvevio.moblie.yitu.adapter.MyWheelAdapter;
import com.lorvevio.moblie.yitu.data.events.TimeSelectEvent;
import com.lorvevio.moblie.yitu.utils.DataUtils;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectorTimePopupWindow {

    /**
     * Static, while every other field belongs to the single instance; each initPopWindow call
     * replaces it with a window over a newly inflated layout.
     */
    private static PopupWindow popupWindow;
    private WheelView tpDay;
    private WheelView tpHour;
    private WheelView tpmin;

    private TextView tvNext;
    private TextView tvCancle;
    private TextView tvName;
    private View viewCancle;

    private List<String> dayList;
    private List<String> hourList;
    private List<String> minList;

    /**
     * Narrowed lists for the earliest day, used only in the start step: hours begin at 3时 and
     * minutes at 6分.
     */
    private List<String> hourListLimit;
    private List<String> minListLimit;

    private Activity mActivity;
    /**
     * True while the day wheel sits on its first item, 7天前, which switches the hour wheel to
     * hourListLimit; isHourFirst tracks the hour wheel's first item the same way, and only both
     * together switch the minutes to minListLimit.
     */
    private boolean isDayFirst = true;
    private boolean isHourFirst = true;
    /**
     * True for the start step and false for the end step; it picks the event names, the
     * next-button action and the branch each wheel listener takes.
     */
    private boolean isStart = true;
    /**
     * The chosen start in display form, such as 3天前, 19时, 0分; set by getRightTime or by the
     * five-argument showPopWindow, and read by every end-step list builder.
     */
    private String day;
    private String hour;
    private String min;

    /**
     * Inner's static field is created when Inner is first loaded, so every call returns that same
     * object.
     */
    public static SelectorTimePopupWindow getInstance() {
        return Inner.instance;
    }

    /**
     * A null context casts to null and returns before anything is built; a context that is not an
     * Activity fails at the cast.
     */
    public void initPopWindow(Context context) {
        this.mActivity = (Activity) context;
        if (mActivity == null) {
            return;
        }

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View popupWindowLayoyt = inflater.inflate(R.layout.dialog_time_selector, null);

        viewCancle = popupWindowLayoyt.findViewById(R.id.view_cancle);
        tvCancle = popupWindowLayoyt.findViewById(R.id.tv_cancle);
        tvName = popupWindowLayoyt.findViewById(R.id.tv_name);
        tvNext = popupWindowLayoyt.findViewById(R.id.tv_next);
        tpDay = popupWindowLayoyt.findViewById(R.id.tp_day);
        tpHour = popupWindowLayoyt.findViewById(R.id.tp_hour);
        tpmin = popupWindowLayoyt.findViewById(R.id.tp_min);

        viewCancle.setOnClickListener(listener);
        tvCancle.setOnClickListener(listener);
        tvNext.setOnClickListener(listener);

        // Must follow the findViewById calls, because setUpData configures those wheels.
        initTimePicker();

        popupWindow = new PopupWindow(popupWindowLayoyt,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // The cancel area and the cancel text behave the same way: they report a start or
                // end cancel event name and close the window.
                case R.id.view_cancle:
                    if (isStart) {
                        XApplication.onEvent("monitor_ipc_review_starttime_cancel");
                    } else {
                        XApplication.onEvent("monitor_ipc_review_finishtime_cancel");
                    }
                    dismissWindow();
                    break;
                case R.id.tv_cancle:
                    if (isStart) {
                        XApplication.onEvent("monitor_ipc_review_starttime_cancel");
                    } else {
                        XApplication.onEvent("monitor_ipc_review_finishtime_cancel");
                    }
                    dismissWindow();
                    break;
                case R.id.tv_next:
                    if (isStart) {
                        XApplication.onEvent("monitor_ipc_review_starttime_finishtime");
                        isStart = false;
                        // As the leftmost argument, getRightTime is evaluated first and sets day,
                        // hour and min, so the event carries the fresh values; endTimeUi reads
                        // those fields, so it must come after this post.
                        EventBus.getDefault().post(new TimeSelectEvent(getRightTime(),true,day,hour,min));
                        endTimeUi();
                    } else {
                        XApplication.onEvent("monitor_ipc_review_finishtime_submit");
                        // The end event carries the start fields unchanged alongside the end time
                        // string.
                        EventBus.getDefault().post(new TimeSelectEvent(getEndRightTime(),false,day,hour,min));
                        dismissWindow();
                    }
                    break;
            }
        }
    };

    private void startTimeUi() {
        tvNext.setText(mActivity.getResources().getString(R.string.next));
        tvName.setText(mActivity.getResources().getString(R.string.look_back_start_time));
        // An earlier end-time pass left the wheels on its narrowed lists; the start wheels are
        // set up again on the full ones.
        setUpData();
    }

    private void endTimeUi() {
        tvNext.setText(mActivity.getResources().getString(R.string.make_sure));
        tvName.setText(mActivity.getResources().getString(R.string.look_back_end_time));
        endTimeConnection();
    }

    /**
     * Narrows the day and hour wheels to the end choices. Days are the start day, plus the
     * following dayList entry when the start is 23时 on an earlier day. Hours are the start hour,
     * plus the next hour unless the start is 23时. Example: 3天前 with 23时 gives days 3天前 and 2天前
     * with hour 23时, while 今天 with 10时 gives day 今天 with hours 10时 and 11时. The minute wheel is
     * left as it was.
     */
    private void endTimeConnection() {
        List<String> dayTemps = new ArrayList<String>();
        List<String> hourTemps = new ArrayList<String>();

        dayTemps.add(day);
        if (day.equals("今天")) {
            if (hour.equals("23时")) {
                hourTemps.add(hour);
            } else {
                hourTemps.add(hour);
                // Strips the one-character suffix to get the number, so 10时 becomes 10 and then
                // 11时.
                hourTemps.add((Integer.valueOf(hour.substring(0, hour.length() - 1)).intValue() + 1) + "时");
            }
        } else {
            if (hour.equals("23时")) {
                int dayIndex = 0;
                // A match sets dayIndex to one past its position; with no match it stays 0 and the
                // first entry is offered. 今天, the last entry, never reaches this branch, so the
                // index stays in range.
                for (int i = 0; i < dayList.size(); i++) {
                    if (day.equals(dayList.get(i))) {
                        dayIndex = i;
                        dayIndex++;
                    }
                }
                dayTemps.add(dayList.get(dayIndex));
                hourTemps.add(hour);
            } else {
                hourTemps.add(hour);
                hourTemps.add((Integer.valueOf(hour.substring(0, hour.length() - 1)).intValue() + 1) + "时");
            }
        }

        tpDay.setWheelData(dayTemps);
        tpDay.setSelection(0);
        tpHour.setWheelData(hourTemps);
        tpHour.setSelection(0);
    }

    /**
     * Reads the end wheels' current items and formats them the same way as getRightTime. For any
     * day other than 今天 the first character is taken as the day count, so 3天前 passes an offset of
     * -3 to DataUtils.beforeOrAfterNumberDay; one character is enough because the labels run from
     * 1 to 7.
     */
    private String getEndRightTime() {
        String endDay = (String) tpDay.getSelectionItem();
        String endHour = (String) tpHour.getSelectionItem();
        String endMin = (String) tpmin.getSelectionItem();
        String endTime;

        long currentTime = System.currentTimeMillis();
        if (endDay.equals("今天")) {
            endTime = DataUtils.beforeOrAfterNumberDay(new Date(currentTime), 0)
                    + " " + DataUtils.uniteHour(endHour) + ":" + DataUtils.uniteMin(endMin);
        } else {
            endTime = DataUtils.beforeOrAfterNumberDay(new Date(currentTime), -Integer.valueOf(endDay.substring(0, 1)))
                    + " " + DataUtils.uniteHour(endHour) + ":" + DataUtils.uniteMin(endMin);
        }

        return endTime;
    }

    /**
     * Maps each wheel position into the list that wheel is showing, chosen by the same flags the
     * listeners set: with isDayFirst true, hour position 0 reads 3时 from hourListLimit rather than
     * 0时. It stores day, hour and min as a side effect before formatting.
     */
    private String getRightTime() {

        day = dayList.get(tpDay.getCurrentPosition());
        if (isDayFirst) {
            hour = hourListLimit.get(tpHour.getCurrentPosition());
        } else {
            hour = hourList.get(tpHour.getCurrentPosition());
        }

        if (isDayFirst && isHourFirst) {
            min = minListLimit.get(tpmin.getCurrentPosition());
        } else {
            min = minList.get(tpmin.getCurrentPosition());
        }

        String time;
        long currentTime = System.currentTimeMillis();
        if (day.equals("今天")) {
            time = DataUtils.beforeOrAfterNumberDay(new Date(currentTime), 0)
                    + " " + DataUtils.uniteHour(hour) + ":" + DataUtils.uniteMin(min);
        } else {
            time = DataUtils.beforeOrAfterNumberDay(new Date(currentTime), -Integer.valueOf(day.substring(0, 1)))
                    + " " + DataUtils.uniteHour(hour) + ":" + DataUtils.uniteMin(min);
        }

        return time;
    }

    /**
     * Builds the fixed lists on each initPopWindow call: dayList runs from 7天前 down to 1天前 and
     * then 今天 (eight entries), the full lists hold hours 0 to 23 and minutes 0 to 59, and the
     * limited lists start at 3时 and 6分.
     */
    private void initTimePicker() {
        dayList = new ArrayList<>();
        hourList = new ArrayList<>();
        hourListLimit = new ArrayList<>();
        minListLimit = new ArrayList<>();
        minList = new ArrayList<>();

        for (int i = 7; i > 0; i--) {
            dayList.add(i + "天前");
        }
        dayList.add("今天");

        for (int i = 0; i < 24; i++) {
            hourList.add(i + "时");
        }

        for (int i = 3; i < 24; i++) {
            hourListLimit.add(i + "时");
        }

        for (int i = 0; i < 60; i++) {
            minList.add(i + "分");
        }

        for (int i = 6; i < 60; i++) {
            minListLimit.add(i + "分");
        }

        setUpData();
    }

    /**
     * Installs the adapters, style, full lists and listeners on all three wheels; startTimeUi
     * calls it again, so each start pass also re-registers the listeners and clears both flags.
     */
    private void setUpData() {
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.backgroundColor = Color.WHITE;
        style.textColor = 0xff222222;
        style.selectedTextColor = 0xff6da67e;

        tpDay.setWheelAdapter(new MyWheelAdapter(mActivity)); // 文本数据源
        tpDay.setSkin(WheelView.Skin.Holo); // Holo皮肤
        tpDay.setStyle(style); // 素材样式
        tpDay.setWheelData(dayList);  // 数据集合
        // Index 6 is "1天前" and index 19 is "19时", so the wheels open at 19:00 yesterday, the day
        // and hour wheels off their first items.
        tpDay.setSelection(6);
        // Kept in step with the selection above, so that getRightTime indexes hourList and not
        // hourListLimit.
        isDayFirst = false;

        tpHour.setWheelAdapter(new MyWheelAdapter(mActivity));
        tpHour.setSkin(WheelView.Skin.Holo);
        tpHour.setStyle(style);
        tpHour.setWheelData(hourList);
        tpHour.setSelection(19);
        isHourFirst = false;

        tpmin.setWheelAdapter(new MyWheelAdapter(mActivity));
        tpmin.setSkin(WheelView.Skin.Holo);
        tpmin.setStyle(style);
        tpmin.setWheelData(minList);
        tpmin.setSelection(0);

        tpDay.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                // Start step: position 0 is 7天前, which narrows the hour wheel; the minute wheel is
                // narrowed only when the hour flag is also set.
                if (isStart) {
                    if (position == 0) {
                        tpHour.setWheelData(hourListLimit);
                        isDayFirst = true;
                    } else {
                        tpHour.setWheelData(hourList);
                        isDayFirst = false;
                    }
                    if (isDayFirst && isHourFirst) {
                        tpmin.setWheelData(minListLimit);
                    } else {
                        tpmin.setWheelData(minList);
                    }
                } else {
                    List<String> hours = new ArrayList<>();
                    List<String> mins = new ArrayList<>();
                    // End step: parses the start minute by dropping min's suffix, so 15分 gives 15.
                    // Day position 0 is the start day, and the only later entry is the day after a
                    // 23时 start.
                    int startMinute = Integer.valueOf(min.substring(0, min.length() - 1));
                    // Same day as the start: hours offer the start hour, plus the next hour when
                    // the start minute is not 0 and the start hour is not 23时, and minutes run
                    // from the start minute to 59. For example, 10时 15分 gives 10时 and 11时 with 15分
                    // to 59分.
                    if (tpDay.getCurrentPosition() == 0) {
                        hours.clear();
                        hours.add(SelectorTimePopupWindow.this.hour);
                        if (startMinute != 0) {
                            for (int i = 0; i < hourList.size(); i++) {
                                if (SelectorTimePopupWindow.this.hour.equals(hourList.get(i))) {
                                    if (i != hourList.size() - 1) {
                                        hours.add(hourList.get(i + 1));
                                    }
                                }
                            }
                        }
                        tpHour.setWheelData(hours);
                        tpHour.setSelection(0);

                        mins.clear();
                        for (int i = startMinute; i <= 59; i++) {
                            mins.add(i + "分");
                        }
                        tpmin.setWheelData(mins);
                        tpmin.setSelection(0);
                    } else {
                        hours.clear();
                        hours.add("0时");
                        tpHour.setWheelData(hours);
                        tpHour.setSelection(0);

                        mins.clear();
                        for (int i = 0; i <= startMinute; i++) {
                            mins.add(i + "分");
                        }
                        tpmin.setWheelData(mins);
                        tpmin.setSelection(0);
                    }
                }
            }
        });

        tpHour.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                // Start step: the hour wheel's first item matters only together with the day flag,
                // so 3时 on 7天前 limits the minutes to 6分 to 59分.
                if (isStart) {
                    if (position == 0) {
                        isHourFirst = true;
                    } else {
                        isHourFirst = false;
                    }
                    if (isDayFirst && isHourFirst) {
                        tpmin.setWheelData(minListLimit);
                    } else {
                        tpmin.setWheelData(minList);
                    }
                } else {
                    // End step: the first hour item is the start hour, giving minutes from the
                    // start minute to 59; the second is the next hour, giving 0 up to the start
                    // minute. The end therefore stays within 60 minutes after the start.
                    List<String> mins = new ArrayList<>();
                    int startMinute = Integer.valueOf(min.substring(0, min.length() - 1));
                    if (tpHour.getCurrentPosition() == 0) {
                        mins.clear();
                        for (int i = startMinute; i <= 59; i++) {
                            mins.add(i + "分");
                        }
                        tpmin.setWheelData(mins);
                        tpmin.setSelection(0);
                    } else {
                        mins.clear();
                        for (int i = 0; i <= startMinute; i++) {
                            mins.add(i + "分");
                        }
                        tpmin.setWheelData(mins);
                        tpmin.setSelection(0);
                    }
                }
            }
        });
    }

    /**
     * Needs initPopWindow first; with start false, this overload reuses the day, hour and min left
     * by the last getRightTime call.
     */
    public void showPopWindow(View view, boolean start) {
        if ((popupWindow != null) && !popupWindow.isShowing()) {
            isStart = start;
            if (start) {
                startTimeUi();
            } else {
                endTimeUi();
            }

            popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * For the end step the caller supplies the start in display form, such as 2天前, 14时, 30分. The
     * hour and minute must be digits followed by one character, because the end-step code strips
     * that character and parses the rest.
     */
    public void showPopWindow(View view, boolean start, String day, String hour, String min) {
        if ((popupWindow != null) && !popupWindow.isShowing()) {
            isStart = start;
            if (start) {
                startTimeUi();
            } else {
                this.day = day;
                this.hour = hour;
                this.min = min;

                endTimeUi();
            }

            popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * Returns true only when it actually closed the window; it does nothing while the Activity is
     * finishing or the window is hidden.
     */
    public boolean dismissWindow() {
        if (popupWindow != null && mActivity != null && !mActivity.isFinishing() && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return true;
        }

        return false;
    }

    public boolean isShowing() {
        if (popupWindow.isShowing()) {
            return true;
        }

        return false;
    }

    /**
     * Holder for getInstance; the instance is built with the default constructor, so all setup
     * waits for initPopWindow.
     */
    private static class Inner {
        public static final SelectorTimePopupWindow instance = new SelectorTimePopupWindow();
    }
}
