/*
 * Runs a count-down jump-rope session: the user picks a target count, the device counts jumps, and
 * the screen shows how many remain. On a fresh start a target dialog triggers startCountSkip and a
 * 3-2-1 countdown screen. Count-mode SkipDataEvents then refresh the views, and a stabilized event
 * becomes a SkipData summary handed to HistoryDetailAc. Connection events and the confirm-to-end
 * flow match the free-mode screen. finish() resets the shared SkipM.isSkipping and
 * ThreeTwoOneAc.finished flags.
 */
package com.lanronia.skipv1.adjust;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import cn.galvilio.icdevicemanager.model.data.ICSkipData;
import cn.galvilio.icdevicemanager.model.data.ICSkipFreqData;
import cn.galvilio.icdevicemanager.model.other.ICConstant;

import com.lanronia.base2home.BaseRPEventActivity;
import com.lanronia.base2home.user.UserInfo;
import com.lanronia.base2home.util.TimeFormatM;
import com.lanronia.skipv1.R;
import com.lanronia.skipv1.R2;
import com.lanronia.skipv1.SkipDataEvent;
import com.lanronia.skipv1.SkipM;
import com.lanronia.skipv1.adjust.history.HistoryDetailAc;
import com.lanronia.skipv1.adjust.history.SkipData;
import com.lanronia.ui.dialog.ConfirmDialog;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Reads sku, device and user info from the launch bundle; unlike the free-mode screen it takes no
 * prior SkipData.
 */
public class ReciprocalAc extends BaseRPEventActivity {
    @BindView(R2.id.tv_cal_burned)
    TextView tvCalBurned;
    @BindView(R2.id.tv_eff)
    TextView tvEff;
    @BindView(R2.id.tv_exercise_time)
    TextView tvExerciseTime;
    @BindView(R2.id.btn_end_skip)
    TextView btnEndSkip;
    @BindView(R2.id.tv_remain_pcs)
    TextView tvRemainPcs;
    @BindView(R2.id.ble_status)
    TextView bleStatus;
    @BindView(R2.id.back)
    ImageView back;

    private String sku;
    private String deviceId;
    private int skipCount;
    private String deviceName;

    /**
     * Set when the user picks a count; stays 0 if the screen opened while a session was already
     * running, and is then taken from the device's setting.
     */
    private int targetCount;
    /**
     * Tracks whether deviceId is in SkipM.connectedDevices; decides which exit path endSession
     * takes.
     */
    private boolean connected;
    private UserInfo userInfo;

    @Override
    protected boolean isLightMode() {
        return false;
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.skipv1_ac_reciprocal;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 61/750 of the screen width, e.g. 61 * 1080 / 750 = 87 px with integer division.
        adjustTopMargin(com.lanronia.base2home.R.id.top_flag, 61 * AppUtil.getScreenWidth() / 750);
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            sku = bundle.getString("intent_ac_key_sku");
            deviceId = bundle.getString("intent_ac_key_device");
            deviceName = bundle.getString("intent_ac_key_deviceName");
            userInfo = bundle.getParcelable("intent_ac_key_userInfo");
        }
        refreshConnectStatus();
        SkipM.instance.updateUserInfo(deviceId, userInfo);
        // The target dialog is shown only when no session is running; if one is already in
        // progress, the screen shows live data from events.
        if (!SkipM.instance.isSkipping) {
            ReciprocalDialog1.create(this, new ReciprocalDialog1.DoneListener() {

                @Override
                public void chooseCount(int count) {
                    // The count is stored before starting so onResume can show it as the remaining
                    // total when the countdown screen returns.
                    targetCount = count;
                    // The start command's result code is ignored; the countdown screen opens right
                    // away.
                    SkipM.instance.startCountSkip(deviceId,targetCount,code -> {

                    });
                    ThreeTwoOneAc.start(ReciprocalAc.this);
                }

                @Override
                public void cancel() {
                    // Cancelling the target choice closes this screen through finish(), which also
                    // clears the shared flags.
                    finish();
                }
            }).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListenSkipData(SkipDataEvent event) {
        ICSkipData data = event.getData();
        if (data.mode == ICConstant.ICSkipMode.ICSkipModeCount) {
            if (isFinishedOrDestroyed()) return;
            SkipM.instance.isSkipping = true;
            skipCount = data.skip_count;
            // A first counted jump means the session has started, so any target dialog still open
            // is closed.
            if (skipCount > 0) {
                ReciprocalDialog1.hideAllDialogs();
            }
            // Recovers the target from the device when this screen did not set it, e.g. a setting
            // of 100 with 30 jumps shows 70 remaining.
            if (targetCount == 0) targetCount = data.setting;
            tvRemainPcs.setText(String.valueOf((targetCount - data.skip_count)));
            // Calories are truncated to an int, so 12.9 displays as 12.
            tvCalBurned.setText(String.valueOf((int) data.calories_burned));
            tvEff.setText(String.valueOf(data.fat_burn_efficiency));
            tvExerciseTime.setText(TimeFormatM.getInstance().formatDuration(data.elapsed_time));

            SkipData skipData = new SkipData();
            // Type 2 marks a count-down record; free mode writes 0.
            skipData.skipType = 2;
            // Multiplied in long arithmetic so a large device timestamp cannot overflow int.
            skipData.time = data.time * 1000L;
            skipData.skipNum = data.skip_count;
            skipData.calories = (float) data.calories_burned;
            skipData.spendTime = data.elapsed_time;
            skipData.caloriesRate = data.fat_burn_efficiency;

            // The segment summary and navigation happen only on the stabilized event; earlier
            // events just refresh the views.
            if (data.isStabilized) {
                // Segments minus one, e.g. 4 segments give 3; an empty list gives -1.
                skipData.tripRope = data.freqs.size() - 1;
                skipData.averageFrequency = data.avg_freq;
                skipData.fastestFrequency = data.fastest_freq;
                int maxJumps = 0;
                ArrayList<SkipData.SkipRipRope> items = new ArrayList<>();
                for (ICSkipFreqData freq : data.freqs) {
                    // Keeps the largest segment count, e.g. 30, 55 and 15 give 55.
                    if (freq.skip_count > maxJumps) maxJumps = freq.skip_count;
                    SkipData.SkipRipRope skipItem = new SkipData.SkipRipRope();
                    skipItem.num = freq.skip_count;
                    skipItem.spendTime = freq.duration;
                    items.add(skipItem);
                }
                // A single segment leaves ripRopes at its default rather than a one-item list.
                if (items.size() > 1) skipData.ripRopes = items;
                skipData.maxJumps = maxJumps;
                // Closing first resets the shared flags and dialogs; the detail screen is still
                // started from this context afterwards.
                finish();
                Bundle bundle = new Bundle();
                bundle.putString("intent_ac_key_sku", sku);
                bundle.putString("intent_ac_key_device", deviceId);
                bundle.putString("intent_ac_key_deviceName", deviceName);
                bundle.putParcelable("intent_ac_key_skipData", skipData);
                bundle.putBoolean("intent_ac_key_is4SkipAc", true);
                HistoryDetailAc.startWithBundle(this, bundle);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectStatusChange(EventConnectStatus eventConnectStatus) {
        if (isFinishedOrDestroyed()) return;
        if (SkipM.instance.connectedDevices.contains(deviceId)) {
            bleStatus.setText(R.string.bbq_connect_status_connected);
            connected = true;
        } else {
            bleStatus.setText(R.string.bbq_connect_status_disconnect);
            connected = false;
        }
    }

    @OnClick(R2.id.btn_end_skip)
    public void onBtnEndSkipClicked() {
        showEndSkipDialog();
    }

    /**
     * When the countdown screen has marked itself finished, the full target is shown as remaining
     * before any jump data arrives, e.g. a target of 200 shows 200.
     */
    @Override
    protected void onResume() {
        if (ThreeTwoOneAc.finished){
            tvRemainPcs.setText(String.valueOf(targetCount));
        }
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        showEndSkipDialog();
    }

    @OnClick(R2.id.back)
    public void onBackClicked() {
        showEndSkipDialog();
    }

    /**
     * Shared by the end button, back icon and system back; the session ends only if the user
     * confirms.
     */
    private void showEndSkipDialog() {
        ConfirmDialog.showWithDoneListener(this, ResUtil.getString(R.string.skipv1_pop_end_skip), ResUtil.getString(R.string.cancel), ResUtil.getString(R.string.confirm), () -> {
            endSession();
        });
    }

    /**
     * Connected with no jumps closes the screen; disconnected closes it and opens DetailAc;
     * connected with jumps leaves the screen open until a stabilized event closes it.
     */
    private void endSession() {
        SkipM.instance.stopSkip(deviceId, code -> {
        });
        if (skipCount == 0 && connected) finish();
        if (!connected) {
            finish();
            DetailAc.start(this, sku, deviceId, deviceName);
        }
    }

    /**
     * Runs once during creation so the status label is right before the first connection event.
     */
    private void refreshConnectStatus() {
        if (SkipM.instance.connectedDevices.contains(deviceId)) {
            bleStatus.setText(R.string.bbq_connect_status_connected);
            connected = true;
        } else {
            bleStatus.setText(R.string.bbq_connect_status_disconnect);
            connected = false;
        }
    }

    /**
     * Also hides any open target dialogs, so one cannot outlive the screen and fire its listener
     * later.
     */
    @Override
    public void finish() {
        SkipM.instance.isSkipping = false;
        ThreeTwoOneAc.finished = false;
        ReciprocalDialog1.hideAllDialogs();
        super.finish();
    }


    /**
     * The bundle should carry the sku, device, deviceName and userInfo keys read in onCreate.
     */
    public static void start(Context context, Bundle bundle) {
        JumpUtil.jumpWithBundle(context, ReciprocalAc.class, bundle);
    }
}
