/*
 * Home-list item for a light that can be reached over both Bluetooth LE and an IoT connection; it
 * tracks which link is live and sends on/off taps over it. BLE presence comes from scan broadcasts
 * and time-update events, which stamp lastBleDataTime. IoT presence comes from matching IoT
 * messages, which stamp lastIotMessageTime, and each timer tick may send a read to ask for one. A
 * link counts as up only while its stamp is recent. bindModel must run first, because broadcast
 * registration, the device filter and the theme all read the model, and destroy undoes them.
 * Subclasses supply the BLE send, the IoT send, the online-check command and the detail screen.
 */
package com.lanronia.stringlightv2.pact.bleiot;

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
import com.lanronia.ble.BleController;
import com.lanronia.ble.event.BTStatusEvent;
import com.lanronia.stringlightv2.pact.BleIotExt;
import com.lanronia.stringlightv2.pact.BleWifiBindExt;
import com.lanronia.stringlightv2.pact.ExtResource;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.Transactions;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ResUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbsBleIotMain extends LightBaseItemView<MainBleIotModel> {
    /**
     * Log tag taken from the runtime subclass name, so each concrete item logs under its own name.
     */
    protected String tag = getClass().getSimpleName();
    /**
     * Device from the last accepted broadcast, or looked up by stored address on a time update;
     * on/off goes over BLE only when this is set.
     */
    private BluetoothDevice bleDevice;

    /**
     * Protocol last reported by a BLE broadcast or an IoT message; it stays null until one
     * arrives.
     */
    protected Protocol protocol;
    /**
     * Set on each IoT message for this device and reset to 0 when the network drops;
     * isWifiConnected compares it to now.
     */
    private long lastIotMessageTime;
    /**
     * Time of the last IoT online check sent; used to space checks and zeroed so the next tick can
     * check at once.
     */
    private long lastIotCheckTime;
    protected long lastBleDataTime;
    protected Transactions transactions = new Transactions();
    /**
     * Becomes true on the first IoT message or when the 60 s check timeout fires; it is what
     * isWifiIconVisible returns.
     */
    private boolean timeoutFlag = false;
    private Runnable timeoutRunnable =  ()-> markIotTimeout();

    public AbsBleIotMain(Context context) {
        super(context);
    }

    /**
     * Returns true when the shared protocol table matches this goods type with the protocol's type
     * and sub code; otherwise shows the app-too-old dialog and returns false.
     */
    protected boolean isPactSupported(Protocol protocol) {
        int goodsType = model.getGoodsType();
        if (Pact.instance.matchProtocol(goodsType, protocol.typeCode, protocol.subCode)) {
            return true;
        }
        AppOlderDialog.createDialog(getContext()).show();
        return false;
    }

    protected boolean hasProtocol() {
        return protocol != null;
    }

    /**
     * A null protocol counts as supported, so taps still work before any broadcast or IoT message
     * has reported one.
     */
    private boolean isProtocolUnsupported(Protocol protocol) {
        if (protocol == null) {
            return false;
        }
        return !isPactSupported(protocol);
    }

    /**
     * Returns an empty string when the model or its ext is missing, which isIotAvailable and
     * requestIotCheck treat as having no IoT route.
     */
    protected String getTopic() {
        if (model == null) {
            return "";
        }
        BleIotExt ext = model.ext;
        if (ext == null) {
            return "";
        }
        return ext.topic;
    }

    @Override
    public boolean needLogin() {
        return true;
    }

    @Override
    public boolean isBleDevice() {
        return true;
    }

    @Override
    public boolean isBleSupported() {
        return true;
    }

    @Override
    public boolean isWifiDevice() {
        return true;
    }

    @Override
    public void bindModel(MainBleIotModel model) {
        this.model = model;
        updateBleBroadcast(true, false);
        firstShow = true;
        startTimer();
        updateBleFilter(true);

        refreshSkuTheme();
        DiyM.instance.registerOp(EffectOp4BleIot.INSTANCE);
    }

    @Override
    public void destroy(boolean removeFromGroup) {
        // Stops the timer before unregistering, so no tick runs on a half-torn-down item.
        // Broadcast entries are removed only when removeFromGroup is true.
        stopTimer();
        updateBleBroadcast(false, removeFromGroup);
        super.destroy(removeFromGroup);
        transactions.clear();
        updateBleFilter(false);
    }

    @Override
    public void onItemClick() {
        // Open the detail screen with whatever fillBundle adds, then call unregisterBle.
        if (isProtocolUnsupported(protocol)) return;
        Bundle bundle = new Bundle();
        fillBundle(bundle);
        JumpUtil.jump(getContext(), getAdjustAcClass(), bundle);
        unregisterBle();

    }

    @Override
    public void onClickSwitchOn(View v) {
        if (isProtocolUnsupported(protocol)) {
            return;
        }
        sendOnOff(true);
    }

    @Override
    public void onClickSwitchOff(View v) {
        if (isProtocolUnsupported(protocol)) return;
        sendOnOff(false);
    }

    @Override
    protected void onTimerTick() {
        super.onTimerTick();
        updateBleIcon();
        checkIotOnline();
        updateWifiIcon();
        if (Iot.INSTANCE.isConnected() && isShown() && !firstShow) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", isWifiConnected() ? "wifi_operation_suc" : "wifi_operation_fail", getSku());
        }

        if (!isWifiConnected() && isShown() && !firstShow) {
            if (!NetUtil.isNetworkAvailable(BaseApplication.getContext()) || !Iot.INSTANCE.isConnected()) {
                AnalyticsRecorder.getInstance().recordTimes("use_count", "iot_fail", getSku());
            }
        }
        firstShow = false;
    }

    /**
     * True until the first tick after binding or enabling the timer; while true, the tick records
     * no analytics.
     */
    boolean firstShow = true;

    @Override
    public void setTimerEnabled(boolean enabled) {
        // Enabling the timer sets firstShow again, so the tick right after it records nothing;
        // disabling clears it.
        firstShow = enabled;
        super.setTimerEnabled(enabled);
    }

    @Override
    protected boolean isBleEnabled() {
        if (Math.abs(System.currentTimeMillis() - lastBleDataTime) < getBleRangeInIntervalTimeMills()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean isWifiConnected() {
        // IoT counts as connected for 60 s after the last message for this device, a longer window
        // than the 30 s check spacing.
        return Math.abs(System.currentTimeMillis() - lastIotMessageTime) <= 60 * 1000;
    }

    @Override
    public String getKey() {
        return model != null ? model.getKey() : "";
    }

    @Override
    public void onItemLongClick() {
    }

    @Override
    public boolean onBleBroadcast(EventBleBroadcast event) {
        if (model == null) return false;
        if (!model.getSku().equals(event.getAddress())) return false;
        boolean receiveBleData = false;
        String address = model.ext.address;
        String bleName = model.ext.bleName;
        BluetoothDevice device = event.getDevice();
        if (!TextUtils.isEmpty(address) && address.equals(device.getAddress())) {
            if (!TextUtils.isEmpty(bleName))
                receiveBleData = bleName.equals(device.getName());
            else
                receiveBleData = true;
        } else if (!TextUtils.isEmpty(bleName) && bleName.equals(device.getName())) {
               receiveBleData = true;
        }

        if (receiveBleData) {
            // An accepted broadcast updates the protocol and the stored switch state, and its
            // timestamp marks BLE as in range.
            updateProtocolFromBle(event.getScanRecord());
            setOnOffState(event.getScanRecord());
            LogInfra.Log.d(tag, "receiveBleData");
            lastBleDataTime = event.getTimestamp();
            bleDevice = device;
            if (isShown()) updateBleIcon();
        }
        return receiveBleData;
    }

    /**
     * Slot 1 of the parsed broadcast holds the switch state: -1 leaves the stored switch
     * unchanged, 1 stores on, and any other value stores off.
     */
    protected void setOnOffState(byte[] scanRecord) {
        int[] values = BleUtil.parseSingleByteBroadcast(scanRecord);
        if (-1 != values[1]) {
            DeviceSwitchConfig.read().setSwitch(model.getSku(), model.getDevice(), 1 == values[1]);
        }
    }

    /**
     * A broadcast that carries no protocol info keeps the current protocol instead of clearing it.
     */
    private void updateProtocolFromBle(byte[] scanRecord) {
        Protocol protocol = GoodsType.parseProtocolInfo(model.getGoodsType(), scanRecord);
        if (protocol != null) {
            this.protocol = protocol;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBTStatusEvent(BTStatusEvent event) {
        // Turning Bluetooth off zeroes the BLE stamp, so the BLE icon shows out of range at once
        // instead of after the window runs out.
        if (!event.getEnabled()) {
            lastBleDataTime = 0;
            updateBleIcon();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBleTimeMillsUpdate(EventBleTimeMillsUpdate event) {
        String sku = event.getTimeMills();
        String device = event.getTimeZone();
        // Only acts when both event strings are non-empty and equal this item's sku and device. It
        // sets bleDevice from the stored address if no broadcast has supplied one yet, and then
        // refreshes the BLE stamp.
        if (!(TextUtils.isEmpty(sku) || TextUtils.isEmpty(device)) && model != null && sku.equals(model.getSku()) && device.equals(model.getDevice())) {
            if (bleDevice == null) {
                if (model.ext != null) {
                    bleDevice = BleController.getInstance().getRemoteDevice(model.ext.address);
                }
            }
            lastBleDataTime = System.currentTimeMillis();
            if (isShown()) updateBleIcon();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIotMsgEventV2(IotMsgEventV2 iotMsgEventV2) {
        IotMsgV2 msg = iotMsgEventV2.msg;
        // A message for this device sets the protocol from its pact fields and cancels the pending
        // check timeout, so the timeout cannot fire late.
        if (isCurrentDevice(msg.sku, msg.device)) {
            this.protocol = GoodsType.createProtocol(msg.pactType,msg.pactCode);
            lastIotMessageTime = System.currentTimeMillis();
            handler.removeCallbacks(timeoutRunnable);
            timeoutFlag = true;
            updateWifiIcon();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetChangeEvent(NetChangeEvent event) {
        // On losing the network both IoT stamps are zeroed, so IoT reads as disconnected and the
        // next tick is not held back by the 30 s spacing.
        if (!NetUtil.isNetworkAvailable(getContext())) {
            lastIotMessageTime = 0;
            lastIotCheckTime = 0;
            updateWifiIcon();
        }
    }

    private boolean isCurrentDevice(String sku, String device) {
        if (model == null) return false;
        String currentSku = model.getSku();
        String currentDevice = model.getDevice();
        return currentSku.equals(sku) && currentDevice.equals(device);
    }

    private void markIotTimeout() {
        timeoutFlag = true;
    }

    /**
     * Returns false with no toast when there is no topic, and with a toast when the network is
     * down. If the IoT client is disconnected it starts a reconnect, shows a toast and still
     * returns false for this tap.
     */
    protected boolean isIotAvailable() {
        if (TextUtils.isEmpty(getTopic())) return false;
        if (!NetUtil.isNetworkAvailable(getContext())) {
            showToast(R.string.b2light_main_operation_fail_net_fail);
            return false;
        }
        boolean connected = Iot.INSTANCE.isConnected();
        if (!connected) {
            Iot.INSTANCE.reconnect();
            showToast(R.string.b2light_set_switch_fail);
        }
        return connected;
    }

    @Override
    protected boolean isWifiIconVisible() {
        return timeoutFlag;
    }

    /**
     * Returns true when BLE cannot be used: Bluetooth is off, no device or model is known, or the
     * last broadcast is outside the range window. With showToast false it only refreshes the icon,
     * so callers can probe first and show the message later.
     */
    private boolean checkBleReady(boolean showToast) {
        if (!BleController.getInstance().isBluetoothEnabled()) {
            if (showToast) showToast(R.string.b2light_main_operation_fail_ble_not_open);
            return true;
        }
        if (null == bleDevice || null == model) {
            updateBleIcon();
            if (showToast) showToast(R.string.b2light_main_operation_fail_ble_not_range_in);
            return true;
        }
        if (!isBleEnabled()) {
            updateBleIcon();
            if (showToast) showToast(R.string.b2light_main_operation_fail_ble_not_range_in);
            return true;
        }
        return false;
    }

    private void sendOnOff(boolean on) {
        // BLE is preferred: the IoT route is used only when BLE is not ready. If IoT is
        // unavailable too, the second BLE check runs only to show the Bluetooth reason as a toast.
        if (checkBleReady(false)) {
            if (isIotAvailable()) {
                sendIotSwitch(getTopic(), model.getDevice(), model.getSku(), on);
            } else {
                checkBleReady(true);
            }
        } else {
            if (bleDevice != null) {
                connectBle(bleDevice, on);
            }
        }
    }

    /**
     * Hook for subclasses to add extras for the detail screen; it adds nothing here.
     */
    protected void fillBundle(Bundle bundle) {
    }

    private void requestIotCheck() {
        String topic = getTopic();
        if (TextUtils.isEmpty(topic)) return;
        // The read is skipped when a check was sent or a message arrived within the last 30 s, so
        // a check goes out at most every 30 s.
        boolean canCheckAgain = Math.abs(System.currentTimeMillis() - lastIotCheckTime) < 30 * 1000;
        boolean isIotExcute = Math.abs(System.currentTimeMillis() - lastIotMessageTime) < 30 * 1000;
        // Example: a message arrived at t=10 s and the last check was long ago, so at t=31 s
        // isIotExcute is still true (21 s < 30 s) and no check is sent until t=40 s.
        boolean isEnable = !canCheckAgain && !isIotExcute;
        LogInfra.Log.i("Iot", "canCheckAgain = " + isEnable);
        if (!isEnable) return;
        lastIotCheckTime = System.currentTimeMillis();
        // Any earlier timeout is removed before a new one is posted, so only one is pending. If no
        // message arrives within 60 s, the wifi icon is made visible anyway.
        handler.removeCallbacks(timeoutRunnable);
        handler.postDelayed(timeoutRunnable, 60 * 1000);
        Iot.INSTANCE.sendRead(topic, transactions.createTransaction(), getCheckOnlineCmd(), 0);
    }

    private void checkIotOnline() {
        if (Iot.INSTANCE.isConnected()) {
            requestIotCheck();
        } else {
            // While disconnected the check time is zeroed, so the first tick after reconnecting
            // sends a check right away.
            lastIotCheckTime = 0;
            Iot.INSTANCE.reconnect();
        }
    }

    @Override
    protected void onNetworkReady() {
        if (Iot.INSTANCE.isConnected()) {
            Iot.INSTANCE.sendRead(getTopic(), transactions.createTransaction(), "status", 0);
        }
    }

    /**
     * Adds or removes this item's address and BLE name in the shared device filter; it does
     * nothing without a model or ext.
     */
    private void updateBleFilter(boolean isFilter) {
        if (model != null) {
            BleWifiBindExt bindExt = model.ext;
            if (bindExt != null) {
                String address = bindExt.address;
                String bleName = bindExt.bleName;
                if (isFilter) {
                    DeviceFilter.shared.addFilter(getSku(), address, bleName);
                } else {
                    DeviceFilter.shared.removeFilter(getSku(), address, bleName);
                }
            }
        }
    }

    /**
     * Registration uses the address when one is stored and the BLE name otherwise. Both are
     * unregistered only when the item leaves its group.
     */
    private void updateBleBroadcast(boolean register, boolean removeFromGroup) {
        if (isBleDevice()) {
            if (model != null) {
                BleWifiBindExt bindExt = model.ext;
                if (bindExt != null) {
                    String address = bindExt.address;
                    String bleName = bindExt.bleName;
                    if (register) {
                        if (TextUtils.isEmpty(address)) {
                            BleBroadcastController.getInstance().registerByBleName(getSku(), bleName);
                        } else {
                            BleBroadcastController.getInstance().register(getSku(), address, false);
                        }
                    } else {
                        if (removeFromGroup) {
                            BleBroadcastController.getInstance().unregister(address);
                            BleBroadcastController.getInstance().unregisterByBleName(bleName);
                        }
                    }
                }
            }
        }
    }

    private void refreshSkuTheme() {
        // Stores the sku image and on/off head images in the theme manager, where
        // onItemTypeChanged reads the sku URL back; the model must already be bound.
        ExtResource resource = model.extResource;
        if (resource != null) {
            ThemeM.instance.recordSkuResource(getSku(), getSpec(), resource.skuUrl, resource.headOnImg, resource.headOffImg);
        }
    }

    protected abstract void connectBle(BluetoothDevice bleDevice, boolean toOn);

    protected abstract void sendIotSwitch(String topic, String device, String sku, boolean toOn);

    protected abstract String getCheckOnlineCmd();

    protected abstract Class<?> getAdjustAcClass();


    /**
     * Window in ms for which a BLE broadcast keeps the device in range; subclasses may override
     * the 30000 ms default.
     */
    protected long getBleRangeInIntervalTimeMills() {
        return 30000L;
    }


    @Override
    public void onItemTypeChanged() {
        super.onItemTypeChanged();
        String sku = getSku();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "freshUI() sku = " + sku);
        }
        String appSkuUrl = ThemeM.instance.getSkuResource(sku, getSpec()).getSkuUrl();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "freshUI() skuUrl = " + appSkuUrl);
        }
        if (TextUtils.isEmpty(appSkuUrl)) {
            ivIcon.setImageResource(getDefIcon());
        } else {
            RequestOptions options = new RequestOptions().centerCrop().error(ResUtil.getDrawable(getDefIcon())).placeholder(ResUtil.getDrawable(getDefIcon()));
            Glide.with(this).asBitmap().load(appSkuUrl).apply(options).into(ivIcon);
        }
    }

}
