/*
 * Shows a live scale reading while a weighing session runs, then hands off to AdjustAc once a full
 * measurement arrives. onCreate reads the launch extras, shows any preloaded or last-known reading
 * and requires a bound user, else it closes. WeightEvent updates the display; zero readings arm
 * close timers and non-zero readings cancel them. The first DataEvent is converted and shown, and
 * AdjustAc opens one second later. All timers share one main-thread handler, and finish and
 * onDestroy both run resetState, which clears that handler and pauses weighing for the mac.
 */
package com.lanronia.scalev1.adjust;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.lanronia.base2home.BaseRPEventActivity;
import com.lanronia.base2home.user.UserConfig;
import com.lanronia.base2home.user.UserInfo;
import com.lanronia.base2home.user.UserM;
import com.lanronia.ble.event.BTStatusEvent;
import com.lanronia.ble.event.EventBleBroadcastListenerTrigger;
import com.lanronia.scalev1.R;
import com.lanronia.scalev1.R2;
import com.lanronia.scalev1.db.Scale;
import com.lanronia.scalev1.event.DataEvent;
import com.lanronia.scalev1.event.EventConnectChange;
import com.lanronia.scalev1.event.WeightEvent;
import com.lanronia.scalev1.manager.ScaleApi;
import com.lanronia.scalev1.manager.ScaleStatus;
import com.lanronia.scalev1.utils.IndicateUtils;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ResUtil;
import com.yolanda.health.qnblesdk.out.QNScaleData;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdWeightingAc extends BaseRPEventActivity {
    @BindView(R2.id.weighting_02)
    ImageView weighting02;
    @BindView(R2.id.weighting_01)
    ImageView weighting01;
    @BindView(R2.id.weight_ma)
    TextView weightMa;
    @BindView(R2.id.weigh_mi)
    TextView weighMi;
    @BindView(R2.id.weigh_lbs)
    TextView weighLbs;

    /**
     * Set in onCreate from the user bound to this sku and device; onDataEvent skips the display
     * step while it is null.
     */
    private UserInfo userInfo;
    /**
     * Guards resetState so its work runs once, although both finish and onDestroy call it.
     */
    private boolean finished = false;

    /**
     * Every delayed runnable is posted here on the main looper, the same thread the MAIN-mode
     * event handlers run on, so the flags below are read and written on one thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private String sku;
    private String deviceId;
    private String deviceName;
    private String mac;
    private QNScaleData scaleData;

    /**
     * Set by either a weight or a data event; finishIfNoDataRunnable reads it to decide whether
     * the screen closes.
     */
    protected boolean hasReceivedData = false;
    /**
     * Set by the first DataEvent so later ones are ignored; stableTimeoutRunnable and
     * zeroWeightRunnable also read it.
     */
    protected boolean weightSuccess = false;
    /**
     * Posted 5 s after the first zero reading, or 15 s after a change type of 7; a non-zero
     * reading or a change type of 9 removes it.
     */
    private Runnable finishRunnable = new CaughtRunnable() {
        @Override
        public void runSafe() {
            finish();
        }
    };
    /**
     * Posted 5 s after each onResume; it closes the screen if no weight or data event arrived by
     * then.
     */
    private Runnable finishIfNoDataRunnable = new CaughtRunnable() {
        @Override
        public void runSafe() {
            if (!hasReceivedData) {
                finish();
            }
        }
    };
    // Fewer than 5 non-zero readings means the weighing did not happen; otherwise wait for the result
    private Runnable zeroWeightRunnable = new CaughtRunnable() {
        @Override
        public void runSafe() {
            // weightHistory holds every non-zero reading since the screen opened. For example,
            // after 3 non-zero readings it closes at once; after 6 it waits for a full result.
            if (weightHistory.size() < 5) {
                finish();
            } else if (!weightSuccess) {
                // Gives the full-result DataEvent another 10 s before stableTimeoutRunnable closes
                // the screen.
                handler.postDelayed(stableTimeoutRunnable, 10000);
            }
        }
    };
    /**
     * Closes the screen unless the full result has arrived; a change type of 7 removes it.
     */
    private Runnable stableTimeoutRunnable = new CaughtRunnable() {
        @Override
        public void runSafe() {
            if (weightSuccess) {
                handler.removeCallbacks(stableTimeoutRunnable);
            } else {
                finish();
            }
        }
    };
    /**
     * True while the zero-reading timers are armed, so repeated zero readings post no duplicates;
     * a non-zero reading resets it.
     */
    private boolean waitingForZero;
    /**
     * Built by showScaleData and passed to AdjustAc in openDetail.
     */
    private Scale scaleResult;
    private List<Double> weightHistory = new ArrayList<>();

    private Runnable openDetailRunnable = new CaughtRunnable() {
        @Override
        public void runSafe() {
            openDetail();
        }
    };

    /**
     * Clears the session state, drops every pending runnable and pauses weighing on the scale for
     * this mac.
     */
    private void resetState() {
        if (!finished) {
            finished = true;
            hasReceivedData = false;
            weightSuccess = false;
            weightHistory.clear();
            // Passing null removes every runnable and message, including openDetailRunnable, so no
            // delayed close or hand-off fires after finishing.
            handler.removeCallbacksAndMessages(null);
            waitingForZero = false;
            ScaleApi.INSTANCE.pauseWeighing(mac);
        }
    }

    /**
     * The keys match those written by buildBundle and buildBundleWithScaleData; scaleData is null
     * unless the screen was opened through startWithScaleData.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        sku = intent.getStringExtra("intent_ac_key_sku");
        deviceId = intent.getStringExtra("intent_ac_key_device");
        deviceName = intent.getStringExtra("intent_ac_key_deviceName");
        mac = intent.getStringExtra("intent_ac_key_mac");
        scaleData = intent.getParcelableExtra("intent_WEIGHT_device");
    }

    /**
     * Asks ScaleApi for the current weighing state of this mac. Full scale data is preferred, and
     * showing it also schedules the hand-off. Otherwise a bare weight is shown only if it is
     * positive. A null model shows nothing.
     */
    private void loadLastWeight() {
        ScaleApi.WeithingModel model = ScaleApi.INSTANCE.getWeighingModel(this.mac);
        if (model != null) {
            QNScaleData scaleData = model.scaleData;
            if (scaleData != null) {
                showScaleData(scaleData);
            } else {
                if (model.weight > 0) {
                    updateWeightData(model.weight);
                }
            }
        }
    }

    /**
     * Two rings turn in opposite directions about their centres, one full turn per 2000 ms,
     * repeating without end (count -1).
     */
    private void startRingAnimations() {
        RotateAnimation rotateAnimation2 = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation2.setInterpolator(new LinearInterpolator());
        rotateAnimation2.setDuration(2000);
        rotateAnimation2.setRepeatCount(-1);
        rotateAnimation2.setFillAfter(true);
        rotateAnimation2.setStartOffset(10);
        weighting02.setAnimation(rotateAnimation2);
        final RotateAnimation rotateAnimation1 = new RotateAnimation(0f, -360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation1.setInterpolator(new LinearInterpolator());
        rotateAnimation1.setDuration(2000);
        rotateAnimation1.setRepeatCount(-1);
        rotateAnimation1.setFillAfter(true);
        rotateAnimation1.setStartOffset(10);
        weighting01.setAnimation(rotateAnimation1);
    }

    @Override
    protected int getContentId() {
        return R.id.weighing;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.scalev1_ac_weighting;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras go first because sku, deviceId and mac are used by every later step.
        readIntentExtras();
        // If the user lookup below fails, finish() clears the openDetail timer this call
        // schedules.
        if (scaleData != null) {
            showScaleData(scaleData);
        }
        // Stops scanning and hides any WeightDialog before the weighing screen takes over.
        EventBleBroadcastListenerTrigger.sendTrigger(false);
        ScaleApi.INSTANCE.stopScan();
        WeightDialog.hideAll();

        int curUserId = UserConfig.read().getBindUser(sku, deviceId);
        UserInfo userInfo = UserM.instance.getUserInfo(curUserId);
        // Without a bound user the screen closes before the animations and reading load start.
        if (userInfo == null) {
            finish();
            return;
        }
        this.userInfo = userInfo;
        startRingAnimations();
        // The top margin is 61/750 of the screen width in integer math; for example, 1080 px gives
        // 1080*61/750 = 87.
        adjustTopMargin(R.id.iv_top_bg, AppUtil.getScreenWidth() * 61 / 750);
        loadLastWeight();
    }

    /**
     * Opens the screen without preloaded data, so it waits for weight and data events.
     */
    public static void start(Context context, String sku, String deviceId, String deviceName, String mac) {
        JumpUtil.jump(context, AdWeightingAc.class, buildBundle(sku, deviceId, deviceName, mac));
    }

    /**
     * Also passes a parcelable reading, which onCreate shows straight away.
     */
    public static void startWithScaleData(Context context, String sku, String deviceId, String deviceName, String mac, QNScaleData data) {
        JumpUtil.jump(context, AdWeightingAc.class, buildBundleWithScaleData(sku, deviceId, deviceName, mac, data));
    }

    private static Bundle buildBundleWithScaleData(String sku, String deviceId, String deviceName, String mac, QNScaleData data) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_sku", sku);
        bundle.putString("intent_ac_key_device", deviceId);
        bundle.putString("intent_ac_key_deviceName", deviceName);
        bundle.putString("intent_ac_key_mac", mac);
        bundle.putParcelable("intent_WEIGHT_device", data);
        return bundle;
    }

    private static Bundle buildBundle(String sku, String deviceId, String deviceName, String mac) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_sku", sku);
        bundle.putString("intent_ac_key_device", deviceId);
        bundle.putString("intent_ac_key_deviceName", deviceName);
        bundle.putString("intent_ac_key_mac", mac);
        return bundle;
    }

    /**
     * Launches AdjustAc with the converted result, then finish() pauses weighing and clears the
     * timers.
     */
    private void openDetail() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdWeightingAc", "toDetailAc()");
        }
        AdjustAc.launch(this, sku, deviceId, deviceName, mac, scaleResult);
        finish();
    }

    /**
     * Converts the data to a Scale for the hand-off and reads item 1 as the weight. ScaleApi
     * formats the whole and decimal parts. Each call restarts the 1 s openDetail timer, so
     * repeated calls push the hand-off to 1 s after the last one.
     */
    private void showScaleData(QNScaleData scaleData) {
        scaleResult = IndicateUtils.toScale(scaleData);

        boolean isKg = UserConfig.read().isWeightUnitKg();
        String weightUnit = ResUtil.getString(isKg ? R.string.weight_unit_kg : R.string.weight_unit_lb);
        double weight = scaleData.getItemValue(1);
        String formatWeight = ScaleApi.INSTANCE.formatWeight(weight);
        String decimalWeight = ScaleApi.INSTANCE.formatDecimal(weight);

        // Pad the integer part so the display keeps a three-character width
        if (isKg) {
            // For example, 8.5 kg takes the " 0" prefix, 56.0 kg one space, and 120.0 kg none.
            if (weight < 10.0) {
                formatWeight = " 0" + formatWeight;
                weightMa.setText(formatWeight);
            }
            if (weight >= 10.0 && weight < 100.0) {
                formatWeight = " " + formatWeight;
                weightMa.setText(formatWeight);
            }
            if (weight >= 100.0) {
                weightMa.setText(formatWeight);
            }
        } else {
            // When the unit is not kg, the same three tiers apply with the thresholds 4.535 and
            // 45.35.
            if (weight < 4.535) {
                formatWeight = " 0" + formatWeight;
                weightMa.setText(formatWeight);
            }
            if (weight >= 4.535 && weight < 45.35) {
                formatWeight = " " + formatWeight;
                weightMa.setText(formatWeight);
            }
            if (weight >= 45.35) {
                weightMa.setText(formatWeight);
            }
        }

        weighMi.setText(decimalWeight);
        weighLbs.setText(weightUnit);

        handler.removeCallbacks(openDetailRunnable);
        handler.postDelayed(openDetailRunnable, 1000);
    }

    /**
     * Applies the same padding and unit label as showScaleData, but makes no Scale and arms no
     * hand-off; it shows the live readings.
     */
    private void updateWeightData(double weight) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdWeightingAc", "updateWeightData() weight = " + weight);
        }
        boolean isKg = UserConfig.read().isWeightUnitKg();
        String weightUnit = ResUtil.getString(isKg ? R.string.weight_unit_kg : R.string.weight_unit_lb);
        String formatWeight = ScaleApi.INSTANCE.formatWeight(weight);
        String decimalWeight = ScaleApi.INSTANCE.formatDecimal(weight);

        if (UserConfig.read().isWeightUnitKg()) {
            if (weight < 10.0) {
                formatWeight = " 0" + formatWeight;
                weightMa.setText(formatWeight);
            }
            if (weight >= 10.0 && weight < 100.0) {
                formatWeight = " " + formatWeight;
                weightMa.setText(formatWeight);
            }
            if (weight >= 100.0) {
                weightMa.setText(formatWeight);
            }
        } else {
            if (weight < 4.535) {
                formatWeight = " 0" + formatWeight;
                weightMa.setText(formatWeight);
            }
            if (weight >= 4.535 && weight < 45.35) {
                formatWeight = " " + formatWeight;
                weightMa.setText(formatWeight);
            }
            if (weight >= 45.35) {
                weightMa.setText(formatWeight);
            }
        }

        weighMi.setText(decimalWeight);
        weighLbs.setText(weightUnit);
    }

    /**
     * resetState runs before super.finish(), so timers stop and weighing pauses however the screen
     * closes.
     */
    @Override
    public void finish() {
        resetState();
        super.finish();
    }

    /**
     * Left empty, so the back button does nothing; the screen closes only through timers, events
     * or the hand-off.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * If Bluetooth is turned off, a connection-error toast is shown and the screen closes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBtStatusEvent(BTStatusEvent btStatusEvent) {
        boolean btOpen = btStatusEvent.getEnabled();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdWeightingAc", "onBtStatusEvent() btOpen = " + btOpen);
        }
        if (!btOpen) {
            toast(R.string.b2light_aal_light_connect_label_error);
            finish();
        }
    }

    /**
     * Only the first event is handled. weightSuccess is set even when the event holds no data, so
     * later events are still ignored. The user record is attached before display and conversion.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEvent(DataEvent dataEvent) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdWeightingAc", "onDataEvent() successWeight = " + weightSuccess);
        }
        if (weightSuccess) {
            return;
        }
        hasReceivedData = true;
        weightSuccess = true;
        QNScaleData bsData = dataEvent.getScaleData();
        if (bsData != null) {
            if (userInfo != null) {
                bsData.setQnUser(ScaleApi.createQnUser(userInfo));
                showScaleData(bsData);
            }
        }
    }

    /**
     * This is a no-op if finish() already ran resetState.
     */
    @Override
    protected void onDestroy() {
        resetState();
        super.onDestroy();
    }

    /**
     * If this mac is disconnecting or disconnected, a toast is shown and the screen closes; events
     * for other macs only reach the change-type checks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventConnectChange(EventConnectChange eventConnectChange) {
        String mac = eventConnectChange.mac;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdWeightingAc", "onEventConnectChange() mac = " + mac);
        }
        ScaleStatus status = eventConnectChange.status;
        if ((status == ScaleStatus.STATE_DISCONNECTED || status == ScaleStatus.STATE_DISCONNECTING)
                && TextUtils.equals(mac, this.mac)) {
            toast(R.string.b2light_aal_light_connect_label_error);
            finish();
        }
        int changeType = eventConnectChange.changeType;
        // A change type of 7 cancels the pending close, stable and zero timers and arms a single
        // 15 s close; a change type of 9 cancels only that close timer.
        if (changeType == 7) {
            handler.removeCallbacks(finishRunnable);
            handler.removeCallbacks(stableTimeoutRunnable);
            handler.removeCallbacks(zeroWeightRunnable);
            handler.postDelayed(finishRunnable, 15000);
        } else if (changeType == 9) {
            handler.removeCallbacks(finishRunnable);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdWeightingAc", "onResume() 判断是否有称重事件");
        }
        // Each resume posts another 5 s no-data check.
        handler.postDelayed(finishIfNoDataRunnable, 5000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeightEvent(WeightEvent weightEvent) {
        // Events after finishing, or from another scale's mac, are dropped.
        if (isFinishedOrDestroyed()) {
            return;
        }
        if (!weightEvent.getDevice().getMac().equals(this.mac)) {
            return;
        }
        double weight = weightEvent.getWeight();
        if (LogInfra.openLog()) {
            LogInfra.Log.w("AdWeightingAc", "onWeightEvent()" + weight);
        }
        hasReceivedData = true;
        updateWeightData(weight);
        // For example, with readings 0, 0, 62.3, 0, only the first 0 arms the 5 s and 10 s timers.
        // 62.3 cancels both, and the last 0 arms them again.
        if (weight == 0) {
            if (waitingForZero) {
                return;
            }
            handler.postDelayed(finishRunnable, 5000);
            handler.postDelayed(zeroWeightRunnable, 10000);
            waitingForZero = true;
        } else {
            weightHistory.add(weight);
            handler.removeCallbacks(finishRunnable);
            handler.removeCallbacks(zeroWeightRunnable);
            waitingForZero = false;
        }
    }
}
