/*
 * Shows a modal time picker that edits an hour and a minute and reports them to a DoneListener
 * when done is tapped. The constructor sets up the pickers for 24-hour or 12-hour mode from
 * TimeFormatM, and picker callbacks keep hour and minute current as the user scrolls. In 12-hour
 * mode the hour picker and the AM/PM wheel both write hour, each reading the other's current
 * state. dialogOnShow turns the stored value back into picker positions, and hide clears the
 * listener.
 */
package com.lanronia.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.TimeFormatM;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;

public class TimeDialogV2 extends BaseEventDialog {
    @BindView(R2.id.btn_cancel)
    TextView btnCancelTv;
    @BindView(R2.id.btn_done)
    TextView btnDoneTv;
    @BindView(R2.id.hour_picker)
    NumberPickerView hourPicker;
    @BindView(R2.id.min_picker)
    NumberPickerView minPicker;
    @BindView(R2.id.am_picker)
    WheelPicker amPicker;
    @BindView(R2.id.title)
    TextView titleTv;
    /**
     * Hour is kept in 24-hour form, 0 to 23, even when the pickers show 12-hour values.
     */
    private int hour;
    private int minute;

    private DoneListener listener;
    /**
     * When false, done reports the time and leaves the dialog open for further taps.
     */
    private boolean closeOnDone;
    private boolean is24Hour;

    /**
     * The views are used right after super(context), so they must already be bound by then; hour
     * and minute reach the pickers only in dialogOnShow.
     */
    private TimeDialogV2(Context context, int hour, int minute, String title, DoneListener listener) {
        super(context);
        immersionMode();
        ignoreBackPressed();
        this.hour = hour;
        this.minute = minute;
        this.listener = listener;
        titleTv.setText(title);
        changeDialogOutside(false);
        is24Hour = TimeFormatM.getInstance().refreshHourClock(false);
        if (is24Hour) {
            hourPicker.setMaxValue(23);
        } else {
            // 12-hour mode uses indices 0 to 11, which updateHour and dialogOnShow map to clock
            // hours 1 to 12.
            hourPicker.setMaxValue(11);
        }
        hourPicker.setOnValueChangedListener((picker, oldVal, newVal) -> onHourChanged(picker, oldVal, newVal));
        minPicker.setMaxValue(59);
        minPicker.setOnValueChangedListener((picker, oldVal, newVal) -> onMinuteChanged(picker, oldVal, newVal));
        amPicker.setOnItemSelectedListener((picker, data, position) -> onAmPmChanged(picker, data, position));
    }

    public static void sendHideEvent(String name) {
        DialogHideEvent.sendDialogHideEvent(TextUtils.isEmpty(name) ? TimeDialogV2.class.getName() : name);
    }

    private void onHourChanged(NumberPickerView picker, int oldVal, int newVal) {
        updateHour(newVal);
    }

    private void onMinuteChanged(NumberPickerView picker, int oldVal, int newVal) {
        updateMinute(newVal);
    }

    private void onAmPmChanged(WheelPicker picker, Object data, int position) {
        applyAmPm(position);
    }


    public static void show(Context context, int hour, int minute, String title, DoneListener listener) {
        showWithOptions(context, hour, minute, title, true, listener);
    }

    public static void showWithOptions(Context context, int hour, int minute, String title, boolean closeOnDone, DoneListener listener) {
        TimeDialogV2 dialog = new TimeDialogV2(context, hour, minute, title, listener);
        dialog.setCloseOnDone(closeOnDone);
        dialog.show();
    }

    /**
     * Re-derives the 24-hour hour when the wheel moves, with position 0 as AM and 1 as PM: hour 15
     * with AM gives 3, hour 0 with PM gives 12, and hour 12 with AM gives 0 through the first
     * branch.
     */
    private void applyAmPm(int position) {
        if (hour == 12) {
            hour = position == 0 ? 0 : 12;
        }
        if (position == 0 && hour > 12) {
            hour -= 12;
        } else if (position == 1 && hour < 12) {
            hour += 12;
        }
    }

    /**
     * In 12-hour mode an index becomes a clock hour by adding 1, then the wheel position decides
     * the 24-hour value: index 11 gives 12, which becomes 0 under AM and stays 12 under PM; index
     * 2 gives 3, or 15 under PM.
     */
    private void updateHour(int newVal) {
        if (!is24Hour) {
            newVal += 1;
            int currentAmPos = amPicker.getCurrentItemPosition();
            boolean isPm = currentAmPos == 1;
            if (isPm && newVal < 12) {
                newVal += 12;
            } else if (!isPm && newVal == 12) {
                newVal = 0;
            }
        }
        hour = newVal;
    }

    private void updateMinute(int newVal) {
        this.minute = newVal;
    }

    @Override
    protected void dialogOnShow() {
        super.dialogOnShow();
        if (is24Hour) {
            hourPicker.setValue(hour);
            minPicker.setValue(minute);
        } else {
            //需要根据hour值还原成hourPicker显示值
            boolean isPm = hour >= 12;
            // Inverse of updateHour: hour 15 shows index 2 with PM, hour 0 shows index 11 with AM,
            // and hour 12 shows index 11 with PM.
            int hourV = hour;
            if (isPm && hourV > 12) {
                hourV -= 12;
            } else if (!isPm && hourV == 0) {
                hourV = 12;
            }
            hourPicker.setValue(hourV - 1);
            minPicker.setValue(minute);
            amPicker.setSelectedItemPosition(isPm ? 1 : 0);
        }
    }

    @Override
    protected int getLayout() {
        // Queries TimeFormatM directly instead of reading is24Hour, which stays false until the
        // constructor body assigns it after super(context).
        return TimeFormatM.getInstance().refreshHourClock(false) ? R.layout.compoent_dialog_time_v2_layout : R.layout.compoent_dialog_time_v2_layout_4_12;
    }

    @Override
    protected int getWidth() {
        // Takes 335/375 of the screen width with integer division, so a 1080-pixel screen gives
        // 964.
        return (AppUtil.getScreenWidth() * 335) / 375;
    }

    @Override
    public void hide() {
        listener = null;
        super.hide();
        context = null;
    }

    public void setCloseOnDone(boolean closeOnDone) {
        this.closeOnDone = closeOnDone;
    }

    public interface DoneListener {
        public void onDone(int hour, int minute);
    }

    @OnClick(R2.id.btn_cancel)
    public void onClickBtnCancel() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        hide();
    }

    @OnClick(R2.id.btn_done)
    public void onClickBtnDone() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // If the user never scrolled, the values reported are the ones passed to show.
        if (listener != null) {
            if (LogInfra.openLog()) {
                LogInfra.Log.w(TAG, "hour:" + hour + "---minute:" + minute);
            }
            listener.onDone(hour, minute);
        }
        if (closeOnDone) {
            hide();
        }
    }
}
