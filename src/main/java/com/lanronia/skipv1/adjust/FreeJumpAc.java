/*
 * Runs a free-mode jump-rope session screen that shows live count, calories, efficiency and
 * elapsed time from the rope device. Each SkipDataEvent in freedom mode refreshes the views. A
 * stabilized event is turned into a SkipData summary and hands off to HistoryDetailAc. Connection
 * events keep the connected flag current. All three exit controls go through a confirm dialog and
 * endSession. The shared SkipM.isSkipping and ThreeTwoOneAc.finished flags are set during the
 * session and reset in finish().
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
 * The device is picked by deviceId from the launch bundle; every status check and stop command
 * uses that id.
 */
public class FreeJumpAc extends BaseRPEventActivity {
    @BindView(R2.id.iv_ble_status)
    ImageView ivBleStatus;
    @BindView(R2.id.tv_ble_status)
    TextView tvBleStatus;
    @BindView(R2.id.tv_count)
    TextView tvCount;
    @BindView(R2.id.tv_cal_burned)
    TextView tvCalBurned;
    @BindView(R2.id.tv_eff)
    TextView tvEff;
    @BindView(R2.id.tv_exercise_time)
    TextView tvExerciseTime;
    @BindView(R2.id.btn_end_skip)
    TextView btnEndSkip;
    @BindView(R2.id.back)
    ImageView back;

    /**
     * Whether deviceId is in SkipM.connectedDevices, refreshed on create and on every
     * EventConnectStatus; endSession branches on it.
     */
    private boolean connected;
    private String sku;
    private String deviceId;
    private String deviceName;
    /**
     * Latest jump count, seeded from a passed-in SkipData and then overwritten by each live event;
     * endSession treats 0 as "nothing to save".
     */
    private int skipCount;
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
        return R.layout.skipv1_ac_free_jump;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The top margin is 61/750 of the screen width, multiplied before dividing so integer
        // division loses only the remainder; a 1080 px screen gives 65880 / 750 = 87.
        adjustTopMargin(com.lanronia.base2home.R.id.top_flag, 61 * AppUtil.getScreenWidth() / 750);
        Bundle bundle = getIntent().getExtras();
        // Starts as an empty SkipData so the display block below still runs on defaults when there
        // is no bundle; a bundle without the skipData key makes getParcelable return null and
        // skips the block.
        SkipData skipData = new SkipData();
        if (null != bundle) {
            sku = bundle.getString("intent_ac_key_sku");
            deviceId = bundle.getString("intent_ac_key_device");
            deviceName = bundle.getString("intent_ac_key_deviceName");
            userInfo = bundle.getParcelable("intent_ac_key_userInfo");
            skipData = bundle.getParcelable("intent_ac_key_skipData");
        }
        refreshConnectStatus();
        // userInfo stays null here if the activity was launched without extras.
        SkipM.instance.updateUserInfo(deviceId, userInfo);
        if (null != skipData) {
            skipCount = skipData.skipNum;
            tvCount.setText(String.valueOf(skipCount));
            // The float calorie value is truncated, not rounded, so 12.9 shows as 12.
            tvCalBurned.setText(String.valueOf((int) skipData.calories));
            tvEff.setText(String.valueOf(skipData.caloriesRate));
            tvExerciseTime.setText(TimeFormatM.getInstance().formatDuration(skipData.spendTime));
        }
    }

    /**
     * EventBus delivers every SkipDataEvent here on the main thread, so views can be set directly;
     * events from other skip modes fall through the mode check untouched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListenSkipData(SkipDataEvent event) {
        ICSkipData data = event.getData();
        if (data.mode == ICConstant.ICSkipMode.ICSkipModeFreedom) {
            if (isFinishedOrDestroyed()) return;
            // Set again on every event, so other code reading SkipM sees a session in progress
            // until finish() clears it.
            SkipM.instance.isSkipping = true;
            tvCount.setText(String.valueOf(data.skip_count));
            tvCalBurned.setText(String.valueOf((int) data.calories_burned));
            tvEff.setText(String.valueOf(data.fat_burn_efficiency));
            tvExerciseTime.setText(TimeFormatM.getInstance().formatDuration(data.elapsed_time));

            skipCount = data.skip_count;

            SkipData skipData = new SkipData();
            // Type 0 marks a free-mode record; the count-down screen writes 2.
            skipData.skipType = 0;
            // Multiplies by 1000 in long arithmetic so a large device timestamp cannot overflow
            // int.
            skipData.time = data.time * 1000L;
            skipData.skipNum = data.skip_count;
            skipData.calories = (float) data.calories_burned;
            skipData.spendTime = data.elapsed_time;
            skipData.caloriesRate = data.fat_burn_efficiency;

            // Only the stabilized event carries the final per-segment data; until then the screen
            // only updates its views.
            if (data.isStabilized) {
                // One less than the number of frequency segments, e.g. 3 segments give 2; an empty
                // list gives -1.
                skipData.tripRope = data.freqs.size() - 1;
                skipData.averageFrequency = data.avg_freq;
                skipData.fastestFrequency = data.fastest_freq;
                // Largest single-segment count, e.g. segments of 40, 25 and 60 jumps give 60.
                int maxJumps = 0;
                ArrayList<SkipData.SkipRipRope> items = new ArrayList<>();
                for (ICSkipFreqData freq : data.freqs) {
                    if (freq.skip_count > maxJumps) maxJumps = freq.skip_count;
                    SkipData.SkipRipRope skipItem = new SkipData.SkipRipRope();
                    skipItem.num = freq.skip_count;
                    skipItem.spendTime = freq.duration;
                    items.add(skipItem);
                }
                // With one segment or none, ripRopes keeps its SkipData default instead of a
                // one-item list.
                if (items.size() > 1) skipData.ripRopes = items;
                skipData.maxJumps = maxJumps;
                // finish() resets the shared session flags before the detail screen opens; the
                // activity context is still usable to start it.
                finish();
                Bundle bundle=new Bundle();
                bundle.putString("intent_ac_key_sku",sku);
                bundle.putString("intent_ac_key_device",deviceId);
                bundle.putString("intent_ac_key_deviceName",deviceName);
                bundle.putParcelable("intent_ac_key_skipData",skipData);
                // Tells HistoryDetailAc that it was opened straight from a live session.
                bundle.putBoolean("intent_ac_key_is4SkipAc",true);
                HistoryDetailAc.startWithBundle(this,bundle);
            }
        }
    }

    /**
     * The event payload is not read; status is taken again from SkipM.connectedDevices for this
     * screen's deviceId.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectStatusChange(EventConnectStatus eventConnectStatus) {
        if (isFinishedOrDestroyed()) return;
        if (SkipM.instance.connectedDevices.contains(deviceId)) {
            tvBleStatus.setText(R.string.bbq_connect_status_connected);
            connected = true;
        } else {
            tvBleStatus.setText(R.string.bbq_connect_status_disconnect);
            connected = false;
        }
    }

    @OnClick(R2.id.btn_end_skip)
    public void onBtnEndSkipClicked() {
        showEndSkipDialog();
    }

    /**
     * The end button, the back icon and the system back key all land here, so nothing leaves the
     * session without confirmation; endSession runs only on confirm.
     */
    private void showEndSkipDialog() {
        ConfirmDialog.showWithDoneListener(this, ResUtil.getString(R.string.skipv1_pop_end_skip), ResUtil.getString(R.string.cancel), ResUtil.getString(R.string.confirm), () -> {
            endSession();
        });
    }

    /**
     * super is not called, so the system back key never closes the screen directly.
     */
    @Override
    public void onBackPressed() {
        showEndSkipDialog();
    }

    @OnClick(R2.id.back)
    public void onBackClicked() {
        showEndSkipDialog();
    }

    /**
     * The stop command's result code is ignored. Connected with no jumps just closes the screen.
     * Disconnected closes it and opens DetailAc. Connected with jumps leaves the screen open; only
     * a stabilized data event closes it then.
     */
    private void endSession() {
        SkipM.instance.stopSkip(deviceId,code -> {});
        if (skipCount == 0 && connected) finish();
        if (!connected) {
            finish();
            DetailAc.start(this, sku, deviceId, deviceName);
        }
    }

    /**
     * Same check as onConnectStatusChange, run once at creation before any event arrives.
     */
    private void refreshConnectStatus() {
        if (SkipM.instance.connectedDevices.contains(deviceId)) {
            tvBleStatus.setText(R.string.bbq_connect_status_connected);
            connected = true;
        } else {
            tvBleStatus.setText(R.string.bbq_connect_status_disconnect);
            connected = false;
        }
    }

    /**
     * Every exit path, including the stabilized hand-off, passes through here, so the shared flags
     * are always cleared when the screen closes.
     */
    @Override
    public void finish() {
        ThreeTwoOneAc.finished = false;
        SkipM.instance.isSkipping = false;
        super.finish();
    }

    public static void start(Context context,Bundle bundle) {
        JumpUtil.jumpWithBundle(context,FreeJumpAc.class,bundle);
    }
}
