/*
 * Drives a home-list item for a device that can be reached over both Bluetooth LE and IoT. It
 * binds an H6050Model, registers BLE broadcast listening and scan filters, and on each timer tick
 * refreshes the BLE and Wi-Fi icons and sends a rate-limited online check. Reachability is kept as
 * timestamps: lastBleDataTime is set by matching BLE broadcasts or time-update events, and
 * lastIotMsgTime by IoT messages for this sku and device. The icons compare these timestamps with
 * the current time. Switch taps go over BLE when recent BLE data exists and otherwise over IoT,
 * through abstract hooks that subclasses supply. bindModel must run before the timer and event
 * handlers can act, and destroy undoes its registrations.
 */
package com.lanronia.hollowlamp.pact.bleiot;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.broadcast.event.NetChangeEvent;
import com.lanronia.base2home.custom.AppOlderDialog;
import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.protype.v2.IotMsgEventV2;
import com.lanronia.base2home.iot.protype.v2.IotMsgV2;
import com.lanronia.base2home.main.ble.BleBroadcastController;
import com.lanronia.base2home.main.ble.EventBleBroadcast;
import com.lanronia.base2home.main.choose.DeviceFilter;
import com.lanronia.base2home.onOff.DeviceSwitchConfig;
import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.base2home.pact.GoodsType;
import com.lanronia.base2home.pact.Pact;
import com.lanronia.base2home.pact.Protocol;
import com.lanronia.base2home.theme.ThemeM;
import com.lanronia.base2light.R;
import com.lanronia.base2light.ac.diy.DiyM;
import com.lanronia.base2light.light.EventBleTimeMillsUpdate;
import com.lanronia.base2light.light.LightBaseItemView;
import com.lanronia.base2light.light.LightBaseModel;
import com.lanronia.ble.BleController;
import com.lanronia.ble.event.BTStatusEvent;
import com.lanronia.hollowlamp.pact.BleIotExt;
import com.lanronia.hollowlamp.pact.BleWifiBindExt;
import com.lanronia.hollowlamp.pact.ExtResource;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.Transactions;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ResUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses supply the BLE and IoT switch senders, the online-check command and the adjust screen
 * class.
 */
public abstract class AbsH6050Main extends LightBaseItemView<H6050Model> {
    /**
     * Last known protocol, taken from a BLE scan record or an IoT message; null until one arrives,
     * and a null protocol lets taps through.
     */
    protected Protocol protocol;
    /**
     * Source of transaction ids for IoT reads; cleared in destroy.
     */
    protected Transactions transactions = new Transactions();
    /**
     * Time of the last BLE data for this device; 0 means none, which makes isBleEnabled false.
     */
    protected long lastBleDataTime;
    /**
     * Device from the latest matching broadcast, or looked up by stored address; BLE switching
     * needs it non-null.
     */
    private BluetoothDevice bleDevice;
    /**
     * Time of the last IoT message for this device; isWifiConnected is true within 60 s of it.
     */
    private long lastIotMsgTime;
    /**
     * Backs isWifiIconVisible; starts false and is set true either by an IoT message or by
     * timeoutTask 60 s after an online check, and nothing in this class sets it back.
     */
    private boolean timedOut = false;
    /**
     * Time the last online check was sent; 0 lets the next tick send one at once.
     */
    private long lastCheckOnlineTime;
    private Runnable timeoutTask = () -> setTimedOut();
    /**
     * When true, the next timer tick skips analytics; bindModel and setTimerEnabled set it, and
     * every tick clears it.
     */
    boolean firstShowPending = true;
    protected String logTag = getClass().getSimpleName();

    public AbsH6050Main(Context context) {
        super(context);
    }

    /**
     * Implemented by subclasses to send on/off over BLE; sendSwitch calls it only with a non-null
     * device.
     */
    protected abstract void sendSwitchByBle(BluetoothDevice device, String deviceId, boolean on);

    protected abstract void sendSwitchByIot(String topic, String device, String sku, boolean on);

    /**
     * Gate for IoT sending, with feedback to the user. An empty topic fails silently. No network
     * shows a network toast. A disconnected IoT client gets a reconnect request plus a failure
     * toast.
     */
    protected boolean isIotAvailable() {
        String topic = getTopic();
        if (TextUtils.isEmpty(topic)) {
            return false;
        }
        boolean netAvai = NetUtil.isNetworkAvailable(getContext());
        if (!netAvai) {
            showToast(R.string.b2light_main_operation_fail_net_fail);
            return false;
        }
        boolean isConnected = Iot.INSTANCE.isConnected();
        if (!isConnected) {
            Iot.INSTANCE.reconnect();
            showToast(R.string.b2light_set_switch_fail);
            return false;
        }
        return true;
    }

    /**
     * A null protocol counts as allowed, so actions proceed before any protocol is known.
     */
    private boolean isProtocolUnsupported(Protocol protocol) {
        return protocol != null && !isProtocolSupported(protocol);
    }

    /**
     * Matches the protocol's type and sub code against the model's goods type. On a miss it shows
     * the app-too-old dialog as a side effect before returning false. Needs a non-null protocol
     * and a bound model.
     */
    protected boolean isProtocolSupported(Protocol protocol) {
        boolean matchProtocol = Pact.instance.matchProtocol(model.getGoodsType(), protocol.typeCode, protocol.subCode);
        if (matchProtocol) {
            return true;
        }
        AppOlderDialog.createDialog(getContext()).show();
        return false;
    }

    /**
     * While IoT is disconnected, clearing lastCheckOnlineTime means the first check after
     * reconnecting is not held back by the 30 s limit.
     */
    private void checkOnlineStatus() {
        if (Iot.INSTANCE.isConnected()) {
            sendCheckOnline();
        } else {
            lastCheckOnlineTime = 0;
            Iot.INSTANCE.reconnect();
        }
    }

    /**
     * Both sku and device must match the bound model; returns false when no model is bound.
     */
    private boolean isSameDevice(String sku, String device) {
        if (model == null)
            return false;
        String modelSku = model.getSku();
        String modelDevice = model.getDevice();
        return modelSku.equals(sku) && modelDevice.equals(device);
    }

    protected abstract String getCheckOnlineCmd();

    @Override
    public String getKey() {
        // Returns an empty key when no model is bound.
        return model != null ? model.getKey() : "";
    }

    /**
     * Returns an empty string when the model or its BLE ext is missing; callers test the result
     * with TextUtils.isEmpty.
     */
    protected String getTopic() {
        if (model == null)
            return "";
        BleIotExt bleWifiExt = model.bleExt;
        if (bleWifiExt == null)
            return "";
        return bleWifiExt.topic;
    }

    @Override
    public void setTimerEnabled(boolean enabled) {
        // Enabling the timer re-arms the first-tick skip so no analytics are recorded on that
        // tick.
        firstShowPending = enabled;
        super.setTimerEnabled(enabled);
    }

    private void setTimedOut() {
        timedOut = true;
    }

    @Override
    protected void onTimerTick() {
        super.onTimerTick();
        // Order per tick: BLE icon, online check, Wi-Fi icon, then analytics.
        updateBleIcon();
        checkOnlineStatus();
        updateWifiIcon();
        // Records one Wi-Fi success or failure count per tick while IoT is connected and the item
        // is shown, except on the first tick after binding or enabling the timer.
        if (Iot.INSTANCE.isConnected() && isShown()) {
            if (!firstShowPending) {
                AnalyticsRecorder.getInstance().recordTimes("use_count", isWifiConnected() ? "wifi_operation_suc" : "wifi_operation_fail", getSku());
            }
        }
        // A separate IoT-failure count is recorded when Wi-Fi reads as disconnected and either the
        // network or the IoT client is down.
        if (!isWifiConnected() && isShown() && !firstShowPending) {
            if (!NetUtil.isNetworkAvailable(BaseApplication.getContext()) || !Iot.INSTANCE.isConnected()) {
                AnalyticsRecorder.getInstance().recordTimes("use_count", "iot_fail", getSku());
            }
        }
        // Cleared on every tick, so the skip covers exactly one tick.
        firstShowPending = false;
    }

    /**
     * Returns true when BLE cannot be used: Bluetooth is off, no device has been seen or no model
     * is bound, or there is no BLE data within the range interval. The toast flag lets sendSwitch
     * test quietly first and explain only after IoT also fails.
     */
    private boolean checkBleUnavailable(boolean showToast) {
        if (!BleController.getInstance().isBluetoothEnabled()) {
            if (showToast) {
                showToast(R.string.b2light_main_operation_fail_ble_not_open);
            }
            return true;
        }
        if (bleDevice == null || model == null) {
            updateBleIcon();
            if (showToast) {
                showToast(R.string.b2light_main_operation_fail_ble_not_range_in);
            }
            return true;
        }

        boolean bleEnabled = isBleEnabled();
        if (!bleEnabled) {
            updateBleIcon();
            if (showToast) {
                showToast(R.string.b2light_main_operation_fail_ble_not_range_in);
            }
            return true;
        }
        return false;
    }

    /**
     * Keeps the previous protocol when the scan record yields none.
     */
    private void parseProtocol(byte[] scanRecord) {
        Protocol infoWithRecord = GoodsType.parseProtocolInfo(model.getGoodsType(), scanRecord);
        if (infoWithRecord != null) {
            protocol = infoWithRecord;
        }
    }

    /**
     * 更新广播扫描的过滤设备的sku.
     */
    private void updateDeviceFilter(boolean addFilter) {
        if (model == null) return;
        BleWifiBindExt bleExt = model.bleExt;
        if (bleExt == null) return;
        String address = bleExt.address;
        String bleName = bleExt.bleName;
        if (addFilter) {
            DeviceFilter.shared.addFilter(getSku(), address, bleName);
        } else {
            DeviceFilter.shared.removeFilter(getSku(), address, bleName);
        }
    }

    /**
     * Window in which BLE data keeps the device counted as in range; subclasses may override the
     * 30 s default.
     */
    protected long getBleRangeInIntervalTimeMills() {
        return 30000L;
    }

    /**
     * 注册或注销BLE广播.
     *
     * @param register  注册广播事件
     * @param decUseNum 在 register == false 的情况下使用, true：注销广播
     */
    private void updateBleBroadcast(boolean register, boolean decUseNum) {
        if (!isBleDevice()) return;
        if (model == null) return;
        BleWifiBindExt bleExt = model.bleExt;
        if (bleExt == null) return;
        String address = bleExt.address;
        String bleName = bleExt.bleName;
        // Registration uses the address when one is stored and falls back to the BLE name.
        if (register) {
            if (TextUtils.isEmpty(address)) {
                BleBroadcastController.getInstance().registerByBleName(getSku(), bleName);
            } else {
                BleBroadcastController.getInstance().register(getSku(), address, false);
            }
        } else if (decUseNum) {
            BleBroadcastController.getInstance().unregister(address);
            BleBroadcastController.getInstance().unregisterByBleName(bleName);
        }
    }

    @Override
    public void bindModel(H6050Model model) {
        // The model is set first because the broadcast, filter and theme helpers read it.
        this.model = model;
        updateBleBroadcast(true, false);
        firstShowPending = true;
        startTimer();
        updateDeviceFilter(true);
        applyTheme();
        // Registers the shared EffectOp4H6050 singleton with DiyM on every bind.
        DiyM.instance.registerOp(EffectOp4H6050.instance);
    }

    private void applyTheme() {
        // Stores the model's theme resources under its sku and spec when present; needs a bound
        // model.
        ExtResource extResource = model.extResource;
        if (extResource != null) {
            ThemeM.instance.recordSkuResource(getSku(), getSpec(), extResource.skuUrl, extResource.headOnImg, extResource.headOffImg);
        }
    }

    @Override
    public void destroy(boolean notifyDb) {
        // The timer stops first so no online check or icon update runs during teardown; BLE
        // broadcast unregistering happens only when notifyDb is true.
        stopTimer();
        updateBleBroadcast(false, notifyDb);
        super.destroy(notifyDb);
        transactions.clear();
        updateDeviceFilter(false);
    }

    @Override
    public void onItemTypeChanged() {
        super.onItemTypeChanged();
        String sku = getSku();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "freshUI() sku = " + sku);
        }
        // An empty sku URL falls back to the default icon; otherwise Glide loads the URL with the
        // default icon as both placeholder and error image.
        String skuUrl = ThemeM.instance.getSkuResource(sku, getSpec()).getSkuUrl();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "freshUI() skuUrl = " + skuUrl);
        }
        if (TextUtils.isEmpty(skuUrl)) {
            ivIcon.setImageResource(getDefIcon());
        } else {
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .error(ResUtil.getDrawable(getDefIcon()))
                    .placeholder(ResUtil.getDrawable(getDefIcon()));
            Glide.with(this)
                    .asBitmap()
                    .load(skuUrl)
                    .apply(options)
                    .into(ivIcon);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBTStatusEvent(BTStatusEvent event) {
        // When Bluetooth turns off, zeroing lastBleDataTime makes isBleEnabled false at once
        // instead of after the 30 s window.
        if (!event.getEnabled()) {
            lastBleDataTime = 0;
            updateBleIcon();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBleTimeMillsUpdate(EventBleTimeMillsUpdate event) {
        // The event's time-mills and time-zone strings are compared with the model's sku and
        // device respectively; both must be non-empty and match.
        String timeMills = event.getTimeMills();
        String sku = event.getTimeZone();
        if (TextUtils.isEmpty(timeMills) || TextUtils.isEmpty(sku))
            return;
        LightBaseModel lightModel = model;
        if (lightModel == null) return;
        String modelSku = lightModel.getSku();
        String modelDevice = lightModel.getDevice();
        boolean isSameDevice = timeMills.equals(modelSku) && sku.equals(modelDevice);
        if (!isSameDevice) return;
        // When no broadcast has supplied a device yet, it is resolved from the stored BLE address
        // so BLE switching can proceed.
        if (bleDevice == null) {
            BleWifiBindExt bleExt = model.bleExt;
            if (bleExt != null) {
                bleDevice = BleController.getInstance().getRemoteDevice(bleExt.address);
            }
        }
        // Uses the current time, whereas onBleBroadcast uses the event's own timestamp.
        lastBleDataTime = System.currentTimeMillis();
        if (isShown()) {
            updateBleIcon();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIotMsgEventV2(IotMsgEventV2 event) {
        // For this sku and device, adopts the message's protocol, stamps lastIotMsgTime, cancels
        // any pending timeout and marks the Wi-Fi icon visible.
        IotMsgV2 iotMsg = event.msg;
        boolean isSameDevice = isSameDevice(iotMsg.sku, iotMsg.device);
        if (!isSameDevice) return;
        protocol = GoodsType.createProtocol(iotMsg.pactType, iotMsg.pactCode);
        lastIotMsgTime = System.currentTimeMillis();
        handler.removeCallbacks(timeoutTask);
        timedOut = true;
        updateWifiIcon();
    }

    @Override
    protected boolean isWifiConnected() {
        // Connected while the last IoT message is at most 60 s old; Math.abs also covers clock
        // moves. With lastIotMsgTime at 0, the difference is the whole epoch time, so the result
        // is false.
        return Math.abs(System.currentTimeMillis() - lastIotMsgTime) <= 1 * 60 * 1000;
    }

    @Override
    protected boolean isBleEnabled() {
        // Strictly less than the range interval: with the default 30000 ms, data 29 s old counts
        // and data 30 s old does not.
        return Math.abs(System.currentTimeMillis() - lastBleDataTime) < getBleRangeInIntervalTimeMills();
    }

    @Override
    public boolean isBleDevice() {
        return true;
    }

    @Override
    public boolean isWifiDevice() {
        return true;
    }

    @Override
    protected boolean isWifiIconVisible() {
        return timedOut;
    }

    @Override
    public boolean isBleSupported() {
        return true;
    }

    @Override
    public boolean needLogin() {
        return true;
    }

    @Override
    public void onItemClick() {
        // Stops when the known protocol fails the support check, which has already shown its
        // dialog.
        if (isProtocolUnsupported(protocol)) return;
        Bundle bundle = new Bundle();
        fillBundle(bundle);
        // Opens the subclass's adjust screen with whatever fillBundle added, then calls
        // unregisterBle.
        Class<?> adjustClass = getAdjustAcClass();
        JumpUtil.jump(getContext(), adjustClass, bundle);
        unregisterBle();
    }

    /**
     * Hook for subclasses to add extras to the adjust-screen bundle; adds nothing here.
     */
    protected void fillBundle(Bundle bundle) {

    }

    protected abstract Class<?> getAdjustAcClass();

    @Override
    public void onItemLongClick() {
    }

    @Override
    public void onClickSwitchOn(View view) {
        if (isProtocolUnsupported(protocol))
            return;
        sendSwitch(true);
    }

    @Override
    public void onClickSwitchOff(View view) {
        if (isProtocolUnsupported(protocol))
            return;
        sendSwitch(false);
    }

    /**
     * Prefers BLE when it is usable. Otherwise it tries IoT, and if that also fails it repeats the
     * BLE check with toasts to say why BLE could not be used; isIotAvailable may already have
     * shown its own toast.
     */
    private void sendSwitch(boolean on) {
        if (!checkBleUnavailable(false)) {
            if (bleDevice != null)
                sendSwitchByBle(bleDevice, model.getDevice(), on);
        } else {
            if (isIotAvailable()) {
                sendSwitchByIot(getTopic(), model.getDevice(), model.getSku(), on);
                return;
            }
            checkBleUnavailable(true);
        }
    }

    @Override
    protected void onNetworkReady() {
        // After the network is ready and IoT is connected, requests a status read on the device's
        // topic.
        if (Iot.INSTANCE.isConnected()) {
            Iot.INSTANCE.sendRead(getTopic(), transactions.createTransaction(), "status", 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetChangeEvent(NetChangeEvent event) {
        // Losing the network zeroes both times, so Wi-Fi shows as disconnected and a check can go
        // out as soon as IoT is back.
        if (!NetUtil.isNetworkAvailable(getContext())) {
            lastIotMsgTime = 0;
            lastCheckOnlineTime = 0;
            updateWifiIcon();
        }
    }

    @Override
    public boolean onBleBroadcast(EventBleBroadcast event) {
        if (model == null)
            return false;
        // The event's address is compared with the model's sku to pick this item; non-matching
        // events return false.
        boolean isSameDevice = model.getSku().equals(event.getAddress());
        if (!isSameDevice)
            return false;
        BleWifiBindExt bleExt = model.bleExt;
        String address = bleExt.address;
        String bleName = bleExt.bleName;
        BluetoothDevice device = event.getDevice();
        boolean inRound = false;
        // Match rules: if the stored address equals the device address, a stored name must also
        // match, and no stored name accepts any name. Otherwise, a stored name equal to the device
        // name is enough on its own. Example: with an address stored and no name, a device with
        // that address matches whatever its name.
        if (!TextUtils.isEmpty(address) && address.equals(device.getAddress())) {
            if (!TextUtils.isEmpty(bleName)) {
                inRound = bleName.equals(device.getName());
            } else {
                inRound = true;
            }
        } else if (!TextUtils.isEmpty(bleName) && bleName.equals(device.getName())) {
            inRound = true;
        }
        if (inRound) {
            parseProtocol(event.getScanRecord());
            setOnOffState(event.getScanRecord());
            LogInfra.Log.d(logTag, "receiveBleData");
            // Takes the broadcast's own timestamp as the last BLE data time.
            lastBleDataTime = event.getTimestamp();
            bleDevice = device;
            if (isShown()) {
                updateBleIcon();
            }
        }
        return inRound;
    }

    /**
     * Entry 1 of the parsed single-byte broadcast holds power. -1 means absent and leaves the
     * stored switch state alone; 1 stores on, and any other value stores off.
     */
    protected void setOnOffState(byte[] scanRecord) {
        int[] ints = BleUtil.parseSingleByteBroadcast(scanRecord);
        int power = ints[1];
        if (-1 != power)
            DeviceSwitchConfig.read().setSwitch(model.getSku(), model.getDevice(), power == 1);
    }

    private void sendCheckOnline() {
        String topic = getTopic();
        if (TextUtils.isEmpty(topic))
            return;
        // A check goes out when the last check is at least 30 s old and no IoT message has arrived
        // for at least 30 s. Example: last check 10 s ago and last message 45 s ago waits.
        boolean canCheckAgain = Math.abs(System.currentTimeMillis() - lastCheckOnlineTime) < 30 * 1000;
        // After inversion, true means the last check is at least 30 s old.
        canCheckAgain = !canCheckAgain;
        canCheckAgain = canCheckAgain && Math.abs(System.currentTimeMillis() - lastIotMsgTime) >= 30 * 1000;
        LogInfra.Log.i("Iot", "canCheckAgain = " + canCheckAgain);
        if (!canCheckAgain)
            return;
        // Arms a 60 s timeout that sets timedOut, replacing any earlier one, then sends the read
        // with the subclass's check command.
        lastCheckOnlineTime = System.currentTimeMillis();
        handler.removeCallbacks(timeoutTask);
        handler.postDelayed(timeoutTask, 60 * 1000);
        Iot.INSTANCE.sendRead(topic, transactions.createTransaction(), getCheckOnlineCmd(), 0);
    }
}
