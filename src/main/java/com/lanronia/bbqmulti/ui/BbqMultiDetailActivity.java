/*
 * Shows one multi-probe grill thermometer and keeps its Bluetooth link alive. It reads the device
 * and probe count from the launching intent and builds a pager with one page per probe. It tracks
 * two separate states: bleStatus follows the GATT connection, and connectType is the link state
 * posted to listeners. Advertising broadcasts raise connectType to oneWay, while heartbeat and
 * warning packets received over the connection raise it to twoWay. Four handler runnables drive
 * reconnects, timeouts, polling and toasts. Every EventBus handler updates the shared probeInfos
 * map in place, appends readings to the per-probe cache, raises or clears alarms, and reposts the
 * changes as probe-update and chart-refresh events.
 */
package com.lanronia.bbqmulti.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.BaseRPNetActivity;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.broadcast.event.GpsChangeEvent;
import com.lanronia.base2home.event.NameUpdateEvent;
import com.lanronia.base2home.guide.GuideDialog;
import com.lanronia.base2home.temUnit.TemUnitConfig;
import com.lanronia.base2home.temUnit.TemperatureUnitType;
import com.lanronia.base2home.theme.ThemeM;
import com.lanronia.base2home.update.UpdateHint4VersionConfig;
import com.lanronia.base2home.update.VersionCheckManager;
import com.lanronia.base2home.update.download.CheckVersion;
import com.lanronia.base2home.update.event.EventShowUpdateHintDialog;
import com.lanronia.base2home.update.event.VersionCheckEvent;
import com.lanronia.base2home.update.event.VersionUIEvent;
import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2light.ac.update.OtaUpdateAcV3;
import com.lanronia.base2light.ac.update.UpdateResultEvent;
import com.lanronia.base2newth.data.EventDataResult;
import com.lanronia.base2newth.data.EventSyncOverInBackground;
import com.lanronia.bbqmulti.R;
import com.lanronia.bbqmulti.R2;
import com.lanronia.bbqmulti.alarm.AlarmManager;
import com.lanronia.bbqmulti.alarm.AlarmMode;
import com.lanronia.bbqmulti.ble.ThBle;
import com.lanronia.bbqmulti.ble.ThDataComm;
import com.lanronia.bbqmulti.ble.ThGattCallbackImp;
import com.lanronia.bbqmulti.ble.controller.ControllerHardVersion;
import com.lanronia.bbqmulti.ble.controller.ControllerSoftVersion;
import com.lanronia.bbqmulti.ble.controller.ControllerSwitchBuzzer;
import com.lanronia.bbqmulti.ble.controller.ControllerTempBatteryProbeWarning;
import com.lanronia.bbqmulti.ble.controller.ControllerTempPresetFoodType;
import com.lanronia.bbqmulti.ble.controller.ControllerTempUnit;
import com.lanronia.bbqmulti.ble.event.EventBleData;
import com.lanronia.bbqmulti.ble.event.EventHardVersion;
import com.lanronia.bbqmulti.ble.event.EventHeart;
import com.lanronia.bbqmulti.ble.event.EventSoftVersion;
import com.lanronia.bbqmulti.ble.event.EventSwitchBuzzer;
import com.lanronia.bbqmulti.ble.event.EventTempBatProbeWarn;
import com.lanronia.bbqmulti.ble.event.EventTempPresetFoodType;
import com.lanronia.bbqmulti.ble.event.EventTempUnit;
import com.lanronia.bbqmulti.config.TemDataCacheConfig;
import com.lanronia.bbqmulti.custom.view.IndicatorRadioButton;
import com.lanronia.bbqmulti.model.ProbeId;
import com.lanronia.bbqmulti.model.ProbeInfo;
import com.lanronia.bbqmulti.model.TemModel;
import com.lanronia.bbqmulti.setting.SettingAc;
import com.lanronia.bbqmulti.type.AlarmType;
import com.lanronia.bbqmulti.type.PresetFoodType;
import com.lanronia.bbqmulti.type.ProbeState;
import com.lanronia.bbqmulti.type.WarningType;
import com.lanronia.bbqmulti.ui.event.ConnectDeviceEvent;
import com.lanronia.bbqmulti.ui.event.EventInRange;
import com.lanronia.bbqmulti.ui.event.EventProbeInfoUpdate;
import com.lanronia.bbqmulti.ui.event.EventUpdateHistory;
import com.lanronia.bbqmulti.ui.event.RefreshTemDateEvent;
import com.lanronia.bbqmulti.util.BbqMultiMemoryUtil;
import com.lanronia.bbqmulti.util.ProbeInfoDataManager;
import com.lanronia.ble.BleController;
import com.lanronia.ble.event.BTStatusEvent;
import com.lanronia.ble.event.EventBleBroadcastListenerTrigger;
import com.lanronia.ble.event.EventBleConnect;
import com.lanronia.ble.event.EventRssi;
import com.lanronia.ui.dialog.BleUpdateHintDialog;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.infra.SharedPreManager;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.LocationUtil;
import com.solritor.base2app.util.ResUtil;
import com.solritor.base2app.util.ThreadPoolUtil;
import com.solritor.base2app.util.ToastUtil;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * All state lives in fields on the main thread. The one exception is the cache work that
 * refreshTemData and requestDataInBackground hand to the thread pool.
 */
@SuppressLint("NonConstantResourceId")
public class BbqMultiDetailActivity extends BaseRPNetActivity {
    @BindView(R2.id.bleUnableContainer)
    View bleUnableContainer;
    @BindView(R2.id.btnSettingIv)
    ImageView btnSettingIv;
    @BindView(R2.id.flProbeDetail)
    View flProbeDetail;
    @BindView(R2.id.needle_indicator)
    RadioGroup needle_indicator;
    @BindView(R2.id.needle_pager)
    ViewPager needle_pager;
    @BindView(R2.id.tvGpsMsg)
    TextView gpsMsgTv;
    @BindView(R2.id.needle3)
    IndicatorRadioButton needle3;
    @BindView(R2.id.needle4)
    IndicatorRadioButton needle4;
    @BindView(R2.id.titleTv)
    TextView titleTv;
    @BindView(R2.id.versionFlag)
    View versionFlag;

    /**
     * Joined with sku to build the per-probe cache keys and the alarm device key, so it must be
     * set before any reading is stored.
     */
    protected String deviceUuid;
    protected String bluetoothAddress;
    /**
     * Starts from the intent and is replaced whenever a NameUpdateEvent arrives. The current value
     * is what gets passed to the settings and update screens.
     */
    private String deviceName;
    /**
     * A second way to recognise this device's advertising packets, used when the address on the
     * packet does not match.
     */
    private String bleName;
    protected String sku;
    /**
     * Comes from the intent and is replaced by successful version reads. It is sent along with
     * every version check.
     */
    private String hardVersion;
    /**
     * Comes from the intent and is replaced by successful reads, each of which starts a version
     * check. It is cleared to null after a successful update.
     */
    private String softVersion;
    private VersionCheckManager versionCheckManager;
    /**
     * Filled in by onCheckVersion. While it is null, the version flag stays hidden and
     * startOtaUpdate does nothing.
     */
    private CheckVersion checkVersion;
    /**
     * Set only when this screen shows the update hint, so that dismissUpdateHint sends at most one
     * hide event for each dialog it shows.
     */
    private boolean updateHintShowing;
    /**
     * One ProbeInfo for each probe, looked up by ProbeId. The heartbeat, warning, broadcast and
     * unit handlers change these objects in place and then post them.
     */
    protected Map<ProbeId, ProbeInfo> probeInfos;
    /**
     * A 1-based probe id: pager page 0 is probe 1.
     */
    private ProbeId selectedProbe;
    /**
     * The probe count from the intent, 2 by default. It sets how many pages the pager has, whether
     * tabs 3 and 4 show, which controllers start, and how many probes the data sync asks for.
     */
    private int pageNum;
    /**
     * Every runnable below is posted here. finish and onDestroy clear them all at once.
     */
    protected Handler mainHandler = new Handler(Looper.getMainLooper());
    protected TemperatureUnitType temUnit = TemperatureUnitType.Fahrenheit;
    /**
     * The latest signal strength, from a broadcast or an RSSI read. It is attached to every probe
     * update.
     */
    private int rssi;
    /**
     * Tracks the last buzzer state the device reported, and is handed to the settings screen.
     */
    private boolean buzzerOn;
    /**
     * Set true in onStop. Once it is true, each onResume runs checkConnection again.
     */
    private boolean wasStopped = false;
    /**
     * Changed only through setConnectType, which also reschedules the poll and timeout runnables
     * for the new state.
     */
    private ConnectType connectType = ConnectType.disconnect;
    /**
     * A food-type write waiting for a connection. A newer request replaces an older one. It is
     * sent when the connection succeeds, or dropped with a toast when it fails.
     */
    private ControllerTempPresetFoodType pendingController;

    /**
     * The GATT connection state. It is separate from connectType, so the device can be connected
     * while connectType is still oneWay, until the first heartbeat or warning arrives.
     */
    protected BleStatus bleStatus = BleStatus.disconnect;

    /**
     * Posted 5 seconds after a connect attempt fails or is refused, and runs the full connection
     * check again.
     */
    private final Runnable reconnectRunnable = new CaughtRunnable() {
        @Override
        protected void execute() {
            checkConnection();
        }
    };

    /**
     * Posted 20 seconds after the most recent broadcast. If no newer broadcast or connection has
     * changed the state, it drops oneWay back to disconnect.
     */
    private final Runnable oneWayTimeoutRunnable = new CaughtRunnable() {
        @Override
        protected void execute() {
            if (connectType == ConnectType.oneWay) {
                setConnectType(ConnectType.disconnect);
            }
        }
    };

    /**
     * While the link is disconnect or oneWay, refreshes the selected probe and reposts itself
     * every 60 seconds. Once the state moves to twoWay or bleDisable, it stops rescheduling
     * itself.
     */
    private final Runnable pollRunnable = new CaughtRunnable() {
        @Override
        protected void execute() {
            if (connectType == ConnectType.disconnect ||
                    connectType == ConnectType.oneWay) {
                refreshTemData();
                mainHandler.postDelayed(pollRunnable, 60 * 1000);
            }
        }
    };

    /**
     * Runs 10 seconds after a food-type request made without a connection, unless a connection
     * result cancels it first.
     */
    private final Runnable toastRunnable = new CaughtRunnable() {
        @Override
        protected void execute() {
            showCtrlToast();
        }
    };

    /**
     * Needs deviceName, pageNum and selectedProbe, so it has to run after parseIntent.
     */
    private void initView() {
        titleTv.setText(deviceName);
        setupPager();
        updateGpsMessage();

        // If Bluetooth is already off, the disabled panel shows right away instead of waiting for
        // a status event.
        if (!BleController.getInstance().isBluetoothEnabled()) {
            bleStatus = BleStatus.disconnect;
            setConnectType(ConnectType.bleDisable);
        }

        updateNeedleVisibility();
    }

    private void updateNeedleVisibility() {
        // Tabs 3 and 4 show only for four-probe devices. Any other probe count hides them.
        if (pageNum == 4) {
            needle3.setVisibility(View.VISIBLE);
            needle4.setVisibility(View.VISIBLE);
        } else {
            needle3.setVisibility(View.GONE);
            needle4.setVisibility(View.GONE);
        }
    }

    /**
     * Page position i matches probe id i + 1 throughout. Swipes and tab clicks both go through
     * selectProbe, which keeps selectedProbe in step with the visible page.
     */
    private void setupPager() {
        ProbeAdapter adapter = new ProbeAdapter(getSupportFragmentManager(), pageNum);
        needle_pager.setAdapter(adapter);
        needle_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Checks the radio button at the same position, so the tab row follows a swipe.
                RadioButton title = (RadioButton) needle_indicator.getChildAt(position);
                title.setChecked(true);
                selectProbe(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Moves the 1-based probe id onto a 0-based page; for example, probe id 2 opens page 1.
        needle_pager.setCurrentItem(selectedProbe.getId() - 1);

        // Each tab carries its own index as a tag, which onTabClick reads to pick the page.
        for (int i = 0; i < needle_indicator.getChildCount(); i++) {
            needle_indicator.getChildAt(i).setTag(i);
        }
    }

    /**
     * Runs on a pool thread through requestDataInBackground. The probe count is set before the
     * data operation starts so the sync covers every probe.
     */
    private void requestData() {
        ThDataComm dataComm = ThBle.getInstance().getDataComm();
        dataComm.setProbeCount(pageNum);
        dataComm.startDataOp(sku, deviceUuid, null);
    }

    /**
     * A separate flag is kept for each sku and it is true until disableGuide clears it, so the
     * guide shows once for each product.
     */
    private boolean shouldShowGuide() {
        return SharedPreManager.getInstance().getBoolean("sp_key_4_guide_bbq_need_show" + sku, true);
    }

    /**
     * Posts the selected probe's current info with the link state straight away. A pool thread
     * then appends a -1 reading stamped with the current time, the same value stored for a removed
     * probe, and posts the updated history so the chart keeps moving while no real data arrives.
     */
    private void refreshTemData() {
        ProbeInfo probeInfo = probeInfos.get(selectedProbe);
        EventBus.getDefault().post(new EventProbeInfoUpdate(probeInfo, rssi, connectType));
        ThreadPoolUtil.getThreadPool().execute(new CaughtRunnable() {
            @Override
            protected void execute() {
                // selectedProbe is read when the task runs, not when it was queued.
                String key = getCacheKey(selectedProbe.getId());
                TemDataCacheConfig cacheConfig = TemDataCacheConfig.read();
                TemDataCacheConfig.read().insertDataEnd(key, new TemModel(-1, System.currentTimeMillis()));
                List<TemModel> temModels = cacheConfig.getData(key);
                EventBus.getDefault().post(new RefreshTemDateEvent(temModels, selectedProbe));
            }
        });
    }

    private void requestDataInBackground() {
        ThreadPoolUtil.getThreadPool().execute(
                this::requestData
        );
    }

    private void selectProbe(int page) {
        // Page 0 becomes probe 1 and page 3 becomes probe 4.
        selectedProbe = ProbeId.valueOfid(page + 1);
        // Reposts the link state so the newly shown page gets it too.
        EventBus.getDefault().post(new EventConnectType(connectType));
        refreshTemData();
    }

    /**
     * The GPS hint shows only on Android O and later while GPS is off. With GPS on, or on an older
     * release, it stays hidden.
     */
    private void updateGpsMessage() {
        boolean need = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            need = true;
        }
        gpsMsgTv.setVisibility((LocationUtil.isGpsOpen() || !need) ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows the one-time guide dialog with a finger that slides left by a fraction of the screen
     * width and fades out, both repeating every second. The dialog's listener starts and cancels
     * the animation.
     */
    private void showGuide() {
        if (shouldShowGuide()) {
            Point point = getFullScreenSize();
            ViewGroup dialogView = (ViewGroup) View.inflate(this, R.layout.bbqmulti_guide_dialog, null);
            View finger = dialogView.findViewById(com.lanronia.base2home.R.id.guide_finger);
            TextView tvGuideDec = dialogView.findViewById(R.id.tvGuideDec);
            tvGuideDec.setText(ResUtil.getText(R.string.guide_bbqmulti_hint));

            ObjectAnimator anim = ObjectAnimator.ofFloat(finger, "translationX", 0, AppUtil.getScreenWidth() * -117f / 750);
            anim.setRepeatCount(ValueAnimator.INFINITE);  //设置重复动画次数无限
            anim.setRepeatMode(ValueAnimator.RESTART);   //设置从头执行
            anim.setDuration(1000);

            ObjectAnimator anim2 = ObjectAnimator.ofFloat(finger, "alpha", 1f, 0f);
            anim2.setDuration(1000);
            anim2.setRepeatMode(ValueAnimator.RESTART);   //设置从头执行
            anim2.setRepeatCount(ValueAnimator.INFINITE);  //设置重复动画次数无限

            // Both animators sit in one set, so a single start or cancel from the dialog listener
            // controls the slide and the fade together.
            final AnimatorSet set = new AnimatorSet();
            set.playTogether(anim, anim2);
            GuideDialog.GuideAnimListener guideAnimListener = new GuideDialog.GuideAnimListener() {
                @Override
                public void animEnd(View anView) {
                    if (LogInfra.openLog()) {
                        LogInfra.Log.i(tag, "animEnd()");
                    }
                    set.cancel();
                }

                @Override
                public void animStart(View anView) {
                    if (LogInfra.openLog()) {
                        LogInfra.Log.i(tag, "animStart()");
                    }
                    set.start();
                }
            };
            // The final callback passed here calls disableGuide, which stores the per-sku flag
            // that shouldShowGuide reads.
            GuideDialog.showGuide(this,
                    new View[]{dialogView}, //提示view
                    new int[]{-1}, //关联view
                    new int[]{point.x, point.y},
                    -1,
                    new int[]{com.lanronia.base2home.R.id.guide_finger},
                    guideAnimListener, () -> disableGuide()
            );
        }
    }

    /**
     * Does nothing while the screen is finishing or the app is in the background. The connecting
     * guard stops overlapping attempts. A refused attempt schedules exactly one retry after 5
     * seconds; an address with no device schedules none.
     */
    private void connectBle() {
        if (isFinishing() || BaseApplication.getBaseApplication().isInBackground()) {
            return;
        }
        if (!BleController.getInstance().isBluetoothEnabled()) {
            bleStatus = BleStatus.disconnect;
            setConnectType(ConnectType.bleDisable);
        }
        // A connect already in progress wins. bleStatus leaves connecting only through
        // onEventBleConnect or a Bluetooth state change.
        if (bleStatus == BleStatus.connecting) {
            return;
        }
        BluetoothDevice bluetoothDevice = BleController.getInstance().getRemoteDevice(bluetoothAddress);
        if (bluetoothDevice != null) {
            // The attempt is given a 15-second delay or timeout argument and a new GATT callback.
            // Its result comes back later as an EventBleConnect.
            boolean startConnect = BleController.getInstance().connectDelayed(bluetoothDevice, new ThGattCallbackImp(), 15 * 1000);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(tag, "发起连接 ：" + startConnect);
            }
            if (startConnect) {
                bleStatus = BleStatus.connecting;
            } else {
                bleStatus = BleStatus.disconnect;
                // The pending retry is removed first, so repeated refusals still leave only one
                // retry queued.
                mainHandler.removeCallbacks(reconnectRunnable);
                mainHandler.postDelayed(reconnectRunnable, 5 * 1000);
            }
        }
    }

    /**
     * Opens the update screen only when the device is connected right now and the stored version
     * result says an update is needed. The current software version is filled in when the result
     * lacks it.
     */
    private void startOtaUpdate() {
        boolean isNeedUpdate = checkVersion != null && checkVersion.isNeedUpdate();
        boolean connect = BleController.getInstance().isConnected();
        if ((connect && isNeedUpdate)) {
            if (TextUtils.isEmpty(checkVersion.getCurVersionSoft())) {
                checkVersion.setCurVersionSoft(softVersion);
            }
            BbqMultiUpdateAc.launch(this, sku, deviceName, softVersion, ThemeM.getSkuIcon(sku), checkVersion);
        }
    }

    /**
     * Every link change goes through here. With Bluetooth off, any requested type becomes
     * bleDisable. The poll and timeout runnables are cleared before each change, so at most one of
     * each is pending. For example, disconnect polls after 1 second and then every minute, while
     * oneWay polls after 60 seconds and times out after 20.
     */
    private void setConnectType(ConnectType type) {
        if (!BleController.getInstance().isBluetoothEnabled()) {
            type = ConnectType.bleDisable;
        }
        connectType = type;
        mainHandler.removeCallbacks(pollRunnable);
        mainHandler.removeCallbacks(oneWayTimeoutRunnable);

        // An update hint is only offered over a two-way link, so any other state closes it.
        if (!ConnectType.twoWay.equals(connectType)) {
            dismissUpdateHint();
        }

        switch (connectType) {
            case bleDisable:
                bleUnableContainer.setVisibility(View.VISIBLE);
                flProbeDetail.setVisibility(View.GONE);
                // Updates the version flag here, where Bluetooth is off, which hides it.
                updateVersionFlag();
                break;
            case disconnect:
                bleUnableContainer.setVisibility(View.GONE);
                flProbeDetail.setVisibility(View.VISIBLE);
                mainHandler.postDelayed(pollRunnable, 1000);
                break;
            case oneWay:
                bleUnableContainer.setVisibility(View.GONE);
                flProbeDetail.setVisibility(View.VISIBLE);
                mainHandler.postDelayed(pollRunnable, 60 * 1000);
                mainHandler.postDelayed(oneWayTimeoutRunnable, 20 * 1000);
                break;
            case twoWay:
                bleUnableContainer.setVisibility(View.GONE);
                flProbeDetail.setVisibility(View.VISIBLE);
                // The GPS hint is hidden once the device is talking to us directly.
                gpsMsgTv.setVisibility(View.GONE);
                break;
        }
        // Posted after the panels are updated, so listeners always receive the type that was
        // actually stored, including a bleDisable that overrode the request.
        EventBus.getDefault().post(new EventConnectType(connectType));
    }

    /**
     * Hidden when there is no version result or Bluetooth is off. Otherwise it shows exactly when
     * the result says an update is needed.
     */
    private void updateVersionFlag() {
        if (checkVersion == null || !BleController.getInstance().isBluetoothEnabled()) {
            versionFlag.setVisibility(View.GONE);
        } else {
            boolean isNeedUpdate = checkVersion.isNeedUpdate();
            versionFlag.setVisibility(isNeedUpdate ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Tells the user a control request could not reach the device. It only speaks in the oneWay
     * and disconnect states and stays silent for twoWay and bleDisable.
     */
    private void showCtrlToast() {
        if (connectType == ConnectType.oneWay) {
            ToastUtil.getInstance().toast(R.string.bbq_connect_status_one_way_ctr_msg);
        } else if (connectType == ConnectType.disconnect) {
            ToastUtil.getInstance().toast(R.string.bbq_connect_status_disconnect_ctr_msg);
        }
    }

    /**
     * With Bluetooth on, a connected GATT link moves the state to twoWay and checks the firmware
     * version. Without a connection it demotes twoWay to oneWay and tries to connect. With
     * Bluetooth off, both states reset to disabled.
     */
    private void checkConnection() {
        if (BleController.getInstance().isBluetoothEnabled()) {
            EventBleBroadcastListenerTrigger.sendTrigger(true);
            if (bleStatus == BleStatus.connected) {
                setConnectType(ConnectType.twoWay);
                checkVersion();
            } else {
                if (connectType == ConnectType.twoWay) {
                    setConnectType(ConnectType.oneWay);
                }
                connectBle();
            }
        } else {
            bleStatus = BleStatus.disconnect;
            setConnectType(ConnectType.bleDisable);
        }
    }

    /**
     * The manager is created lazily once and released in onDestroy. Each call posts a fresh check
     * with the latest software and hardware versions.
     */
    private void checkVersion() {
        if (versionCheckManager == null) {
            versionCheckManager = new VersionCheckManager(sku, deviceUuid);
        }
        EventBus.getDefault().post(new VersionCheckEvent(sku, deviceUuid, softVersion, hardVersion, ""));
    }

    /**
     * Starts one preset-food-type controller for each probe, 1 through pageNum. Probe counts other
     * than 2 or 4 start no controllers, but the heartbeat and RSSI read still begin.
     */
    private void startControllers() {
        if (pageNum == 2) {
            ThBle.getInstance().startControllers(new ControllerTempUnit(),
                    new ControllerTempBatteryProbeWarning(pageNum),
                    new ControllerTempPresetFoodType(1),
                    new ControllerTempPresetFoodType(2),
                    new ControllerHardVersion(),
                    new ControllerSoftVersion(),
                    new ControllerSwitchBuzzer());
        } else if (pageNum == 4) {
            ThBle.getInstance().startControllers(new ControllerTempUnit(),
                    new ControllerTempBatteryProbeWarning(pageNum),
                    new ControllerTempPresetFoodType(1),
                    new ControllerTempPresetFoodType(2),
                    new ControllerTempPresetFoodType(3),
                    new ControllerTempPresetFoodType(4),
                    new ControllerHardVersion(),
                    new ControllerSoftVersion(),
                    new ControllerSwitchBuzzer());
        }
        // The heartbeat drives onEventHeart, which moves the link to twoWay.
        ThBle.getInstance().getHeartComm().startHeart();
        BleController.getInstance().readRssi();
    }

    private void disableGuide() {
        SharedPreManager.getInstance().saveBoolean("sp_key_4_guide_bbq_need_show"+sku, false);
    }

    /**
     * Defaults: a missing page index opens probe 1 and a missing count means two probes. The unit
     * extra defaults to 1; only a value equal to the Celsius ordinal selects Celsius, and every
     * other value gives Fahrenheit.
     */
    private void parseIntent() {
        Intent intent = getIntent();
        deviceUuid = intent.getStringExtra("intent_ac_key_device_uuid");
        sku = intent.getStringExtra("intent_ac_sku");
        selectedProbe = ProbeId.valueOfid(getIntent().getIntExtra("intent_ac_key_page_index", 0) + 1);
        pageNum = getIntent().getIntExtra("intent_ac_key_page_num", 2);
        bluetoothAddress = intent.getStringExtra("intent_ac_key_device_bluetooth_address");
        deviceName = intent.getStringExtra("intent_ac_key_device_name");
        hardVersion = intent.getStringExtra("intent_ac_key_version_hard");
        softVersion = intent.getStringExtra("intent_ac_key_version_soft");
        bleName = intent.getStringExtra("intent_ac_key_ble_name");
        temUnit = getIntent().getIntExtra("intent_ac_key_unit_type", 1) == TemperatureUnitType.Celsius.ordinal() ? TemperatureUnitType.Celsius : TemperatureUnitType.Fahrenheit;
        // probeInfos is fetched with sku and uuid joined with no separator, for pageNum probes.
        probeInfos = ProbeInfoDataManager.getInstance().getProbeInfo(sku + deviceUuid, pageNum);
    }

    /**
     * Sends the food type right away when connected; otherwise keeps it until the connection succeeds.
     */
    protected void setPresetFoodType(ControllerTempPresetFoodType controller) {
        pendingController = controller;
        if (bleStatus != BleStatus.connected) {
            // The toast timer restarts, so it fires 10 seconds after the latest request. A
            // connection result arriving first cancels it.
            mainHandler.removeCallbacks(toastRunnable);
            mainHandler.postDelayed(toastRunnable, 10 * 1000);
            connectBle();
        } else {
            // Already connected: the write goes out at once and nothing stays pending.
            ThBle.getInstance().startControllers(pendingController);
            pendingController = null;
        }
    }

    /**
     * Any existing Bluetooth connection is closed first, so this screen always opens its own.
     * parseIntent must come before showGuide and initView, because both read the parsed sku, name
     * and probe count.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (BleController.getInstance().isConnected()) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i(tag, "断开蓝牙");
            }
            BleController.getInstance().closeBt();
        }
        parseIntent();
        showGuide();
        initView();
        BbqMultiMemoryUtil.getInstance().setMemoryValue(bluetoothAddress);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "into_detail", sku);
        // The top bar's height is a fixed ratio of the screen width.
        int height = AppUtil.getScreenWidth() * 61 / 750;
        adjustViewHeight(R.id.top_flag, height);
    }

    @OnClick(R2.id.btn_back)
    public void btn_back(View view) {
        // Disabling the button makes a second quick tap do nothing while the screen closes.
        view.setEnabled(false);
        finish();
    }

    @OnClick(R2.id.btnSettingIv)
    public void btn_setting(View view) {
        if (ClickUtil.instance.isRapidClick()) return;
        // A null unit falls back to Celsius, and the settings screen receives the enum ordinal.
        TemperatureUnitType tem = temUnit == null ? TemperatureUnitType.Celsius : temUnit;
        int type = tem.ordinal();
        SettingAc.start(this, sku, deviceUuid, deviceName, type, buzzerOn, softVersion, hardVersion, checkVersion);
    }

    /**
     * The connection and every queued runnable are released as soon as the screen starts
     * finishing, before onDestroy, so no reconnect or poll can fire in between.
     */
    @Override
    public void finish() {
        super.finish();
        BleController.getInstance().closeBt();
        mainHandler.removeCallbacksAndMessages(null);
        BleUpdateHintDialog.sendHideEvent(getClass().getName());
    }

    @Override
    protected int getAcContentRootViewId() {
        return R.id.activity_container;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bbqmulti_ac_detail;
    }

    /**
     * Turning Bluetooth on starts from disconnect, which begins polling, then reconnects. Turning
     * it off marks the status for a retry and shows the disabled panel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBTStatusEvent(BTStatusEvent event) {
        dismissUpdateHint();
        if (event.getEnabled()) {
            setConnectType(ConnectType.disconnect);
            EventBleBroadcastListenerTrigger.sendTrigger(true);
            connectBle();
        } else {
            bleStatus = BleStatus.retry_connect_ble;
            setConnectType(ConnectType.bleDisable);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckVersion(VersionUIEvent event) {
        // A null result hides the version flag again.
        checkVersion = event.version;
        updateVersionFlag();
    }

    @Override
    protected void onDestroy() {
        // Repeats the release done in finish, for destruction paths that never call finish.
        super.onDestroy();
        BleController.getInstance().closeBt();
        mainHandler.removeCallbacksAndMessages(null);
        if (versionCheckManager != null) {
            versionCheckManager.onDestroy();
        }
        BleUpdateHintDialog.sendHideEvent(getClass().getName());
    }

    @Override
    protected boolean isLightMode() {
        return false;
    }

    /**
     * Both queued retries and the pending toast are cancelled before handling the result, so only
     * the outcome below decides what runs next. Success sets only bleStatus; connectType becomes
     * twoWay later through checkConnection or the first heartbeat or warning packet.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBleConnect(EventBleConnect event) {
        dismissUpdateHint();
        mainHandler.removeCallbacks(reconnectRunnable);
        mainHandler.removeCallbacks(toastRunnable);

        if (event.isSuccess()) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "ble_connect_suc", sku);
            bleStatus = BleStatus.connected;
            // A waiting food-type write is sent before the regular controllers start.
            if (pendingController != null) {
                ThBle.getInstance().startControllers(pendingController);
                pendingController = null;
            }
            startControllers();
            requestDataInBackground();
        } else {
            if (!BleController.getInstance().isBluetoothEnabled()) {
                // With Bluetooth off, setConnectType turns this request into bleDisable.
                setConnectType(ConnectType.disconnect);
                return;
            }

            bleStatus = BleStatus.disconnect;
            // Losing the connection keeps the screen in oneWay, since broadcasts can still deliver
            // readings.
            if (connectType == ConnectType.twoWay) {
                setConnectType(ConnectType.oneWay);
            }
            if (pendingController != null) {
                showCtrlToast();
                pendingController = null;
            }
            // No removal is needed here, because the retry was already cleared at the top of the
            // method.
            mainHandler.postDelayed(reconnectRunnable, 5 * 1000);
        }
    }

    /**
     * Runs on the main thread. A broadcast belongs to this device when either the Bluetooth
     * address or the BLE name matches; an empty value on our side never matches.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBleData(EventBleData data) {
        if (isFinishing()) {
            return;
        }
        boolean sameDevice = (!TextUtils.isEmpty(bluetoothAddress) && bluetoothAddress.equals(data.address))
                || (!TextUtils.isEmpty(bleName) && bleName.equals(data.bleName));
        if (!sameDevice) return;

        // Any matching broadcast upgrades disconnect or bleDisable to oneWay, then checkConnection
        // may connect or promote the link further.
        rssi = data.rssi;
        if (connectType != ConnectType.oneWay && connectType != ConnectType.twoWay) {
            setConnectType(ConnectType.oneWay);
        }
        checkConnection();
        // Every broadcast restarts the 20-second oneWay timeout, so the state only drops after 20
        // seconds of silence.
        mainHandler.removeCallbacks(oneWayTimeoutRunnable);
        mainHandler.postDelayed(oneWayTimeoutRunnable, 20 * 1000);
        ProbeInfo probeInfo = data.probeInfo;
        // A unit change seen in a broadcast triggers a history refresh so charts redraw in the new
        // unit.
        if (temUnit != probeInfo.unitType) {
            temUnit = probeInfo.unitType;
            EventUpdateHistory.post();
        }
        probeInfos.put(probeInfo.probeId, probeInfo);
        EventBus.getDefault().post(new EventProbeInfoUpdate(probeInfo, data.rssi, connectType));
        // Broadcast readings are not appended to the cache. The stored history is only reposted
        // for that probe.
        String key = getCacheKey(probeInfo.probeId.getId());
        List<TemModel> temModels = TemDataCacheConfig.read().getData(key);
        EventBus.getDefault().post(new RefreshTemDateEvent(temModels, probeInfo.probeId));
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDataResult(EventDataResult event) {
        // The success flag is only logged. The handler acts only while the app is in the
        // background.
        boolean readOver = event.success;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventDataResult() readOver = " + readOver);
        }
        boolean inBackground = BaseApplication.getBaseApplication().isInBackground();
        if (inBackground) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i(tag, "onEventDataResult() 通知后台加载数据完成");
            }
            EventSyncOverInBackground.post();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHardVersion(EventHardVersion event) {
        // A failed read keeps the previous hardware version. Either way the event is passed back
        // to the controller queue.
        if (event.getResult()) {
            hardVersion = event.hardVersion;
        }
        ThBle.getInstance().controllerEvent(event);
    }

    /**
     * Runs on the main thread and reads RSSI on every heartbeat. Only the first two entries of
     * the event arrays are handled here, each mapped to its probe through event.probeIds[i].
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHeart(EventHeart event) {
        BleController.getInstance().readRssi();
        if (event.getResult()) {
            // For each reported probe, this copies the temperature, state, unit, threshold, food
            // type and cook index, then raises or clears alarms on state changes only, appends the
            // reading to the cache, and posts the probe and its history.
            for (int i = 0; i < 2; i++) {
                ProbeInfo probeInfo = probeInfos.get(event.probeIds[i]);
                probeInfo.currentTem = event.temperatures[i];
                probeInfo.state = event.probeStates[i];
                probeInfo.unitType = event.unit;
                if (temUnit != probeInfo.unitType) {
                    temUnit = probeInfo.unitType;
                    // The unit is saved for this device whenever the device reports a different
                    // one.
                    TemUnitConfig.read().setTemUnit(sku, deviceUuid, temUnit);
                }
                // A removed probe clears its warning and stores -1 as its temperature.
                if (probeInfo.state == ProbeState.Out) {
                    probeInfo.warningType = WarningType.No;
                    probeInfo.currentTem = -1;
                } else {
                    probeInfo.warningType = event.warnings[i];
                }
                probeInfo.highTem = event.thresholds[i];
                int length = PresetFoodType.values().length;
                int count = event.counts[i];
                // A food-type index outside the enum keeps the previous food type instead of
                // throwing.
                if (count < length) {
                    probeInfo.foodType = PresetFoodType.values()[event.counts[i]];
                }
                probeInfo.cookType = event.indexes[i];
                EventBus.getDefault().post(new EventInRange(probeInfo, bluetoothAddress, bleName, System.currentTimeMillis()));
                boolean isWarn = probeInfo.isWarning();
                if (!isWarn) {
                    probeInfo.warningType = WarningType.No;
                }
                AlarmMode alarmMode = new AlarmMode(getDeviceKey(), probeInfo.probeId, isWarn, probeInfo.unitType);
                // Readings of 300 or more use the Tem300 alarm, unless no threshold is set, marked
                // by -1, in which case the plain alarm is used. For example, 310 with threshold
                // 350 gives Tem300, and 310 with threshold -1 gives Tem.
                AlarmType alarmType = (probeInfo.currentTem >= 300) ? AlarmType.Tem300 : AlarmType.Tem;
                if (-1 == probeInfo.highTem) {
                    alarmType = AlarmType.Tem;
                }
                // warningOldType remembers the last alarm state, so an alarm is added only on a No
                // to Yes change and removed only on a Yes to No change. A warning repeated on
                // later heartbeats adds nothing.
                if (probeInfo.warningType == WarningType.Yes) {
                    if ((probeInfo.warningOldType == WarningType.No) && isWarn) {
                        AlarmManager.getInstance().addMode(alarmType, alarmMode);
                        probeInfo.warningOldType = WarningType.Yes;
                    }

                } else {
                    if (probeInfo.warningOldType == WarningType.Yes) {
                        AlarmManager.getInstance().removeMode(alarmType, alarmMode);
                        probeInfo.warningOldType = WarningType.No;
                    }
                }
                probeInfos.put(probeInfo.probeId, probeInfo);
                String key = getCacheKey(event.probeIds[i].getId());
                TemDataCacheConfig cacheConfig = TemDataCacheConfig.read();
                cacheConfig.insertDataEnd(key, new TemModel(probeInfo.currentTem, System.currentTimeMillis()));
                List<TemModel> temModels = cacheConfig.getData(key);
                EventBus.getDefault().post(new RefreshTemDateEvent(temModels, event.probeIds[i]));
                EventBus.getDefault().post(new EventProbeInfoUpdate(probeInfo, rssi, ConnectType.twoWay));
            }
            // A received heartbeat proves the two-way link, which also cancels any pending poll or
            // oneWay timeout.
            setConnectType(ConnectType.twoWay);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRssi(EventRssi event) {
        rssi = event.rssi;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "信号强度：" + rssi);
        }
        // Reconnects only for a disconnected link with a plausible, strong enough signal. For
        // example, -70 triggers a connect, while -85 or 0 does not.
        if (bleStatus == BleStatus.disconnect && rssi > -80 && rssi < 0) {
            connectBle();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventShowUpdateHintDialog(EventShowUpdateHintDialog event) {
        // The generic dialog event carries the sku in title, the device uuid in des, the new
        // software version in confirmText and the new hardware version in cancelText.
        String sku = event.title;
        String device = event.des;
        String newSoftVersion = event.confirmText;
        String newHardVersion = event.cancelText;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventShowUpdateHintDialog() sku = " + sku + " ; device = " + device);
            LogInfra.Log.i(tag, "onEventShowUpdateHintDialog() newSoftVersion = " + newSoftVersion + " ; newHardVersion = " + newHardVersion);
        }
        // All four values must be present and must name this sku and this device. Otherwise the
        // hint belongs to another screen or device.
        if (TextUtils.isEmpty(sku) || TextUtils.isEmpty(device) ||
                TextUtils.isEmpty(newSoftVersion) || TextUtils.isEmpty(newHardVersion)) {
            return;
        }
        if (!sku.equals(this.sku)) {
            return;
        }
        if (!device.equals(this.deviceUuid)) {
            return;
        }
        boolean needShowUpdateHint = UpdateHint4VersionConfig.read().needShowUpdateHint(sku, device, newSoftVersion, newHardVersion);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventShowUpdateHintDialog() needShowUpdateHint = " + needShowUpdateHint);
        }
        if (!needShowUpdateHint) {
            return;
        }
        // The versions are recorded before the dialog shows. Confirming the dialog leads to
        // startOtaUpdate, which still checks the connection and the version result.
        UpdateHint4VersionConfig.read().recordUpdateHint(sku, device, newSoftVersion, newHardVersion);
        updateHintShowing = true;
        BleUpdateHintDialog.showWithListener(this, sku, () -> {
            startOtaUpdate();
        }, getClass().getName());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSoftVersion(EventSoftVersion event) {
        if (event.getResult()) {
            // A successful software version read starts a new version check with that version.
            softVersion = event.softVersion;
            checkVersion();
        }
        ThBle.getInstance().controllerEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSwitchBuzzer(EventSwitchBuzzer event) {
        if (event.getResult()) {
            // Only a successful reply changes the stored buzzer state.
            buzzerOn = event.enabled;
        }
        ThBle.getInstance().controllerEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventTempBatteryProbeWarn(EventTempBatProbeWarn event) {
        if (event.getResult()) {
            // Each probe's id minus one indexes the event arrays, so probe 1 reads index 0. Every
            // probe in the map must have an entry in those arrays.
            Set<ProbeId> probeIds = probeInfos.keySet();
            for (ProbeId probeId : probeIds) {
                ProbeInfo probeInfo = probeInfos.get(probeId);
                int position = probeId.getId() - 1;
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(tag, "EventTempBatProbeWarn index, curTemps, battery, insertProbes, isWarnings" + (position + 1) + event.temperatures[position] + "\t" + event.warnLevel + "\t" + event.probeStates[position] + "\t" + event.warnings[position]);
                }
                probeInfo.currentTem = event.temperatures[position];
                probeInfo.state = event.probeStates[position];
                EventBus.getDefault().post(new EventInRange(probeInfo, bluetoothAddress, bleName, System.currentTimeMillis()));
                if (probeInfo.state == ProbeState.Out) {
                    probeInfo.warningType = WarningType.No;
                    probeInfo.currentTem = -1;
                } else {
                    probeInfo.warningType = event.warnings[position];
                }
                boolean isWarn = probeInfo.isWarning();
                if (!isWarn) {
                    probeInfo.warningType = WarningType.No;
                }
                AlarmMode alarmMode = new AlarmMode(getDeviceKey(), probeInfo.probeId, isWarn, probeInfo.unitType);
                // Unlike the heartbeat path, the 300-degree alarm choice here does not check for
                // an unset threshold.
                AlarmType alarmType = (probeInfo.currentTem >= 300) ? AlarmType.Tem300 : AlarmType.Tem;
                if (probeInfo.warningType == WarningType.Yes) {
                    if ((probeInfo.warningOldType == WarningType.No) && isWarn) {
                        AlarmManager.getInstance().addMode(alarmType, alarmMode);
                        probeInfo.warningOldType = WarningType.Yes;
                    }
                } else {
                    if (probeInfo.warningOldType == WarningType.Yes) {
                        AlarmManager.getInstance().removeMode(alarmType, alarmMode);
                        probeInfo.warningOldType = WarningType.No;
                    }
                }
                String key = getCacheKey(probeId.getId());
                TemDataCacheConfig cacheConfig = TemDataCacheConfig.read();
                cacheConfig.insertDataEnd(key, new TemModel(probeInfo.currentTem, System.currentTimeMillis()));
                List<TemModel> temModels = cacheConfig.getData(key);
                EventBus.getDefault().post(new RefreshTemDateEvent(temModels, probeId));
                EventBus.getDefault().post(new EventProbeInfoUpdate(probeInfo, rssi, ConnectType.twoWay));
            }
            // As with heartbeats, a warning packet proves the link is two-way.
            setConnectType(ConnectType.twoWay);
        }
        ThBle.getInstance().controllerEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventTempPresetFoodType(EventTempPresetFoodType event) {
        ThBle.getInstance().controllerEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventTempUnit(EventTempUnit event) {
        // Acts only on a successful reply that changes the unit. It saves the new unit, updates
        // every probe, refreshes history, and reposts each probe with its cached data.
        if (event.getResult() && temUnit != event.unit) {
            temUnit = event.unit;
            TemUnitConfig.read().setTemUnit(sku, deviceUuid, temUnit);
            for (ProbeInfo probeInfo : probeInfos.values()) {
                probeInfo.unitType = temUnit;
            }
            EventUpdateHistory.post();
            for (ProbeInfo probeInfo : probeInfos.values()) {
                EventBus.getDefault().post(new EventProbeInfoUpdate(probeInfo, rssi, connectType));
                String key = getCacheKey(probeInfo.probeId.getId());
                List<TemModel> temModels = TemDataCacheConfig.read().getData(key);
                EventBus.getDefault().post(new RefreshTemDateEvent(temModels, probeInfo.probeId));
            }
        }
        ThBle.getInstance().controllerEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGpsChangeEvent(GpsChangeEvent event) {
        updateGpsMessage();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNameUpdate(NameUpdateEvent event) {
        String newDeviceName = event.getName();
        Log.i(tag, "onNameUpdate() event.newDeviceName = " + newDeviceName);
        titleTv.setText(newDeviceName);
        deviceName = newDeviceName;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecks on return only when the link is oneWay or the screen has been stopped at least
        // once before.
        if (connectType == ConnectType.oneWay ||
                wasStopped) {
            checkConnection();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        wasStopped = true;
    }

    @OnClick({ R2.id.needle1, R2.id.needle2, R2.id.needle3, R2.id.needle4 })
    public void onTabClick(View view) {
        if (ClickUtil.instance.isRapidClick()) return;
        // Relies on the index tags set in setupPager. Setting the page also fires onPageSelected,
        // so selectProbe runs for both.
        int index = (int) view.getTag();
        needle_pager.setCurrentItem(index);
        selectProbe(index);
    }

    /**
     * Connected: restarts the controllers. Not connected: demotes twoWay to oneWay and connects.
     * With Bluetooth off it does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateEvent(ConnectDeviceEvent event) {
        if (BleController.getInstance().isBluetoothEnabled()) {
            if (bleStatus == BleStatus.connected) {
                startControllers();
            } else {
                if (connectType == ConnectType.twoWay) {
                    setConnectType(ConnectType.oneWay);
                }
                connectBle();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateSucEvent(UpdateResultEvent event) {
        // After a successful update the stored version result and software version are cleared,
        // the flag is hidden, and the connection is closed, so the next version reads start from
        // empty values.
        if (event.getSuccess()) {
            if (LogInfra.openLog()) {
                Log.i(tag, "升级成功,重置升级版本信息");
            }
            checkVersion = null;
            softVersion = null;
            updateVersionFlag();
            BleController.getInstance().closeBt();
        }
    }

    /**
     * Safe to call on every state change, because it only sends a hide event when this screen is
     * the one showing the hint.
     */
    protected void dismissUpdateHint() {
        if (updateHintShowing) {
            updateHintShowing = false;
            BleUpdateHintDialog.sendHideEvent(getClass().getName());
        }
    }

    /**
     * The probe id is appended with no separator; for example, sku "A", uuid "U" and probe 2 give
     * "A_U2".
     */
    public String getCacheKey(int probeId) {
        return sku + "_" + deviceUuid + probeId;
    }

    /**
     * Identifies this device's alarms in AlarmManager.
     */
    protected String getDeviceKey() {
        return sku + "_" + deviceUuid;
    }

    //保存蓝牙连接状态
    enum BleStatus {
        disconnect,
        /**
         * Set only when Bluetooth is switched off. connectBle treats it like disconnect, since
         * only connecting blocks a new attempt.
         */
        retry_connect_ble,
        connecting,
        connected
    }

}
