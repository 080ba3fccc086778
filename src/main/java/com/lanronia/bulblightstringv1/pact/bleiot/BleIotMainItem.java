/*
 * Home-screen item for a device reachable over both BLE and IoT messaging; it tracks when each
 * channel last heard from the device and routes on/off taps to whichever channel is usable.
 * bindModel registers BLE broadcast listening and a device filter, starts the timer and records
 * theme resources, and destroy stops and removes these. BLE broadcasts and time-update events
 * refresh lastBleMsgTime and bleDevice, while IoT messages refresh lastIotMsgTime and the
 * protocol. Each timer tick keeps the IoT link alive, may query online status and redraws both
 * icons. The protocol, learned from broadcasts, IoT messages or the command dialogs, blocks taps
 * when Pact does not support it.
 */
package com.lanronia.bulblightstringv1.pact.bleiot;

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
import com.lanronia.bulblightstringv1.adjust.AdjustAcV2;
import com.lanronia.bulblightstringv1.ble.BleCommDialog;
import com.lanronia.bulblightstringv1.iot.IotCommDialog;
import com.lanronia.bulblightstringv1.pact.ExtResource;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.Transactions;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ResUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BleIotMainItem extends LightBaseItemView<BleIotMainModel> {
    /**
     * True until the first timer tick after binding or after setTimerEnabled(true); while true,
     * that tick records no analytics.
     */
    boolean firstLoad = true;
    /**
     * Source of transaction ids for IoT reads; cleared in destroy.
     */
    protected Transactions transactions = new Transactions();
    /**
     * Last known device protocol; while null, taps are not blocked.
     */
    protected Protocol protocol;

    public BleIotMainItem(Context context) {
        super(context);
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
    public void bindModel(BleIotMainModel model) {
        // The model must be set first, because the broadcast registration, device filter and theme
        // steps all read it.
        this.model = model;
        updateBleBroadcast(true, false);
        firstLoad = true;
        startTimer();
        updateDeviceFilter(true);
        applyExtResourceTheme();
        // Registers the goods-type-5 color operation with DiyM so color effects can be applied to
        // this device.
        DiyM.instance.registerOp(EffectOp4BleIot.instance);
    }

    protected boolean hasProtocol() {
        return protocol != null;
    }

    /**
     * Shows the app-too-old dialog and returns false when Pact does not match this type and sub
     * code for the model's goods type.
     */
    protected boolean checkPactSupported(Protocol protocol) {
        if (!Pact.instance.matchProtocol(model.getGoodsType(), protocol.typeCode, protocol.subCode)) {
            AppOlderDialog.createDialog(getContext()).show();
            return false;
        }
        return true;
    }

    protected void showBleCommDialog(BluetoothDevice device, boolean isOpen) {
        // The callback replaces protocol with the type the device reports and returns whether it
        // is supported; hasProtocol tells the dialog whether one was already known.
        BleCommDialog dialog = BleCommDialog.create(getContext(), device, model.getDevice(), getSku(), isOpen, hasProtocol(), (type, subType) -> applyBleProtocol(type, subType));
        dialog.show();
    }

    protected void showIotCommDialog(String topic, String device, String sku, boolean isOpen) {
        // Same callback contract as the BLE dialog, for the IoT path.
        IotCommDialog dialog = IotCommDialog.newInstance(getContext(), topic, device, sku, isOpen, hasProtocol(), (type, subType) -> applyIotProtocol(type, subType));
        dialog.show();
    }

    private boolean applyBleProtocol(int type, int subType) {
        protocol = GoodsType.createProtocol(type, subType);
        return checkPactSupported(protocol);
    }

    private boolean applyIotProtocol(int type, int subType) {
        protocol = GoodsType.createProtocol(type, subType);
        return checkPactSupported(protocol);
    }

    /**
     * Returns false silently without a topic, with a toast when the network is down, and with a
     * reconnect attempt plus a toast when IoT is disconnected; true only when a topic, the network
     * and a live connection are all present.
     */
    protected boolean canSendViaIot() {
        if (TextUtils.isEmpty(getTopic())) return false;
        if (!NetUtil.isNetworkAvailable(getContext())) {
            showToast(R.string.b2light_main_operation_fail_net_fail);
            return false;
        }
        boolean isIotConnected = Iot.INSTANCE.isConnected();
        if (!isIotConnected) {
            Iot.INSTANCE.reconnect();
            showToast(R.string.b2light_set_switch_fail);
        }
        return isIotConnected;
    }

    @Override
    public void destroy(boolean onlyHide) {
        // BLE listening is removed only when onlyHide is true, because updateBleBroadcast does
        // nothing for a removal otherwise.
        stopTimer();
        updateBleBroadcast(false, onlyHide);
        super.destroy(onlyHide);
        transactions.clear();
        updateDeviceFilter(false);
    }

    @Override
    public void onItemTypeChanged() {
        super.onItemTypeChanged();
        String sku = getSku();
        if (LogInfra.openLog()) LogInfra.Log.i("BleIotMainItem", "freshUI() sku = " + sku);
        // When ThemeM has an image URL for this SKU and spec, Glide loads it, using the default
        // icon as placeholder and error image; otherwise the default icon is set directly.
        String skuUrl = ThemeM.instance.getSkuResource(sku, getSpec()).getSkuUrl();
        if (LogInfra.openLog()) LogInfra.Log.i("BleIotMainItem", "freshUI() skuUrl = " + skuUrl);
        if (TextUtils.isEmpty(skuUrl)) ivIcon.setImageResource(getDefIcon());
        else
            Glide.with(this).asBitmap().load(skuUrl).apply(new RequestOptions().centerCrop().error(ResUtil.getDrawable(getDefIcon())).placeholder(ResUtil.getDrawable(getDefIcon()))).into(ivIcon);
    }

    private boolean isUnsupportedProtocol(Protocol protocol) {
        // A null protocol counts as supported, so actions go ahead before any protocol is known;
        // otherwise checkPactSupported may show the upgrade dialog.
        if (protocol == null) return false;
        return !checkPactSupported(protocol);
    }

    private void updateProtocol(byte[] broadcast) {
        Protocol protocol = GoodsType.parseProtocolInfo(model.getGoodsType(), broadcast);
        // Keeps the previous protocol when the broadcast yields none.
        if (protocol != null) this.protocol = protocol;
    }

    private void updateDeviceFilter(boolean isAdd) {
        // Without a model or ext, nothing is added to or removed from the shared DeviceFilter.
        if (model == null) return;
        BleIotExt ext = model.ext;
        if (ext == null) return;
        String bleAddress = ext.address;
        String bleName = ext.bleName;
        if (isAdd) DeviceFilter.shared.addFilter(getSku(), bleAddress, bleName);
        else DeviceFilter.shared.removeFilter(getSku(), bleAddress, bleName);
    }

    /**
     * Becomes true on the first matching IoT message or when the 60 s online-check timeout fires;
     * the Wi-Fi icon stays hidden until then.
     */
    private boolean statusReceived = false;
    /**
     * Time of the last online query; zeroed so the next query is not held back by an earlier one.
     */
    private long lastIotCheckTime;
    /**
     * Time of the last IoT message for this device; zeroed when the network is lost.
     */
    private long lastIotMsgTime;
    // marks the wifi state as received once the online check times out
    private final Runnable onlineCheckTask = () -> statusReceived = true;

    /**
     * When disconnected, clears lastIotCheckTime and reconnects, so once the link is up the next
     * query waits only on lastIotMsgTime.
     */
    private void ensureIotConnected() {
        if (Iot.INSTANCE.isConnected()) {
            checkOnlineStatus();
        } else {
            lastIotCheckTime = 0;
            Iot.INSTANCE.reconnect();
        }
    }

    private void updateBleBroadcast(boolean isAdd, boolean onlyHide) {
        if (!isBleDevice()) return;

        if (model == null) return;
        BleIotExt ext = model.ext;
        if (ext == null) return;
        String bleAddress = ext.address;
        String bleName = ext.bleName;
        // Registers by address when one is known, otherwise by BLE name; a removal unregisters by
        // both.
        if (isAdd) {
            if (TextUtils.isEmpty(bleAddress)) BleBroadcastController.getInstance().registerByBleName(getSku(), bleName);
            else BleBroadcastController.getInstance().register(getSku(), bleAddress, false);
        } else if (onlyHide) {
            BleBroadcastController.getInstance().unregister(bleAddress);
            BleBroadcastController.getInstance().unregisterByBleName(bleName);
        }
    }

    /**
     * Time of the last BLE sign of life, from a broadcast timestamp or a time-update event; zeroed
     * when Bluetooth turns off.
     */
    protected long lastBleMsgTime;
    /**
     * Device from the latest matching broadcast or from the stored address; the BLE command dialog
     * needs it.
     */
    private BluetoothDevice bleDevice;

    @Override
    protected boolean isWifiConnected() {
        // E.g. a last message 45 s ago reads as connected, 61 s ago as not; because of Math.abs, a
        // message time up to 60 s in the future also counts.
        return Math.abs(System.currentTimeMillis() - lastIotMsgTime) <= 60000;
    }

    @Override
    protected boolean isBleEnabled() {
        // True within getBleRangeInIntervalTimeMills (30 s here) of the last BLE message; the
        // comparison is strict, unlike the Wi-Fi check.
        return Math.abs(System.currentTimeMillis() - lastBleMsgTime) < getBleRangeInIntervalTimeMills();
    }

    @Override
    public void onClickSwitchOn(View v) {
        if (isUnsupportedProtocol(protocol)) return;
        sendSwitchCommand(true);
    }

    @Override
    public void onClickSwitchOff(View v) {
        if (isUnsupportedProtocol(protocol)) return;
        sendSwitchCommand(false);
    }

    private void sendSwitchCommand(boolean isOpen) {
        // checkBleAvailable returns true when BLE is not usable. In that case IoT is tried, and if
        // IoT cannot send, the BLE check reruns only to show its toast. When BLE is usable, the
        // BLE dialog is used even if IoT is also up.
        if (checkBleAvailable(false)) {
            if (canSendViaIot()) showIotCommDialog(getTopic(), model.getDevice(), model.getSku(), isOpen);
            else checkBleAvailable(true);
        } else if (bleDevice != null) {
            showBleCommDialog(bleDevice, isOpen);
        }
    }

    /**
     * Returns true when BLE cannot be used: Bluetooth off, no device or model, or no BLE message
     * within the range window; the reason is toasted only when showToast is set.
     */
    private boolean checkBleAvailable(boolean showToast) {
        if (!BleController.getInstance().isBluetoothEnabled()) {
            if (showToast) showToast(R.string.b2light_main_operation_fail_ble_not_open);
            return true;
        } else if (bleDevice == null || model == null) {
            updateBleIcon();
            if (showToast) showToast(R.string.b2light_main_operation_fail_ble_not_range_in);
            return true;
        } else if (!isBleEnabled()) {
            updateBleIcon();
            if (showToast) showToast(R.string.b2light_main_operation_fail_ble_not_range_in);
            return true;
        } else {
            return false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetChangeEvent(NetChangeEvent event) {
        // Losing the network zeroes both IoT times, so Wi-Fi reads as offline and the first online
        // query is not delayed by the last one.
        if (!NetUtil.isNetworkAvailable(getContext())) {
            lastIotMsgTime = 0;
            lastIotCheckTime = 0;

            updateWifiIcon();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIotMsgEventV2(IotMsgEventV2 event) {
        IotMsgV2 iotMsgV2 = event.msg;
        // Only messages for this SKU and device count; each one refreshes the protocol from its
        // pact fields, marks Wi-Fi live, and cancels the pending online-check timeout.
        if (!matchesDevice(iotMsgV2.sku, iotMsgV2.device)) return;

        protocol = GoodsType.createProtocol(iotMsgV2.pactType, iotMsgV2.pactCode);
        lastIotMsgTime = System.currentTimeMillis();
        handler.removeCallbacks(onlineCheckTask);
        statusReceived = true;
        updateWifiIcon();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBleTimemillsUpdate(EventBleTimeMillsUpdate event) {
        String eventSku = event.getTimeMills();
        String eventDevice = event.getTimeZone();
        // The value from getTimeMills is compared with the model's SKU and the value from
        // getTimeZone with its device.
        if (TextUtils.isEmpty(eventSku) || TextUtils.isEmpty(eventDevice)) return;
        if (model == null) return;
        if (!eventSku.equals(model.getSku())) return;
        if (!eventDevice.equals(model.getDevice())) return;
        // With no broadcast seen yet, the device is obtained from the stored address, so a BLE
        // command can still be sent.
        if (bleDevice == null) {
            BleIotExt ext = model.ext;
            if (ext != null) bleDevice = BleController.getInstance().getRemoteDevice(ext.address);
        }
        lastBleMsgTime = System.currentTimeMillis();
        if (isShown()) {
            updateBleIcon();
        }
    }

    @Override
    protected boolean isWifiIconVisible() {
        return statusReceived;
    }

    @Override
    protected void onNetworkReady() {
        // Sends a status read only when IoT is connected and a topic exists.
        if (Iot.INSTANCE.isConnected() && !TextUtils.isEmpty(getTopic())) {
            Iot.INSTANCE.sendRead(getTopic(), transactions.createTransaction(), "status", 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
        public void onBTStatusEvent(BTStatusEvent btStatusEvent) {
        // Bluetooth switched off zeroes the BLE time, so isBleEnabled fails at once.
        if (!btStatusEvent.getEnabled()) {
            lastBleMsgTime = 0;
            updateBleIcon();
        }
    }

    /**
     * Overridable window for isBleEnabled, 30 000 ms here.
     */
    protected long getBleRangeInIntervalTimeMills() {
        return 30 * 1000L;
    }

    /**
     * Read command sent by checkOnlineStatus; subclasses may override it.
     */
    protected String getCheckOnlineCmd() {
        return "online";
    }

    private void checkOnlineStatus() {
        String topic = getTopic();
        if (TextUtils.isEmpty(topic)) return;
        // A query goes out when 30 s have passed since both the last query and the last IoT
        // message. E.g. last query 40 s ago and messages every 10 s: it waits.
        boolean isCommand = Math.abs(System.currentTimeMillis() - lastIotCheckTime) >= 30 * 1000 &&
                Math.abs(System.currentTimeMillis() - lastIotMsgTime) >= 30 * 1000;
        LogInfra.Log.i("Iot", "canCheckAgain = " + isCommand);
        if (!isCommand) return;
        lastIotCheckTime = System.currentTimeMillis();
        // Removing first keeps one pending timeout; if no reply comes within 60 s, the task still
        // sets statusReceived so the icon can show as offline.
        handler.removeCallbacks(onlineCheckTask);
        handler.postDelayed(onlineCheckTask, 60 * 1000);
        Transactions transactions = this.transactions;
        Iot.INSTANCE.sendRead(topic, transactions.createTransaction(), getCheckOnlineCmd(), 0);
    }

    @Override
    protected void onTimerTick() {
        super.onTimerTick();
        updateBleIcon();
        ensureIotConnected();
        updateWifiIcon();

        if (Iot.INSTANCE.isConnected() && isShown() && !firstLoad) {
            // While IoT is up and the item is shown, each tick records one Wi-Fi success or
            // failure count.
            AnalyticsRecorder.getInstance().recordTimes("use_count", "wifi_operation_" + (isWifiConnected() ? "suc" : "fail"), getSku());
        }
        if (!isWifiConnected() && isShown() && !firstLoad) {
            // iot_fail is counted only when the device is offline and the phone's network or IoT
            // link is also down.
            if (!NetUtil.isNetworkAvailable(BaseApplication.getContext()) || !Iot.INSTANCE.isConnected()) {
                AnalyticsRecorder.getInstance().recordTimes("use_count", "iot_fail", getSku());
            }
        }
        firstLoad = false;
    }

    @Override
    public void setTimerEnabled(boolean firstLoad) {
        // Passing true here makes the next tick skip analytics, as after binding.
        this.firstLoad = firstLoad;
        super.setTimerEnabled(firstLoad);
    }


    @Override
    public String getKey() {
        return model != null ? model.getKey() : "";
    }

    @Override
    protected void onItemLongClick() {
    }

    @Override
    public void onItemClick() {
        // Blocked for unsupported protocols; otherwise opens the adjust screen with identity, BLE,
        // topic and version extras, then calls unregisterBle.
        if (isUnsupportedProtocol(protocol)) return;
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_adjust_sku", model.getSku());
        bundle.putString("intent_ac_adjust_device", model.getDevice());
        bundle.putString("intent_ac_adjust_spec", model.getSpec());
        bundle.putInt("intent_ac_adjust_goodsType", model.getGoodsType());
        bundle.putString("intent_ac_adjust_deviceName", model.getDeviceName());
        bundle.putString("intent_ac_adjust_bleAddress", getBleAddress());
        bundle.putString("intent_ac_adjust_bleName", getBleName());
        bundle.putString("intent_ac_adjust_wifiMac", getWifiMac());
        bundle.putString("intent_ac_adjust_topic", getTopic());
        bundle.putString("intent_ac_adjust_version_soft", model.getSoftVersion());
        bundle.putString("intent_ac_adjust_version_hard", model.getHardVersion());
        JumpUtil.jumpWithBundle(getContext(), AdjustAcV2.class, bundle);
        unregisterBle();
    }

    @Override
    public boolean needLogin() {
        return true;
    }

    protected String getTopic() {
        // Empty when the model or ext is missing; canSendViaIot and checkOnlineStatus treat an
        // empty topic as no IoT.
        if (model == null) return "";
        BleIotExt ext = model.ext;
        if (ext == null) return "";
        return ext.topic;
    }

    protected String getWifiMac() {
        if (model == null) return "";
        BleIotExt ext = model.ext;
        if (ext == null) return "";
        return ext.wifiMac;
    }

    protected String getBleAddress() {
        if (model != null) {
            BleIotExt ext = model.ext;
            if (ext != null) return ext.address;
        }
        return "";
    }

    protected String getBleName() {
        if (model != null) {
            BleIotExt ext = model.ext;
            if (ext != null) return ext.bleName;
        }
        return "";
    }

    @Override
    public int getDefIcon() {
        return ThemeM.getSkuIcon(getSku());
    }

    @Override
    public String getSku() {
        return model.getSku();
    }

    private void applyExtResourceTheme() {
        // Records the SKU image URLs from the ext resources so onItemTypeChanged can load them.
        ExtResource extResource = model.extResource;
        if (extResource != null) {
            ThemeM.instance.recordSkuResource(getSku(), getSpec(), extResource.skuUrl, extResource.headOnImg, extResource.headOffImg);
        }
    }

    private boolean matchesDevice(String sku, String device) {
        if (model == null) return false;
        return model.getSku().equals(sku) && model.getDevice().equals(device);
    }

    protected void setOnOffState(byte[] scanRecord) {
        // info[1] is the switch state: -1 leaves the stored state unchanged, 1 stores on, and any
        // other value stores off.
        int[] info = BleUtil.parseSingleByteBroadcast(scanRecord);
        if (-1 != info[1]) {
            DeviceSwitchConfig.read().setSwitch(model.getSku(), model.getDevice(), 1 == info[1]);
        }
    }

    @Override
    public boolean onBleBroadcast(EventBleBroadcast eventBleBroadcast) {
        // Matching is by address first: on an address match, a stored name must also match;
        // without one, a stored name alone must match. E.g. the address matches but the stored
        // name differs: not a target. Returns true only for a target, after updating protocol,
        // switch state, BLE time and device.
        if (model == null) return false;
        if (!model.getSku().equals(eventBleBroadcast.getSku())) {
            return false;
        }
        String bleAddress = getBleAddress();
        String bleName = getBleName();
        BluetoothDevice device = eventBleBroadcast.getDevice();
        boolean hasTarget;
        if (!TextUtils.isEmpty(bleAddress) && bleAddress.equals(device.getAddress())) {//优先判定bleAddress
            if (!TextUtils.isEmpty(bleName)) hasTarget = bleName.equals(device.getName());
            else hasTarget = true;
        } else hasTarget = !TextUtils.isEmpty(bleName) && bleName.equals(device.getName());
        if (hasTarget) {
            updateProtocol(eventBleBroadcast.getScanRecord());
            setOnOffState(eventBleBroadcast.getScanRecord());
            LogInfra.Log.d("BleIotMainItem", "receiveBleData");
            lastBleMsgTime = eventBleBroadcast.getTimestamp();
            bleDevice = device;
            if (isShown()) updateBleIcon();
        }
        return hasTarget;
    }
}
