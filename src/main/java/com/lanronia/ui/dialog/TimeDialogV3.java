/*
 * Shows a modal single-number picker that is bounded by a caller-supplied minimum and maximum and
 * starts at a given value. The picker callback keeps value current, dialogOnShow pushes the stored
 * value into the picker, and done passes the number to DoneListener.chooseMinutes. Both buttons
 * close the dialog.
 */
package com.lanronia.ui.dialog;

import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.util.ClickUtil;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.util.AppUtil;

public class TimeDialogV3 extends BaseEventDialog {
    @BindView(R2.id.btn_cancel)
    TextView btnCancelTv;
    @BindView(R2.id.btn_done)
    TextView btnDoneTv;
    @BindView(R2.id.title)
    TextView titleTv;
    @BindView(R2.id.minutes_picker)
    NumberPickerView minutesPicker;
    private int value;
    private DoneListener listener;

    private TimeDialogV3(Context context, int value, int maxValue, int minValue, String title, DoneListener listener) {
        super(context);
        immersionMode();
        this.value = value;
        this.listener = listener;
        titleTv.setText(title);
        changeDialogOutside(false);
        // The bounds are set before dialogOnShow applies the value; value itself is not checked
        // against them here.
        minutesPicker.setMinValue(minValue);
        minutesPicker.setMaxValue(maxValue);
        minutesPicker.setOnValueChangedListener((picker, oldVal, newVal) -> onMinutesChanged(picker, oldVal, newVal));
    }

    private void onMinutesChanged(NumberPickerView picker, int oldVal, int newVal) {
        setValue(newVal);
    }

    private void setValue(int newVal) {
        this.value = newVal;
    }

    /**
     * Argument order is value, then maxValue, then minValue.
     */
    public static void show(Context context, int value, int maxValue, int minValue, String title, DoneListener listener) {
        TimeDialogV3 dialog = new TimeDialogV3(context, value, maxValue, minValue, title, listener);
        dialog.show();
    }

    @Override
    protected void dialogOnShow() {
        super.dialogOnShow();
        minutesPicker.setValue(value);
    }

    @Override
    protected int getLayout() {
        return R.layout.compoent_dialog_time_v3_layout;
    }

    @Override
    protected int getWidth() {
        return (AppUtil.getScreenWidth() * 335) / 375;
    }

    @Override
    public void hide() {
        // Clearing the listener first means a done tap that arrives after hiding reports nothing.
        listener = null;
        super.hide();
    }

    public interface DoneListener {
        public void chooseMinutes(int value);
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
        if (listener != null) {
            // Reports the initial value if the picker was never scrolled.
            listener.chooseMinutes(value);
        }
        // Done always hides, with or without a listener.
        hide();
    }
}
