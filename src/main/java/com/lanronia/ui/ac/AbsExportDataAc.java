/*
 * Export screen where the user picks one of five durations, a start and end time, an email address
 * and an on/off option, then hands them to the subclass's submitExport. The subclass supplies the
 * durations through getDurationOptions, and they are shown as text in the five choice rows. Start
 * and end times are held as five-int arrays filled by TimeDialogV4 callbacks and turned into epoch
 * milliseconds only at export. The email is either the account's or one typed in, chosen by a
 * toggle. When the activity closes, export and time dialogs keyed by TAG are sent a hide event
 * once.
 */
package com.lanronia.ui.ac;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.AbsNetActivity;
import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.custom.ClearEditText;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.InputUtil;
import com.lanronia.base2home.util.StrUtil;
import com.lanronia.base2home.util.TimeFormatM;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.ui.dialog.ExportDialog;
import com.lanronia.ui.dialog.TimeDialogV4;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.Calendar;

public abstract class AbsExportDataAc extends AbsNetActivity {
    /**
     * Holds year, month (1-based, since toMillis subtracts one), day, hour and minute, indexed by
     * Y, M, D, h and m. It is null until the user picks a start time.
     */
    private int[] startTime;
    protected String sku;
    protected String deviceId;
    @BindView(R2.id.start_label_tv)
    TextView startLabelTv;
    /**
     * Same layout as startTime; null until an end time is picked.
     */
    private int[] endTime;
    @BindView(R2.id.end_label_tv)
    TextView endLabelTv;
    @BindView(R2.id.chooseDes1)
    TextView chooseDes1Tv;
    @BindView(R2.id.chooseDes2)
    TextView chooseDes2Tv;
    @BindView(R2.id.chooseDes3)
    TextView chooseDes3Tv;
    @BindView(R2.id.chooseDes4)
    TextView chooseDes4Tv;
    @BindView(R2.id.chooseDes5)
    TextView chooseDes5Tv;
    @BindView(R2.id.chooseIcon1)
    ImageView chooseIcon1Iv;
    @BindView(R2.id.chooseIcon2)
    ImageView chooseIcon2Iv;
    @BindView(R2.id.chooseIcon3)
    ImageView chooseIcon3Iv;
    @BindView(R2.id.chooseIcon4)
    ImageView chooseIcon4Iv;
    @BindView(R2.id.chooseIcon5)
    ImageView chooseIcon5Iv;
    /**
     * Index from 0 to 4 into getDurationOptions(); it is 0 after onCreate.
     */
    private int chosenOption;
    @BindView(R2.id.account_email_choose_iv)
    ImageView accountEmailChooseIv;
    @BindView(R2.id.input_email_controller)
    View inputEmailController;
    @BindView(R2.id.input_email_edit)
    ClearEditText inputEmailEdit;
    @BindView(R2.id.other_check)
    SwitchCompat otherCheck;
    /**
     * Starts false, so onCreate shows and focuses the typed-email field.
     */
    private boolean useAccountEmail;
    /**
     * Makes dismissDialogs send its hide events only once across finish, onBackPressed and
     * onDestroy.
     */
    private boolean dialogsDismissed;

    /**
     * Keys must match those read in onCreate.
     */
    protected static Bundle createArguments(String sku, String deviceId) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_sku", sku);
        bundle.putString("intent_ac_key_device", deviceId);
        return bundle;
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @Override
    protected int getLayout() {
        return R.layout.compoent_ac_export_data_v1;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        sku = intent.getStringExtra("intent_ac_key_sku");
        deviceId = intent.getStringExtra("intent_ac_key_device");
        InputUtil.initEditText(inputEmailEdit);
        // useAccountEmail is still false here, so this shows the input field, focuses it and opens
        // the keyboard.
        updateEmailInput();
        // The labels are filled only when the subclass returns exactly five entries; otherwise the
        // rows keep their layout text.
        updateChooseDescriptions(getDurationOptions());
        // The first option is selected by default. Both times start unset, so both labels show the
        // not-set text in the placeholder colour.
        selectChoice(0);
        updateStartLabel();
        updateEndLabel();
        adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);

    }

    @OnClick(R2.id.btn_back)
    public void onClickBtnBakc(View view) {
        // Disabled so a second tap cannot call finish again.
        view.setEnabled(false);
        finish();
    }

    @OnClick({R2.id.chooseDes1, R2.id.chooseIcon1})
    public void onClickBtnChoose1() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // Each row, label or icon, maps to a fixed index; row n selects getDurationOptions()[n -
        // 1].
        selectChoice(0);
    }

    @OnClick({R2.id.chooseDes2, R2.id.chooseIcon2})
    public void onClickBtnChoose2() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        selectChoice(1);
    }

    @OnClick({R2.id.chooseDes3, R2.id.chooseIcon3})
    public void onClickBtnChoose3() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        selectChoice(2);
    }

    @OnClick({R2.id.chooseDes4, R2.id.chooseIcon4})
    public void onClickBtnChoose4() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        selectChoice(3);
    }

    @OnClick({R2.id.chooseDes5, R2.id.chooseIcon5})
    public void onClickBtnChoose5() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        selectChoice(4);
    }

    @OnClick(R2.id.btn_export)
    public void onClickBtnExport() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // Checks run in order and stop at the first failure: email, start set, end set, then start
        // before end. With the account email chosen, an empty account email returns here without a
        // toast, since only the typed path shows one.
        String sendEmail = getExportEmail();
        if (TextUtils.isEmpty(sendEmail)) {
            return;
        }
        if (startTime == null) {
            toast(R.string.h5072_choose_export_start_time);
            return;
        }
        if (endTime == null) {
            toast(R.string.h5072_choose_export_end_time);
            return;
        }
        // Both points become epoch milliseconds in the default time zone through Calendar.
        long startTimeMill = toMillis(startTime);
        long endTimeMill = toMillis(endTime);
        if (!isValidRange(startTimeMill, endTimeMill)) {
            toast(R.string.h5072_time_dif_error);
            return;
        }
        // The array must have an entry at chosenOption; this class only selects 0 to 4. For
        // example, options {1, 5, 30, 60, 120} with the third row chosen give a duration of 30
        // minutes.
        int duration = getDurationOptions()[chosenOption];
        submitExport(sendEmail, duration, startTimeMill, endTimeMill, otherCheck.isChecked());
    }

    protected abstract void submitExport(String sendEmail, int duration, long startTimeMill,
                                         long endTimeMill, boolean callMe);

    /**
     * @return 长度为5的数组，单位为分钟
     */
    protected abstract int[] getDurationOptions();

    /**
     * 是否在合法的时间范围内
     *
     * @param startTimeMill 开始时间的毫秒
     * @param endTimeMill   结束时间的毫秒
     * @return 如果开始时间早于结束时间则合法
     */
    private boolean isValidRange(long startTimeMill, long endTimeMill) {
        // Strict comparison: equal times give 0 and are rejected, while an end five minutes after
        // the start gives 300000 and passes.
        return endTimeMill - startTimeMill > 0;
    }

    @OnClick({R2.id.choose_account_rl, R2.id.account_email_choose_iv})
    public void onClickChooseAccountEmail() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // Each tap flips the source, and updateEmailInput then clears whatever was typed.
        useAccountEmail = !useAccountEmail;
        updateEmailInput();
    }

    @OnClick({R2.id.start_label_tv, R2.id.start_time_iv})
    public void onClickStartTime() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // The dialog opens on the current start time (null when unset) and writes back through
        // setStartTime. The TAG key lets dismissDialogs hide it.
        TimeDialogV4.newInstance(this, ResUtil.getString(R.string.h5072_start_time_label), startTime,
                        this::setStartTime)
                .setEventKey(TAG)
                .show();
    }

    @OnClick({R2.id.end_label_tv, R2.id.end_time_iv})
    public void onClickEndTime() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        TimeDialogV4.newInstance(this, ResUtil.getString(R.string.h5072_end_time_label), endTime,
                        this::setEndTime)
                .setEventKey(TAG)
                .show();
    }

    @OnClick(R2.id.export_other_container)
    public void onClickExportOtherContainer() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // Tapping anywhere on the container flips the switch; its state is read as callMe at
        // export.
        toggleOtherCheck();
    }

    private void toggleOtherCheck() {
        if (otherCheck != null) {
            boolean checked = otherCheck.isChecked();
            otherCheck.setChecked(!checked);
        }
    }

    protected void openExportDialog() {
        // Shown under TAG, so a hide event sent with the same key (as in showExportDialog and
        // dismissDialogs) can close it.
        ExportDialog.showWithKey(this, TAG);
    }

    protected void showExportDialog() {
        ExportDialog.sendHideEvent(TAG);
    }
    private void dismissDialogs(){
        // Sends a hide event keyed by TAG for the export dialog, through showExportDialog, and for
        // time dialogs.
        if(!dialogsDismissed){
            dialogsDismissed=true;
            showExportDialog();
            TimeDialogV4.sendHideEvent(TAG);
        }
    }
    @Override
    public void finish() {
        dismissDialogs();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        dismissDialogs();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        dismissDialogs();
        super.onBackPressed();
    }
    protected void updateEmailInput() {
        inputEmailController.setVisibility(useAccountEmail ? View.GONE : View.VISIBLE);
        accountEmailChooseIv.setSelected(useAccountEmail);
        // The text is cleared on every switch, so toggling to the account email and back loses the
        // typed address.
        inputEmailEdit.setText("");
        if (!useAccountEmail) {
            inputEmailEdit.setFocusable(true);
            inputEmailEdit.setFocusableInTouchMode(true);
            inputEmailEdit.requestFocus();
            InputUtil.showSoftInput(inputEmailEdit);
        } else {
            InputUtil.hideSoftInput(inputEmailEdit);
        }
    }

    /**
     * 获取邮箱地址
     *
     * @return 如果邮箱地址有效，则返回非null
     */
    @Nullable
    private String getExportEmail() {
        String sendEmail;
        if (useAccountEmail) {
            // The account email is returned unchecked; if it is empty, onClickBtnExport stops
            // without a toast.
            sendEmail = AccountConfig.read().getEmail();
        } else {
            sendEmail = StrUtil.trimOrEmpty(inputEmailEdit.getText().toString());
            if (TextUtils.isEmpty(sendEmail)) {
                sendEmail = null;
                toast(R.string.email_is_empty);
            }
        }
        return sendEmail;
    }
    /**
     * 根据选项更新选中外观
     */
    protected void selectChoice(int chosenOption) {
        // Stores the index used at export and selects the matching icon; an index outside 0 to 4
        // leaves no icon selected.
        this.chosenOption = chosenOption;
        chooseIcon1Iv.setSelected(chosenOption == 0);
        chooseIcon2Iv.setSelected(chosenOption == 1);
        chooseIcon3Iv.setSelected(chosenOption == 2);
        chooseIcon4Iv.setSelected(chosenOption == 3);
        chooseIcon5Iv.setSelected(chosenOption == 4);
    }
    /**
     * 更新选框的显示数据
     *
     * @param durationMinutes 长度为5的数组，单位为分钟
     */
    private void updateChooseDescriptions(int[] durationMinutes) {
        if (durationMinutes == null || durationMinutes.length != 5) {
            return;
        }
        chooseDes1Tv.setText(formatDuration(durationMinutes[0]));
        chooseDes2Tv.setText(formatDuration(durationMinutes[1]));
        chooseDes3Tv.setText(formatDuration(durationMinutes[2]));
        chooseDes4Tv.setText(formatDuration(durationMinutes[3]));
        chooseDes5Tv.setText(formatDuration(durationMinutes[4]));
    }

    private String formatDuration(int durationMinutes) {
        final String durationDes;
        // Whole hours use integer division. For example, 120 gives "2" plus the hours string, 60
        // gives "1" plus the hour string, 30 gives "30" plus the mins string, and 1 or less uses
        // the min string.
        if (durationMinutes > 60) {
            durationDes = durationMinutes / 60 + ResUtil.getString(R.string.hours);
        } else if (durationMinutes == 60) {
            durationDes = durationMinutes / 60 + ResUtil.getString(R.string.hour);
        } else if (durationMinutes > 1) {
            durationDes = durationMinutes + ResUtil.getString(R.string.mins);
        } else {
            durationDes = durationMinutes + ResUtil.getString(R.string.min);
        }
        return durationDes;
    }

    private void updateEndLabel() {
        if (endLabelTv != null) {
            boolean isEndTimeSet = endTime != null;
            final String value;
            if (isEndTimeSet) {
                value = formatTime(endTime);
            } else {
                value = ResUtil.getString(R.string.h5072_not_set_yet);
            }
            endLabelTv.setText(value);
            // A set time uses one text colour and the not-set placeholder uses another.
            endLabelTv.setTextColor(ResUtil.getColor(isEndTimeSet ? R.color.font_style_84_2_textColor : R.color.font_style_84_5_textColor));
        }
    }

    private void updateStartLabel() {
        if (startLabelTv != null) {
            boolean isStartTimeSet = startTime != null;
            final String value;
            if (isStartTimeSet) {
                value = formatTime(startTime);
            } else {
                value = ResUtil.getString(R.string.h5072_not_set_yet);
            }
            startLabelTv.setText(value);
            startLabelTv.setTextColor(ResUtil.getColor(isStartTimeSet ? R.color.font_style_84_2_textColor : R.color.font_style_84_5_textColor));
        }
    }

    private String formatTime(int[] timePoint) {
        if (timePoint == null) {
            return "";
        }
        return TimeFormatM.getInstance().formatYearMonthDayTime(timePoint[Y], timePoint[M], timePoint[D], timePoint[h], timePoint[m]);
    }

    /**
     * 将时间点转成毫秒，如果timePoint非法则返回-1
     */
    private long toMillis(int[] timePoint) {
        final long time;
        // Any array without five entries yields -1. onClickBtnExport calls this only after both
        // arrays are set, and both setters build five entries.
        if (timePoint == null || timePoint.length != 5) {
            time = -1;
        } else {
            Calendar calendar = Calendar.getInstance();
            // Calendar months are zero-based, so the stored month 3 becomes index 2, which is
            // March; seconds are set to 0.
            calendar.set(timePoint[Y], timePoint[M] - 1, timePoint[D], timePoint[h], timePoint[m], 0);
            time = calendar.getTimeInMillis();
        }
        return time;
    }

    private void setStartTime(int year, int month, int day, int hour, int minute) {
        // Builds a new array on each pick, so a new choice never mixes with the old one.
        this.startTime = new int[]{year, month, day, hour, minute};
        updateStartLabel();
    }

    private void setEndTime(int year, int month, int day, int hour, int minute) {
        endTime = new int[]{year, month, day, hour, minute};
        updateEndLabel();
    }
    /**
     * Index positions inside the start and end time arrays.
     */
    private static final int Y = 0;
    private static final int M = 1;
    private static final int D = 2;
    private static final int h = 3;
    private static final int m = 4;
}
