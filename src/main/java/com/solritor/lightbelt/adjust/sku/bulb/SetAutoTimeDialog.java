/*
 * Editor for one auto-time window made of a start and an end hour:minute. showEditor and
 * showEditorWithCompare load a working AutoTimeInfo, and the hour and minute pickers write into
 * whichever end was last selected by tapping its area. Done rejects a zero-length window or one
 * that overlaps the comparison info. Otherwise it enqueues an AutoTimeController and shows a
 * loading dialog. The outcome comes back through onSetResult, which closes the editor on success.
 * A failed BLE connection event also closes it.
 */
package com.solritor.lightbelt.adjust.sku.bulb;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.ble.event.EventBleConnect;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;
import com.solritor.base2app.util.ToastUtil;
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.light.BleSingleComm;
import com.solritor.lightbelt.light.controller.time.AutoTimeController;
import com.solritor.lightbelt.light.controller.time.AutoTimeInfo;
import com.solritor.lightbelt.util.QuickClickManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SetAutoTimeDialog extends BaseEventDialog {

    @BindView(R.id.start_time_tag)
    TextView startTimeTag;
    @BindView(R.id.end_time_tag)
    TextView endTimeTag;
    @BindView(R.id.start_time)
    TextView startTime;
    @BindView(R.id.end_time)
    TextView endTime;
    @BindView(R.id.hour_picker)
    NumberPickerView hourPicker;
    @BindView(R.id.min_picker)
    NumberPickerView minutePicker;

    /**
     * Tells which end of the window the pickers edit: true means start, false means end.
     */
    private boolean startSelected = true;
    /**
     * Holds a copy of the info passed in, or a new AutoTimeInfo when none was given. Picker
     * changes are written straight into it, and it is what Done sends.
     */
    private AutoTimeInfo editingInfo;
    /** 相当于: 适用于编辑，此时 conflictCheckInfo 是另一个无需编辑的AutoTimeInfo，此时用于比较是否与它冲突。 *NOTE 因此可能是null */
    private AutoTimeInfo conflictCheckInfo;

    /**
     * onClickDone uses it to ignore repeated taps on Done.
     */
    protected QuickClickManager clickManager;

    /**
     * Private, so instances come from create(). The pickers are used right after super(context),
     * so the view bindings must already be in place by then.
     */
    private SetAutoTimeDialog(Context context) {
        super(context);
        this.changeDialogOutside(false);
        clickManager = new QuickClickManager();
        // Minutes go up to 59 and hours up to 23. Each listener writes the new value into the
        // start or end field according to startSelected, then refreshes both time labels.
        minutePicker.setMaxValue(59);
        NumberPickerView.OnValueChangeListener minutePickerChangeListener = new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                if (startSelected) {
                    editingInfo.startMinute = newVal;
                } else {
                    editingInfo.endMinute = newVal;
                }

                updateTimeTexts();
            }
        };
        minutePicker.setOnValueChangedListener(minutePickerChangeListener);

        hourPicker.setMaxValue(23);
        NumberPickerView.OnValueChangeListener hourPickerChangeListener = new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                if (startSelected) {
                    editingInfo.startHour = newVal;
                } else {
                    editingInfo.endHour = newVal;
                }
                updateTimeTexts();
            }
        };
        hourPicker.setOnValueChangedListener(hourPickerChangeListener);

    }

    public void showEditor(AutoTimeInfo autoTimeInfo) {
        // Opens without a conflict check, so onClickDone compares against null.
        showEditorWithCompare(autoTimeInfo, null);
    }

    public void showEditorWithCompare(AutoTimeInfo pAutoTimeInfo, AutoTimeInfo sampleForConflictCheck) {
        // A null input starts from a fresh AutoTimeInfo; otherwise a copy is edited.
        if (pAutoTimeInfo == null) {
            editingInfo = new AutoTimeInfo();
        } else {
            editingInfo = pAutoTimeInfo.copy();
        }
        // Every opening starts on the start time and sets enabled to true, so the saved schedule
        // is always enabled.
        startSelected = true;
        editingInfo.enabled = true;
        conflictCheckInfo = sampleForConflictCheck == null ? null : sampleForConflictCheck.copy();
        // Pickers and labels are synced to editingInfo before the dialog appears.
        updatePickers();
        updateTimeTexts();
        show();
    }

    private void updateTimeTexts() {
        startTime.setText(formatTime(editingInfo.startHour, editingInfo.startMinute));
        endTime.setText(formatTime(editingInfo.endHour, editingInfo.endMinute));
    }

    private void updatePickers() {
        // Highlights the selected tag, greys out the other, and loads that end's hour and minute
        // into the pickers.
        if (startSelected) {
            startTimeTag.setTextColor(ResUtil.getColor(R.color.lightbelt_FF2A81FF));
            endTimeTag.setTextColor(ResUtil.getColor(R.color.FF646464));
            minutePicker.setValue(editingInfo.startMinute);
            hourPicker.setValue(editingInfo.startHour);
        } else {
            startTimeTag.setTextColor(ResUtil.getColor(R.color.FF646464));
            endTimeTag.setTextColor(ResUtil.getColor(R.color.lightbelt_FF2A81FF));
            minutePicker.setValue(editingInfo.endMinute);
            hourPicker.setValue(editingInfo.endHour);
        }
    }

    @Override
    protected int getWidth() {
        // Uses 88.9% of the screen width, truncated to an int: for example, a 1080 px screen gives
        // 960.
        return (int) (AppUtil.getScreenWidth() * 0.889f);
    }

    @Override
    protected int getLayout() {
        return R.layout.lightbelt_dialog_set_auto_time;
    }

    public static SetAutoTimeDialog create(Context context) {
        SetAutoTimeDialog dialog = new SetAutoTimeDialog(context);
        return dialog;
    }

    private String formatTime(int hour, int minute) {
        // Negative values are clamped to 0 and single digits are zero-padded. For example, (7, 5)
        // gives "07:05" and (-1, 30) gives "00:30"; values of 10 or more are printed as they are.
        hour = Math.max(0, hour);
        minute = Math.max(0, minute);
        String hourStr = hour < 10 ? "0" + hour : String.valueOf(hour);
        String minuteStr = minute < 10 ? "0" + minute : String.valueOf(minute);
        return hourStr + ":" + minuteStr;
    }

    @OnClick(R.id.start_time_area)
    public void onClickStartArea(View view) {
        startSelected = true;
        updatePickers();
    }

    @OnClick(R.id.end_time_area)
    public void onClickEndArea(View view) {
        startSelected = false;
        updatePickers();
    }

    @OnClick(R.id.cancel)
    public void onClickCancel(View view) {
        hide();
    }

    @OnClick(R.id.done)
    public void onClickDone(View view) {
        // Taps that QuickClickManager rejects as too quick are dropped.
        if (!clickManager.isValidClick(view.getId())) {
            return;
        }
        // The zero-length check runs first, then the overlap test against conflictCheckInfo, which
        // is null when opened through showEditor.
        boolean zeroLength = editingInfo.isZeroLength();
        Log.i(TAG, "invalidTime = " + zeroLength);
        if (zeroLength) {
            ToastUtil.getInstance().toastShort(R.string.lightbelt_auto_time_invalid_time_hint, Gravity.BOTTOM);
            return;
        }
        boolean samePoint = editingInfo.overlaps(conflictCheckInfo);
        Log.i(TAG, "conflicts = " + samePoint);
        if (samePoint) {
            ToastUtil.getInstance().toastShort(R.string.lightbelt_auto_time_conflicts_time_hint, Gravity.BOTTOM);
            return;
        }
        AutoTimeController controller = new AutoTimeController(editingInfo);
        // The loading dialog is shown only if the command was queued. If it was not, nothing
        // happens and the editor stays open.
        boolean suc = BleSingleComm.getInstance().enqueue(controller);
        if (suc) {
            showLoading();
        }
    }

    private void dismissLoading() {
        LoadingDialog.hideDialog();
    }

    private void showLoading() {
        LoadingDialog.createDialog(context, 10000L).show();
    }

    /**
     * Success closes the editor. Failure keeps it open with the current edits so they can be sent
     * again.
     */
    public void onSetResult(boolean suc) {
        dismissLoading();
        if (suc) {
            hide();
        } else {
            ToastUtil.getInstance().toast(R.string.lightbelt_auto_time_set_fail);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBleConnect(EventBleConnect event) {
        // Losing the connection closes the editor, because no result can arrive for a pending
        // command.
        if (!event.isSuccess()) {
            hide();
        }
    }

}
