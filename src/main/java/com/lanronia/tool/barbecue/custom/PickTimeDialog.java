/*
 * Bottom-sheet dialog with an hour picker (0–23) and minute and second pickers (0–59) that reports
 * the chosen duration in milliseconds to a callback. Picker changes, both final and while
 * scrolling, are copied into the selected fields, and the confirm button converts them. The red
 * button reports 0 instead. Callers build the dialog through create, then chain setButtonTexts and
 * setTime before showing it.
 */
package com.lanronia.tool.barbecue.custom;

import android.content.Context;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanronia.tool.barbecue.R;
import cn.carbswang.android.numberpickerview.library.NumberPickerView;
import com.solritor.base2app.util.ResUtil;

/**
 * 时间选择弹出层
 */
public class PickTimeDialog extends BottomSheetDialog implements NumberPickerView.OnValueChangeListener, NumberPickerView.OnValueChangeListenerInScrolling {

    @BindView(R.id.picker_hour)
    NumberPickerView picker_hour;
    @BindView(R.id.picker_minute)
    NumberPickerView picker_minute;
    @BindView(R.id.picker_seconds)
    NumberPickerView picker_seconds;
    @BindView(R.id.btn_layout)
    View btn_layout;
    @BindView(R.id.btn_red)
    TextView btn_red;
    @BindView(R.id.btn_blue)
    TextView btn_blue;
    @BindView(R.id.btn_done)
    TextView btn_done;

    /**
     * May be null, in which case both buttons only dismiss the dialog.
     */
    private OnValueChangeCallback callback;
    private int selectedHour;
    private int selectedMinute;
    private int selectedSeconds;
    Unbinder unbinder;

    private PickTimeDialog(Context context, OnValueChangeCallback callback) {
        super(context, com.solritor.base2app.R.style.BottomSheetDialogStyle);
        this.callback = callback;
        initView();
    }

    public static PickTimeDialog create(Context context, OnValueChangeCallback callback) {
        return new PickTimeDialog(context, callback);
    }

    private void initView() {
        View view = View.inflate(getContext(), R.layout.bbq_dlalog_pick_time, null);
        // The @BindView fields stay null until this bind, so it must come before the picker setup
        // below.
        unbinder = ButterKnife.bind(this, view);
        super.setContentView(view);
        picker_hour.setMinValue(0);
        picker_hour.setMaxValue(23);
        picker_hour.setOnValueChangedListener(this);
        picker_hour.setOnValueChangeListenerInScrolling(this);

        picker_minute.setMinValue(0);
        picker_minute.setMaxValue(59);
        picker_minute.setOnValueChangedListener(this);
        picker_minute.setOnValueChangeListenerInScrolling(this);

        picker_seconds.setMinValue(0);
        picker_seconds.setMaxValue(59);
        picker_seconds.setOnValueChangedListener(this);
        picker_seconds.setOnValueChangeListenerInScrolling(this);

        // 弹窗背景透明
        try {
            // If the sheet container is absent the default background stays, and lookup errors are
            // only logged.
            View bottomSheetView = getDelegate().findViewById(com.google.android.material.R.id.design_bottom_sheet);
            if (null != bottomSheetView) {
                bottomSheetView.setBackgroundColor(ResUtil.getColor(android.R.color.transparent));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public PickTimeDialog setButtonTexts(String red, String blue) {
        btn_red.setText(red);
        btn_blue.setText(blue);
        btn_done.setText(blue);
        // An empty red text switches to a single done button that shows the blue text; otherwise
        // the red and blue pair is shown.
        if (TextUtils.isEmpty(red)) {
            btn_layout.setVisibility(View.GONE);
            btn_done.setVisibility(View.VISIBLE);
        } else {
            btn_done.setVisibility(View.GONE);
            btn_layout.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public PickTimeDialog setTime(int hour, int min, int sec) {
        // The fields are set alongside the pickers so that confirming without any scrolling
        // reports these values rather than zeros.
        selectedHour = hour;
        selectedMinute = min;
        selectedSeconds = sec;
        picker_hour.setValue(hour);
        picker_minute.setValue(min);
        picker_seconds.setValue(sec);
        return this;
    }

    @OnClick(R.id.btn_red)
    public void btn_red(View view) {
        dismiss();
        if (null != callback) {
            callback.onTimeSelected(0);
        }
    }

    @OnClick({R.id.btn_blue, R.id.btn_done})
    public void btn_blue(View view) {
        dismiss();
        if (null != callback) {
            // Example: 1 h 2 min 3 s gives 3600000 + 120000 + 3000 = 3723000. The largest value,
            // 23:59:59, is 86399000, which fits in an int before it is widened to long.
            callback.onTimeSelected(selectedHour * 3600000 + selectedMinute * 60000 + selectedSeconds * 1000);
        }
    }

    @Override
    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
        // Any picker other than the hour or minute picker is treated as the seconds picker.
        if (picker == picker_hour) {
            selectedHour = newVal;
        } else if (picker == picker_minute) {
            selectedMinute = newVal;
        } else {
            selectedSeconds = newVal;
        }
    }

    @Override
    public void onValueChangeInScrolling(NumberPickerView picker, int oldVal, int newVal) {
        // Uses the same mapping as onValueChange, so the fields follow the wheel even before
        // scrolling settles.
        if (picker == picker_hour) {
            selectedHour = newVal;
        } else if (picker == picker_minute) {
            selectedMinute = newVal;
        } else {
            selectedSeconds = newVal;
        }
    }

    public interface OnValueChangeCallback {
        void onTimeSelected(long timeMills);
    }
}
