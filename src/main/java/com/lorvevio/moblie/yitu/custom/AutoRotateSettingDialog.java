/*
 * Bottom-anchored dialog for choosing a start time and an end time. Each time has an hour wheel
 * (00–23) and a minute wheel in 5-minute steps (00–55). The constructor inflates the layout, wires
 * clicks to onClick, fills all four wheels through initSelector, and 100 ms later posts a
 * main-thread message that toggles the start panel. Tapping a start or end row toggles that panel
 * and closes the other. Turning a wheel rewrites the matching HH:mm label, and confirm passes both
 * label texts to the EventListener without dismissing. setStartEndTime moves wheels and labels to
 * given times, which need an HH:mm form.
 */
package com.lorvevio.moblie.yitu.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lorvevio.moblie.yitu.R;
import com.lorvevio.moblie.yitu.adapter.MyWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

public class AutoRotateSettingDialog implements View.OnClickListener {
    private Dialog dialog;
    private View dialogView;
    private View llStart;
    private View llEnd;
    private WheelView tpStart1;
    private WheelView tpStart2;
    private WheelView tpEnd1;
    private WheelView tpEnd2;
    private TextView tvStartTime;
    private TextView tvEndTime;
    private CheckBox cbStart;
    private CheckBox cbEnd;
    private EventListener eventListener;
    /**
     * Both times start at "00:00", so initSelector, which runs in the constructor, puts every
     * wheel at index 0 until setStartEndTime is called.
     */
    private String startTime = "00:00";
    private String endTime = "00:00";

    public AutoRotateSettingDialog(Context context) {
        dialogView = View.inflate(context, R.layout.dialog_auto_rotate, null);
        dialogView.findViewById(R.id.rl_start).setOnClickListener(this);
        dialogView.findViewById(R.id.rl_end).setOnClickListener(this);
        dialogView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        dialogView.findViewById(R.id.tv_confirm).setOnClickListener(this);
        llStart = dialogView.findViewById(R.id.ll_start);
        llEnd = dialogView.findViewById(R.id.ll_end);
        dialog = new Dialog(context, R.style.AutoRotateSettingDialog);
        dialog.setContentView(dialogView);
        tpStart1 = dialogView.findViewById(R.id.tp_start_1);
        tpStart2 = dialogView.findViewById(R.id.tp_start_2);
        tpEnd1 = dialogView.findViewById(R.id.tp_end_1);
        tpEnd2 = dialogView.findViewById(R.id.tp_end_2);
        cbStart = dialogView.findViewById(R.id.cb_up);
        cbEnd = dialogView.findViewById(R.id.cb_end_up);
        tvStartTime = dialogView.findViewById(R.id.tv_start_time);
        tvEndTime = dialogView.findViewById(R.id.tv_end_time);
        initSelector(context);
        // handler is a field initializer, so it exists before this constructor body runs; the
        // delay lets the dialog's views settle before the start panel is toggled.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        }, 100);
    }

    /**
     * Any message it receives toggles the start selector; the constructor only ever sends message
     * 0.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            expandSelector(true);
        }
    };

    public void show() {
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            Display display = dialog.getWindow().getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // Makes the bottom-gravity window as wide as the default display.
            lp.width = display.getWidth();
            dialog.getWindow().setAttributes(lp);
        }
        dialog.show();
    }

    private List<String> hourList;
    private List<String> minuteList;

    public void setStartEndTime(String timeStart, String timeEnd) {
        this.startTime = timeStart;
        this.endTime = timeEnd;
        setSelection();
        tvStartTime.setText(timeStart);
        tvEndTime.setText(timeEnd);
    }

    public void dismiss() {
        try {
            // Any exception from dismissing, for example when the window is already gone, is
            // printed and swallowed.
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_start: {
                expandSelector(true);
            }
            break;
            case R.id.rl_end: {
                expandSelector(false);
            }
            break;
            case R.id.tv_cancel: {
                dismiss();
            }
            break;
            case R.id.tv_confirm: {
                if (eventListener != null) {
                    // Sends the label texts rather than the wheel positions. The dialog stays
                    // open, so the listener must call dismiss itself.
                    eventListener.onConfirm(AutoRotateSettingDialog.this, tvStartTime.getText().toString(), tvEndTime.getText().toString());
                }
            }
            break;
        }
    }

    /**
     * Toggles the chosen panel and always hides the other one. Each checkbox mirrors whether its
     * panel is open, so at most one panel is visible at a time.
     */
    private void expandSelector(boolean start) {
        if (start) {
            llEnd.setVisibility(View.GONE);
            cbEnd.setChecked(false);
            if (llStart.getVisibility() == View.VISIBLE) {
                llStart.setVisibility(View.GONE);
                cbStart.setChecked(false);
            } else {
                llStart.setVisibility(View.VISIBLE);
                cbStart.setChecked(true);
            }
        } else {
            llStart.setVisibility(View.GONE);
            cbStart.setChecked(false);

            if (llEnd.getVisibility() == View.VISIBLE) {
                llEnd.setVisibility(View.GONE);
                cbEnd.setChecked(false);
            } else {
                llEnd.setVisibility(View.VISIBLE);
                cbEnd.setChecked(true);
            }
        }
    }

    private void initSelector(Context context) {
        hourList = new ArrayList<>();
        minuteList = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                // Labels are zero-padded to two digits with a unit suffix, for example 8 becomes
                // "08时". setText later drops that last character.
                hourList.add("0" + i + "时");
            } else {
                hourList.add(i + "时");
            }
        }
        // Twelve minute entries, 00 to 55. A minute not on a 5-minute step has no matching entry.
        for (int i = 0; i < 60; i+=5) {
            if (i < 10) {
                minuteList.add("0" + i + "分");
            } else {
                minuteList.add(i + "分");
            }
        }
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.backgroundColor = Color.WHITE;
        style.textColor = 0xFF222222;
        style.selectedTextColor = 0xFF6DA67E;
        // split(":") needs a colon; "08:15" gives hour "08" and minute "15".
        String[] startTimeArray = startTime.split(":");
        String[] endTimeArray = endTime.split(":");
        String startHour = startTimeArray[0];
        String startMinute = startTimeArray[1];
        String endHour = endTimeArray[0];
        String endMinute = endTimeArray[1];
        int sH = 0;
        int sM = 0;
        int eH = 0;
        int eM = 0;
        for (int i = 0; i < hourList.size(); i++) {
            // Prefix match of the padded text: "08" finds "08时" at index 8 and "15" finds "15分" at
            // index 3. An unpadded or unmatched value leaves the index at 0.
            if (hourList.get(i).startsWith(startHour)) {
                sH = i;
            }
            if (hourList.get(i).startsWith(endHour)) {
                eH = i;
            }
        }
        for (int i = 0; i < minuteList.size(); i++) {
            if (minuteList.get(i).startsWith(startMinute)) {
                sM = i;
            }
            if (minuteList.get(i).startsWith(endMinute)) {
                eM = i;
            }
        }
        tpStart1.setWheelAdapter(new MyWheelAdapter(context));
        tpStart1.setSkin(WheelView.Skin.Holo);
        tpStart1.setStyle(style);
        tpStart1.setWheelData(hourList);
        tpStart1.setSelection(sH);


        tpStart2.setWheelAdapter(new MyWheelAdapter(context));
        tpStart2.setSkin(WheelView.Skin.Holo);
        tpStart2.setStyle(style);
        tpStart2.setWheelData(minuteList);
        tpStart2.setSelection(sM);

        tpEnd1.setWheelAdapter(new MyWheelAdapter(context));
        tpEnd1.setSkin(WheelView.Skin.Holo);
        tpEnd1.setStyle(style);
        tpEnd1.setWheelData(hourList);
        tpEnd1.setSelection(eH);

        tpEnd2.setWheelAdapter(new MyWheelAdapter(context));
        tpEnd2.setSkin(WheelView.Skin.Holo);
        tpEnd2.setStyle(style);
        tpEnd2.setWheelData(minuteList);
        tpEnd2.setSelection(eM);

        tpStart1.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                if (tpStart1.getVisibility() == View.VISIBLE) {
                    // Builds the start label from the newly selected hour plus the current minute
                    // of the partner wheel, and only while this wheel is VISIBLE.
                    setText(tvStartTime,hourList.get(position),(String)tpStart2.getSelectionItem());
                }
            }
        });
        tpStart2.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                if (tpStart2.getVisibility() == View.VISIBLE) {
                    setText(tvStartTime,(String)tpStart1.getSelectionItem(),minuteList.get(position));
                }
            }
        });
        tpEnd1.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                if (tpEnd1.getVisibility() == View.VISIBLE) {
                    setText(tvEndTime,hourList.get(position),(String)tpEnd2.getSelectionItem());
                }
            }
        });
        tpEnd2.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                if (tpEnd2.getVisibility() == View.VISIBLE) {
                    setText(tvEndTime,(String)tpEnd1.getSelectionItem(),minuteList.get(position));
                }
            }
        });
    }

    /**
     * Same index lookup as initSelector, but it only moves the existing wheels; call it only after
     * initSelector has filled hourList and minuteList.
     */
    private void setSelection() {
        String[] startTimeArray = startTime.split(":");
        String[] endTimeArray = endTime.split(":");
        String startHour = startTimeArray[0];
        String startMinute = startTimeArray[1];
        String endHour = endTimeArray[0];
        String endMinute = endTimeArray[1];
        int sH = 0;
        int sM = 0;
        int eH = 0;
        int eM = 0;
        for (int i = 0; i < hourList.size(); i++) {
            if (hourList.get(i).startsWith(startHour)) {
                sH = i;
            }
            if (hourList.get(i).startsWith(endHour)) {
                eH = i;
            }
        }
        for (int i = 0; i < minuteList.size(); i++) {
            if (minuteList.get(i).startsWith(startMinute)) {
                sM = i;
            }
            if (minuteList.get(i).startsWith(endMinute)) {
                eM = i;
            }
        }
        tpStart1.setSelection(sH);
        tpStart2.setSelection(sM);
        tpEnd1.setSelection(eH);
        tpEnd2.setSelection(eM);
    }

    private void setText(TextView tv,String s1,String s2) {
        if (tv != null && !TextUtils.isEmpty(s1) && !TextUtils.isEmpty(s2)) {
            // Strips the one-character suffix from each part and joins them with a colon: "08时"
            // and "15分" give "08:15". An empty part leaves the label unchanged.
            s1 = s1.substring(0, s1.length() - 1).concat(":").concat(s2.substring(0, s2.length() - 1));
            tv.setText(s1);
        }
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public interface EventListener {
        void onConfirm(AutoRotateSettingDialog dialog, String timeStart, String timeEnd);
    }

}
