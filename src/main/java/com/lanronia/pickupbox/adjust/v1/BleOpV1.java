/*
 * Handles BLE traffic for a box that tracks a list of sub devices, and keeps the results in the
 * shared ExtV1 object. loadDeviceInfo reads the versions, mode, switch state and device count. The
 * count reply then queues one DeviceInfoController per slot, and each device-info reply is matched
 * against the account's device list by address or name. When the last slot answers, unmatched
 * slots are retried through ClearDeviceController and the server's support list is requested. Its
 * response sets upgrade flags and reports added or removed devices back to the server.
 */
package com.lanronia.pickupbox.adjust.v1;

import android.text.TextUtils;

import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceListConfig;
import com.lanronia.base2home.onOff.DeviceSwitchConfig;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.EventHardVersion;
import com.lanronia.base2light.ble.controller.EventSoftVersion;
import com.lanronia.base2light.ble.controller.EventSwitch;
import com.lanronia.base2light.ble.controller.HardVersionController;
import com.lanronia.base2light.ble.controller.SoftVersionController;
import com.lanronia.base2light.ble.controller.SwitchController;
import com.lanronia.base2light.pact.BleInfo;
import com.lanronia.base2light.pact.ble.AbsBleOpV1;
import com.lanronia.pickupbox.R;
import com.lanronia.pickupbox.adjust.net.DeviceModel;
import com.lanronia.pickupbox.adjust.net.IPickUpNet;
import com.lanronia.pickupbox.adjust.net.SaveDeviceRequest;
import com.lanronia.pickupbox.adjust.net.SupportDeviceListRequest;
import com.lanronia.pickupbox.adjust.net.SupportDeviceListResponse;
import com.lanronia.pickupbox.ble.Ble;
import com.lanronia.pickupbox.ble.ClearDeviceController;
import com.lanronia.pickupbox.ble.DeviceInfoController;
import com.lanronia.pickupbox.ble.DeviceNumController;
import com.lanronia.pickupbox.ble.EventH1161;
import com.lanronia.pickupbox.ble.ModeController;
import com.lanronia.pickupbox.pact.Support;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.network.Transactions;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class BleOpV1 extends AbsBleOpV1 {
    /**
     * Supplies the transaction ids sent with each request; onSupportDeviceListResponse ignores any
     * response whose transaction was not created here.
     */
    private final Transactions transactions = new Transactions();
    private final ExtV1 ext;
    /**
     * Slots whose device-info reply matched no known device. onEventDeviceInfo fills it and hands
     * it to ClearDeviceController after the last slot, and a successful partial clear empties it.
     */
    private final List<Integer> retryIndexes = new ArrayList<>();

    BleOpV1(BleInfo bleInfo, ExtV1 ext) {
        super(bleInfo);
        this.ext = ext;
    }

    @Override
    protected void prepareOp() {
    }

    /**
     * Runs once the device count is known. A count of zero ends the info phase at once and saves
     * an empty device list to the server. Otherwise it queues one read per slot, indexes 0 to
     * deviceCount - 1, and onEventDeviceInfo ends the phase when the last index answers.
     */
    private void readDeviceInfo() {
        if (ext.deviceCount <= 0) {
            notifyInfoOver();
            SaveDeviceRequest nullRequest = new SaveDeviceRequest(transactions.createTransaction(), bleInfo.sku,
                    bleInfo.device);
            Cache.get(IPickUpNet.class).saveDeviceList(nullRequest).enqueue(new Network.IHCallBack<>(nullRequest));
            return;
        }
        AbsSingleController[] cmds = new AbsSingleController[ext.deviceCount];
        for (int i = 0; i < ext.deviceCount; i++) {
            cmds[i] = new DeviceInfoController(i);
        }
        getBle().addControllers(cmds);
    }

    private void requestSupportDevices() {
        // Without a network connection no support-list request is sent, so no response arrives and
        // the upgrade flags stay as they were.
        if (!NetUtil.isNetworkAvailable(BaseApplication.getContext())) {
            return;
        }
        SupportDeviceListRequest supportDeviceListRequest = new SupportDeviceListRequest(transactions.createTransaction(),
                bleInfo.sku, bleInfo.device, bleInfo.versionSoft, bleInfo.versionHard);
        Cache.get(IPickUpNet.class).getSupportDeviceList(bleInfo.sku, bleInfo.device)
                .enqueue(new Network.IHCallBack<>(supportDeviceListRequest));
    }

    /**
     * Scans the account's device list and returns the first device whose stored settings JSON
     * matches, trying the address before the name for each device. The name test is a substring
     * test: a stored name "ABC_12" matches a reported "ABC". The entry uses the stored bleName but
     * the reported address and the given status. Returns null when both inputs are empty or
     * nothing matches.
     */
    private ExtV1.DeviceInfo searchDeviceInfo(String address, String bleName, int status) {
        if (TextUtils.isEmpty(bleName) && TextUtils.isEmpty(address)) {
            return null;
        }
        List<AbsDevice> absDeviceList = DeviceListConfig.read().getAbsDeviceList();
        if (absDeviceList != null && !absDeviceList.isEmpty()) {
            for (AbsDevice absDevice : absDeviceList) {
                String deviceSettings = absDevice.getDeviceExt().getDeviceSettings();
                if (TextUtils.isEmpty(deviceSettings)) {
                    continue;
                }
                // A missing key or bad JSON makes getJsonString return an empty string, so such a
                // device can match only by name, or not at all.
                String storedAddress = getJsonString(deviceSettings, "address");
                String storedBleName = getJsonString(deviceSettings, "bleName");
                if (!TextUtils.isEmpty(address) && storedAddress.equals(address)) {
                    return new ExtV1.DeviceInfo(absDevice.getSku(), absDevice.getDevice(), absDevice.getGoodsType(),
                            storedBleName, address, absDevice.getSpec(), status, absDevice.getDeviceName());
                } else if (!TextUtils.isEmpty(storedBleName) && !TextUtils.isEmpty(bleName) && storedBleName.contains(bleName)) {
                    return new ExtV1.DeviceInfo(absDevice.getSku(), absDevice.getDevice(), absDevice.getGoodsType(),
                            storedBleName, address, absDevice.getSpec(), status, absDevice.getDeviceName());
                }
            }
        }
        return null;
    }

    /**
     * Returns the string value of targetKey from the JSON text. It returns an empty string when
     * the text does not parse or the key is absent, and the error is only printed.
     */
    public static String getJsonString(String jsonVal, String targetKey) {
        String result = "";
        try {
            JSONObject json = new JSONObject(jsonVal);
            result = json.getString(targetKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public AbsBle getBle() {
        return Ble.instance;
    }

    @Override
    protected String getLogTag() {
        return "BleOpV1";
    }

    /**
     * Queues the first reads. The reply to DeviceNumController reaches onEventDeviceNum, which
     * starts the per-slot reads.
     */
    @Override
    protected void loadDeviceInfo() {
        AbsSingleController[] controllers = new AbsSingleController[]{new SoftVersionController(),
                new HardVersionController(), new ModeController(), new SwitchController(), new DeviceNumController(),};
        getBle().startControllers(controllers);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventClearDevice(EventH1161.EventClearDevice event) {
        boolean result = event.hasData();
        boolean write = event.isWrite();
        if (result) {
            if (event.clearAll) {
                ext.deviceInfos = new ArrayList<>();
            } else {
                retryIndexes.clear();
            }
        }
        if (write) {
            opResult.bleWrite(event.getProType(), result);
        }
        if (event.clearAll) {
            EventH1161.SetDeviceResultEvent.postResult(result, ResUtil.getString(R.string.app_scense_setting_fail),
                    new ArrayList<>());
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDeviceInfo(EventH1161.EventDeviceInfo event) {
        int idx = event.mark;
        int status = event.cmdVersion;
        String bleName = event.bleName;
        String bleAddress = event.bleAddress;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(getLogTag(), "onEventDeviceInfo:" + idx + "---status:" + status
                    + "---bleName:" + bleName + "---bleAddress:" + bleAddress);
        }
        ExtV1.DeviceInfo deviceInfo = searchDeviceInfo(bleAddress, bleName, status);
        boolean needRefresh = deviceInfo != null;
        if (needRefresh) {
            if (LogInfra.openLog()) {
                LogInfra.Log.w(getLogTag(), "deviceInfo:" + deviceInfo.toString());
            }
            if (ext.deviceInfos.size() > idx) {
                ext.deviceInfos.set(idx, deviceInfo);
            } else {
                ext.deviceInfos.add(deviceInfo);
            }
        } else {
            retryIndexes.add(idx);
        }

        getBle().sendEvent(event);
        // Only the reply for index deviceCount - 1 ends the info phase, so for a count of 3 that
        // is idx 2. The retry and the support-list request happen only at that point.
        if (idx == ext.deviceCount - 1) {
            notifyInfoOver();
            if (!retryIndexes.isEmpty()) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.e(getLogTag(), "重新更新设备信息:" + retryIndexes.toString());
                }
                executeOp(new ClearDeviceController(retryIndexes));
            }
            requestSupportDevices();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDeviceNum(EventH1161.EventDeviceNum eventDeviceNum) {
        if (eventDeviceNum.hasData()) {
            int num = eventDeviceNum.count;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(getLogTag(), "EventDeviceNum:" + num);
            }
            // Clamps the reported count into 0..Support.getOrder(). With an order of 8, a reported
            // 12 becomes 8 and -1 becomes 0.
            num = Math.max(Math.min(num, Support.getOrder()), 0);
            ext.deviceCount = num;
            readDeviceInfo();
        }
        getBle().sendEvent(eventDeviceNum);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDeviceStatus(EventH1161.EventDeviceStatus event) {
        byte[] request = event.status;
        if (LogInfra.openLog()) {
            LogInfra.Log.w(getLogTag(), "eventDeviceStatus:" + Arrays.toString(request));
        }
        List<ExtV1.DeviceInfo> deviceInfos = ext.deviceInfos;
        if (deviceInfos == null) {
            return;
        }
        if (deviceInfos.size() > Support.getOrder()) {
            return;
        }
        for (int i = 0; i < deviceInfos.size(); i++) {
            ExtV1.DeviceInfo entity = deviceInfos.get(i);
            if (entity != null) {
                entity.status = request[i];
            }
        }
        ext.deviceInfos = deviceInfos;
        opResult.bleWrite((byte) 0x40, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventHardVersion(EventHardVersion event) {
        if (event.hasData()) {
            String hardVersion = event.getHardVersion();

            if (LogInfra.openLog()) {
                LogInfra.Log.i(getLogTag(), "onEventHardVersion()" + " hardVersion = " + hardVersion);
            }
            bleInfo.versionHard = hardVersion;
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMode(EventH1161.SetModeEvent event) {
        boolean result = event.hasData();
        boolean write = event.isWrite();

        if (LogInfra.openLog()) {
            LogInfra.Log.i(getLogTag(), "onEventMode() write = " + write + " ; result = " + result);
        }
        if (result) {
            ext.musicMode = event.music;
        }
        if (write) {
            opResult.bleWrite(event.getProType(), result);
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventOpDevice(EventH1161.EventOpDevice event) {
        int mark = event.pos;
        int status = event.status;
        boolean result = event.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.w(getLogTag(), "onEventOpDevice pos:" + mark + "----status:" + status + "---result:" + result);
        }
        if (result) {
            List<ExtV1.DeviceInfo> deviceInfos = ext.deviceInfos;
            if (deviceInfos.size() > mark) {
                deviceInfos.get(mark).status = status == 0 ? 0 : 2;
                ext.deviceInfos = deviceInfos;
            }
        }
        opResult.bleWrite(event.getProType(), result);
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSetDevice(EventH1161.EventSetDevice event) {
        boolean result = event.hasData();
        boolean write = event.isWrite();
        List<DeviceModel> model = event.devices;
        if (result) {
            if (LogInfra.openLog()) {
                LogInfra.Log.w(getLogTag(), "onEventSetDevice:" + model.toString());
            }
            List<ExtV1.DeviceInfo> deviceInfos = new ArrayList<>();
            for (int i = 0; i < model.size(); i++) {
                // matchDeviceInfo still sees the old list while the new one is built, so entries
                // already known are reused as they are.
                ExtV1.DeviceInfo deviceInfo = matchDeviceInfo(model.get(i).bleAddress, model.get(i).bleName);
                if (deviceInfo != null) {
                    deviceInfos.add(deviceInfo);
                }
            }
            ext.deviceInfos = deviceInfos;
        }
        if (write) {
            opResult.bleWrite(event.getProType(), result);
        }
        EventH1161.SetDeviceResultEvent.postResult(result, ResUtil.getString(R.string.app_scense_setting_fail), model);
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSoftVersion(EventSoftVersion event) {
        if (event.hasData()) {
            String softVersion = event.getSoftVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(getLogTag(), "onEventSoftVersion()" + " softVersion = " + softVersion);
            }
            bleInfo.versionSoft = softVersion;
        }
        getBle().sendEvent(event);
    }

    @Override
    public void onEventSwitch(EventSwitch event) {
        boolean result = event.hasData();
        boolean write = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(getLogTag(), "onEventSwitch()" + " write = " + write + " ; result = " + result);
        }
        if (result) {
            boolean open = event.isSwitchOn();
            DeviceSwitchConfig.read().setSwitch(bleInfo.sku, bleInfo.device, open);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(getLogTag(), "onEventSwitch() open = " + open);
            }
            bleInfo.open = open;
        }
        if (write) {
            opResult.bleWrite(event.getProType(), result);
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResetDeviceEvent(EventH1161.ResetDeviceEvent eventResetDevice) {
        if (LogInfra.openLog()) {
            LogInfra.Log.e(getLogTag(), "onResetDeviceEvent");
        }
        // Empties the local list and saves an empty list to the server. This is the same request
        // readDeviceInfo sends when the count is zero.
        ext.deviceInfos = new ArrayList<>();
        opResult.bleWrite((byte) 0x42, true);
        SaveDeviceRequest nullRequest = new SaveDeviceRequest(transactions.createTransaction(), bleInfo.sku,
                bleInfo.device);
        Cache.get(IPickUpNet.class).saveDeviceList(nullRequest).enqueue(new Network.IHCallBack<>(nullRequest));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSupportDeviceListResponse(SupportDeviceListResponse response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        List<ExtV1.DeviceInfo> deviceInfos = ext.deviceInfos;
        List<SaveDeviceRequest.Bean> removeDevices = new ArrayList<>();

        List<DeviceModel> offlineDevices = response.getDeviceList();
        boolean same = true;
        // For each local entry, looks for an existing server device with the same bleName. The
        // upgrade flag is set only when that device needs an update and the response's current
        // command version is above the device's own. The scan stops at the first local entry with
        // no match, so removeDevices holds at most one device.
        for (ExtV1.DeviceInfo deviceInfo : deviceInfos) {
            boolean isExist = false;
            for (DeviceModel offlineDevice : offlineDevices) {
                if (offlineDevice.isExist()) {
                    if (offlineDevice.bleName.equals(deviceInfo.bleName)) {
                        boolean needUpdate = offlineDevice.needUpdate()
                                && response.getCurrentCmdV() > offlineDevice.getCmdVersion();
                        deviceInfo.setNeedUpgrade(needUpdate);
                        isExist = true;
                        break;
                    }
                }
            }
            if (!isExist) {
                same = false;
                removeDevices.add(new SaveDeviceRequest.Bean(deviceInfo.sku, deviceInfo.device));
                break;
            }
        }
        ext.deviceInfos = deviceInfos;
        opResult.bleWrite((byte) 0x30, true);
        // The reconciliation request goes out only when a local entry was missing from the
        // server's list. It carries that entry for removal and the devices collected below for
        // addition.
        if (!same) {
            if (LogInfra.openLog()) {
                LogInfra.Log.w(getLogTag(), "设备数不一致，重新上报服务器");
            }
            // Devices known to the server but missing from the local list
            List<SaveDeviceRequest.Bean> addDevices = new ArrayList<>();
            for (DeviceModel deviceModel : offlineDevices) {
                if (deviceModel.isExist()) {
                    boolean isExist = true;
                    for (ExtV1.DeviceInfo deviceInfo : deviceInfos) {
                        if (deviceInfo.bleName.equals(deviceModel.bleName)) {
                            isExist = false;
                            break;
                        }
                    }
                    if (isExist) {
                        addDevices.add(new SaveDeviceRequest.Bean(deviceModel.sku, deviceModel.device));
                    }
                }
            }
            SaveDeviceRequest request = new SaveDeviceRequest(transactions.createTransaction(), bleInfo.sku,
                    bleInfo.device, removeDevices, addDevices);
            Cache.get(IPickUpNet.class).saveDeviceList(request).enqueue(new Network.IHCallBack<>(request));
        }
    }

    /**
     * Checks the local list first, entry by entry, and needs an exact address match or an exact
     * name match. A null list, or one longer than Support.getOrder(), returns null with no
     * fallback. Fallback entries get status 1.
     */
    public ExtV1.DeviceInfo matchDeviceInfo(String address, String bleName) {
        List<ExtV1.DeviceInfo> deviceInfos = ext.deviceInfos;
        if (deviceInfos == null) {
            return null;
        }
        if (deviceInfos.size() > Support.getOrder()) {
            return null;
        }
        for (ExtV1.DeviceInfo deviceInfo : deviceInfos) {
            if (!TextUtils.isEmpty(address) && deviceInfo.bleAddress.equals(address)) {
                return deviceInfo;
            }
            if (!TextUtils.isEmpty(deviceInfo.bleName) && !TextUtils.isEmpty(bleName)
                    && deviceInfo.bleName.equals(bleName)) {
                return deviceInfo;
            }
        }
        // Not in the local list: look it up in the account's device list
        return searchDeviceInfo(address, bleName, 1);
    }
}
