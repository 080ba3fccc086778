/*
 * Edits a NewTimerV1 for one group, namely an on or off type, a single hour and minute, and a
 * weekday repeat, then saves it through an event and waits for the result. jump passes the group,
 * the timer as a Parcelable, the title and the two type labels under the keys onCreate reads. Each
 * tap writes straight into timerInfo and calls the matching refresh method. Saving enables the
 * timer, posts NewTimerSetEventV1 and shows a loading dialog with a 30 second timeout. waitingSave
 * ties that save to onTimerResultEvent and the timeout, so the screen finishes on an enabled
 * success or shows at most one failure toast.
 */
package com.lanronia.base2light.ac.timer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.lanronia.base2home.custom.LoadingDialog;
import com.solritor.base2app.ui.AbsEventActivity;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.lanronia.base2light.ble.controller.NewTimerV1;
import com.lanronia.base2light.util.NumUtil;
import com.lanronia.ui.dialog.TimeDialogV2;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ResUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewSetTimerAcV1 extends AbsEventActivity {
    @BindView(R2.id.title)
    TextView titleTv;
    /**
     * The type-on icon and label are bound by literal id values, the same values
     * onClickChooseTypeOn listens to.
     */
    @BindView(6691)
    ImageView typeOnSwitchIv;
    @BindView(6692)
    TextView typeOnSwitchLabelTv;
    /**
     * The type-off pair is bound the same way, and its id values match onClickChooseTypeOff.
     */
    @BindView(6693)
    ImageView typeOffSwitchIv;
    @BindView(6694)
    TextView typeOffSwitchLabelTv;
    @BindView(R2.id.timer_showing)
    TextView timeTv;
    /**
     * Monday to Sunday order sets the index that readRepeat and refreshRepeat use for each day.
     */
    @BindViews({R2.id.week_mon, R2.id.week_tue, R2.id.week_wed, R2.id.week_thu, R2.id.week_fri, R2.id.week_sat, R2.id.week_sun})
    TextView[] repeatViews;

    /**
     * Taken from the intent, 0 when missing, and posted unchanged with the timer on save.
     */
    private int group;
    /**
     * True from a save tap until a result event or the timeout handles it.
     */
    private boolean waitingSave;
    /**
     * Starts as a default timer so the screen works without an intent extra; onCreate replaces it
     * when one is passed.
     */
    private NewTimerV1 timerInfo = new NewTimerV1();

    @Override
    protected int getLayout() {
        return R.layout.compoent_ac_timer_set_layout;
    }

    @Override
    protected int getAcContentRootViewId() {
        return R.id.ac_container;
    }

    @Override
    protected boolean isLightMode() {
        return false;
    }

    /**
     * The keys here must match those onCreate reads. The two label strings only set the text
     * beside the type switches.
     */
    public static void jump(Activity activity, int group, NewTimerV1 timerInfo, String title, String typeOnText, String typeOffText) {
        Bundle bundle = new Bundle();
        bundle.putInt("intent_ac_key_timer_group", group);
        bundle.putParcelable("intent_ac_key_timer_info", timerInfo);
        bundle.putString("intent_ac_key_title", title);
        bundle.putString("intent_ac_key_type_on_str", typeOnText);
        bundle.putString("intent_ac_key_type_off_str", typeOffText);
        JumpUtil.jumpWithBundle(activity, NewSetTimerAcV1.class, bundle);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String title = intent.getStringExtra("intent_ac_key_title");
        String typeOn = intent.getStringExtra("intent_ac_key_type_on_str");
        String typeOff = intent.getStringExtra("intent_ac_key_type_off_str");
        NewTimerV1 info = intent.getParcelableExtra("intent_ac_key_timer_info");
        group = intent.getIntExtra("intent_ac_key_timer_group", 0);
        // A missing parcel keeps the default NewTimerV1 instead of leaving timerInfo null.
        if (info != null) {
            timerInfo = info;
        }
        titleTv.setText(title);
        typeOnSwitchLabelTv.setText(typeOn);
        typeOffSwitchLabelTv.setText(typeOff);
        // The three refresh calls run after timerInfo is final, because each one reads it.
        refreshTypeSwitch();
        refreshTime();
        refreshRepeat();
        // top spacer height proportional to the screen width
        adjustTopMargin(R.id.top_flag, (61 * AppUtil.getScreenWidth()) / 750);
    }

    @OnClick(R2.id.btn_back)
    public void onClickBack(View view) {
        view.setEnabled(false);
        finish();
    }

    /**
     * Tapping either the icon or the label selects type on, and the refresh swaps both icons.
     */
    @OnClick({6691, 6692})
    public void onClickChooseTypeOn() {
        timerInfo.setType(true);
        refreshTypeSwitch();
    }

    /**
     * Same as above for type off, using the second pair of id values.
     */
    @OnClick({6693, 6694})
    public void onClickChooseTypeOff() {
        timerInfo.setType(false);
        refreshTypeSwitch();
    }

    @OnClick(6540)
    public void onClickTimerArea() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // The dialog starts from the current hour and minute, and its callback hands the chosen
        // pair to applyTime.
        TimeDialogV2.show(this, timerInfo.hour, timerInfo.minute, ResUtil.getString(R.string.time_select_dialog_title), (hour, minute) -> applyTime(hour, minute));
    }

    @OnClick({R2.id.week_mon, R2.id.week_tue, R2.id.week_wed, R2.id.week_thu, R2.id.week_fri, R2.id.week_sat, R2.id.week_sun})
    public void onClickRepeatViews(View view) {
        // Flips the tapped day, then readRepeat rebuilds the whole repeat byte from all seven
        // views.
        view.setSelected(!view.isSelected());
        readRepeat();
    }

    @OnClick(R2.id.btn_sure)
    public void onClickSave(View view) {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // waitingSave is set before posting so a result delivered during the post already sees a
        // pending save. Each save also forces enable to 1.
        waitingSave = true;
        timerInfo.enable = (byte) 0x01;
        // 30 * 1000 = 30000 ms; onSaveTimeout runs if no result hides the dialog within 30
        // seconds.
        showLoading(30 * 1000, () -> onSaveTimeout());
        NewTimerSetEventV1.post(group, timerInfo);

    }

    /**
     * Shows the failure toast only if the save is still pending.
     */
    private void onSaveTimeout() {
        toastIfPending(R.string.b2light_save_fail);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimerResultEvent(TimerResultEvent event) {
        boolean result = event.isSuccess();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onTimerResultEvent() result = " + result);
        }
        // On success the screen closes only when the event reports the timer enabled and a save is
        // pending. A success with enabled false leaves the dialog up and waitingSave set, so the
        // timeout can still toast.
        if (result) {
            boolean enabled = event.isEnabled();
            if (enabled) {
                if (waitingSave) {
                    waitingSave = false;
                    hideLoading();
                    finish();
                }
            }
        } else {
            // On failure the dialog is always hidden. A toast appears only when the failure flag
            // is set and a save is pending, and waitingSave is cleared in both cases.
            hideLoading();
            boolean flag = event.isFailureFlag();
            if (flag) {
                toastIfPending(R.string.b2light_save_fail);
            }
            waitingSave = false;
        }
    }

    /**
     * Clearing the flag before toasting allows one toast per save; for example, after a timeout
     * toast a later failure event stays silent.
     */
    private void toastIfPending(int strId) {

        if (waitingSave) {
            waitingSave = false;
            toast(strId);
        }
    }

    /**
     * Uses the same key as showLoading, the NewShowTimerAcV1 class name, so it hides exactly that
     * dialog.
     */
    private void hideLoading() {
        LoadingDialog.hideByKey(NewShowTimerAcV1.class.getName());
    }

    private void showLoading(long delayMillis, LoadingDialog.AutoCloseListener listener) {
        LoadingDialog.createWithStyleDelayListener(this, R.style.DialogDim, delayMillis, listener)
                .setEventKey(NewShowTimerAcV1.class.getName())
                .show();
    }

    private void applyTime(int hour, int minute) {
        timerInfo.hour = hour;
        timerInfo.minute = minute;
        refreshTime();
    }

    private void readRepeat() {

        // One entry per day in repeatViews order, 1 for a selected day and 0 otherwise.
        int[] repeats = new int[7];
        for (int i = 0; i < 7; i++) {
            repeats[i] = repeatViews[i].isSelected() ? 1 : 0;
        }
        byte repeat = NumUtil.bitsToByte(repeats);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "repeat = " + repeat);
        }
        // The packed byte replaces timerInfo.repeat outright.
        timerInfo.repeat = repeat;
    }

    private void refreshRepeat() {
        // Sets each day view from the repeat bits. The loop runs over the returned array's length,
        // which must not exceed the seven day views.
        boolean[] repeat = NumUtil.byteToBits(timerInfo.repeat);
        for (int i = 0; i < repeat.length; i++) {
            repeatViews[i].setSelected(repeat[i]);
        }
    }

    private void refreshTime() {
        // Shows the timer's hour and minute as formatted by NewTimerV1.getStr.
        timeTv.setText(timerInfo.getStr());
    }

    private void refreshTypeSwitch() {
        // Exactly one of the two icons shows as chosen, based on the timer's current type.
        boolean isOn = timerInfo.isTypeOn();
        typeOffSwitchIv.setImageResource(isOn ? R.mipmap.new_public_icon_choose_type_unchoose : R.mipmap.new_public_icon_choose_type_choose);
        typeOnSwitchIv.setImageResource(isOn ? R.mipmap.new_public_icon_choose_type_choose : R.mipmap.new_public_icon_choose_type_unchoose);
    }

    @Override
    protected void onDestroy() {
        TimeDialogV2.sendHideEvent("");
        super.onDestroy();
    }
}
