/*
 * Wraps a pickerview TimePickerView so the user can pick either the start time or the end time of
 * a period, with different allowed ranges and checks in each mode. The constructor builds the
 * picker at once, working out the allowed range, the first selected time and which wheels to show.
 * show() sets the title and confirm text for the mode and then displays the picker. Confirming
 * runs the chosen date through onTimeSelect. A valid date goes to the registered
 * OnTimeSelectListener and the dialog closes; an invalid one shows a toast and moves the wheels
 * back to an allowed time.
 */
package com.lorvevio.moblie.yitu.custom;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.lorvevio.moblie.yitu.R;
import com.lorvevio.moblie.yitu.XApplication;
import com.lorvevio.moblie.yitu.utils.ToastUtils;

import java.util.Calendar;
import java.util.Date;

public class TimeSelectorDialog {
    private Context context;
    /**
     * Picks the mode for the whole dialog. In end mode selectedStartDate must be non-null, because
     * the range setup and every check read it without a null test.
     */
    private boolean isStartTime;
    private Date selectedStartDate;
    /**
     * One hour in milliseconds (60 * 60 * 1000). It is the longest allowed gap between start and
     * end, and times 24 * 7 it gives one week.
     */
    private static final long INTERVAL = 3600000L;
    private TimePickerView timePickerView;
    private TextView tvTitle, tvConfirm;
    private OnTimeSelectListener timeSelectListener;

    public TimeSelectorDialog(Context context, boolean isStartTime, Date startDate) {
        this.context = context;
        this.isStartTime = isStartTime;
        this.selectedStartDate = startDate;
        initNoLinkOptionsPicker(context);
    }


    /**
     * Sets three calendars: startCalendar is the lower bound, endCalendar the upper bound (it
     * stays at the time of construction unless changed below), and currentCalendar the first
     * selected time. Seconds are always set to 0.
     */
    private void initNoLinkOptionsPicker(Context context) {
        Calendar endCalendar = Calendar.getInstance();
        Calendar startCalendar = Calendar.getInstance();
        Calendar currentCalendar = Calendar.getInstance();

        boolean[] type = {true, true, true, true, true, false};//分别代表选择 年、月、日、时、分、秒

        long currentTime = System.currentTimeMillis();
        if (isStartTime) {
            // In start mode the lower bound is one week before now: 3600000 * 24 * 7 = 604800000
            // ms. Date.getYear() counts from 1900, which is why 1900 is added back.
            Date startTime = new Date(currentTime - INTERVAL * 24 * 7);//一周前
            startCalendar.set(
                    startTime.getYear() + 1900, startTime.getMonth(),
                    startTime.getDate(), startTime.getHours(),
                    startTime.getMinutes(), 0);
            // The first selection is 5 minutes (300000 ms) before now. The upper bound stays at
            // now.
            Date endTime = new Date(currentTime - 60L * 5 * 1000);//前5分钟
            currentCalendar.set(endTime.getYear() + 1900, endTime.getMonth(),
                    endTime.getDate(), endTime.getHours(),
                    endTime.getMinutes(), 0);
            // The year wheel shows only when the past week crosses New Year. For example, now on
            // Jan 3 gives a lower bound of Dec 27 of the year before.
            type[0] = (startTime.getYear() != endTime.getYear());
        } else {
            // The year wheel shows only for a start on Dec 31 at 23:mm with mm above 0. For
            // example, 23:30 plus one hour gives Jan 1 00:30.
            type[0] = (selectedStartDate.getMonth() == 11 && selectedStartDate.getDate() == 31 //12月
                    && selectedStartDate.getHours() == 23 && selectedStartDate.getMinutes() > 0);

            startCalendar.set(selectedStartDate.getYear() + 1900,
                    selectedStartDate.getMonth(), selectedStartDate.getDate(),
                    selectedStartDate.getHours(),
                    selectedStartDate.getMinutes(), 0);

            // The first selection is start plus one hour, or now if that hour has not yet passed.
            if ((selectedStartDate.getTime() + INTERVAL) > currentTime) {
                currentCalendar = Calendar.getInstance();
            } else {
                Date endTime = new Date(selectedStartDate.getTime() + INTERVAL);
                currentCalendar.set(endTime.getYear() + 1900,
                        endTime.getMonth(), endTime.getDate(),
                        endTime.getHours(), endTime.getMinutes(), 0);
            }

            // Same rule for the upper bound: start plus one hour, but no later than now. When the
            // hour is still in the future, endCalendar keeps its value from construction.
            long stopTime = (selectedStartDate.getTime() + INTERVAL);
            if (stopTime > System.currentTimeMillis()) {
                //截止时间为当前时间
            } else {
                Date startTime = new Date(stopTime);

                endCalendar.set(startTime.getYear() + 1900,
                        startTime.getMonth(), startTime.getDate(),
                        startTime.getHours(), startTime.getMinutes(), 0);
            }
        }
        timePickerView = new TimePickerBuilder(context, new com.bigkoo.pickerview.listener.OnTimeSelectListener() {//时间选择后回调
            @Override
            public void onTimeSelect(Date date, View v) {
                if (isStartTime) {
                    long currentTime = System.currentTimeMillis();
                    // Start times in the future are refused. The wheels go back to now and the
                    // dialog stays open.
                    if (date.getTime() > currentTime) {
                        ToastUtils.toast(context, R.string.later_than_current_time);
                        timePickerView.setDate(Calendar.getInstance());
                    } else {
                        if (timeSelectListener != null) {
                            timeSelectListener.onTimeSelected(date);
                        }
                        timePickerView.dismiss();
                    }
                } else {
                    // Checks run in this order: before start, same minute as start, later than
                    // now, more than an hour after start. The first one that matches picks the
                    // toast message and the time the wheels are reset to.
                    if (date.getTime() < selectedStartDate.getTime()) {
                        ToastUtils.toast(context, R.string.early_than_begin_time);
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(selectedStartDate.getYear() + 1900,
                                selectedStartDate.getMonth(), selectedStartDate.getDate(),
                                selectedStartDate.getHours(),
                                selectedStartDate.getMinutes(), 0);
                        timePickerView.setDate(calendar);
                    } else if (date.getTime() / 60 / 1000 == selectedStartDate.getTime() / 60 / 1000) {
                        ToastUtils.toast(context, R.string.same_with_begin_time);
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(selectedStartDate.getYear() + 1900,
                                selectedStartDate.getMonth(), selectedStartDate.getDate(),
                                selectedStartDate.getHours(),
                                selectedStartDate.getMinutes(), 0);
                        timePickerView.setDate(calendar);
                    } else if (date.getTime() > System.currentTimeMillis()) {
                        ToastUtils.toast(context, R.string.later_than_current_time);
                        timePickerView.setDate(Calendar.getInstance());
                    } else if (date.getTime() > selectedStartDate.getTime() + INTERVAL) {
                        ToastUtils.toast(context, R.string.interval_more_than_an_hour);
                        Calendar calendar = Calendar.getInstance();
                        // Moves the wheels to start plus one hour, with seconds set to 0.
                        Date end = new Date(selectedStartDate.getTime() + INTERVAL);
                        calendar.set(end.getYear() + 1900, end.getMonth(),
                                end.getDate(), end.getHours(),
                                end.getMinutes(), 0);
                        timePickerView.setDate(calendar);
                    } else {
                        if (timeSelectListener != null) {
                            timeSelectListener.onTimeSelected(date);
                        }
                        timePickerView.dismiss();
                    }
                }
            }
        }).setLayoutRes(R.layout.dialog_time_selector_new, new CustomListener() {//自定义布局
            @Override
            public void customLayout(View v) {
                TextView tvCancel, tvConfirm;
                tvCancel = v.findViewById(R.id.tv_cancel);
                tvConfirm = v.findViewById(R.id.tv_next);
                tvTitle = v.findViewById(R.id.tv_name);

                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isStartTime) {
                            XApplication.onEvent("monitor_ipc_review_starttime_cancel");
                        } else {
                            XApplication.onEvent("monitor_ipc_review_finishtime_cancel");
                        }
                        timePickerView.dismiss();
                    }
                });
                tvConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isStartTime) {
                            XApplication.onEvent("monitor_ipc_review_starttime_finishtime");
                        } else {
                            XApplication.onEvent("monitor_ipc_review_finishtime_submit");
                        }
                        // returnData passes the date on the wheels to onTimeSelect above. The
                        // dialog closes only there, and only when the date passes the checks.
                        timePickerView.returnData();
                    }
                });
                // The local tvConfirm hides the field of the same name, so this line stores it for
                // startTimeUi and endTimeUi. Those methods rely on this callback having already
                // run.
                TimeSelectorDialog.this.tvConfirm = tvConfirm;
            }
        })
                .setDate(currentCalendar)//设置初始选中时间
                .setRangDate(startCalendar, endCalendar)
                .setType(type)
                .setLabel("年", "月", "日", "时", "分", "秒")//设置种类对应文字标签
                .build();
    }

    /**
     * In start mode the confirm button reads as the next step, not as a final confirm.
     */
    private void startTimeUi() {
        tvConfirm.setText(context.getResources().getString(R.string.next));//点击进行下一步
        tvTitle.setText(context.getResources().getString(R.string.look_back_start_time));
    }

    private void endTimeUi() {
        tvConfirm.setText(context.getResources().getString(R.string.make_sure));
        tvTitle.setText(context.getResources().getString(R.string.look_back_end_time));
    }

    public void show() {
        if (isStartTime) {
            startTimeUi();
        } else {
            endTimeUi();
        }
        timePickerView.show();
    }

    /**
     * Setting a listener is optional. Without one, a valid choice still closes the dialog but
     * nothing receives the date.
     */
    public void setTimeSelectListener(OnTimeSelectListener listener) {
        timeSelectListener = listener;
    }

    /**
     * Called only with a date that passed the checks for the current mode.
     */
    public interface OnTimeSelectListener {
        void onTimeSelected(Date date);
    }
}
