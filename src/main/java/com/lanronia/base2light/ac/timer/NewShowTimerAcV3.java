/*
 * Shows two device timers and lets the user open an editor for either one or switch it on or off.
 * launch packs a SKU and two TimerInfo objects into the start bundle, and onCreate reads them back
 * under the same keys before rendering. Toggling a switch does not change local state: it posts a
 * NewTimerSetEvent carrying an altered copy and shows a keyed loading dialog. The two timer fields
 * change only when a TimerSucEvent brings new infos, after which refreshTimerViews redraws both
 * rows. Index 0 means the first timer and 1 the second, in both the editor jump and the set event.
 */
package com.lanronia.base2light.ac.timer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.BaseRPEventActivity;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.lanronia.base2light.ac.adjust.TimerInfo;
import com.lanronia.base2light.util.NumUtil;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ResUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewShowTimerAcV3 extends BaseRPEventActivity {
    /**
     * Passed only to analytics with each recorded use.
     */
    private String skuName;
    /**
     * Timer shown in the first row. It is non-null after onCreate and is replaced only in
     * onTimerSucEvent; timerInfo2 follows the same rules for the second row.
     */
    private TimerInfo timerInfo1;
    private TimerInfo timerInfo2;

    @BindView(R2.id.timer_type_1)
    TextView timerType1Tv;
    @BindView(R2.id.time_showing_1)
    TextView timeShowing1Tv;
    @BindView(R2.id.timer_repeat_1)
    TextView timerRepeat1Tv;
    @BindView(R2.id.timer_switch_1)
    ImageView timerSwitch1Iv;

    @BindView(R2.id.timer_type_2)
    TextView timerType2Tv;
    @BindView(R2.id.time_showing_2)
    TextView timeShowing2Tv;
    @BindView(R2.id.timer_repeat_2)
    TextView timerRepeat2Tv;
    @BindView(R2.id.timer_switch_2)
    ImageView timerSwitch2Iv;

    /**
     * Null infos become fresh TimerInfo objects, so the screen always opens with two timers. The
     * bundle keys used here must match the ones onCreate reads.
     */
    public static void launch(Context context, String skuName, TimerInfo info1, TimerInfo info2) {
        if (info1 == null) {
            info1 = new TimerInfo();
        }
        if (info2 == null) {
            info2 = new TimerInfo();
        }
        info1.check();
        info2.check();
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_sku", skuName);
        bundle.putSerializable("intent_ac_timer_info_1", info1);
        bundle.putSerializable("intent_ac_timer_info_2", info2);
        JumpUtil.jumpWithBundle(context, NewShowTimerAcV3.class, bundle);
    }

    @OnClick(R2.id.btn_back)
    public void onClickBack(View view) {
        // Disabling the button keeps a second tap from calling finish again while the screen
        // closes.
        view.setEnabled(false);
        finish();
    }

    @OnClick(R2.id.timer_1)
    public void onClickTimer1() {
        // Returns early when ClickUtil reports a rapid click, so a quick double tap does not open
        // two editors.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        String title = ResUtil.getString(R.string.b2light_ast_auto_time_label1);
        NewSetTimeAcV2.jump(this, 0, timerInfo1, title);
    }

    @OnClick(R2.id.timer_2)
    public void onClickTimer2() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        String title = ResUtil.getString(R.string.timer_label2);
        NewSetTimeAcV2.jump(this, 1, timerInfo2, title);
    }

    @OnClick(R2.id.timer_switch_1)
    public void onClickTimerSwitch1() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // Works on a copy, so timerInfo1 and its row keep the last confirmed state until a success
        // event replaces them. Only the open flag differs in the request.
        TimerInfo timerInfo = timerInfo1.copy();
        timerInfo.setOpen(!timerInfo.isOpen());
        // The dialog stays up until onTimerFailEvent, a successful onTimerSucEvent, or onDestroy
        // hides it by key.
        showLoadingDialog();
        NewTimerSetEvent.post(0, timerInfo);
        recordUseCount("timer");
    }

    @OnClick(R2.id.timer_switch_2)
    public void onClickTimerSwitch2() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        TimerInfo timerInfo = timerInfo2.copy();
        timerInfo.setOpen(!timerInfo.isOpen());
        showLoadingDialog();
        NewTimerSetEvent.post(1, timerInfo);
        recordUseCount("timer");
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.b2light_compoent_ac_new_show_timer_v3;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The extra keys match those written by launch. A missing timer extra becomes a fresh
        // TimerInfo rather than null.
        Intent intent = getIntent();
        skuName = intent.getStringExtra("intent_ac_key_sku");
        timerInfo1 = (TimerInfo) intent.getSerializableExtra("intent_ac_timer_info_1");
        if (timerInfo1 == null) {
            timerInfo1 = new TimerInfo();
        }
        timerInfo2 = (TimerInfo) intent.getSerializableExtra("intent_ac_timer_info_2");
        if (timerInfo2 == null) {
            timerInfo2 = new TimerInfo();
        }

        refreshTimerViews();
        UpdateTimeEvent.post();
        timerType1Tv.setText(R.string.b2light_ast_auto_time_label1);
        timerType2Tv.setText(R.string.timer_label2);
        // The top margin scales with screen width at 61 per 750. A 1080 px wide screen gives 1080
        // * 61 / 750 = 87 after integer division.
        int w = AppUtil.getScreenWidth() * 61 / 750;
        adjustTopMargin(R.id.top_flag, w);
    }

    /**
     * Writes each row's time, repeat text and switch image from the current fields, then defers a
     * label-width check.
     */
    private void refreshTimerViews() {
        timeShowing1Tv.setText(this.timerInfo1.getDisplayTimeStr());
        timerRepeat1Tv.setText(NumUtil.getRepeatDesc(this.timerInfo1.repeat));
        int res = timerInfo1.isOpen() ? R.mipmap.new_public_btn_switch_on : R.mipmap.new_public_btn_switch_off;
        timerSwitch1Iv.setImageResource(res);

        timeShowing2Tv.setText(this.timerInfo2.getDisplayTimeStr());
        timerRepeat2Tv.setText(NumUtil.getRepeatDesc(this.timerInfo2.repeat));
        res = timerInfo2.isOpen() ? R.mipmap.new_public_btn_switch_on : R.mipmap.new_public_btn_switch_off;
        timerSwitch2Iv.setImageResource(res);
        // Posting to the view's queue reads the widths on a later pass of the main loop, after
        // layout has had a chance to run.
        timerType1Tv.post(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                int timerType1Widht = timerType1Tv.getWidth();
                int timerType2Widht = timerType2Tv.getWidth();
                int max = Math.max(timerType1Widht, timerType2Widht);
                // On a 1080 px screen the threshold is 110 * 1080 / 375 = 316 px, so a type label
                // 316 px or wider triggers the change.
                int width = AppUtil.getScreenWidth();
                // widen the time columns when a type label reaches 110/375 of the screen width
                int res = 110 * width / 375;
                if (max >= res) {
                    PercentRelativeLayout.LayoutParams layoutParams1 = (PercentRelativeLayout.LayoutParams) timeShowing1Tv.getLayoutParams();
                    // The padding is only ever raised to 0.42 here and never set back, so once
                    // applied it stays for the life of the screen.
                    layoutParams1.getPercentLayoutInfo().paddingLeftPercent.percent = 0.42f;
                    PercentRelativeLayout.LayoutParams layoutParams2 = (PercentRelativeLayout.LayoutParams) timeShowing2Tv.getLayoutParams();
                    layoutParams2.getPercentLayoutInfo().paddingLeftPercent.percent = 0.42f;
                    // Setting the params again makes each view request a new layout with the
                    // changed percent.
                    timeShowing1Tv.setLayoutParams(layoutParams1);
                    timeShowing2Tv.setLayoutParams(layoutParams2);
                }
            }
        });
    }

    private void recordUseCount(String function) {
        // Records one use under "use_count" with the given function and the current SKU. Both
        // switches pass "timer".
        AnalyticsRecorder.getInstance().recordTimes("use_count", function, skuName);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimerFailEvent(TimerFailEvent timerFailEvent) {
        dismissLoadingDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimerSucEvent(TimerSucEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onTimerSucEvent()");
        }
        // An event whose isSuccess is false still updates the timers below, but it leaves the
        // dialog showing.
        if (event.isSuccess()) {
            dismissLoadingDialog();
        }
        TimerInfo info1 = event.getFirstInfo();
        // Only non-null infos replace the fields, so an event carrying one timer leaves the other
        // untouched. check() runs on each new info, as it does in launch.
        if (info1 != null) {
            timerInfo1 = info1;
            timerInfo1.check();
        }
        TimerInfo info2 = event.getSecondInfo();
        if (info2 != null) {
            timerInfo2 = info2;
            timerInfo2.check();
        }
        refreshTimerViews();
    }

    private void dismissLoadingDialog() {
        // The key must match the one set in showLoadingDialog, or hideByKey does not find the
        // dialog.
        LoadingDialog.hideByKey("NewShowTimerAcV3");
    }

    private void showLoadingDialog() {
        // Creates the dialog with a 30000 ms delay value and tags it with this screen's key for
        // hideByKey.
        LoadingDialog.createWithStyleAndDelay(this, R.style.DialogDim, 30000L).setEventKey("NewShowTimerAcV3").show();
    }

    @Override
    protected boolean isLightMode() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // Hiding the dialog before super.onDestroy keeps a pending dialog from outliving the
        // screen.
        dismissLoadingDialog();
        super.onDestroy();
    }
}
