/*
 * Runs the detail screen for one multi-probe thermometer, tracking its Bluetooth link and turning
 * EventBus replies into probe state, temperature history and alarms. Two fields drive everything:
 * bleStatus follows the GATT connect attempt, and connectType is what the screen shows and which
 * timers run. A typical path is onResume, then refreshConnection, then connectBle, then
 * EventBleConnect, then readDeviceInfo. The unit, version and hardware-version replies follow, and
 * a good hardware-version reply switches to twoWay and starts the 2-second read-all loop, whose
 * EventProbeState replies update probeInfos. All timers run on one main-looper handler, and
 * probeInfos and currentProbe are shared by every handler below.
 */
package com.lanronia.tool.barbecue.ui;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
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
import com.lanronia.base2home.update.UpdateHint4VersionConfig;
import com.lanronia.base2home.update.VersionCheckManager;
import com.lanronia.base2home.update.download.CheckVersion;
import com.lanronia.base2home.update.event.EventShowUpdateHintDialog;
import com.lanronia.base2home.update.event.VersionCheckEvent;
import com.lanronia.base2home.update.event.VersionUIEvent;
import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.ble.BleController;
import com.lanronia.ble.event.BTStatusEvent;
import com.lanronia.ble.event.EventBleBroadcastListenerTrigger;
import com.lanronia.ble.event.EventBleConnect;
import com.lanronia.ble.event.EventRssi;
import com.lanronia.tool.barbecue.R;
import com.lanronia.tool.barbecue.R2;
import com.lanronia.tool.barbecue.alarm.AlarmManager;
import com.lanronia.tool.barbecue.alarm.AlarmMode;
import com.lanronia.tool.barbecue.ble.BarbecuerGattCallbackImp;
import com.lanronia.tool.barbecue.ble.BleSingleComm;
import com.lanronia.tool.barbecue.ble.DeviceInfoReadRunnable;
import com.lanronia.tool.barbecue.ble.controller.HwVersionController;
import com.lanronia.tool.barbecue.ble.controller.ReadAllProbeController;
import com.lanronia.tool.barbecue.ble.controller.TemperatureUnitController;
import com.lanronia.tool.barbecue.ble.controller.VersionController;
import com.lanronia.tool.barbecue.config.DeviceAddressConfig;
import com.lanronia.tool.barbecue.config.TemDataCacheConfig;
import com.lanronia.tool.barbecue.event.ConnectDeviceEvent;
import com.lanronia.tool.barbecue.event.EventBleData;
import com.lanronia.tool.barbecue.event.EventHwVersion;
import com.lanronia.tool.barbecue.event.EventInRange;
import com.lanronia.tool.barbecue.event.EventProbeInfoUpdate;
import com.lanronia.tool.barbecue.event.EventProbeState;
import com.lanronia.tool.barbecue.event.EventTemperatureUnit;
import com.lanronia.tool.barbecue.event.EventUpdateHistory;
import com.lanronia.tool.barbecue.event.EventVersion;
import com.lanronia.tool.barbecue.event.HeartEvent;
import com.lanronia.tool.barbecue.event.RfreshTemDateEvent;
import com.lanronia.tool.barbecue.event.UpdateEvent;
import com.lanronia.tool.barbecue.model.ProbeInfo;
import com.lanronia.tool.barbecue.model.TemModel;
import com.lanronia.tool.barbecue.type.AlarmType;
import com.lanronia.tool.barbecue.type.ProbeId;
import com.lanronia.tool.barbecue.type.ProbeState;
import com.lanronia.tool.barbecue.type.TemperatureUnitType;
import com.lanronia.tool.barbecue.type.WarningType;
import com.lanronia.tool.barbecue.util.FlagUtil;
import com.lanronia.tool.barbecue.util.ProbeInfosDataManager;
import com.lanronia.ui.dialog.BleUpdateHintDialog;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.LocationUtil;
import com.solritor.base2app.util.ThreadPoolUtil;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the page listener so the radio indicator and the selected probe follow pager swipes.
 */
public class H5055DetailActivity extends BaseRPNetActivity implements ViewPager.OnPageChangeListener {

    /**
     * Every delayed task here is posted to this one main-thread handler, so finish and onDestroy
     * can cancel all of them at once with removeCallbacksAndMessages(null).
     */
    protected Handler handler = new Handler(Looper.getMainLooper());
    @BindView(R2.id.title_tv)
    TextView titleTv;
    @BindView(R2.id.gps_msg_tv)
    TextView gpsMsgTv;
    @BindView(R2.id.detail_page)
    View detail_page;
    @BindView(R2.id.ble_unable_container)
    View bleUnableContainer;
    @BindView(R2.id.btn_setting_iv)
    ImageView btnSettingIv;
    @BindView(R2.id.needle_indicator)
    RadioGroup needle_indicator;
    @BindView(R2.id.needle_pager)
    ViewPager needle_pager;
    @BindView(R2.id.version_flag)
    View versionFlag;

    /**
     * Comes from the intent and may be empty; connectBle then fills it from the address saved for
     * bleName.
     */
    private String bluetoothAddress;
    private String deviceName;
    private String bleName;

    /**
     * Created anew on each successful connection in readDeviceInfo. The unit, version and
     * hardware-version handlers call resume or onSendSuccess on it, so those replies assume a
     * connection has already been made.
     */
    private DeviceInfoReadRunnable deviceInfoReader;
    /**
     * Changed by data packets and unit replies; each actual change posts an EventUpdateHistory.
     */
    protected TemperatureUnitType unitType = TemperatureUnitType.Fahrenheit;

    private int rssi;
    protected String deviceUuid;
    /**
     * Loaded per device in onCreate and keyed by ProbeId. It is written from main-thread handlers
     * and from the ASYNC onEventProbeState.
     */
    protected Map<ProbeId, ProbeInfo> probeInfos;
    /**
     * The probe shown on the current page; only this probe's history list is pushed to the UI.
     */
    private ProbeId currentProbe;


    /**
     * Set only when this screen opened the update hint, so dismissUpdateHintDialog sends at most
     * one hide event per dialog.
     */
    private boolean updateHintShown;
    /**
     * What the screen displays, which is separate from bleStatus: packets alone can make it oneWay
     * while no GATT link exists.
     */
    private ConnectType connectType = ConnectType.disconnect;
    private BleStatus bleStatus = BleStatus.disconnect;
    /**
     * Posted 5 s after a failed connect attempt or a failed connect event, and removed whenever a
     * connect event arrives.
     */
    private Runnable reconnectTask = new CaughtRunnable() {
        @Override
        protected void execute() {
            refreshConnection();
        }
    };
    /**
     * Re-armed for 20 s by every matching data packet. If no packet comes while the screen is
     * still oneWay, it drops to disconnect; a twoWay screen is left alone.
     */
    private Runnable oneWayTimeoutTask = new CaughtRunnable() {
        @Override
        protected void execute() {
            if (H5055DetailActivity.this.connectType == ConnectType.oneWay)
                updateConnectType(ConnectType.disconnect);
        }
    };
    /**
     * While disconnect or oneWay, writes a -1 sample for the selected probe every 60 s, giving the
     * history a gap marker. It stops rescheduling itself once the type becomes twoWay or
     * bleDisable, and updateConnectType re-posts it.
     */
    private Runnable pollProbeTask = new CaughtRunnable() {
        @Override
        protected void execute() {
            if (connectType == ConnectType.disconnect || connectType == ConnectType.oneWay) {
                saveProbeRecord();
                handler.postDelayed(pollProbeTask, 60 * 1000);
            }
        }
    };
    /**
     * Gates the read-all request so a new one goes out only after the previous reply.
     * EventProbeState sets it back to true on both success and failure.
     */
    private boolean needReadAll;

    /**
     * Ticks every 2 s. While the FlagUtil flag is set it returns without rescheduling, so the loop
     * stays stopped until startReadAllTask runs again. RSSI is read on every tick, even when no
     * request is sent.
     */
    private CaughtRunnable readAllTask = new CaughtRunnable() {
        @Override
        protected void execute() {
            if (FlagUtil.getInstance().isFlag())
                return;
            if (needReadAll && BleSingleComm.getInstance().send(new ReadAllProbeController())) {
                needReadAll = false;
            }
            BleController.getInstance().readRssi();
            handler.postDelayed(readAllTask, 2 * 1000);
        }
    };
    /**
     * Holds the latest result from VersionUIEvent; null means no update info, and onUpdateEvent
     * clears it after a successful upgrade.
     */
    private CheckVersion checkVersion;
    private VersionCheckManager versionCheckManager;
    private String softVersion;
    private String hardVersion;

    /**
     * Does nothing while finishing or while the app is in the background, so those cases need a
     * later trigger such as onResume or EventRssi.
     */
    private void connectBle() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "toConnectDevice()");
        }
        if (isFinishing())
            return;
        if (BaseApplication.getBaseApplication().isInBackground())
            return;

        if (!BleController.getInstance().isBluetoothEnabled()) {
            bleStatus = BleStatus.disconnect;
            updateConnectType(ConnectType.bleDisable);
        }
        LogInfra.Log.d(TAG, "toConnectDevice() bleStatus = " + bleStatus + " ; address = " + bluetoothAddress);
        // An attempt is already in flight, and its outcome arrives as EventBleConnect; starting a
        // second one here would duplicate it.
        if (bleStatus == BleStatus.connecting)
            return;

        // Falls back to the address stored under bleName, and keeps it in the field for later
        // calls.
        if (TextUtils.isEmpty(bluetoothAddress)) {
            String bleAddress = DeviceAddressConfig.read().getBleAddress(bleName);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "toConnectDevice() bleAddress = " + bleAddress);
            }
            if (!TextUtils.isEmpty(bleAddress))
                bluetoothAddress = bleAddress;
        }
        BluetoothDevice device = BleController.getInstance().getRemoteDevice(bluetoothAddress);
        // With no device, the method returns without posting a retry.
        if (device == null)
            return;

        BarbecuerGattCallbackImp callback = new BarbecuerGattCallbackImp();
        // If the controller accepts the delayed connect, the status stays connecting until
        // EventBleConnect. Otherwise a retry is scheduled in 5 s, removing any earlier one first
        // so only one stays pending.
        if (BleController.getInstance().connectDelayed(device, callback, 15 * 1000)) {
            bleStatus = BleStatus.connecting;
        } else {
            bleStatus = BleStatus.disconnect;
            handler.removeCallbacks(reconnectTask);
            handler.postDelayed(reconnectTask, 5 * 1000);
        }
    }

    /**
     * Leaves only while the link is up and checkVersion reports an update. It passes the name, the
     * current firmware version and the CheckVersion object to the upgrade screen.
     */
    private void jumpToFirmwareUpgrade() {
        boolean hasNewVersion = checkVersion != null && checkVersion.isNeedUpdate();
        if (!BleController.getInstance().isConnected() || !hasNewVersion)
            return;
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_device_name", deviceName);
        bundle.putString("intent_ac_key_firmware", softVersion);
        bundle.putSerializable(CheckVersion.class.getName(), checkVersion);
        JumpUtil.jumpWithBundle(this, H5055FirmwareUpgradeActivity.class, bundle);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ConnectDeviceEvent(ConnectDeviceEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "ConnectDeviceEvent()");
        }
        connectBle();
    }

    @OnClick(R2.id.btn_back)
    public void btn_back(View view) {
        // Disabling the button stops a second tap from calling finish again.
        view.setEnabled(false);
        finish();
    }

    @OnClick(R2.id.btn_setting_iv)
    public void btn_setting(View view) {
        if (ClickUtil.instance.isRapidClick())
            return;
        // A null unit falls back to Celsius. The enum ordinal is sent, so SettingAc depends on the
        // declaration order of TemperatureUnitType.
        TemperatureUnitType temperatureUnitType = unitType == null ? TemperatureUnitType.Celsius : unitType;
        int unitType = temperatureUnitType.ordinal();
        SettingAc.start(this, "H5055", deviceUuid, deviceName, unitType, softVersion, hardVersion, checkVersion);
    }

    @Override
    public void finish() {
        // Closing BLE and clearing the handler here stops any queued reconnect or poll from
        // running after the user leaves; onDestroy repeats both steps.
        super.finish();
        BleController.getInstance().closeBt();
        handler.removeCallbacksAndMessages(null);
        BleUpdateHintDialog.sendHideEvent(getClass().getName());
    }

    @Override
    protected int getAcContentRootViewId() {
        return R.id.activity_container;
    }

    @Override
    protected int getLayout() {
        return R.layout.bbq_activity_h5055_detail;
    }


    /**
     * Enabling Bluetooth shows disconnect, which starts the 1 s poll, turns the broadcast listener
     * back on and connects. Disabling marks retry_connect_ble and shows the Bluetooth-off panel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBTStatusEvent(BTStatusEvent event) {
        dismissUpdateHintDialog();
        if (event.getEnabled()) {
            updateConnectType(ConnectType.disconnect);
            EventBleBroadcastListenerTrigger.sendTrigger(true);
            connectBle();
        } else {
            bleStatus = BleStatus.retry_connect_ble;
            updateConnectType(ConnectType.bleDisable);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckVersion(VersionUIEvent event) {
        checkVersion = event.version;
        updateVersionFlag();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 切换这个页面close所有蓝牙连接
        BleController.getInstance().closeBt();
        AnalyticsRecorder.getInstance().recordTimes("use_count","into_detail","H5055");
        Intent intent = getIntent();
        deviceUuid = intent.getStringExtra("intent_ac_key_device_uuid");
        bluetoothAddress = intent.getStringExtra("intent_ac_key_device_bluetooth_address");
        deviceName = intent.getStringExtra("intent_ac_key_device_name");
        bleName = intent.getStringExtra("intent_ac_key_ble_name");
        titleTv.setText(deviceName);
        // Every handler below dereferences this map, so it is expected to be non-null for the
        // given uuid.
        probeInfos = ProbeInfosDataManager.getInstance().getProbeInfos(deviceUuid);
        initNeedlePager();
        // The height scales with screen width at 61/750; for example, 1080 px wide gives
        // 1080*61/750 = 87 px after integer division.
        adjustViewHeight(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BleController.getInstance().closeBt();
        handler.removeCallbacksAndMessages(null);
        // Created lazily in checkSoftwareVersion, so it may still be null if the hardware version
        // was never read.
        if (versionCheckManager != null) {
            versionCheckManager.onDestroy();
        }
        BleUpdateHintDialog.sendHideEvent(getClass().getName());
    }

    /**
     * Any outcome cancels the pending reconnect. On success the broadcast listener is turned off
     * and the device-info read starts; the screen stays as it is until the hardware-version reply
     * sets twoWay.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBleConnect(EventBleConnect event) {
        dismissUpdateHintDialog();
        handler.removeCallbacks(reconnectTask);
        boolean connectSuc = event.isSuccess();
        LogInfra.Log.i(TAG, "onEventBleConnect() connectSuc = " + connectSuc);
        if (connectSuc) {
            AnalyticsRecorder.getInstance().recordTimes("use_count","ble_connect_suc", "H5055");
            EventBleBroadcastListenerTrigger.sendTrigger(false);
            bleStatus = BleStatus.connected;
            readDeviceInfo();
        } else {
            // With Bluetooth off there is no retry; the BTStatusEvent for re-enabling starts the
            // next connect.
            if (!BleController.getInstance().isBluetoothEnabled()) {
                updateConnectType(ConnectType.bleDisable);
                return;
            }
            EventBleBroadcastListenerTrigger.sendTrigger(true);
            bleStatus = BleStatus.disconnect;
            // A lost GATT link downgrades twoWay to oneWay, keeping packet data visible while the
            // 5 s reconnect is pending.
            if (connectType == ConnectType.twoWay)
                updateConnectType(ConnectType.oneWay);
            handler.postDelayed(reconnectTask, 5 * 1000);
        }
    }

    /**
     * Delivered on the main thread. The packet is accepted if either the BLE name or the
     * address matches this device.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBleData(EventBleData event) {
        LogInfra.Log.d(TAG, "onEventProbeUpdate()");
        if (isFinishing())
            return;
        // Both event.bleName and event.address are dereferenced, so packets must carry non-null
        // values for both.
        boolean isBle = event.bleName.equals(bleName) || event.address.equals(bluetoothAddress);
        if (!isBle)
            return;
        rssi = event.rssi;
        // The first matching packet lifts disconnect or bleDisable to oneWay; a twoWay screen is
        // not downgraded.
        if (connectType != ConnectType.oneWay && connectType != ConnectType.twoWay) {
            updateConnectType(ConnectType.oneWay);
        }
        // updateConnectType(oneWay) also posts this timeout, so it is removed first to keep
        // exactly one pending.
        handler.removeCallbacks(oneWayTimeoutTask);
        handler.postDelayed(oneWayTimeoutTask, 20 * 1000);

        ProbeInfo info = event.probeInfo;
        // Replaces the stored object for that probe with the packet's ProbeInfo, so its fields,
        // including the alarm tracking ones, now come from the packet.
        probeInfos.put(info.probeId, info);
        if (unitType != info.unitType) {
            unitType = info.unitType;
            EventUpdateHistory.sendUpdateHistoryEvent();
        }
        // Every packet refreshes probe info listeners, but the history list is rebuilt only for
        // the selected probe.
        EventBus.getDefault().post(new EventProbeInfoUpdate(info, event.rssi));
        if (currentProbe != info.probeId)
            return;
        String type = getTemDataKey(info.probeId);
        List<TemModel> temDataList = TemDataCacheConfig.read().getData(type);
        RfreshTemDateEvent myEvent = new RfreshTemDateEvent(info.probeId, temDataList);
        EventBus.getDefault().post(myEvent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHwVersion(EventHwVersion event) {
        boolean result = event.ok;
        LogInfra.Log.i(TAG, "onEventHwVersion() result = " + result);
        // A failed reply hands control back to deviceInfoReader. Only a successful reply moves the
        // screen to twoWay, starts polling and asks for a version check.
        if (!result) {
            deviceInfoReader.resume();
        } else {
            hardVersion = event.getHwVersion();
            LogInfra.Log.w(TAG, "versionHard = " + hardVersion);
            updateConnectType(ConnectType.twoWay);
            startReadAllTask();
            checkSoftwareVersion();
        }
    }

    /**
     * Runs on an EventBus background thread rather than the main thread. A failed reply only
     * re-enables the read so the next 2 s tick sends it again.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventProbeState(EventProbeState event) {
        if (!event.ok) {
            needReadAll = true;
            return;
        }
        EventBus.getDefault().post(new EventInRange(bluetoothAddress, bleName, System.currentTimeMillis()));
        LogInfra.Log.d(TAG, "onEventProbeState: unitType = " + event.unitType);
        // The temperatures, probeStates and warningTypes arrays are indexed by ProbeId ordinal, so
        // their order must match the enum's declaration order.
        for (ProbeId probeId : probeInfos.keySet()) {
            ProbeInfo info = probeInfos.get(probeId);
            if (info == null)
                continue;
            int probeIndex = probeId.ordinal();
            info.currentTem = event.temperatures[probeIndex];
            info.state = event.probeStates[probeIndex];
            info.unitType = event.unitType;
            // An unplugged probe never warns, and it records -1, the same marker the gap samples
            // use.
            if (info.state == ProbeState.Out) {
                info.warningType = WarningType.No;
                info.currentTem = -1;
            } else {
                info.warningType = event.warningTypes[probeIndex];
            }

            // showNotification is true only when the reading is at or above highTem and above
            // lowTem. For example, with high 200 and low 100, a reading of 205 gives true and 150
            // gives false.
            boolean inTem = info.currentTem >= info.highTem;
            boolean inLow = info.currentTem > info.lowTem;
            boolean showNotification = inTem && inLow;
            AlarmMode alarmMode = new AlarmMode(getAlarmKey(), info.probeId, showNotification);
            // Readings of 300 or more, in the current unit, use the Tem300 alarm type.
            AlarmType alarmType = info.currentTem >= 300 ? AlarmType.Tem300 : AlarmType.Tem;
            // Alarms are edge-triggered through warningOldType: one is added only on a No-to-Yes
            // change and removed only on a Yes-to-No change, so repeated replies do not re-add it.
            if (info.warningType == WarningType.Yes) {
                if (info.warningOldType == WarningType.No) {
                    //弹出通知
                    AlarmManager.getInstance().addAlarmMode(alarmType, alarmMode);
                    info.warningOldType = WarningType.Yes;
                }
            } else {
                if (info.warningOldType == WarningType.Yes) {
                    AlarmManager.getInstance().removeAlarmMode(alarmType, alarmMode);
                    info.warningOldType = WarningType.No;
                }
            }

            // A sample is stored for every probe on every reply, about every 2 s, even for probes
            // that are not selected.
            String type = getTemDataKey(probeId);
            TemDataCacheConfig config = TemDataCacheConfig.read();
            TemModel bean = new TemModel(info.currentTem, System.currentTimeMillis());
            config.insertData(type, bean);
            if (currentProbe != info.probeId)//不是选中的探针不刷新界面
                continue;
            List<TemModel> temDataList = config.getData(type);
            RfreshTemDateEvent myEvent = new RfreshTemDateEvent(probeId, temDataList);
            EventBus.getDefault().post(myEvent);
            EventBus.getDefault().post(new EventProbeInfoUpdate(info, rssi));
        }
        // Set after the loop so the next readAllTask tick sends a new request.
        needReadAll = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRssi(EventRssi event) {
        rssi = event.rssi;
        // RSSI events also act as a reconnect trigger whenever the GATT link is not up.
        if (bleStatus != BleStatus.connected)
            connectBle();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventShowUpdateHintDialog(EventShowUpdateHintDialog event) {
        // The generic dialog event's fields are reused here: title holds the sku, des the device
        // uuid, and confirmText and cancelText the new firmware and hardware versions.
        String sku = event.title;
        String device = event.des;
        String newSoftVersion = event.confirmText;
        String newHardVersion = event.cancelText;
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "onEventShowUpdateHintDialog() sku = " + sku + " ; device = " + device);
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "onEventShowUpdateHintDialog() newSoftVersion = " + newSoftVersion + " ; newHardVersion = " + newHardVersion);
        // All four values must be non-empty, and the event must name H5055 and this device's uuid;
        // otherwise it is ignored.
        if (TextUtils.isEmpty(sku) || TextUtils.isEmpty(device) || TextUtils.isEmpty(newSoftVersion) || TextUtils.isEmpty(newHardVersion))
            return;
        if (!sku.equals("H5055"))
            return;
        if (!device.equals(deviceUuid))
            return;

        // The config decides whether to show the hint, and the versions are recorded before it is
        // shown. The dialog's callback goes through jumpToFirmwareUpgrade, which checks the link
        // and the update again.
        boolean needShowUpdateHint = UpdateHint4VersionConfig.read().needShowUpdateHint(sku, device, newSoftVersion, newHardVersion);
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "onEventShowUpdateHintDialog() needShowUpdateHint = " + needShowUpdateHint);
        if (!needShowUpdateHint)
            return;
        UpdateHint4VersionConfig.read().recordUpdateHint(sku, device, newSoftVersion, newHardVersion);
        updateHintShown = true;
        BleUpdateHintDialog.showWithListener(this, sku, () ->
                jumpToFirmwareUpgrade(), getClass().getName());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventTemperatureUnit(EventTemperatureUnit event) {
        boolean result = event.ok;
        LogInfra.Log.d(TAG, "EventTemperatureUnit() result = " + result);
        // When isReady() is true the reply is handled without touching deviceInfoReader; otherwise
        // a failure resumes the reader and a success advances it.
        if (!result) {
            if (!event.isReady())
                deviceInfoReader.resume();
        } else {
            if (unitType != event.unitType) {
                unitType = event.unitType;
                EventUpdateHistory.sendUpdateHistoryEvent();
            }
            // Every stored probe takes the device-wide unit.
            for (ProbeInfo info : probeInfos.values()) {
                info.unitType = event.unitType;
            }
            LogInfra.Log.w(TAG, "onEventTemperatureUnit unitType = " + event.unitType);
            if (!event.isReady())
                deviceInfoReader.onSendSuccess();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventVersion(EventVersion event) {
        boolean result = event.ok;
        LogInfra.Log.i(TAG, "onEventVersion() result = " + result);
        if (!result) {
            // Failure lets the reader continue its sequence; success keeps the firmware version
            // for settings, the upgrade screen and version checks.
            deviceInfoReader.resume();
        } else {
            softVersion = event.version;
            LogInfra.Log.w(TAG, "versionSoft = " + softVersion);
            deviceInfoReader.onSendSuccess();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGpsChangeEvent(GpsChangeEvent event) {
        // The location hint is shown only while GPS is off.
        int visibleFlag = event.getGpsOpen() ? View.GONE : View.VISIBLE;
        gpsMsgTv.setVisibility(visibleFlag);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNameUpdate(NameUpdateEvent event) {
        String newDeviceName = event.getName();
        Log.i(TAG, "onNameUpdate() event.newDeviceName = " + newDeviceName);
        titleTv.setText(newDeviceName);
        // Kept so settings and the upgrade screen receive the new name.
        deviceName = newDeviceName;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * The indicator child at this position must be a RadioButton; checking it keeps the indicator
     * in step with swipes.
     */
    @Override
    public void onPageSelected(int position) {
        ((RadioButton) needle_indicator.getChildAt(position)).setChecked(true);
        onProbeSelected(position);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so connection state and the UI are rechecked after
        // the app was in the background.
        refreshConnection();
    }

    @OnClick({R2.id.needle_need_1, R2.id.needle_need_2, R2.id.needle_need_3, R2.id.needle_need_4, R2.id.needle_need_5, R2.id.needle_need_6})
    public void onTabClick(View v) {
        if (ClickUtil.instance.isRapidClick()) return;
        // Expects an Integer tag, like the page index set on needle_indicator's children in
        // initNeedlePager. setCurrentItem also fires onPageSelected when the page actually
        // changes.
        int position = (int) v.getTag();
        needle_pager.setCurrentItem(position);
        onProbeSelected(position);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateEvent(UpdateEvent event) {
        // Failed upgrades are ignored. After a success, both the version info and the flag are
        // cleared until a new check fills them again.
        if (!event.result)
            return;
        Log.i(TAG, "升级成功,重置升级版本信息");
        checkVersion = null;
        softVersion = null;
        updateVersionFlag();
        BleController.getInstance().resetGattEvents();
    }

    protected void dismissUpdateHintDialog() {
        if (updateHintShown) {
            updateHintShown = false;
            BleUpdateHintDialog.sendHideEvent(getClass().getName());
        }
    }

    public String getTemDataKey(ProbeId probeInt) {
        // For uuid "abc" and a probe whose enum name is P, the key is "H5055_abc_P"; every history
        // read and write uses this format.
        return "H5055_" + deviceUuid + "_" + probeInt.name();
    }

    protected String getAlarmKey() {
        // One alarm key per device, with probes told apart by the ProbeId in AlarmMode.
        return "H5055_" + deviceUuid;
    }

    @Override
    protected boolean isLightMode() {
        return false;
    }

    private void initNeedlePager() {
        ProbeAdapter probeAdapter = new ProbeAdapter(getSupportFragmentManager());
        needle_pager.setAdapter(probeAdapter);
        needle_pager.addOnPageChangeListener(this);
        Intent intent = getIntent();
        // The page index is 0-based and ProbeId ids are 1-based, so page 0 selects id 1; the
        // default is page 0.
        int probeId = intent.getIntExtra("intent_ac_key_page_index", 0);
        currentProbe = ProbeId.valueOfid(probeId + 1);
        needle_pager.setCurrentItem(probeId);
        // Tags each indicator child with its index for onTabClick.
        for (int i = 0; i < needle_indicator.getChildCount(); i++)
            needle_indicator.getChildAt(i).setTag(i);
        int gpsVisibility = LocationUtil.isGpsOpen() ? View.GONE : View.VISIBLE;
        gpsMsgTv.setVisibility(gpsVisibility);
    }

    private void readDeviceInfo() {
        HeartEvent.sendHeartEvent();
        // A fresh reader is built for each connection with the unit, firmware-version and
        // hardware-version controllers. Their replies come back through the event handlers above.
        deviceInfoReader = new DeviceInfoReadRunnable(handler, new TemperatureUnitController(), new VersionController(), new HwVersionController());
        deviceInfoReader.start();
    }

    /**
     * With Bluetooth on, a live link shows twoWay; otherwise twoWay is lowered to oneWay and a
     * connect is attempted. With Bluetooth off the status resets and the off panel is shown.
     */
    private void refreshConnection() {
        if (BleController.getInstance().isBluetoothEnabled()) {
            if (bleStatus == BleStatus.connected) {
                updateConnectType(ConnectType.twoWay);
            } else {
                if (connectType == ConnectType.twoWay)
                    updateConnectType(ConnectType.oneWay);
                connectBle();
            }
        } else {
            bleStatus = BleStatus.disconnect;
            updateConnectType(ConnectType.bleDisable);
        }
    }

    /**
     * Posts the info update right away on the caller's thread, then appends a -1 sample and
     * reposts the selected probe's history on a pool thread. It returns quietly if the selected
     * probe has no stored info.
     */
    private void saveProbeRecord() {
        ProbeInfo info = probeInfos.get(currentProbe);
        if (info == null)
            return;
        EventBus.getDefault().post(new EventProbeInfoUpdate(info, rssi));
        ThreadPoolUtil.getThreadPool().execute(new CaughtRunnable() {
            @Override
            protected void execute() {
                String type = getTemDataKey(info.probeId);
                TemDataCacheConfig config = TemDataCacheConfig.read();
                TemModel bean = new TemModel(-1, System.currentTimeMillis());
                TemDataCacheConfig.read().insertData(type, bean);
                List<TemModel> temDataList = config.getData(type);
                RfreshTemDateEvent myEvent = new RfreshTemDateEvent(info.probeId, temDataList);
                EventBus.getDefault().post(myEvent);
            }
        });
    }

    private void checkSoftwareVersion() {
        // The manager is created once per screen; each call still posts a new check with the
        // current firmware and hardware versions.
        if (versionCheckManager == null)
            versionCheckManager = new VersionCheckManager("H5055", deviceUuid);
        VersionCheckEvent event = new VersionCheckEvent("H5055", deviceUuid, softVersion, hardVersion, "");
        EventBus.getDefault().post(event);
    }

    private void startReadAllTask() {
        // Removing first keeps a single loop running even if the hardware-version reply arrives
        // again after a reconnect.
        needReadAll = true;
        handler.removeCallbacks(readAllTask);
        handler.post(readAllTask);
    }

    /**
     * Each call cancels the poll and one-way timeout, then re-posts them for the new type: the
     * poll after 1 s for disconnect, and the poll after 60 s plus the 20 s timeout for oneWay. Any
     * type except twoWay hides the update hint, and EventConnectType is posted even when the type
     * is unchanged.
     */
    private void updateConnectType(ConnectType type) {
        LogInfra.Log.d(TAG, "updateUI ConnectType = " + type);
        connectType = type;
        handler.removeCallbacks(pollProbeTask);
        handler.removeCallbacks(oneWayTimeoutTask);
        if (!ConnectType.twoWay.equals(type))
            dismissUpdateHintDialog();
        switch (type) {
            case disconnect:
                bleUnableContainer.setVisibility(View.GONE);
                detail_page.setVisibility(View.VISIBLE);
                handler.postDelayed(pollProbeTask, 1 * 1000);
                break;
            case oneWay:
                bleUnableContainer.setVisibility(View.GONE);
                detail_page.setVisibility(View.VISIBLE);
                handler.postDelayed(pollProbeTask, 60 * 1000);
                handler.postDelayed(oneWayTimeoutTask, 20 * 1000);
                break;
            case twoWay:
                bleUnableContainer.setVisibility(View.GONE);
                detail_page.setVisibility(View.VISIBLE);
                break;
            case bleDisable:
                bleUnableContainer.setVisibility(View.VISIBLE);
                detail_page.setVisibility(View.GONE);
                break;
        }
        EventBus.getDefault().post(new EventConnectType(connectType));
    }

    private void updateVersionFlag() {
        // The flag shows only when a check result exists and says an update is needed.
        if (checkVersion == null) {
            versionFlag.setVisibility(View.GONE);
        } else {
            boolean needUpdate = checkVersion.isNeedUpdate();
            versionFlag.setVisibility(needUpdate ? View.VISIBLE : View.GONE);
        }
    }


    private void onProbeSelected(int position) {
        // Maps a 0-based position to a 1-based ProbeId, re-announces the connection type, and
        // writes a -1 sample for the newly selected probe whatever the connection state.
        currentProbe = ProbeId.valueOfid(position + 1);
        EventBus.getDefault().post(new EventConnectType(connectType));
        saveProbeRecord();
    }

    /**
     * retry_connect_ble is set only when Bluetooth is turned off; connectBle treats it like
     * disconnect.
     */
    enum BleStatus {
        disconnect,
        retry_connect_ble,
        connecting,
        connected
    }

}
