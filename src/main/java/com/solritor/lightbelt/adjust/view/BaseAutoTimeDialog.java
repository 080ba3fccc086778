/*
 * Dialog for editing the open (start) and close (end) times of an AutoTimeInfo, using one hour
 * picker (0–23) and one minute picker (0–59) shared by both times. isStartSelected decides which
 * pair of fields picker changes write to, and which pair refreshSelection loads back into the
 * pickers, so tapping the start or end area switches what the pickers edit. Every picker change
 * refreshes both HH:mm labels. Done rejects equal start and end times with a toast; otherwise it
 * hands the same AutoTimeInfo object to the listener and hides only when hideOnDone is set.
 */
package com.solritor.lightbelt.adjust.view;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;
import com.solritor.base2app.util.ToastUtil;
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.R2;
import com.solritor.lightbelt.alexa.group.AutoTimeInfo;

public class BaseAutoTimeDialog extends BaseEventDialog {
    /**
     * These views are assigned by BaseAutoTimeDialog_ViewBinding from the layout ids and set back
     * to null by its unbind.
     */
    @BindView(R2.id.start_time_tag)
    TextView startTimeTag;

    @BindView(R2.id.end_time_tag)
    TextView endTimeTag;

    @BindView(R2.id.start_time)
    TextView startTime;

    @BindView(R2.id.end_time)
    TextView endTime;

    @BindView(R2.id.hour_picker)
    NumberPickerView hourPicker;

    @BindView(R2.id.min_picker)
    NumberPickerView minutePicker;

    /* 是否是开始时间设置,默认选择开始时间*/
    private boolean isStartSelected = true;

    /* 设置完成后是否需要隐藏 */
    private boolean hideOnDone;

    /**
     * Set to null in hide, so a listener has to be set again before the dialog is reused after
     * hiding.
     */
    private AutoTimeDoneListener doneListener;

    /*保存的时间相关*/
    private AutoTimeInfo timeInfo;

    /**
     * The passed AutoTimeInfo is clamped and then kept by reference, so picker edits change the
     * caller's object directly, and they stay changed even if Cancel is pressed later.
     */
    private BaseAutoTimeDialog(Context context, AutoTimeInfo timeInfo) {
        super(context);
        changeDialogOutside(false);
        timeInfo.clampToRange();
        this.timeInfo = timeInfo;

        /*分钟显示0~59*/
        minutePicker.setMaxValue(59);
        NumberPickerView.OnValueChangeListener minChangeListener = new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                // The same minute picker serves both times; the selected side decides which field
                // receives the value.
                if(isStartSelected) {
                    BaseAutoTimeDialog.this.timeInfo.openMin = newVal;
                } else {
                    BaseAutoTimeDialog.this.timeInfo.closeMin = newVal;
                }
                updateTimeTexts();
            }
        };
        minutePicker.setOnValueChangedListener(minChangeListener);

        /*小时显示0~23*/
        hourPicker.setMaxValue(23);
        NumberPickerView.OnValueChangeListener hourChangeListener = new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                if(isStartSelected) {
                    BaseAutoTimeDialog.this.timeInfo.openHour = newVal;
                } else {
                    BaseAutoTimeDialog.this.timeInfo.closeHour = newVal;
                }
                updateTimeTexts();
            }
        };
        hourPicker.setOnValueChangedListener(hourChangeListener);
    }

    private void updateTimeTexts() {
        startTime.setText(formatTime(this.timeInfo.openHour, this.timeInfo.openMin));
        endTime.setText(formatTime(this.timeInfo.closeHour, this.timeInfo.closeMin));
    }

    public BaseAutoTimeDialog setHideOnDone(boolean hideOnDone) {
        this.hideOnDone = hideOnDone;
        return this;
    }

    public BaseAutoTimeDialog setDoneListener(AutoTimeDoneListener listener) {
        this.doneListener = listener;
        return this;
    }

    @Override
    public void hide() {
        doneListener = null;
        super.hide();
    }

    @Override
    protected void dialogOnShow() {
        super.dialogOnShow();
        // On each show, the pickers are reloaded from timeInfo for the currently selected side and
        // both labels are redrawn.
        refreshSelection();
        updateTimeTexts();
    }

    /*---------------------------------------------------------时间数值处理区--------------------------------------------*/
    /**
     * 拼接时间
     * @param hour 小时
     * @param min 分钟
     * @return HH:mm格式的时间
     */
    private String formatTime(int hour, int min) {
        String time="";
        // Negative parts are shown as 0 and there is no upper bound, e.g. (7, 5) gives "07:05" and
        // (-1, 30) gives "00:30".
        hour = Math.max(0, hour);
        min = Math.max(0, min);
        //处理小时
        if(hour < 10) {
            time = "0" + hour;
        } else {
            time = "" + hour;
        }
        //拼接":"
        time += ":";
        //处理分钟
        if(min < 10) {
            time += "0" + min;
        } else {
            time += "" + min;
        }
        return time;
    }

    /**
     * 开始时间->点击
     * @param view 被点击的view
     */
    @OnClick(R2.id.start_time_area)
    public void onClickStartArea(View view) {
        // Switching side reloads the pickers with that side's stored values before the user edits
        // them.
        isStartSelected = true;
        refreshSelection();
    }

    /**
     * 结束时间->点击
     * @param view 被点击的view
     */
    @OnClick(R2.id.end_time_area)
    public void onClickEndArea(View view) {
        isStartSelected = false;
        refreshSelection();
    }
    /**
     * 刷新开始、结束的时分选择区
     */
    private void refreshSelection() {
        // The selected side's tag is drawn in the highlight colour, and the pickers show that
        // side's stored hour and minute.
        if(isStartSelected) {
            //开始时间选择
            startTimeTag.setTextColor(ResUtil.getColor(R.color.FF3AA7FF));
            endTimeTag.setTextColor(ResUtil.getColor(R.color.FF646464));
            minutePicker.setValue(timeInfo.openMin);
            hourPicker.setValue(timeInfo.openHour);
        } else {
            //结束时间选择
            startTimeTag.setTextColor(ResUtil.getColor(R.color.FF646464));
            endTimeTag.setTextColor(ResUtil.getColor(R.color.FF3AA7FF));
            minutePicker.setValue(timeInfo.closeMin);
            hourPicker.setValue(timeInfo.closeHour);
        }
    }

    /**
     * 取消
     * @param view 被点击的view
     */
    @OnClick(R2.id.cancel)
    public void onClickCancel(View view) {
        // Only hides: edits already written into timeInfo are not undone.
        hide();
    }

    /**
     * 完成
     * @param view 被点击的view
     */
    @OnClick(R2.id.done)
    public void onClickDone(View view) {
        // An identical start and end is refused with a toast, and the dialog stays open.
        boolean invalidTime = this.timeInfo.isSameTime();
        Log.i(TAG,"invalidTime = " + invalidTime);
        if(invalidTime) {
            ToastUtil.getInstance().toastShort(R.string.lightbelt_auto_time_invalid_time_hint,Gravity.BOTTOM);
            return;
        }
        // The Done view is disabled around the listener call and enabled again afterward, even
        // when hideOnDone has already hidden the dialog.
        view.setEnabled(false);
        // The listener receives the same AutoTimeInfo instance that was passed to create, with all
        // picker edits applied.
        if(doneListener != null) doneListener.onTimeDone(this.timeInfo);
        if(hideOnDone) {
            hide();
        }
        view.setEnabled(true);
    }


    public static BaseAutoTimeDialog create(Context context, AutoTimeInfo timeInfo) {
        return new BaseAutoTimeDialog(context,timeInfo);
    }

    @Override
    protected int getWidth() {
        // Width is 88.9% of the screen width, e.g. 1080 px gives 960 px.
        return (int) (AppUtil.getScreenWidth() * 0.889f);
    }

    @Override
    protected int getLayout() {
        return R.layout.lightbelt_dialog_set_auto_time;
    }

    /**
     * Posts a DialogHideEvent that carries this class's full name rather than a reference to an
     * instance.
     */
    public static void sendHideEvent(){
        BaseEventDialog.DialogHideEvent.sendDialogHideEvent(BaseAutoTimeDialog.class.getName());
    }

    /**
     * 保存时间的回调
     */
    public interface AutoTimeDoneListener{
        void onTimeDone(AutoTimeInfo timeInfo);
    }
}
