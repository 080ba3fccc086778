/*
 * Keeps the registered broadcast targets, mapping MAC address to sku and BLE name to sku, and runs
 * one BLE scan on its own handler thread. The targets are loaded from LocalBleBroadcastConfig and
 * changed by register and unregister. Public calls and EventBus events do not scan directly: they
 * post start or stop runnables, mostly after a 5 or 10 second delay, and each runnable cancels
 * others first so that only the last request takes effect. The runnables call startBleScanNow or
 * stop the current IBleScan, using filters that makeScanParams builds from the two maps. Results
 * come back through BleBroadcastImp, which looks up skus here and re-arms a 120 second no-result
 * timer that restarts the scan when it fires. The volatile scanning flag, the maps and the
 * trigger, permission, screen and background flags are shared between callers, EventBus threads
 * and the handler thread.
 */
package com.lanronia.base2home.main.ble;

import android.bluetooth.BluetoothAdapter;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.lanronia.base2home.broadcast.event.ScreenStatusChangeEvent;
import com.lanronia.base2home.main.EventBlePerGranted;
import com.lanronia.base2home.main.IBleSupportServiceUuid;
import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.ble.BleController;
import com.lanronia.ble.event.BTStatusEvent;
import com.lanronia.ble.event.EventBleBroadcastListenerTrigger;
import com.lanronia.ble.event.EventCheckStartScan;
import com.lanronia.ble.scan.BleScanCallbackImp21;
import com.lanronia.ble.scan.DiscoveryScanCallback;
import com.lanronia.ble.scan.IBleScan;
import com.lanronia.ble.scan.LeScanCallbackImp;
import com.lanronia.ble.scan.ScanParams;
import com.lanronia.ble.scan.ScanResultCallbackBroadcastImp;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.LocationUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class BleBroadcastController {

    private static final String TAG = "BleBroadcastController";

    /**
     * Backed by the HandlerThread made in the constructor, so every posted runnable runs on that
     * one thread, one at a time, in the order it was queued.
     */
    private Handler handler;

    /**
     * Keys are the MAC addresses exactly as given to register; BleBroadcastImp looks up each
     * scanned device's address here.
     */
    private HashMap<String, String> addressSkuMap = new HashMap<>();

    /**
     * Keys are BLE names; a value of "H5055" turns off all scan filters in makeScanParams.
     */
    private HashMap<String, String> bleNameSkuMap = new HashMap<>();

    /**
     * Read and written from synchronized callers, EventBus threads and the handler thread.
     * startScan sets it to true before the delayed start runs, so that a scan counts as in
     * progress; the runnables then set it to the real start result.
     */
    private volatile boolean scanning;

    /**
     * Built by updateScanType, which replaces it whenever the computed scan type changes.
     */
    private IBleScan bleScan;

    private HashMap<String, UUID> supportBleUuidMap = new HashMap<>();

    /**
     * Holds the last value from onEventBleBroadcastListenerTrigger and is null until the first
     * event. register starts a scan only on open, while registerByBleName and onBTStatusEvent also
     * accept null.
     */
    private EventBleBroadcastListenerTrigger.TriggerType triggerType;

    /**
     * Stays false until an EventBlePerGranted event arrives; most start paths return early while
     * it is false.
     */
    private boolean blePermissionGranted;

    /**
     * Starts as true and is passed to startBleScan as the background flag. register,
     * registerByBleName, app2Foreground and a Bluetooth-on event clear it.
     */
    private boolean appInBackground = true;

    private ScanResultCallbackBroadcastImp scanResultCallback;

    /**
     * Starts at -1, which updateScanType never computes (it gives only 1, 2 or 3), so the first
     * call always sees a change and creates bleScan.
     */
    private int scanType = -1;

    /**
     * Starts as true; restartScanAfterTimeout restarts the scan only while this is true.
     */
    private boolean screenOn = true;

    /**
     * Holder idiom: the JVM builds the instance, once, the first time getInstance touches this
     * class.
     */
    private static class Builder {
        private static BleBroadcastController instance = new BleBroadcastController();
    }

    public static BleBroadcastController getInstance() {
        return Builder.instance;
    }

    /**
     * Registers for events, starts the worker thread, then builds the result callback and the
     * scanner. The callback must exist before updateScanType runs, because each scanner is built
     * around it.
     */
    private BleBroadcastController() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        HandlerThread thread = new HandlerThread("BleBroadcastController", 9);
        thread.start();
        handler = new Handler(thread.getLooper());
        initScanResultCallback();
    }

    private synchronized void initScanResultCallback(){
        // Each scan result calls back here, and postNoResultTimeout re-arms the 120 second timer.
        // The timer therefore fires only after 120 seconds with no results.
        scanResultCallback = new BleBroadcastImp(() -> {
            postNoResultTimeout();
        });
        updateScanType();
    }

    /**
     * putAll merges the stored maps into the current ones without removing entries already there.
     * postAppStart then schedules a scan 10 seconds later, but only if something is registered and
     * Bluetooth is on.
     */
    public synchronized void loadConfig() {
        LocalBleBroadcastConfig config = LocalBleBroadcastConfig.read();
        HashMap<String, String> map = config.getBleAddressMap();
        addressSkuMap.putAll(map);
        HashMap<String, String> bleNameMap = config.getBleNameMap();
        bleNameSkuMap.putAll(bleNameMap);
        postAppStart();
    }

    /**
     * Posted 10 seconds after a trigger-open event, a permission grant or a timeout restart.
     */
    private Runnable startDelayRunnable = new CaughtRunnable() {
        @Override
        protected void execute() {
            boolean startBleScan = startBleScanNow();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG,
                        "startDelayRunnable-->  startBleScan = " + startBleScan);
            }
        }
    };
    /**
     * Queued by reset 10 seconds ahead. Besides stopping the scanner it drops pending timeout
     * restarts, so they cannot bring back a scan that was just stopped.
     */
    private Runnable stopDelayRunnable = new CaughtRunnable() {
        @Override
        protected void execute() {
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "stopDelayRunnable-->");
            }
            scanning = false;
            scanResultCallback.disable();
            BluetoothAdapter adapter = BleController.getInstance().getBluetoothAdapter();
            bleScan.stopBleScan(adapter);
            handler.removeCallbacks(startScanTimeoutRunnable);
            handler.removeCallbacks(noResultBackTimeoutRunnable);
        }
    };

    /**
     * Posted 5 seconds after startScan.
     */
    private Runnable startRunnable = new CaughtRunnable() {
        @Override
        protected void execute() {
            boolean startBleScan = startBleScanNow();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "startRunnable--> startBleScan = " + startBleScan);
            }
        }
    };

    /**
     * Posted by stopScan, close and restartScanAfterTimeout. Its body is the same as
     * stopDelayRunnable's, but it runs as soon as the handler reaches it.
     */
    private Runnable stopRunnable = new CaughtRunnable() {
        @Override
        protected void execute() {
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "stopRunnable-->");
            }
            scanning = false;
            scanResultCallback.disable();
            BluetoothAdapter adapter = BleController.getInstance().getBluetoothAdapter();
            bleScan.stopBleScan(adapter);
            handler.removeCallbacks(startScanTimeoutRunnable);
            handler.removeCallbacks(noResultBackTimeoutRunnable);
        }
    };

    /**
     * Posted 10 seconds after postAppStart.
     */
    private Runnable appStartRunnable = new CaughtRunnable() {
        @Override
        protected void execute() {
            boolean startBleScan = startBleScanNow();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG,
                        "appStartRunnable--> startBleScan = " + startBleScan);
            }
        }
    };

    /**
     * Armed for 30 seconds by an EventCheckStartScan that allows the start; when it fires, it goes
     * through the same restart checks as the no-result timeout.
     */
    private Runnable startScanTimeoutRunnable = new CaughtRunnable() {
        @Override
        protected void execute() {
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "startScanTimeoutRunnable--->");
            }
            restartScanAfterTimeout();
        }
    };

    /**
     * Fires after RETRY_TIME passes with no scan result.
     */
    private Runnable noResultBackTimeoutRunnable = new CaughtRunnable() {
        @Override
        protected void execute() {
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "noResultBackTimeoutRunnable--->");
            }
            restartScanAfterTimeout();
        }
    };

    private Runnable app2BackgroundRunnable = new CaughtRunnable() {
        @Override
        protected void execute() {
            // The run happens 10 seconds after scheduling, so the background-device list,
            // Bluetooth state and connection state are checked again here. The finally block
            // writes the result to scanning, so every early return leaves scanning false.
            boolean startResult = false;
            try {
                //如果没有后台设备，不进行业务处理
                boolean isNoBackgroundDevice = LocalBleBroadcastConfig.read()
                        .getBleBackgroundAddress().isEmpty();
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "app2BackgroundRunnable--->> isNoBackgroundDevice = " + isNoBackgroundDevice);
                }
                if (isNoBackgroundDevice) {
                    return;
                }
                //如果没有打开蓝牙，不进行业务处理
                boolean blueToothOpen = BleController.getInstance().isBluetoothEnabled();
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "app2BackgroundRunnable--->> blueToothOpen = " + blueToothOpen);
                }
                if (!blueToothOpen) {
                    return;
                }
                boolean connected = BleController.getInstance().isConnected();
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "app2BackgroundRunnable--->> connected = " + connected);
                }
                //已连接不允许传感器广播监听
                if (connected) {
                    return;
                }
                scanResultCallback.enable();
                BluetoothAdapter adapter = BleController.getInstance().getBluetoothAdapter();
                // If the app reports any created activities (a count above zero), the scan starts
                // as a foreground scan even though appInBackground is set.
                boolean background = appInBackground;
                if (BaseApplication.getBaseApplication().getCreatedAcNum() > 0) {
                    background = false;
                }
                ScanParams scanParams = makeScanParams();
                //如果存在设备sku信息，则只扫描特定广播设备，否则全量扫描
                if (scanParams.isEmpty()) {
                    scanParams = null;
                }
                startResult = bleScan.startBleScan(adapter, background, scanParams);
            } finally {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "app2BackgroundRunnable--->> startResult = " + startResult);
                }
                scanning = startResult;
            }
        }
    };

    /**
     * 120 * 1000 ms = 120 seconds.
     */
    private static final long RETRY_TIME = 120 * 1000L;

    /**
     * Copies the address keys into a new array, or returns null when there are none, so the filter
     * field stays null rather than empty. For example, 3 registered addresses give an array of
     * length 3; the index check stops at size.
     */
    private String[] getAddressArray(){
        Collection<String> keySet = addressSkuMap.keySet();
        int size = keySet.size();
        if (size > 0) {
            String[] addrs = new String[size];
            int index = 0;
            Iterator<String> iterator = keySet.iterator();
            while (iterator.hasNext()) {
                addrs[index] = iterator.next();
                index++;
                if (index >= size) {
                    break;
                }
            }
            return addrs;
        }
        return null;
    }

    /**
     * Does the same for the BLE name keys, returning null when there are none.
     */
    private String[] getBleNameArray() {
        Collection<String> bleNameSet = bleNameSkuMap.keySet();
        int size = bleNameSet.size();
        if (size > 0) {
            String[] addrs = new String[size];
            int index = 0;
            Iterator<String> iterator = bleNameSet.iterator();
            while (iterator.hasNext()) {
                addrs[index] = iterator.next();
                index++;
                if (index >= size) {
                    break;
                }
            }
            return addrs;
        }
        return null;
    }

    private UUID[] getUuidArray() {
        return null;
    }
    private boolean containsH5055Name() {
        // Checks the map values (the skus), not the names.
        return bleNameSkuMap.containsValue("H5055");
    }
    /**
     * Synchronized because register and unregister change the maps from other threads. For
     * example, 2 addresses and 1 name with no H5055 sku give macAddresses of length 2, deviceNames
     * of length 1 and serviceUuids null.
     */
    private synchronized ScanParams makeScanParams() {
        ScanParams scanParams = new ScanParams();
        // If any registered name maps to H5055, the fresh params are returned with no filters set,
        // so the scan takes every device.
        if (containsH5055Name()) {
            return scanParams;
        }
        String[] addrs = getAddressArray();
        scanParams.macAddresses = addrs;
        String[] names = getBleNameArray();
        scanParams.deviceNames = names;
        UUID[] uuids = getUuidArray();
        scanParams.serviceUuids = uuids;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "makeScanParamsByCurDevices() macInclude.size = "
                    + (addrs != null ? addrs.length : 0) + " ; bleNameInclude.size = "
                    + (names != null ? names.length : 0) + " ; uuidInclude.size = "
                    + (uuids != null ? uuids.length : 0));
        }
        return scanParams;
    }

    private synchronized boolean isNoRegister() {
        // True only when both maps are empty; most start paths and both lookup methods check it.
        return bleNameSkuMap.isEmpty() && addressSkuMap.isEmpty();
    }

    /**
     * Cancels every other pending start and stop, so the 5-second startRunnable is the only start
     * left. Setting scanning early makes register calls made in the meantime return without
     * scheduling another start. If Bluetooth is off, the pending starts are still cancelled and
     * scanning is left as it was.
     */
    private void startScan() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "start() start = " + scanning);
        }
        handler.removeCallbacks(app2BackgroundRunnable);
        handler.removeCallbacks(appStartRunnable);
        handler.removeCallbacks(startDelayRunnable);
        handler.removeCallbacks(stopDelayRunnable);
        if (!BleController.getInstance().isBluetoothEnabled()) {
            return;
        }
        scanning = true;
        handler.removeCallbacks(startRunnable);
        handler.postDelayed(startRunnable, 5 * 1000L);
    }

    /**
     * Runs on the handler thread. It stops the current scan first so the new start uses the
     * current maps, and an empty filter set is passed as null. If Bluetooth is off, scanning
     * becomes false and nothing is started.
     */
    private boolean startBleScanNow() {
        boolean startResult = false;
        boolean blueToothOpen = BleController.getInstance().isBluetoothEnabled();
        if (blueToothOpen) {
            BluetoothAdapter adapter = BleController.getInstance().getBluetoothAdapter();
            bleScan.stopBleScan(adapter);
            scanResultCallback.enable();
            ScanParams scanParams = makeScanParams();
            if (scanParams.isEmpty()) {
                scanParams = null;
            }
            startResult = bleScan.startBleScan(adapter, appInBackground, scanParams);
        }
        scanning = startResult;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "startBleScan() blueToothOpen = " + blueToothOpen
                    + " ; startResult = " + startResult);
        }
        return startResult;
    }

    /**
     * Schedules the 10-second start only when something is registered, permission is granted and
     * Bluetooth is on; it does not check scanning or the trigger.
     */
    private void postStartDelayed() {
        boolean noRegister = isNoRegister();
        if (noRegister) {
            return;
        }
        if (!blePermissionGranted) {
            return;
        }
        boolean blueToothOpen = BleController.getInstance().isBluetoothEnabled();
        if (!blueToothOpen) {
            return;
        }
        handler.removeCallbacks(startDelayRunnable);
        handler.postDelayed(startDelayRunnable, 10 * 1000L);
    }

    /**
     * Cancels every pending start and stop, then queues one stopRunnable. The stop itself runs on
     * the handler thread after any task that is already running, and it is the step that drops the
     * timeout restarts.
     */
    private void stopScan() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "stop()");
        }
        scanning = false;
        handler.removeCallbacks(appStartRunnable);
        handler.removeCallbacks(startDelayRunnable);
        handler.removeCallbacks(startRunnable);
        handler.removeCallbacks(stopDelayRunnable);
        handler.removeCallbacks(stopRunnable);
        handler.removeCallbacks(app2BackgroundRunnable);
        handler.post(stopRunnable);
    }

    /**
     * Stops the current scan, then restarts it after 10 seconds through app2BackgroundRunnable
     * with background settings. It does nothing when nothing is registered or Bluetooth is off.
     */
    private void toApp2Background() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "toApp2background()");
        }
        boolean noRegister = isNoRegister();
        if (noRegister) {
            return;
        }

        if (!BleController.getInstance().isBluetoothEnabled()) {
            return;
        }
        stopScan();
        handler.removeCallbacks(app2BackgroundRunnable);
        handler.postDelayed(app2BackgroundRunnable, 10 * 1000L);
    }

    /**
     * Checks neither permission nor the trigger. It cancels pending stops, including stopRunnable,
     * before queuing the 10-second start.
     */
    private void postAppStart() {
        boolean noRegister = isNoRegister();
        LogInfra.Log.i(TAG, "noRegister = " + noRegister);
        if (noRegister) {
            return;
        }
        boolean blueToothOpen = BleController.getInstance().isBluetoothEnabled();
        LogInfra.Log.i(TAG, "blueToothOpen = " + blueToothOpen);
        if (!blueToothOpen) {
            return;
        }
        handler.removeCallbacks(stopDelayRunnable);
        handler.removeCallbacks(stopRunnable);
        handler.removeCallbacks(appStartRunnable);
        handler.postDelayed(appStartRunnable, 10 * 1000L);

    }

    /**
     * Called after the scanner type changes; it goes through startScan, so the new scanner starts
     * after 5 seconds.
     */
    private void changeBleRestart() {
        LogInfra.Log.i(TAG, "changeBleRestart()");
        boolean noRegister = isNoRegister();
        LogInfra.Log.i(TAG, "noRegister = " + noRegister);
        if (noRegister) {
            return;
        }
        boolean blueToothOpen = BleController.getInstance().isBluetoothEnabled();
        LogInfra.Log.i(TAG, "blueToothOpen = " + blueToothOpen);
        if (!blueToothOpen) {
            return;
        }
        startScan();
    }

    /**
     * On a grant, it schedules a start only if the trigger is open, no scan is in progress and
     * something is registered. On a revoke, it cancels the pending start and stops a running scan.
     */
    private void onBlePermissionChanged() {
        if (blePermissionGranted) {
            if (!EventBleBroadcastListenerTrigger.TriggerType.open.equals(triggerType)) {
                return;
            }
            if (scanning) {
                return;
            }
            if(isNoRegister()){
                return;
            }
            handler.removeCallbacks(startDelayRunnable);
            handler.postDelayed(startDelayRunnable, 10 * 1000L);
        } else {
            handler.removeCallbacks(startDelayRunnable);
            if (scanning) {
                stopScan();
            }
        }
    }

    /**
     * Called on the scan callback's thread for every result. Removing and re-posting moves the
     * deadline to 120 seconds after the latest result.
     */
    private void postNoResultTimeout() {
        handler.removeCallbacks(noResultBackTimeoutRunnable);
        //120s内没有扫描结果则重新开启扫描
        handler.postDelayed(noResultBackTimeoutRunnable, RETRY_TIME);
    }

    /**
     * When the screen is off, nothing is restarted or rescheduled here, and the no-result timer is
     * not armed again until a result arrives. When the screen is on, the stop is queued behind the
     * current task and the start follows 10 seconds later.
     */
    private void restartScanAfterTimeout() {
        if (!blePermissionGranted) {
            return;
        }
        if (!EventBleBroadcastListenerTrigger.TriggerType.open.equals(triggerType)) {
            return;
        }
        if(isNoRegister()){
            return;
        }
        //当前屏幕是亮屏状态，进行重新扫描
        if (screenOn) {
            LogInfra.Log.i(TAG, "\u626b\u63cf\u8d85\u65f6\u540e\uff0c\u518d\u6b21\u626b\u63cf,\u5148\u505c\u6b62\u4e4b\u524d\u7684\u626b\u63cf\uff0c\u518d\u5f00\u542f\u65b0\u7684\u626b\u63cf");
            handler.post(stopRunnable);
            handler.removeCallbacks(startDelayRunnable);
            handler.postDelayed(startDelayRunnable, 10 * 1000L);
        }
    }

    /**
     * The address is stored and persisted before the permission check, so registrations made
     * without permission are kept for later scans. appInBackground is cleared only if the earlier
     * checks pass. A scan starts only when the trigger is open, not when it is null.
     */
    public synchronized void register(String sku, String address, boolean needPersist) {
        if (TextUtils.isEmpty(sku) || TextUtils.isEmpty(address)) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "register() sku = " + sku + "; address = "
                    + address + " ; triggerType = " + triggerType
                    + " ; started = " + scanning);
        }
        addressSkuMap.put(address, sku);
        LocalBleBroadcastConfig.read().addBleAddress(sku, address, needPersist);
        if (!blePermissionGranted) {
            return;
        }
        // Cancels a pending stop, such as one queued by reset, so the new registration is not
        // undone.
        handler.removeCallbacks(stopDelayRunnable);
        handler.removeCallbacks(stopRunnable);
        if (scanning) {
            return;
        }
        if (EventBleBroadcastListenerTrigger.TriggerType.close.equals(triggerType)) {
            return;
        }
        appInBackground = false;
        boolean blueToothOpen = BleController.getInstance().isBluetoothEnabled();
        if (!blueToothOpen) {
            return;
        }
        if (EventBleBroadcastListenerTrigger.TriggerType.open.equals(triggerType)) {
            startScan();
        }
    }

    /**
     * Same as register, except that a null trigger also starts the scan; only a closed trigger
     * blocks it.
     */
    public synchronized void registerByBleName(String sku, String name) {
        if (TextUtils.isEmpty(sku) || TextUtils.isEmpty(name)) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "registerByBleName() sku = " + sku
                    + ";bleName = " + name + " ; triggerType = " + triggerType
                    + " ; started = " + scanning);
        }
        bleNameSkuMap.put(name, sku);
        LocalBleBroadcastConfig.read().addBleName(sku, name);
        if (!blePermissionGranted) {
            return;
        }
        handler.removeCallbacks(stopDelayRunnable);
        handler.removeCallbacks(stopRunnable);
        if (scanning) {
            return;
        }
        if (EventBleBroadcastListenerTrigger.TriggerType.close.equals(triggerType)) {
            return;
        }
        appInBackground = false;
        boolean blueToothOpen = BleController.getInstance().isBluetoothEnabled();
        if (!blueToothOpen) {
            return;
        }
        startScan();
    }

    /**
     * The maps and stored config are cleared at once, but a running scan is stopped only 10
     * seconds later. Because scanning is set to false right away, a register call inside that
     * window passes its scanning check and starts a fresh scan.
     */
    public synchronized void reset(){
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "reset()");
        }
        addressSkuMap.clear();
        bleNameSkuMap.clear();
        LocalBleBroadcastConfig.read().clear();
        if(scanning){
            handler.postDelayed(stopDelayRunnable, 10 * 1000L);
        }
        scanning = false;
    }

    /**
     * The scan is stopped only when this removal leaves both maps empty while a scan is running;
     * removing an address that was never registered still updates the stored config.
     */
    public synchronized void unregister(String address) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "unregister() address = " + address);
        }
        if (TextUtils.isEmpty(address)) {
            return;
        }
        addressSkuMap.remove(address);
        LocalBleBroadcastConfig.read().removeBleAddress(address);
        //设备全都被删除后，停止扫描
        if (scanning && isNoRegister()) {
            stopScan();
        }
    }

    public synchronized void unregisterByBleName(String bleName) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "unregisterByBleName() bleName = " + bleName);
        }
        if (TextUtils.isEmpty(bleName)) {
            return;
        }
        bleNameSkuMap.remove(bleName);
        LocalBleBroadcastConfig.read().removeBleName(bleName);
        //设备全都被删除后，停止扫描
        if (scanning && isNoRegister()) {
            stopScan();
        }
    }

    /**
     * postAppStart removes the stopRunnable that stopScan queued, if it is still waiting, so it is
     * posted again here. The result is an immediate stop, then a fresh start 10 seconds later if
     * something is registered and Bluetooth is on; otherwise the stop is simply queued twice.
     */
    public void close() {
        LogInfra.Log.i(TAG, "close-->");
        stopScan();
        postAppStart();
        handler.post(stopRunnable);
    }

    /**
     * Merges the provider's map; a null provider or a null map is ignored, and duplicate keys take
     * the newer UUID.
     */
    public void addSupportBleUuid(IBleSupportServiceUuid bleSupportServiceUuid) {
        if(bleSupportServiceUuid!=null){
            HashMap<String, UUID> serviceUuidMap = bleSupportServiceUuid.getSupportBleUuid();
            if(serviceUuidMap!=null){
                supportBleUuidMap.putAll(serviceUuidMap);
            }
        }
    }
    

    /**
     * appInBackground is set even when false is returned. A true return only means
     * toApp2Background was called, which can still return early when nothing is registered or
     * Bluetooth is off.
     */
    public boolean app2Background() {
        LogInfra.Log.i(TAG, "app2Background-->");
        appInBackground = true;
        boolean noBackgroundDevice = LocalBleBroadcastConfig.read()
                .getBleBackgroundAddress().isEmpty();
        if (noBackgroundDevice) {
            return false;
        }
        toApp2Background();
        return true;
    }

    /**
     * Only cancels a pending background start; it does not restart a foreground scan.
     */
    public void app2Foreground() {
        appInBackground = false;
        LogInfra.Log.i(TAG, "app2Foreground-->");
        handler.removeCallbacks(app2BackgroundRunnable);
    }

    /**
     * Called by BleBroadcastImp for every result. As a side effect it stops a running scan once
     * nothing is registered. Unlike getSkuByBleName, an empty key is looked up as it is.
     */
    synchronized String getSkuByAddress(String key) {
        if (isNoRegister()) {
            if (scanning) {
                stopScan();
            }
            return null;
        }
        return addressSkuMap.get(key);
    }

    synchronized String getSkuByBleName(String key){
        if(TextUtils.isEmpty(key)){
            return null;
        }
        if (isNoRegister()) {
            if (scanning) {
                stopScan();
            }
            return null;
        }
        return bleNameSkuMap.get(key);
    }

    //这里直接根据MAC地址获取设备的sku
    public synchronized String getSkuByAddressDirect(String key) {
        // Unlike getSkuByAddress, this never stops the scan.
        return addressSkuMap.get(key);
    }

    /**
     * Recomputes the type on every call and does nothing more if it is unchanged. For example, SDK
     * 26 with GPS off gives 3 and a DiscoveryScanCallback, SDK 26 with GPS on gives 2, and SDK 19
     * gives 1. On a change, the old scanner is stopped and its timeouts dropped. The new scanner
     * restarts only with permission, an open trigger and the app in the foreground.
     */
    public synchronized void updateScanType() {
        final int sdkInt = Build.VERSION.SDK_INT;
        //1：LeScan；2：API21扫描；3：GPS关闭时使用Discovery扫描
        int scanType = 1;
        if (sdkInt >= Build.VERSION_CODES.LOLLIPOP) {
            scanType = 2;
            if(sdkInt >= Build.VERSION_CODES.O && !LocationUtil.isGpsOpen()){
                scanType = 3;
            }
        }
        if (this.scanType != scanType) {
            this.scanType = scanType;
            if (bleScan != null) {
                BluetoothAdapter adapter = BleController.getInstance().getBluetoothAdapter();
                bleScan.stopBleScan(adapter);
                bleScan.stopBleScan(adapter);
                handler.removeCallbacks(startScanTimeoutRunnable);
                handler.removeCallbacks(noResultBackTimeoutRunnable);
            }
            if (this.scanType == 3) {
                bleScan = new DiscoveryScanCallback(scanResultCallback, true);
            } else if (this.scanType == 2 && sdkInt >= Build.VERSION_CODES.LOLLIPOP) {
                bleScan = new BleScanCallbackImp21("broadcast",scanResultCallback);
            } else {
                bleScan = new LeScanCallbackImp(scanResultCallback);
            }
            LogInfra.Log.d("onScan", "foundBleScanType:" + scanType);
            scanning = false;
            if (blePermissionGranted) {
                if (EventBleBroadcastListenerTrigger.TriggerType.open.equals(triggerType)) {
                    if(!BaseApplication.getBaseApplication().isInBackground()){
                        changeBleRestart();
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onBTStatusEvent(BTStatusEvent event) {
        if (event.getEnabled()) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onBTStatusEvent() triggerType = " + triggerType);
            }
            if (triggerType == null ||
                    EventBleBroadcastListenerTrigger.TriggerType.open.equals(triggerType)) {
                //需要恢复前后台状态
                appInBackground = false;
                postAppStart();
            }
        } else {
            //蓝牙关闭，停止扫描
            stopScan();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBleBroadcastListenerTrigger(EventBleBroadcastListenerTrigger event) {
        EventBleBroadcastListenerTrigger.TriggerType triggerType = event.getTriggerType();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "triggerType = " + triggerType
                    + " ; started = " + scanning);
        }
        if (EventBleBroadcastListenerTrigger.TriggerType.close.equals(triggerType)) {
            stopScan();
        } else if (EventBleBroadcastListenerTrigger.TriggerType.open.equals(triggerType)) {
            if (!BleController.getInstance().isConnected()) {
                postStartDelayed();
            }
        }
        this.triggerType = triggerType;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBlePreGranted(EventBlePerGranted event) {
        blePermissionGranted = event.isBlePerGranted();
        onBlePermissionChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCheckStartScan(EventCheckStartScan event){
        if (!EventBleBroadcastListenerTrigger.TriggerType.open.equals(triggerType)) {
            return;
        }
        boolean openCheck = event.getStartAllowed();
        LogInfra.Log.i(TAG, "onEventCheckStartScan() openCheck = " + openCheck);
        if(openCheck){
            handler.removeCallbacks(startScanTimeoutRunnable);
            handler.postDelayed(startScanTimeoutRunnable, startScanTime);
        }else{
            handler.removeCallbacks(startScanTimeoutRunnable);
        }
    }
    //30s
    private final long startScanTime = 30 * 1000L;

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onScreenStatusChangeEvent(ScreenStatusChangeEvent event) {
        this.screenOn = event.isInteractive();
        LogInfra.Log.i(TAG, "isScreenOn = " + screenOn);
    }

}
