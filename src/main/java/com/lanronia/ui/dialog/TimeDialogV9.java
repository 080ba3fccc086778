/*
 * Lets the user pick two 1-based numbers from 1 to count on two number pickers and returns them
 * through DoneListener. The constructor clamps both starting positions to 0..count-1 and labels
 * each picker position with its 1-based number. Each picker's change listener stores its new
 * position, and dialogOnShow pushes the stored positions back into the pickers. Done reports both
 * positions plus one, then hide releases the listener and context.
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

public class TimeDialogV9 extends BaseEventDialog {

    @BindView(R2.id.title)
    TextView titleTv;
    @BindView(R2.id.hour_picker)
    NumberPickerView minPicker;
    /**
     * max 最大值
     */
    @BindView(R2.id.min_picker)
    NumberPickerView maxPicker;
    @BindView(R2.id.btn_cancel)
    TextView btnCancelTv;
    @BindView(R2.id.btn_done)
    TextView btnDoneTv;
    /**
     * These are zero-based picker positions; the reported value is one more.
     */
    private int minIndex;
    private int maxIndex;
    private DoneListener doneListener;

    private TimeDialogV9(Context context
            , int min
            , int max
            , int count, String title, final DoneListener doneListener) {
        super(context);
        immersionMode();
        ignoreBackPressed();
        // Turns the 1-based input into a position and clamps it. With count 10, a min of 0 gives
        // 0, 15 gives 9 and 4 gives 3.
        minIndex = Math.max(min - 1, 0);
        minIndex = Math.min(count - 1, minIndex);

        maxIndex = Math.max(max - 1, 0);
        maxIndex = Math.min(count - 1, maxIndex);

        this.doneListener = doneListener;
        titleTv.setText(title);
        changeDialogOutside(false);
        // Labels run from "1" to count, so position i shows i+1.
        String[] displayedValues = new String[count];
        for (int i = 0; i < count; i++) {
            displayedValues[i] = "" + (i + 1);
        }
        minPicker.setDisplayedValues(displayedValues);
        maxPicker.setDisplayedValues(displayedValues);
        minPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            onMinChanged(picker, oldVal, newVal);
        });
        // Both pickers top out at count - 1, so their positions line up with the labels.
        minPicker.setMaxValue(count - 1);

        maxPicker.setMaxValue(count - 1);
        maxPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            onMaxChanged(picker, oldVal, newVal);
        });
    }

    private void onMinChanged(NumberPickerView picker, int oldVal, int newVal) {
        setMinIndex(newVal);
    }

    private void onMaxChanged(NumberPickerView picker, int oldVal, int newVal) {
        setMaxIndex(newVal);
    }

    public static void showDialog(Context context
            , int min
            , int max
            , int count, String title, final DoneListener doneListener) {
        TimeDialogV9 dialogV9 = new TimeDialogV9(context, min, max, count, title, doneListener);
        dialogV9.show();
    }

    private void setMaxIndex(int maxIndex) {
        this.maxIndex = maxIndex;
    }

    private void setMinIndex(int minIndex) {
        this.minIndex = minIndex;
    }

    @Override
    protected void dialogOnShow() {
        super.dialogOnShow();
        // Positions are applied on each showing from the stored indices, which track the last
        // change each picker reported.
        minPicker.setValue(minIndex);
        maxPicker.setValue(maxIndex);
    }

    @Override
    protected int getLayout() {
        return R.layout.compoent_dialog_time_v9_layout;
    }

    @Override
    protected int getWidth() {
        return AppUtil.getScreenWidth() * 335 / 375;
    }

    /**
     * The listener is cleared before the base hide and the context after it; both cancel and done
     * end here.
     */
    @Override
    public void hide() {
        doneListener = null;
        super.hide();
        this.context = null;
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
        if (null != doneListener) {
            // Positions become 1-based again: positions 2 and 6 report 3 and 7.
            doneListener.onDone(minIndex + 1, maxIndex + 1);
        }
        hide();
    }

    public interface DoneListener {
        /**
         * index receives the first picker's number and value the second's.
         */
        void onDone(int index, int value);
    }
}
