/*
 * Base item view for a light that can be reached both by Bluetooth LE broadcasts and by the IoT
 * channel. It picks the path for on/off commands and keeps both status icons current. BLE
 * reachability comes from onBleBroadcast or onEventBleTimeMillsUpdate, which stamp lastBleTime and
 * remember the device. Wi-Fi reachability comes from the three IoT message handlers stamping
 * lastMessageTime, while each timer tick sends a status check at most every 30 s. sendSwitch
 * prefers BLE and falls back to IoT. bindModel must run first, since most methods return early or
 * empty while model is null, and destroy undoes the broadcast registration and device filter it
 * set up.
 */
package com.lanronia.base2light.light;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.broadcast.event.NetChangeEvent;
import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.protype.v0.IotMsg;
import com.lanronia.base2home.iot.protype.v0.IotMsgEvent;
import com.lanronia.base2home.iot.protype.v1.IotMsgEventV1;
import com.lanronia.base2home.iot.protype.v1.IotMsgV1;
import com.lanronia.base2home.iot.protype.v2.IotMsgEventV2;
import com.lanronia.base2home.iot.protype.v2.IotMsgV2;
import com.lanronia.base2home.main.ble.BleBroadcastController;
import com.lanronia.base2home.main.ble.EventBleBroadcast;
import com.lanronia.base2home.main.choose.DeviceFilter;
import com.lanronia.base2home.onOff.DeviceSwitchConfig;
import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.base2light.R;
import com.lanronia.base2light.ac.BleDeviceSetting;
import com.lanronia.base2light.ac.BleWifiDeviceSetting;
import com.lanronia.ble.BleController;
import com.lanronia.ble.event.BTStatusEvent;
import com.lanronia.home.account.config.AccountConfig;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.network.Transactions;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.NetUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbsBleWifiMain extends LightBaseItemView<MainBleWifiModel> {
    /**
     * Wall-clock time of the last IoT message for this device; isWifiConnected treats it as fresh
     * for 60 s, and 0 forces the disconnected state.
     */
    private long lastMessageTime;
    /**
     * Time the last online check was sent; checkOnlineStatus holds back a new one for 30 s after
     * it, and 0 lets the next check go at once.
     */
    private long lastCheckTime;
    /**
     * Time of the last BLE sign of life, compared with getBleRangeInIntervalTimeMills in
     * isBleEnabled; 0 marks the light out of range.
     */
    protected long lastBleTime;
    /**
     * Device from the last matching broadcast, or looked up by stored address; BLE commands are
     * only sent while it is non-null.
     */
    private BluetoothDevice bleDevice;
    protected Transactions transactions = new Transactions();
    /**
     * Drives isWifiIconVisible; it is set by any matching IoT message, or by checkOnlineRunnable
     * once a check has gone unanswered.
     */
    private boolean msgReceived = false;
    /**
     * Posted 60 s after each online check and cancelled by any matching IoT message, so the Wi-Fi
     * icon is shown after that wait even if the light never answered.
     */
    private final CaughtRunnable checkOnlineRunnable = new CaughtRunnable() {
        @Override
        public void runSafe() {
            msgReceived = true;
        }
    };
    /**
     * True means the next timer tick records no analytics; that tick then clears it, so only the
     * first tick after bindModel or setTimerEnabled(true) is skipped.
     */
    boolean initialState = true;
    protected String logTag = getClass().getSimpleName();

    public AbsBleWifiMain(Context context) {
        super(context);
    }

    /**
     * Runs only for a logged-in account and a setting with no address yet: it looks up an address
     * cached locally under the BLE name and uploads it, and onLightAddressResponse later drops the
     * cache entry and stores the address in the setting. With nothing cached it does nothing.
     */
    private void fetchBleAddress() {
        if (AccountConfig.read().isHadToken()) {
            BleDeviceSetting setting = model.getBleWifiSetting();
            if (null != setting && TextUtils.isEmpty(setting.getAddress())) {
                String bleName = setting.getBleName();
                String address = OldLightSkuAddressConfig.read().getBleAddress(bleName);
                if (!TextUtils.isEmpty(address)) {
                    uploadLightAddress(model.getSku(), model.getDevice(), address);
                }
            }
        }
    }

    /**
     * Matches IoT messages to this item by both sku and device id; with no model bound nothing
     * matches.
     */
    private boolean isSameDevice(String sku, String device) {
        if (model == null) {
            return false;
        }
        String currentSku = model.getSku();
        String currentDevice = model.getDevice();
        return currentSku.equals(sku) && currentDevice.equals(device);
    }

    /**
     * Returns true when the light can not be reached over BLE.
     */
    private boolean checkBleAvailable(boolean showTips) {
        // Causes are checked in order (adapter off, no known device, last broadcast too old), so
        // the toast names the first one found.
        if (!BleController.getInstance().isBluetoothEnabled()) {
            if (showTips) {
                showToast(R.string.b2light_main_operation_fail_ble_not_open);
            }
            return true;
        }
        if (null == bleDevice || model == null) {
            updateBleIcon();
            if (showTips) {
                showToast(R.string.b2light_main_operation_fail_ble_not_range_in);
            }
            return true;
        }
        if (isBleEnabled()) {
            return false;
        } else {
            updateBleIcon();
            if (showTips) {
                showToast(R.string.b2light_main_operation_fail_ble_not_range_in);
            }
            return true;
        }
    }

    /**
     * Adds or removes this light's sku, address and BLE name in the shared DeviceFilter; bindModel
     * adds and destroy removes, so the two calls stay paired.
     */
    private void updateDeviceFilter(boolean isAdd) {
        if (null != model) {
            BleDeviceSetting setting = model.getBleWifiSetting();
            if (null != setting) {
                String address = setting.getAddress();
                String bleName = setting.getBleName();
                if (isAdd) {
                    DeviceFilter.shared.addFilter(getSku(), address, bleName);
                } else {
                    DeviceFilter.shared.removeFilter(getSku(), address, bleName);
                }
            }
        }
    }

    /**
     * Without a known address the light is registered for broadcasts by BLE name only. Disabling
     * unregisters both the address and the name, and only when clear is true, so destroy(false)
     * leaves the registration in place.
     */
    private void updateBleBroadcast(boolean enable, boolean clear) {
        if (!isBleDevice()) return;
        if (null != model) {
            BleDeviceSetting setting = model.getBleWifiSetting();
            if (null != setting) {
                String address = setting.getAddress();
                String bleName = setting.getBleName();

                if (enable) {
                    if (TextUtils.isEmpty(address)) {
                        BleBroadcastController.getInstance().registerByBleName(getSku(), bleName);
                    } else {
                        BleBroadcastController.getInstance().register(getSku(), address, false);
                    }
                } else if (clear) {
                    BleBroadcastController.getInstance().unregister(address);
                    BleBroadcastController.getInstance().unregisterByBleName(bleName);
                }
            }
        }
    }

    /**
     * The request gets a transaction from this item so onLightAddressResponse can pick out its own
     * reply.
     */
    private void uploadLightAddress(String sku, String device, String address) {
        LightAddressRequest request = new LightAddressRequest(transactions.createTransaction(), sku, device, address);
        Cache.get(ILightNet.class).updateLightAddress(request).enqueue(new Network.IHCallBack<>(request));
    }

    /**
     * BLE is used whenever the light was heard recently and a device is known. Otherwise the
     * command goes over IoT if isOnlineReady passes; if that fails, checkBleAvailable(true) is
     * called only to show the BLE toast, after any toast isOnlineReady already showed.
     */
    private void sendSwitch(boolean onOff) {
        if (checkBleAvailable(false)) {
            if (isOnlineReady()) {
                sendIotSwitch(getTopic(), model.getDevice(), model.getSku(), onOff);
            } else {
                checkBleAvailable(true);
            }
        } else {
            if (null != bleDevice) {
                sendBleSwitch(bleDevice, model.getDevice(), onOff);
            }
        }
    }

    /**
     * When the IoT link is down, lastCheckTime is reset so the first tick after reconnecting can
     * send a check at once instead of waiting out the 30 s gap.
     */
    private void refreshIotConnection() {
        if (Iot.INSTANCE.isConnected()) {
            checkOnlineStatus();
        } else {
            lastCheckTime = 0L;
            Iot.INSTANCE.reconnect();
        }
    }

    /**
     * An empty topic means there is no IoT path: isOnlineReady fails on it and checkOnlineStatus
     * sends nothing.
     */
    protected String getTopic() {
        if (null == model) {
            return "";
        }
        BleWifiDeviceSetting setting = model.getBleWifiSetting();
        if (null == setting) {
            return "";
        }
        return setting.getTopic();
    }

    /**
     * Like the other setting getters here, this falls back to an empty string when no model or
     * setting is bound, so onItemClick can always fill its bundle.
     */
    protected String getVersionHard() {
        if (null == model) {
            return "";
        }
        AbsSetting setting = model.getBleWifiSetting();
        if (null == setting) {
            return "";
        }
        return setting.getVersionHard();
    }

    protected String getWifiSoftVersion() {
        if (null == model) {
            return "";
        }
        BleWifiDeviceSetting setting = model.getBleWifiSetting();
        if (null == setting) {
            return "";
        }
        return setting.getWifiSoftVersion();
    }

    protected String getWifiMac() {
        if (null == model) {
            return "";
        }
        BleWifiDeviceSetting setting = model.getBleWifiSetting();
        if (null == setting) {
            return "";
        }
        return setting.getWifiMac();
    }

    @Override
    public String getKey() {
        if (null == model) {
            return "";
        }
        return model.getKey();
    }

    @Override
    public void bindModel(MainBleWifiModel model) {
        this.model = model;
        fetchBleAddress();
        updateBleBroadcast(true, false);
        initialState = true;
        startTimer();
        updateDeviceFilter(true);
    }

    @Override
    public void setTimerEnabled(boolean enable) {
        this.initialState = enable;
        super.setTimerEnabled(enable);
    }

    @Override
    public void destroy(boolean clear) {
        stopTimer();
        updateBleBroadcast(false, clear);
        super.destroy(clear);
        transactions.clear();
        updateDeviceFilter(false);
    }

    protected abstract Class<?> getAdjustAcClass();

    @Override
    protected void onItemLongClick() {
    }

    @Override
    public void onItemClick() {
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_sku", getSku());
        bundle.putString("intent_ac_key_device_uuid", model.getDevice());
        bundle.putString("intent_ac_key_device_name", model.getDeviceName());
        bundle.putString("intent_ac_key_device_bluetooth_address", getBleAddress());
        bundle.putString("intent_ac_key_ble_name", getBleName());
        bundle.putString("intent_ac_key_device_topic", getTopic());
        bundle.putString("intent_ac_key_device_wifi_mac", getWifiMac());
        bundle.putString("intent_ac_key_version_hard", getVersionHard());
        bundle.putString("intent_ac_key_wifi_version_soft", getWifiSoftVersion());
        JumpUtil.jump(getContext(), getAdjustAcClass(), bundle);
        unregisterBle();
    }

    @Override
    public boolean isBleDevice() {
        return true;
    }

    @Override
    public boolean onBleBroadcast(EventBleBroadcast eventBleBroadcast) {
        if (null == model) {
            return false;
        }
        if (!model.getSku().equals(eventBleBroadcast.getAddress())) {
            return false;
        }

        String bleWifiAddress = model.getBleWifiSetting().getAddress();
        String samePrefixBleWifiName = model.getBleWifiSetting().getBleName();
        BluetoothDevice device = eventBleBroadcast.getDevice();
        boolean isSameDevice = false;
        if (!TextUtils.isEmpty(bleWifiAddress) && bleWifiAddress.equals(device.getAddress())) {
            isSameDevice = true;
            if (!TextUtils.isEmpty(samePrefixBleWifiName)) {
                isSameDevice = samePrefixBleWifiName.equals(device.getName());
            }
        } else if (!TextUtils.isEmpty(samePrefixBleWifiName) && samePrefixBleWifiName.equals(device.getName())) {
            isSameDevice = true;
        }
        if (!isSameDevice) {
            return false;
        }
        // First sighting of a light known only by name: the address is cached under the BLE name
        // and fetchBleAddress uploads it while the setting is still empty. Only then is it set
        // locally, since fetchBleAddress skips settings that already have an address.
        if (TextUtils.isEmpty(bleWifiAddress)) {
            String address = device.getAddress();
            OldLightSkuAddressConfig.read().saveAddress(samePrefixBleWifiName, address);
            fetchBleAddress();
            model.getBleWifiSetting().setAddress(address);
        }

        // The scan record carries the on/off state, which is written to DeviceSwitchConfig before
        // the icon is refreshed.
        byte[] scanRecord = eventBleBroadcast.getScanRecord();
        setOnOffState(scanRecord);

        LogInfra.Log.d(logTag, "receiveBleData");
        // Uses the broadcast's own timestamp rather than the current time, so isBleEnabled
        // measures from when the packet was seen.
        lastBleTime = eventBleBroadcast.getTimestamp();
        bleDevice = device;
        if (isShown()) {
            updateBleIcon();
        }
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onLightAddressResponse(LightAddressResponse response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        LogInfra.Log.w(logTag, "onLightAddressResponse()");
        LightAddressRequest request = response.getRequest();
        String address = request.getAddress();
        OldLightSkuAddressConfig.read().clearBleAddress(getBleName());
        saveBleAddress(address);
    }

    private void saveBleAddress(String address) {
        if (null != model) {
            BleDeviceSetting setting = model.getBleWifiSetting();
            if (null != setting) {
                setting.setAddress(address);
            }
        }
    }

    protected String getBleAddress() {
        if (null != model) {
            BleDeviceSetting setting = model.getBleWifiSetting();
            if (null != setting) {
                return setting.getAddress();
            }
        }
        return "";
    }

    protected String getBleName() {
        if (null != model) {
            BleDeviceSetting setting = model.getBleWifiSetting();
            if (null != setting) {
                return setting.getBleName();
            }
        }
        return "";
    }

    @Override
    protected boolean isWifiConnected() {
        // Example: a last message 45 s ago gives true and one 61 s ago gives false; Math.abs also
        // counts a timestamp slightly in the future as recent.
        return Math.abs(System.currentTimeMillis() - lastMessageTime) <= 60 * 1000L;
    }

    @Override
    public boolean isBleSupported() {
        return true;
    }

    @Override
    protected boolean isBleEnabled() {
        // Example with the 30 s default: a broadcast 29 s ago means in range and 30 s means out of
        // range, because the test is a strict less-than, unlike the 60 s Wi-Fi test.
        return Math.abs(System.currentTimeMillis() - lastBleTime) < getBleRangeInIntervalTimeMills();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlexaIotMsgEvent(IotMsgEvent event) {
        IotMsg msg = event.getMsg();
        if (isSameDevice(msg.sku, msg.device)) {
            lastMessageTime = System.currentTimeMillis();
            handler.removeCallbacks(checkOnlineRunnable);
            msgReceived = true;
            updateWifiIcon();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIotMsgEventV1(IotMsgEventV1 event) {
        IotMsgV1 msg = event.getMsg();
        if (isSameDevice(msg.getSku(), msg.getDevice())) {
            lastMessageTime = System.currentTimeMillis();
            handler.removeCallbacks(checkOnlineRunnable);
            msgReceived = true;
            updateWifiIcon();
        }
    }

    @Override
    protected boolean isWifiIconVisible() {
        return msgReceived;
    }

    protected void queryIotStatus() {
        if (Iot.INSTANCE.isConnected()) {
            // Asks for a status read with command version 0; while IoT is disconnected nothing is
            // sent.
            Iot.INSTANCE.sendRead(getTopic(), transactions.createTransaction(), "status", 0);
        }
    }

    @Override
    public boolean isWifiDevice() {
        return true;
    }

    /**
     * Lights without a topic are never checked.
     */
    private void checkOnlineStatus() {
        String topic = getTopic();
        if (TextUtils.isEmpty(topic)) {
            return;
        }
        // A check goes out when 30 s have passed both since the last check and since the last
        // message. Example: checked 10 s ago and last message 40 s ago waits.
        boolean sendCheck = (Math.abs(System.currentTimeMillis() - lastCheckTime) >= 30 * 1000L) && (Math.abs(System.currentTimeMillis() - lastMessageTime) >= 30 * 1000L);
        LogInfra.Log.i("Iot", "canCheckAgain = " + sendCheck);
        if (!sendCheck) return;
        // The send time is recorded and the 60 s timeout re-armed before the read goes out, so
        // only the latest check can reveal the icon.
        lastCheckTime = System.currentTimeMillis();
        handler.removeCallbacks(checkOnlineRunnable);
        handler.postDelayed(checkOnlineRunnable, 60 * 1000L);
        Iot.INSTANCE.sendRead(topic, transactions.createTransaction(), getCheckOnlineCmd(), getCmdVersion());
    }

    /**
     * Command version passed with getCheckOnlineCmd to sendRead; the default is 0.
     */
    protected int getCmdVersion() {
        return 0;
    }

    protected abstract String getCheckOnlineCmd();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIotMsgEventV2(IotMsgEventV2 event) {
        IotMsgV2 msg = event.msg;
        if (isSameDevice(msg.sku, msg.device)) {
            lastMessageTime = System.currentTimeMillis();
            handler.removeCallbacks(checkOnlineRunnable);
            msgReceived = true;
            updateWifiIcon();
        }
    }

    /**
     * How long the last broadcast still counts as in range for isBleEnabled; 30 s unless
     * overridden.
     */
    protected long getBleRangeInIntervalTimeMills() {
        return 30 * 1000L;
    }

    @Override
    public boolean needLogin() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetChangeEvent(NetChangeEvent event) {
        if (!NetUtil.isNetworkAvailable(getContext())) {
            lastMessageTime = 0L;
            lastCheckTime = 0L;
            updateWifiIcon();
        }
    }

    /**
     * Checks run in order topic, network, IoT link. Each failure except the missing topic shows a
     * toast, and a lost link also starts a reconnect.
     */
    protected boolean isOnlineReady() {
        if (TextUtils.isEmpty(getTopic())) {
            return false;
        }
        if (!NetUtil.isNetworkAvailable(getContext())) {
            showToast(R.string.b2light_main_operation_fail_net_fail);
            return false;
        }

        if (!Iot.INSTANCE.isConnected()) {
            Iot.INSTANCE.reconnect();
            showToast(R.string.b2light_set_switch_fail);
            return false;
        }
        return true;
    }

    protected abstract void sendBleSwitch(BluetoothDevice bleDevice, String uuid, boolean onOff);

    protected abstract void sendIotSwitch(String topic, String device, String sku, boolean open);

    @Override
    protected void onTimerTick() {
        super.onTimerTick();
        updateBleIcon();
        refreshIotConnection();
        updateWifiIcon();

        // Analytics only for a visible item and never on the first tick. With IoT up, every tick
        // counts as a Wi-Fi success or failure by the 60 s freshness test; when Wi-Fi looks down
        // and the phone has no network or no IoT link, an iot_fail is counted as well.
        if (Iot.INSTANCE.isConnected() && isShown() && !initialState) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", isWifiConnected() ? "wifi_operation_suc" : "wifi_operation_fail", getSku());
        }
        if (!isWifiConnected() && isShown() && !initialState) {
            if (!NetUtil.isNetworkAvailable(BaseApplication.getContext()) || !Iot.INSTANCE.isConnected()) {
                AnalyticsRecorder.getInstance().recordTimes("use_count", "iot_fail", getSku());
            }
        }
        initialState = false;
    }

    protected void setOnOffState(byte[] scanRecord) {
        // ints[1] holds the parsed switch value: -1 means absent and leaves the stored state
        // alone, 1 means on, and any other value means off.
        int[] ints = BleUtil.parseSingleByteBroadcast(scanRecord);
        if (-1 != ints[1]) {
            DeviceSwitchConfig.read().setSwitch(model.getSku(), model.getDevice(), ints[1] == 1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBTStatusEvent(BTStatusEvent event) {

        // Turning Bluetooth off zeroes lastBleTime, so isBleEnabled turns false at once instead of
        // after the range interval.
        if (!event.getEnabled()) {
            lastBleTime = 0L;
            updateBleIcon();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBleTimeMillsUpdate(EventBleTimeMillsUpdate event) {
        // The two event strings are compared with the sku and the device id. On a match the light
        // is marked as heard now, and a missing bleDevice is rebuilt from the stored address so
        // BLE commands can be sent.
        String address = event.getTimeMills();
        String device = event.getTimeZone();
        if (TextUtils.isEmpty(address) || TextUtils.isEmpty(device) || null == model) {
            return;
        }
        String sku = model.getSku();
        String uuid = model.getDevice();
        if (address.equals(sku) && device.equals(uuid)) {
            if (bleDevice == null) {
                BleDeviceSetting setting = model.getBleWifiSetting();
                if (null != setting) {
                    bleDevice = BleController.getInstance().getRemoteDevice(setting.getAddress());
                }
            }
            this.lastBleTime = System.currentTimeMillis();
            if (isShown()) {
                updateBleIcon();
            }
        }
    }

    @Override
    public void onClickSwitchOff(View view) {
        sendSwitch(false);
    }

    @Override
    public void onClickSwitchOn(View view) {
        sendSwitch(true);
    }
}
