/*
 * Singleton manager that connects a Bluetooth scale SDK (QNBleApi) to the app. It keeps a map of
 * known scales and installs discovery, data and connection listeners on first use, before any
 * scan, connect or device-registration call. It turns SDK callbacks into EventBus events and
 * ScaleDevice status changes. When a known scale with an existing bound user is discovered, the
 * manager connects to it. Live-weight and final-measurement callbacks update one shared
 * WeithingModel, which tracks the scale being weighed and whether its weighing screen was already
 * opened. The user's kg setting drives both the SDK config and the weight formatting helpers.
 */
package com.lanronia.scalev1.manager;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.lanronia.base2home.user.UserConfig;
import com.lanronia.base2home.user.UserInfo;
import com.lanronia.base2home.user.UserM;
import com.lanronia.base2home.util.NumberUtil;
import com.lanronia.ble.event.BTStatusEvent;
import com.lanronia.scalev1.adjust.AdWeightingAc;
import com.lanronia.scalev1.adjust.UploadDataM;
import com.lanronia.scalev1.event.ConnectEv;
import com.lanronia.scalev1.event.DataEvent;
import com.lanronia.scalev1.event.EventConnectChange;
import com.lanronia.scalev1.event.LoadDataEv;
import com.lanronia.scalev1.event.WeightEvent;
import com.lanronia.scalev1.sku.H5010Model;
import com.lanronia.scalev1.sku.ScDeviceExt;
import com.lanronia.scalev1.sku.ScaleDevice;
import com.lanronia.scalev1.utils.IndicateUtils;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.manager.AbsEventManager;
import com.solritor.base2app.util.JsonUtil;
import com.yolanda.health.qnblesdk.listener.QNBleConnectionChangeListener;
import com.yolanda.health.qnblesdk.listener.QNBleDeviceDiscoveryListener;
import com.yolanda.health.qnblesdk.listener.QNScaleDataListener;
import com.yolanda.health.qnblesdk.out.QNBleApi;
import com.yolanda.health.qnblesdk.out.QNBleBroadcastDevice;
import com.yolanda.health.qnblesdk.out.QNBleDevice;
import com.yolanda.health.qnblesdk.out.QNBleKitchenDevice;
import com.yolanda.health.qnblesdk.out.QNConfig;
import com.yolanda.health.qnblesdk.out.QNScaleData;
import com.yolanda.health.qnblesdk.out.QNScaleStoreData;
import com.yolanda.health.qnblesdk.out.QNUser;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScaleApi extends AbsEventManager {
    /**
     * Gates startWeighing and startWeighingWithData. startWeighingOnMain sets it to false after
     * opening the weighing screen, so later callbacks do not open the screen again until something
     * sets the flag back to true.
     */
    public boolean adEnabled;
    /**
     * Read from the Builder holder when this class initializes, so every caller shares one
     * ScaleApi, one device map and one set of SDK listeners.
     */
    public static ScaleApi INSTANCE = Builder.instance;
    /**
     * True from registerListeners until removeListeners. ensureListeners checks it so listeners
     * are installed once per cycle.
     */
    private boolean listening;
    /**
     * addDevice keys entries by the extension address and saveDevice keys them by mac. Every SDK
     * callback looks entries up by QNBleDevice.getMac(), so a scale whose key differs from the
     * reported MAC is ignored by all handlers.
     */
    private HashMap<String, ScaleDevice> devices = new HashMap<>();
    /**
     * Every listener, config change, scan and connect call goes through this one SDK handle, built
     * from the application context.
     */
    private QNBleApi bleApi = QNBleApi.getInstance(BaseApplication.getContext());

    /**
     * Shares the object lock with registerListeners and removeListeners, so another thread cannot
     * interleave between the flag check and the registration.
     */
    private synchronized void ensureListeners() {
        if (!listening) {
            registerListeners();
        }
    }

    /**
     * Builds the SDK user from an app user, or returns null for null input. The user id is passed
     * as a string, sex as "male" or "female", and height as an int clamped to 40..240. The result
     * callback only logs.
     */
    public static QNUser createQnUser(UserInfo userInfo) {
        if (userInfo == null) {
            return null;
        }
        String user_sex = userInfo.isMan() ? "male" : "female";
        Date birthday = userInfo.getBirthdayDate();

        float user_height = userInfo.height;
        // Both bounds are checked on the truncated value. 39.9 truncates to 39, which is below 40,
        // so it becomes 40. 240.9 truncates to 240, which is not above 240, so it passes and is
        // truncated to 240 in the call. 170.6 is sent as 170.
        if ((int) user_height < 40) {
            user_height = 40;
        }
        if ((int) user_height > 240) {
            user_height = 240;
        }
        return QNBleApi.getInstance(BaseApplication.getContext())
                .buildUser(String.valueOf(userInfo.userId), (int) user_height, user_sex, birthday, (i, s) -> {
                    if (LogInfra.openLog()) {
                        LogInfra.Log.i("ScaleApi", "createUser--onResult() i = " + i + " ; s = " + s);
                    }
                });
    }


    /**
     * Returns null when the device, its map entry, or the bound user's info is missing.
     * onDeviceDiscover connects only when this returns a user.
     */
    private QNUser findUserForDevice(QNBleDevice device) {
        if (device == null) {
            return null;
        }
        String mac = device.getMac();
        ScaleDevice scaleDevice = devices.get(mac);
        if (scaleDevice == null) {
            return null;
        }
        // The first key of the binding lookup is the entry's address field, read under this local
        // name.
        String sku = scaleDevice.address;
        int userId = UserConfig.read().getBindUser(sku, mac);
        UserInfo userInfo = UserM.instance.getUserInfo(userId);
        if (userInfo == null) {
            return null;
        }
        return createQnUser(userInfo);
    }

    /**
     * Afterwards every callback for this mac finds no entry and does nothing. The shared weighing
     * model is left as is; clearWeighingModel handles that.
     */
    public void removeDevice(String mac) {
        devices.remove(mac);
    }

    /**
     * Clears all three SDK listeners and resets the flag, so the next ensureListeners call
     * installs a fresh set.
     */
    public synchronized void removeListeners() {
        listening = false;
        bleApi.setBleConnectionChangeListener(null);
        bleApi.setDataListener(null);
        bleApi.setBleDeviceDiscoveryListener(null);
    }

    /**
     * Only drops the model if it belongs to this mac, so a weighing in progress on another scale
     * is kept.
     */
    public void clearWeighingModel(String mac) {
        if (weighingModel != null && weighingModel.device.mac.equals(mac)) {
            weighingModel = null;
        }
    }

    /**
     * Sets the flag first, then gives the SDK new anonymous discovery, data and connection
     * listeners.
     */
    public synchronized void registerListeners() {
        listening = true;
        bleApi.setBleDeviceDiscoveryListener(new QNBleDeviceDiscoveryListener() {
            @Override
            public void onStartScan() {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("ScaleApi", "onStartScan()");
                }
            }

            @Override
            public void onScanFail(int i) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("ScaleApi", "onScanFail() i = " + i);
                }
            }

            @Override
            public void onStopScan() {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("ScaleApi", "onStopScan()");
                }
            }

            @Override
            public void onDeviceDiscover(QNBleDevice qnBleDevice) {
                // Unknown scales and scales without a bound user are skipped. For a match,
                // ConnectEv is posted with 0 before connecting.
                QNUser qnUser = findUserForDevice(qnBleDevice);
                if (qnUser != null) {
                    ConnectEv.post(qnBleDevice, 0);
                    ScaleDevice device = getDevice(qnBleDevice.getMac());
                    if (device != null) {
                        // Stores the freshly discovered SDK device object on the entry before
                        // connecting, so the entry holds the latest handle.
                        device.qnBleDevice = qnBleDevice;
                        connectDevice(qnBleDevice, qnUser);
                    }
                }
            }

            @Override
            public void onBroadcastDeviceDiscover(QNBleBroadcastDevice qnBleBroadcastDevice) {

            }

            @Override
            public void onKitchenDeviceDiscover(QNBleKitchenDevice qnBleKitchenDevice) {

            }
        });


        bleApi.setDataListener(new QNScaleDataListener() {
            @Override
            public void onGetScaleData(QNBleDevice qnBleDevice, final QNScaleData qnScaleData) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("ScaleApi", "onGetScaleData()" + JsonUtil.toJson(qnScaleData));
                }
                // Opens the weighing screen from the main tab if possible; that path sets
                // adEnabled to false. The data variant on the next line then returns at its
                // adEnabled check, so the screen is not opened twice for one result.
                startWeighingOnMain(qnBleDevice, ScaleStatus.STATE_MEASURE_COMPLETED);
                startWeighingWithData(qnBleDevice, ScaleStatus.STATE_MEASURE_COMPLETED, qnScaleData);
                // A final result replaces the live reading. weight is reset to -1 so the model
                // never holds both a live weight and final data.
                if (weighingModel != null) {
                    if (weighingModel.device.mac.equals(qnBleDevice.getMac())) {
                        weighingModel.scaleData = qnScaleData;
                        weighingModel.weight = -1;
                    }
                }

                DataEvent event=new DataEvent(qnScaleData, qnBleDevice);
                EventBus.getDefault().post(event);

                // In the background, the result is recorded for the user bound under the fixed
                // "H5010" key and this scale's MAC.
                boolean inBackground = BaseApplication.getBaseApplication().isInBackground();
                if (inBackground) {
                    int userId = UserConfig.read().getBindUser("H5010", qnBleDevice.getMac());
                    UserInfo userInfo = UserM.instance.getUserInfo(userId);
                    UploadDataM.instance.recordScale(userId, IndicateUtils.toScale(qnScaleData), userInfo);
                }
                Activity activity = BaseApplication.getBaseApplication().getTopActivity();

                // In the foreground, the result is recorded only when the top activity is not the
                // weighing screen, matched by its local class name; no activity on top also
                // counts.
                if (!inBackground && (activity == null || !activity.getLocalClassName().equals("com.lanronia.scalev1.adjust.AdWeightingAc"))) {
                    int userId = UserConfig.read().getBindUser("H5010", qnBleDevice.getMac());
                    UserInfo userInfo = UserM.instance.getUserInfo(userId);
                    UploadDataM.instance.recordScale(userId, IndicateUtils.toScale(qnScaleData), userInfo);
                    // If the earlier call in this method already marked the model as shown, this
                    // call only updates the model status.
                    startWeighingWithData(qnBleDevice, ScaleStatus.STATE_MEASURE_COMPLETED, qnScaleData);
                }
            }

            @Override
            public void onGetUnsteadyWeight(QNBleDevice qnBleDevice, final double v) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("ScaleApi", "onGetUnsteadyWeight() v = " + v + " ; qnBleDevice = " + qnBleDevice.getMac());
                }
                // The config is refreshed on every live reading. With no activity on top, nothing
                // is posted and the model is untouched.
                updateConfig();
                if (BaseApplication.getBaseApplication().getTopActivity() == null) {
                    return;
                }
                WeightEvent event = new WeightEvent(v, qnBleDevice);
                EventBus.getDefault().post(event);
                // A zero reading is still posted as a WeightEvent, but it neither starts weighing
                // nor changes the model.
                if (v == 0) {
                    return;
                }
                // START_MEASURE may create the model and open the screen when adEnabled is true.
                // The live weight is then stored and any earlier final data is cleared.
                startWeighing(qnBleDevice, ScaleStatus.STATE_START_MEASURE);
                if (weighingModel != null) {
                    if (weighingModel.device.mac.equals(qnBleDevice.getMac())) {
                        weighingModel.weight = v;
                        weighingModel.scaleData = null;
                    }
                }
            }

            @Override
            public void onGetElectric(QNBleDevice qnBleDevice, int i) {

            }

            @Override
            public void onGetStoredScale(QNBleDevice qnBleDevice, List<QNScaleStoreData> list) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("ScaleApi", "onGetStoredScale() qnBleDevice = " + qnBleDevice.getMac());
                }
                // Empty or null lists post nothing. Otherwise the newest record (last in the list)
                // is the main payload and the whole list rides along.
                if (list != null && list.size() > 0) {
                    QNScaleStoreData data = list.get(list.size() - 1);
                    LoadDataEv ev = new LoadDataEv(data);
                    ev.dataList = list;
                    EventBus.getDefault().post(ev);
                    // Subscribers must read dataList during delivery, since the list is emptied as
                    // soon as post returns.
                    ev.dataList.clear();
                }
            }

            @Override
            public void onScaleStateChange(QNBleDevice qnBleDevice, int i) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("ScaleApi", "onScaleStateChange() qnBleDevice = " + qnBleDevice.getMac() + " ; status = " + i);
                }
                // The SDK status code is used as a ScaleStatus ordinal, so the enum order must
                // match the SDK codes. For example, 4 maps to STATE_START_MEASURE and 9 to
                // STATE_MEASURE_COMPLETED.
                startWeighing(qnBleDevice, ScaleStatus.values()[i]);
                updateConfig();
                ScaleStatus status = ScaleStatus.values()[i];
                EventConnectChange.post(qnBleDevice.getMac(), qnBleDevice, status, i);
            }
        });

        bleApi.setBleConnectionChangeListener(new QNBleConnectionChangeListener() {
            @Override
            public void onConnecting(QNBleDevice qnBleDevice) {
                // With the scale's screen off, this callback returns without logging; otherwise it
                // only logs.
                if (!qnBleDevice.isScreenOn()) {
                    return;
                }
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("ScaleApi", "onConnecting() qnBleDevice = " + qnBleDevice.getMac());
                }
            }

            @Override
            public void onConnected(QNBleDevice qnBleDevice) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("ScaleApi", "onConnected() qnBleDevice = " + qnBleDevice.getMac());
                }
                String mac = qnBleDevice.getMac();
                // A new connection clears the live weight and final data of the model for this
                // scale, so readings from a previous session are not shown.
                if (weighingModel != null) {
                    if (weighingModel.device.mac.equals(qnBleDevice.getMac())) {
                        weighingModel.weight = -1;
                        weighingModel.scaleData = null;
                    }
                }
                ScaleDevice device = devices.get(qnBleDevice.getMac());
                if (device != null) {
                    // Status 2 marks the entry connected. startWeighing is then called with
                    // STATE_CONNECTED, which is not a measuring state, so it returns without
                    // changing the model.
                    device.setStatus(2);
                    ScaleStatus status = ScaleStatus.STATE_CONNECTED;
                    EventConnectChange.post(mac, qnBleDevice, status, 1);
                    startWeighing(qnBleDevice, status);
                }

            }

            @Override
            public void onDisconnecting(QNBleDevice qnBleDevice) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("ScaleApi", "onDisconnecting() qnBleDevice = " + qnBleDevice.getMac());
                }
            }

            @Override
            public void onDisconnected(QNBleDevice qnBleDevice) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("ScaleApi", "onDisconnected() qnBleDevice = " + qnBleDevice.getMac());
                }
                String mac = qnBleDevice.getMac();
                ScaleDevice scaleDevice = devices.get(mac);
                if (scaleDevice != null) {
                    // Status 1 marks the entry disconnected, the same value the Bluetooth-off
                    // handler uses, and both connection events are posted.
                    scaleDevice.setStatus(1);
                    ScaleStatus status = ScaleStatus.STATE_DISCONNECTED;
                    EventConnectChange.post(mac, qnBleDevice, status, 0);
                    ConnectEv.post(qnBleDevice, 0);
                }
            }

            @Override
            public void onConnectError(QNBleDevice qnBleDevice, int i) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("ScaleApi", "onConnectError() qnBleDevice = " + qnBleDevice + " ; i = " + i);
                }
                // Posts a disconnected state with code 0 but leaves the entry's status unchanged,
                // then asks the SDK to disconnect.
                ScaleStatus status = ScaleStatus.STATE_DISCONNECTED;
                EventConnectChange.post(qnBleDevice.getMac(), qnBleDevice, status, 0);
                disconnectDevice(qnBleDevice);
            }

            @Override
            public void onServiceSearchComplete(QNBleDevice qnBleDevice) {

            }

        });
    }


    /**
     * Pushes the kg setting into the SDK config as unit 0 for kg and 1 otherwise. It also sets
     * duration, connect timeout and screen-on-only mode. The save callback only logs its result.
     */
    public void updateConfig() {
        QNConfig qnConfig = bleApi.getConfig();
        int weightUnit = UserConfig.read().isWeightUnitKg() ? 0 : 1;
        qnConfig.setUnit(weightUnit);
        qnConfig.setDuration(5000);
        qnConfig.setConnectOutTime(5000);
        qnConfig.setOnlyScreenOn(true);
        qnConfig.save((i, s) -> {
            if (LogInfra.openLog()) {
                LogInfra.Log.i("ScaleApi", "qnConfig onResult() i = " + i + " ; s = " + s);
            }
        });
    }


    /**
     * Single slot shared by all scales. Only the scale whose mac matches device.mac can update it,
     * and the other weighing methods return early for any other scale.
     */
    private WeithingModel weighingModel;

    /**
     * Does nothing for a null mac, for the scale already selected (its readings and adShown are
     * kept), or for an unknown mac. Otherwise it replaces the model with a fresh one whose weight
     * is -1 and whose adShown is false.
     */
    public void selectDevice(String mac) {
        if (mac == null) {
            return;
        }
        if (weighingModel != null) {
            if (weighingModel.device.mac.equals(mac)) {
                return;
            }
        }
        ScaleDevice scaleDevice = devices.get(mac);
        if (scaleDevice == null) {
            return;
        }
        weighingModel = new WeithingModel();
        weighingModel.device = scaleDevice;
    }

    public void stopScan() {
        ensureListeners();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("ScaleApi", "stopScan()");
        }
        bleApi.stopBleDeviceDiscovery((i, s) -> {
            if (LogInfra.openLog()) {
                LogInfra.Log.i("ScaleApi", "stopScan--onResult() i = " + i + " ; s = " + s);
            }
        });
    }

    /**
     * Refreshes the config before discovery so the scan uses the current unit and the
     * screen-on-only flag.
     */
    public void startScan() {
        ensureListeners();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("ScaleApi", "startScan()");
        }
        updateConfig();
        bleApi.startBleDeviceDiscovery((i, s) -> {
            if (LogInfra.openLog()) {
                LogInfra.Log.i("ScaleApi", "startScan--onResult() code = " + i + " ; msg = " + s);
            }
        });
    }

    /**
     * Keyed by the extension address. An existing entry only gets its display name updated, so its
     * SDK device object and status are kept.
     */
    public void addDevice(@NonNull H5010Model device) {
        ensureListeners();
        ScDeviceExt scDeviceExt = device.getDeviceExt();
        String address = scDeviceExt.address;
        ScaleDevice scaleDevice = devices.get(address);
        String deviceName = scDeviceExt.deviceName;
        if (scaleDevice == null) {
            String sku = device.getSku();
            String bleName = device.getDevice();
            scaleDevice = new ScaleDevice(sku, bleName, deviceName, address);
        }else{
            scaleDevice.deviceName=deviceName;
        }
        devices.put(address, scaleDevice);
    }

    /**
     * Keyed by mac. On the new path, address is the third constructor argument and mac the fourth.
     * On the update path, address is written to deviceName and the SDK device object is replaced.
     */
    public void saveDevice(@NonNull String sku, @NonNull String bleName, @NonNull String address, @NonNull String mac, QNBleDevice qnBleDevice) {
        ensureListeners();
        ScaleDevice scaleDevice = devices.get(mac);
        if (scaleDevice == null) {
            scaleDevice = new ScaleDevice(sku, bleName, address, mac);
            scaleDevice.qnBleDevice = qnBleDevice;
        } else {
            scaleDevice.deviceName = address;
            scaleDevice.qnBleDevice = qnBleDevice;
        }
        devices.put(mac, scaleDevice);
    }

    /**
     * Works only while the main tab activity is on top. Unlike the other two weighing methods, it
     * ignores adEnabled and sets it to false after opening the screen.
     */
    public void startWeighingOnMain(QNBleDevice device, ScaleStatus status) {
        Activity activity = BaseApplication.getBaseApplication().getTopActivity();
        if (activity == null) {
            return;
        }
        String ac = activity.getLocalClassName();
        if (!ac.equals("main.MainTabActivity")) {
            return;
        }
        ScaleDevice scaleDevice = devices.get(device.getMac());
        if (scaleDevice == null) {
            return;
        }
        // Only the five measuring states continue. Connection, idle and Wi-Fi states return
        // without touching the model.
        if (status == ScaleStatus.STATE_START_MEASURE
                || status == ScaleStatus.STATE_REAL_TIME
                || status == ScaleStatus.STATE_BODYFAT
                || status == ScaleStatus.STATE_HEART_RATE
                || status == ScaleStatus.STATE_MEASURE_COMPLETED) {
            if (weighingModel != null) {
                // A model owned by another scale blocks this one; a matching model only gets its
                // status updated.
                if (device.getMac().equals(weighingModel.device.mac)) {
                    weighingModel.status = status;
                } else {
                    return;
                }
            } else {
                weighingModel = new WeithingModel();
                weighingModel.device = scaleDevice;
                weighingModel.status = status;
            }
        } else {
            return;
        }
        // adShown stops repeated callbacks from opening the screen again. pauseWeighing sets it
        // back to false.
        if (!weighingModel.adShown) {
            weighingModel.adShown = true;
            AdWeightingAc.start(activity, scaleDevice.address, scaleDevice.bleName, scaleDevice.deviceName, scaleDevice.mac);
            adEnabled = false;
        }
    }


    /**
     * Follows the same rules as startWeighing: it needs adEnabled, a known scale and a top
     * activity. The difference is that it hands the final scale data to the weighing screen.
     */
    public void startWeighingWithData(QNBleDevice device, ScaleStatus status, QNScaleData qnScaleData) {
        if (!adEnabled) {
            return;
        }
        ScaleDevice scaleDevice = devices.get(device.getMac());
        if (scaleDevice == null) {
            return;
        }
        Activity activity = BaseApplication.getBaseApplication().getTopActivity();
        if (activity == null) {
            return;
        }
        if (status == ScaleStatus.STATE_START_MEASURE
                || status == ScaleStatus.STATE_REAL_TIME
                || status == ScaleStatus.STATE_BODYFAT
                || status == ScaleStatus.STATE_HEART_RATE
                || status == ScaleStatus.STATE_MEASURE_COMPLETED) {
            if (weighingModel != null) {
                if (device.getMac().equals(weighingModel.device.mac)) {
                    weighingModel.status = status;
                } else {
                    return;
                }
            } else {
                weighingModel = new WeithingModel();
                weighingModel.device = scaleDevice;
                weighingModel.status = status;
            }
        } else {
            return;
        }
        if (!weighingModel.adShown) {
            weighingModel.adShown = true;
            AdWeightingAc.startWithScaleData(activity, scaleDevice.address, scaleDevice.bleName, scaleDevice.deviceName, scaleDevice.mac, qnScaleData);
        }
    }

    /**
     * Needs adEnabled, a known scale and a top activity. It then follows the same state and
     * ownership rules as startWeighingOnMain, but opens the screen without data.
     */
    public void startWeighing(QNBleDevice device, ScaleStatus status) {
        if (!adEnabled) {
            return;
        }
        ScaleDevice scaleDevice = devices.get(device.getMac());
        if (scaleDevice == null) {
            return;
        }
        Activity activity = BaseApplication.getBaseApplication().getTopActivity();
        if (activity == null) {
            return;
        }
        if (status == ScaleStatus.STATE_START_MEASURE
                || status == ScaleStatus.STATE_REAL_TIME
                || status == ScaleStatus.STATE_BODYFAT
                || status == ScaleStatus.STATE_HEART_RATE
                || status == ScaleStatus.STATE_MEASURE_COMPLETED) {
            if (weighingModel != null) {
                if (device.getMac().equals(weighingModel.device.mac)) {
                    weighingModel.status = status;
                } else {
                    return;
                }
            } else {
                weighingModel = new WeithingModel();
                weighingModel.device = scaleDevice;
                weighingModel.status = status;
            }
        } else {
            return;
        }
        if (!weighingModel.adShown) {
            weighingModel.adShown = true;
            AdWeightingAc.start(activity, scaleDevice.address, scaleDevice.bleName, scaleDevice.deviceName, scaleDevice.mac);
        }
    }

    /**
     * Stops discovery and refreshes the config before connecting. The result callback only logs;
     * the outcome arrives through the connection listener.
     */
    public void connectDevice(QNBleDevice device, QNUser qnUser) {
        ensureListeners();
        stopScan();
        updateConfig();
        bleApi.connectDevice(device, qnUser, (i, s) -> {
            if (LogInfra.openLog()) {
                LogInfra.Log.i("ScaleApi", "connectDevice--onResult() i = " + i + " ; s = " + s);
            }
        });
    }

    /**
     * Disconnects by MAC string. onConnectError uses the QNBleDevice overload below instead.
     */
    public void disconnectByMac(String mac) {
        ensureListeners();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("ScaleApi", "disConnect() mac = " + mac);
        }
        bleApi.disconnectDevice(mac, (i, s) -> {
            if (LogInfra.openLog()) {
                LogInfra.Log.i("ScaleApi", "disConnect onResult() i = " + i + " ; s = " + s);
            }
        });
    }

    public void disconnectDevice(QNBleDevice device) {
        ensureListeners();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("ScaleApi", "disconnect() device = " + device.getMac());
        }
        bleApi.disconnectDevice(device, (i, s) -> {
            if (LogInfra.openLog()) {
                LogInfra.Log.i("ScaleApi", "disconnect--onResult() i = " + i + " ; s = " + s);
            }
        });
    }

    /**
     * Only rearms the screen for the matching scale; the readings and status in the model are
     * kept.
     */
    public void pauseWeighing(String mac) {
        if (weighingModel != null) {
            if (weighingModel.device.mac.equals(mac)) {
                weighingModel.adShown = false;
            }
        }
    }

    /**
     * Returns the live shared object, not a copy, and only for the matching mac; otherwise it
     * returns null.
     */
    public WeithingModel getWeighingModel(String mac) {
        if (weighingModel != null) {
            if (weighingModel.device.mac.equals(mac)) {
                return weighingModel;
            }
        }
        return null;
    }

    /**
     * When Bluetooth is switched off, every known scale is marked with status 1, the same value
     * onDisconnected sets. No connection events are posted here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBleStatusChange(BTStatusEvent event) {
        if (!event.getEnabled()) {
            for (ScaleDevice scaleDevice : devices.values()) {
                scaleDevice.setStatus(1);
            }
        }
    }


    /**
     * weight is -1 when there is no live reading. Callbacks keep weight and scaleData exclusive: a
     * live reading clears scaleData, and a final result resets weight to -1.
     */
    public static class WeithingModel {
        public ScaleDevice device;
        public ScaleStatus status;
        public double weight = -1;
        public QNScaleData scaleData;
        public boolean adShown;
    }

    public ScaleDevice getDevice(String mac) {
        return devices.get(mac);
    }

    /**
     * Holder class whose static field creates the single instance.
     */
    private static class Builder {
        private static ScaleApi instance = new ScaleApi();
    }

    private ScaleApi() {
    }

    /**
     * Converts to the user's unit, rounds to two decimals and pads a single decimal digit. "72.5"
     * gives ".5", which has length 2, so the result is "72.50"; "72.55" is returned unchanged.
     */
    public String formatWeight(double weight) {
        float user_weight = convertWeight((float) weight);
        String weightStr = String.valueOf(NumberUtil.roundTo2(user_weight));
        int decimalplace = weightStr.indexOf(".");
        if (decimalplace != -1) {
            String str = weightStr.substring(decimalplace);
            if (str.length() <= 2) {
                weightStr += "0";
            }
        }
        return weightStr;
    }

    /**
     * Uses the same kg choice as updateConfig. It drops the SDK string's last two characters and
     * turns a comma decimal separator into a dot, so "72,50" followed by two characters parses as
     * 72.5. On a NumberFormatException the input weight is returned unconverted.
     */
    public float convertWeight(float weight) {
        float user_weight = weight;

        try {
            boolean kg = UserConfig.read().isWeightUnitKg();
            int weightUnit = kg ? 0 : 1;
            QNBleApi ble = bleApi;
            String userWeightStr = ble.convertWeightWithTargetUnit(user_weight, weightUnit);

            user_weight = Float.parseFloat(userWeightStr.substring(0, userWeightStr.length() - 2).replace(",", "."));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return user_weight;
    }

    /**
     * Returns the part of formatWeight's output from the dot onward; for example "72.50" gives
     * ".50". A one-digit part such as ".5" is padded to ".50".
     */
    public String formatDecimal(double weight) {
        String weightStr = formatWeight(weight);
        String decimalStr = weightStr.substring(weightStr.indexOf("."));

        if (decimalStr.length() == 2) {
            decimalStr += "0";
        }
        return decimalStr;
    }

    /**
     * Uses the same unit conversion as formatWeight, but rounds to one decimal with NumberUtil and
     * applies no padding.
     */
    public String formatRoundedWeight(double weight) {
        float weightValue = convertWeight((float) weight);
        float roundedWeight = NumberUtil.roundTo1(weightValue);
        return String.valueOf(roundedWeight);
    }

    /**
     * Float version of formatRoundedWeight for callers that need the number rather than a string.
     */
    public float roundWeight(float weight) {
        float weightValue = convertWeight(weight);
        return NumberUtil.roundTo1(weightValue);
    }
}
