/*
 * Runs one scene's switch commands over BLE through a single shared instance. start marks each
 * item as supported or not, arms a 20-second timeout, connects items whose address is known and
 * scans by name for the rest. Scan results fill in missing addresses and lead to a connect;
 * connect events build and send a switch command, and the command callback counts successes on the
 * main thread. The run ends when every item has succeeded or when the timeout fires, and finish,
 * guarded by done, stops scanning, closes connections, drops the listeners and posts the outcome.
 * Calling start again resets the list, the counters and both flags.
 */
package com.lanronia.widget.manager;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lanronia.base2home.main.choose.BaseBleDeviceModel;
import com.lanronia.base2home.main.choose.BleProcessorManager;
import com.lanronia.base2home.onOff.DeviceSwitchConfig;
import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.base2home.scenes.CmdBuilderManager;
import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.SwitchModel;
import com.lanronia.base2home.scenes.model.BleCmdItem;
import com.lanronia.base2home.scenes.model.BleCmdStatus;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.ble.event.EventBleBroadcastListenerTrigger;
import com.lanronia.ble.event.ScanEvent;
import com.lanronia.ble.group.BaseBleGroupGattCallback;
import com.lanronia.ble.group.BleGroupController;
import com.lanronia.ble.group.event.EventBleGroupConnect;
import com.lanronia.ble.scan.ScanManager;
import com.lanronia.ble.scan.ScanParams;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SceneBleOp {

    /**
     * Returns the single shared instance, which the holder class creates on first use.
     */
    protected static SceneBleOp getInstance() {
        return Builder.instance;
    }

    private static class Builder {
        protected static final SceneBleOp instance = new SceneBleOp();
    }

    private SceneBleOp() {
    }

    /**
     * All run work is posted here, and finish clears every pending callback on it, including the
     * timeout.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The caller's list, changed in place: statuses are rewritten and empty addresses are filled
     * from scan results.
     */
    private List<BleCmdItem> cmdItems;
    /**
     * Compared with the full item count, so an item left as notSupport keeps the run from ending
     * early, and the run reports false when the timeout ends it.
     */
    private int successCount;
    /**
     * Set only by the timeout; the event handlers and switch callbacks ignore anything that
     * arrives after it.
     */
    private boolean finished;
    private String sceneId;
    /**
     * Keeps finish from running twice when the timeout and the last success come close together.
     */
    private boolean done = false;
    /**
     * Marks every item that has not succeeded and is not notSupport as fail, then ends the run.
     */
    private final Runnable timeoutTask = new CaughtRunnable() {
        @Override
        public void runSafe() {
            finished = true;
            for (BleCmdItem item : cmdItems) {
                if (item.status != BleCmdStatus.success && item.status != BleCmdStatus.notSupport) {
                    item.status = BleCmdStatus.fail;
                }
            }
            ScanManager.getInstance().stopScan();
            finish();
        }
    };

    /**
     * True when the list is empty or every item, supported or not, has a non-empty address.
     */
    private boolean hasAllBleAddress() {
        if (cmdItems.isEmpty()) {
            return true;
        }
        boolean hasAll = true;
        for (BleCmdItem item : cmdItems) {
            if (TextUtils.isEmpty(item.device.bleAddress)) {
                hasAll = false;
                break;
            }
        }
        return hasAll;
    }

    /**
     * done is set first, so a second call returns before any teardown or a second result post.
     */
    private void finish() {
        if (done) return;
        done = true;
        ScanManager.getInstance().stopScan();
        // A null token removes every runnable on this handler, both the timeout and any queued
        // switch results.
        mainHandler.removeCallbacksAndMessages(null);
        unregisterEventBus();
        BleGroupController.getInstance().unregisterEventBus();
        BleGroupController.getInstance().closeAll2();
        // Counterpart of the false trigger sent when the scan starts.
        EventBleBroadcastListenerTrigger.sendTrigger(true);
        // Three items with two successes post false; all three succeeding posts true.
        EventWidgetOpResult.postResult(successCount == cmdItems.size(), sceneId);
    }

    /**
     * Only items in fail or none are connected, and they move to waiting first, so a device
     * reported again by the scan is not connected twice.
     */
    private void connectDevice(BleCmdItem item) {
        String bleAddress = item.device.bleAddress;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("SceneBleOp", "connectDevice() bleAddress = " + bleAddress);
        }
        if (TextUtils.isEmpty(bleAddress)) {
            return;
        }

        if (BleCmdStatus.fail.equals(item.status) || BleCmdStatus.none.equals(item.status)) {
            item.status = BleCmdStatus.waiting;

            // If the address cannot be turned into a device, the item stays in waiting and only
            // the timeout resolves it.
            final BluetoothDevice bluetoothDevice = BleUtil.getRemoteDevice(bleAddress);
            if (bluetoothDevice == null) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.e("SceneBleOp", "connectDevice() bleAddress = " + bleAddress + " ; 不符合格式!");
                }
                return;
            }
            // The 18000 ms connect timeout is shorter than the 20-second run timeout.
            BleGroupController.getInstance().connect(bluetoothDevice, new BaseBleGroupGattCallback(), 18000);
        }
    }

    /**
     * Returns the first item whose address exactly equals the given mac, or null.
     */
    private BleCmdItem findItemByMac(String targetMac) {
        if (TextUtils.isEmpty(targetMac)) {
            return null;
        }

        if (cmdItems.isEmpty()) {
            return null;
        }

        for (BleCmdItem item : cmdItems) {
            if (targetMac.equals(item.device.bleAddress)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Only items that still have no address are considered, so a device already resolved is not
     * matched again; among items sharing a name, the first unresolved one wins.
     */
    private BleCmdItem findItemByName(String targetBleName) {
        if (TextUtils.isEmpty(targetBleName)) {
            return null;
        }

        if (cmdItems.isEmpty()) {
            return null;
        }

        for (BleCmdItem item : cmdItems) {
            String bleAddress = item.device.bleAddress;
            if (TextUtils.isEmpty(bleAddress)) {
                String bleName = item.device.bleName;
                if (targetBleName.equals(bleName)) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * The send callback may arrive on another thread, so the status and counter changes are posted
     * to the main thread along with the event handlers.
     */
    private void onSwitchResult(BleCmdItem cmdItem, boolean result) {
        mainHandler.post(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                if (finished) return;
                if (result) {
                    successCount++;
                    cmdItem.status = BleCmdStatus.success;
                    DeviceSwitchConfig.read().setSwitch(cmdItem.device.getSku(), cmdItem.device.device, cmdItem.needAck);
                } else {
                    // none counts as unfinished in the connect handler's check, so scanning keeps
                    // going.
                    cmdItem.status = BleCmdStatus.none;
                }

                // With two items that both succeed, the count reaches 2, equal to the list size,
                // and the run ends at once.
                if (successCount == cmdItems.size()) {
                    finish();
                }
            }
        });
    }

    /**
     * If Bluetooth is off, nothing is connected or scanned and the timeout ends the run.
     */
    private void startBleScan() {
        EventBleBroadcastListenerTrigger.sendTrigger(false);
        if (!BleGroupController.getInstance().isBluetoothEnabled()) {
            return;
        }

        List<String> bleNames = new ArrayList<>();
        List<BleCmdItem> haveAddress = new ArrayList<>();
        for (BleCmdItem item : cmdItems) {
            String bleAddress = item.device.bleAddress;
            if (TextUtils.isEmpty(bleAddress)) {
                String bleName = item.device.bleName;
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("SceneBleOp", "startBleScan() 存在bleAddress为null的设备，需要依据bleName扫描! bleName = " + bleName);
                }
                // An item with neither an address nor a name is never connected and can only end
                // as fail at the timeout.
                if (!TextUtils.isEmpty(bleName)) {
                    bleNames.add(bleName);
                }
            } else {
                haveAddress.add(item);
            }
        }

        // 直接根据得到的Mac连接-->开关设备
        if (!haveAddress.isEmpty()) {
            for (BleCmdItem item : haveAddress) {
                connectDevice(item);
            }
        }

        if (bleNames.isEmpty()) {
            return;
        }

        // The collected names go into the macAddresses field, and results come back to onScanEven,
        // where they are matched by name.
        ScanParams scanParams = new ScanParams();
        String[] macs = new String[bleNames.size()];
        bleNames.toArray(macs);
        scanParams.macAddresses = macs;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("SceneBleOp", "startBleScan:" + JsonUtil.toJson(scanParams));
        }
        ScanManager.getInstance().startScanWithParams(scanParams);
    }

    protected void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Delivered on the main thread. On success, if the link is still connected, it sends the
     * switch command built for the item, and the result goes through onSwitchResult. On failure,
     * any item not yet succeeded is reset to none.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBleGroupConnect(EventBleGroupConnect event) {
        String mac = event.mac;
        boolean connectSuc = event.connectSuc();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("SceneBleOp", "onEventBleGroupConnect() mac = " + mac + " ; connectSuc = " + connectSuc);
        }

        if (finished) {
            return;
        }

        BleCmdItem item = findItemByMac(mac);
        if (item == null) {
            if (LogInfra.openLog()) {
                LogInfra.Log.e("SceneBleOp", "onEventBleGroupConnect() 未找到对应mac地址的设备");
            }
            return;
        }
        BleCmdStatus bleCmdStatus = item.status;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("SceneBleOp", "onEventBleGroupConnect() status = " + bleCmdStatus);
        }

        if (connectSuc) {
            String key = item.device.getKey();
            BleCmdBuilder builder = CmdBuilderManager.getInstance().getBleBuilder(item.device, key, SwitchModel.class);
            // The builder was already found in start, but it is looked up again here, and a
            // missing one sends nothing.
            if (builder == null) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.e("SceneBleOp", "未找到对应的开关指令 builder");
                }
                return;
            }
            boolean isConnect = BleGroupController.getInstance().isConnected(mac);
            if (LogInfra.openLog()) {
                LogInfra.Log.i("SceneBleOp", "onEventBleGroupConnect() connected = " + isConnect);
            }
            if (isConnect) {
                SwitchModel switchModel = new SwitchModel(item.device, item.needAck);
                IBleCmd bleCmd = builder.createCmd(switchModel);
                BleGroupController.getInstance().sendMsgWithCallback(mac, builder.getCharacteristicUuid(key), builder.getServiceUuid(key), bleCmd.getBleCmd(),
                        isSuccess -> onSwitchResult(item, isSuccess));
            }
        } else {
            if (!BleCmdStatus.success.equals(bleCmdStatus)) {
                item.status = BleCmdStatus.none;
            }
        }

        // Statuses success, notSupport and fail allow the scan to stop, while any none or waiting
        // keeps it running; the run itself continues until finish.
        boolean allFinish = true;
        for (BleCmdItem cmdItem : cmdItems) {
            BleCmdStatus status = cmdItem.status;
            if (status == BleCmdStatus.none || status == BleCmdStatus.waiting) {
                allFinish = false;
                break;
            }
        }

        if (allFinish) {
            ScanManager.getInstance().stopScan();
        }
    }

    /**
     * Fills in the address of the first unresolved item whose name matches the scanned device,
     * stops scanning once every item has an address, then connects that item.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScanEven(ScanEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.d("SceneBleOp", "onScanEven baseDeviceModel:" + event.getDevice().getName());
        }
        if (finished) {
            return;
        }
        BaseBleDeviceModel baseDeviceModel = BleProcessorManager.getInstance().parse(event);
        // A null model means the scanned device was not recognised, and the event is dropped.
        if (baseDeviceModel == null) {
            return;
        }
        String bleAddress = baseDeviceModel.getDevice().getAddress();
        String bleName = baseDeviceModel.getBleName();

        BleCmdItem item = findItemByName(bleName);
        if (item == null) {
            if (LogInfra.openLog()) {
                LogInfra.Log.e("SceneBleOp", "onScanEven() bleName = " + bleName + " ; 的设备未找到对应的item");
            }
            return;
        }

        DeviceModel deviceModel = item.device;
        if (TextUtils.isEmpty(deviceModel.bleAddress)) {
            deviceModel.bleAddress = bleAddress;
        }

        // True here once every item has an address, so there is nothing left to scan for.
        boolean noBleAddress = hasAllBleAddress();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("SceneBleOp", "onScanEven() noBleAddress = " + noBleAddress);
        }
        if (noBleAddress) {
            ScanManager.getInstance().stopScan();
        }

        connectDevice(item);
    }

    protected void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * The list must be non-null. Flags are reset and listeners registered before any scan or
     * connect, so no early event is lost or ignored.
     */
    protected void start(List<BleCmdItem> cmdItems, String sceneId) {
        this.cmdItems = cmdItems;
        this.sceneId = sceneId;

        finished = false;
        successCount = 0;
        done = false;

        registerEventBus();
        BleGroupController.getInstance().registerEventBus();

        for (BleCmdItem item : this.cmdItems) {
            String key = item.device.getKey();
            BleCmdBuilder builder = CmdBuilderManager.getInstance().getBleBuilder(item.device, key, SwitchModel.class);
            // Items without a switch builder become notSupport and are never connected.
            if (builder == null) {
                item.status = BleCmdStatus.notSupport;
            } else {
                item.status = BleCmdStatus.none;
            }
        }

        // Removing the timeout first means a restart leaves only one pending timeout.
        mainHandler.removeCallbacks(timeoutTask);
        mainHandler.postDelayed(timeoutTask, 20000);

        startBleScan();
    }
}
