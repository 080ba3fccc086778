/*
 * Shows one light device that can be reached both over Bluetooth LE and over the IoT channel, and
 * decides which path a switch command takes. Matching BLE broadcasts and time update events stamp
 * bleMsgTime, IoT messages stamp iotMsgTime, and each timer tick turns those times into icon
 * states and may send an online query. The protocol learned from a broadcast, an IoT message or a
 * dialog check gates switch clicks and item clicks. bindModel registers the broadcast listener,
 * device filter and timer, and destroy removes them again.
 */
package com.lanronia.dreamcolorlightv2.pact.bleiot;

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
import com.lanronia.dreamcolorlightv2.adjust.AdjustAc;
import com.lanronia.dreamcolorlightv2.ble.BleCommDialog;
import com.lanronia.dreamcolorlightv2.iot.IotCommDialog;
import com.lanronia.dreamcolorlightv2.pact.ExtResource;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.Transactions;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.NetUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BleIotMainItem extends LightBaseItemView<BleIotMainModel> {
    /**
     * Creates transaction ids for IoT reads; it is cleared in destroy.
     */
    protected Transactions transactions = new Transactions();
    /**
     * Last known protocol. It is null until a broadcast, an IoT message or a dialog check sets it,
     * and while it is null, clicks are not blocked.
     */
    protected Protocol protocol;
    private BluetoothDevice bleDevice;
    /**
     * Time of the last online query; 0 makes the next refreshOnline query at once.
     */
    private long onlineQueryTime;
    /**
     * Time of the last IoT message for this device; within 60 s it counts as wifi connected.
     */
    private long iotMsgTime;
    /**
     * Time of the last matching BLE broadcast or time update; within
     * getBleRangeInIntervalTimeMills it counts as in range, and 0 marks it out of range.
     */
    protected long bleMsgTime;
    /**
     * Keeps the wifi icon hidden until the first IoT message, or until 60 s after an online query
     * through statusTimeoutTask.
     */
    private boolean statusReady = false;
    // 在线查询超时后仍显示wifi状态
    private final Runnable statusTimeoutTask = () -> statusReady = true;
    /**
     * Skips analytics on the first tick after bind or after the timer is enabled; each tick clears
     * it at its end.
     */
    boolean firstShow = true;

    public BleIotMainItem(Context context) {
        super(context);
    }

    /**
     * 判断协议的合法性
     */
    private boolean isNotProtocolSupport(Protocol protocol) {
        // A null protocol counts as supported, so actions go ahead before any protocol is known.
        if (protocol == null) {
            return false;
        }
        return !isProtocolSupported(protocol);
    }

    @Override
    protected void onItemLongClick() {

    }

    private void refreshOnline() {
        if (Iot.INSTANCE.isConnected()) {
            queryOnline();
        } else {
            // Zeroing the query time makes the next connected tick query online without waiting 30
            // s.
            onlineQueryTime = 0;
            Iot.INSTANCE.reconnect();
        }
    }

    /**
     * Needs a bound model; it compares the model's sku and device with the given values.
     */
    private boolean isSameDevice(String sku, String device) {
        if (model == null) {
            return false;
        }

        String sameSku = model.getSku();
        String sameDevice = model.getDevice();

        // 判断是否同一个设备
        return sameSku.equals(sku) && sameDevice.equals(device);

    }

    protected boolean hasProtocol() {
        return protocol != null;
    }

    /**
     * Stores the new protocol in the field before checking it, so the field changes even when the
     * check fails; the IoT dialog calls it back.
     */
    private boolean checkProtocolOnIot(int pacType, int pactCode) {
        Protocol protocol = GoodsType.createProtocol(pacType, pactCode);
        this.protocol = protocol;
        return isProtocolSupported(protocol);
    }

    /**
     * Same as the IoT check, but it is handed to the BLE dialog.
     */
    private boolean checkProtocolOnBle(int pacType, int pactCode) {
        Protocol protocol = GoodsType.createProtocol(pacType, pactCode);
        this.protocol = protocol;
        return isProtocolSupported(protocol);
    }

    /**
     * Uses the model's goods type with the protocol's type and sub codes. On a mismatch it shows
     * AppOlderDialog and returns false.
     */
    protected boolean isProtocolSupported(Protocol protocol) {
        int goodsType = model.getGoodsType();
        int pactType = protocol.typeCode;
        int pactCode = protocol.subCode;
        if (!Pact.instance.matchProtocol(goodsType, pactType, pactCode)) {
            AppOlderDialog.createDialog(getContext()).show();
            return false;
        }
        return true;
    }

    protected void showBleDialog(BluetoothDevice bleDevice, boolean switchOn) {
        BleCommDialog.createDialog(getContext(), bleDevice, model.getDevice()
                , getSku(), switchOn, hasProtocol(), this::checkProtocolOnBle)
                .show();
    }

    protected void showIotDialog(String topic, String device, String sku, boolean switchOn) {
        IotCommDialog.create(getContext(), topic, device, sku, switchOn, hasProtocol(), this::checkProtocolOnIot)
                .show();
    }

    /**
     * Returns false quietly when there is no topic, with a toast when there is no network, and
     * with a toast plus a reconnect when IoT is not connected.
     */
    protected boolean canUseIot() {
        if (TextUtils.isEmpty(getTopic())) {
            return false;
        }
        if (!NetUtil.isNetworkAvailable(getContext())) {
            showToast(R.string.b2light_main_operation_fail_net_fail);
            return false;
        }
        boolean isConnected = Iot.INSTANCE.isConnected();
        if (!isConnected) {
            Iot.INSTANCE.reconnect();
            showToast(R.string.b2light_set_switch_fail);
        }
        return isConnected;
    }

    @Override
    public void bindModel(BleIotMainModel model) {
        // The model is set first because every helper called after it reads the model.
        this.model = model;
        updateBleBroadcast(true, false);
        firstShow = true;
        startTimer();
        updateDeviceFilter(true);
        updateTheme();
        DiyM.instance.registerOp(EffectOp4BleOp.instance);
    }

    @Override
    public void destroy(boolean unregister) {
        // Broadcast listeners are removed only when unregister is true; otherwise only the timer,
        // transactions and filter are cleared.
        stopTimer();
        updateBleBroadcast(false, unregister);
        super.destroy(unregister);
        transactions.clear();
        updateDeviceFilter(false);
    }

    @Override
    public void onItemTypeChanged() {
        super.onItemTypeChanged();
        // get config sku
        final String sku = getSku();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleIotMainItem", "freshUI() sku = " + sku);
        }

        // get sku url
        final String skuUrl = ThemeM.instance.getSkuResource(sku, getSpec()).getSkuUrl();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleIotMainItem", "freshUI() skuUrl = " + skuUrl);
        }

        // show sku url
        if (TextUtils.isEmpty(skuUrl)) {
            ivIcon.setImageResource(getDefIcon());
        } else {
            // The default sku icon serves both as the placeholder and as the error image.
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .error(getDefIcon())
                    .placeholder(getDefIcon());
            Glide.with(this)
                    .asBitmap()
                    .load(skuUrl)
                    .apply(options)
                    .into(ivIcon);
        }
    }

    @Override
    public int getDefIcon() {
        return ThemeM.getSkuIcon(getSku());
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
    public boolean isWifiDevice() {
        return true;
    }

    @Override
    public boolean isBleSupported() {
        return true;
    }

    @Override
    public String getKey() {
        // An unbound item has an empty key.
        return model != null ? model.getKey() : "";
    }

    @Override
    public String getSku() {
        return model.getSku();
    }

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
    public void setTimerEnabled(boolean enabled) {
        // Enabling the timer resets firstShow, so the first tick after that records no analytics.
        firstShow = enabled;
        super.setTimerEnabled(enabled);
    }

    @Override
    public boolean onBleBroadcast(EventBleBroadcast event) {
        if (model == null || model.ext == null) {
            return false;
        }
        String sku = event.getSku();
        // Broadcasts for another sku are left for other listeners by returning false.
        if (!model.getSku().equals(sku)) {
            return false;
        }
        String selectDeviceAddress = model.ext.address;
        String selectDeviceBleName = model.ext.bleName;
        BluetoothDevice target = event.getDevice();
        boolean isSameDevice;

        // When the stored address matches, a stored name must also match, if there is one. With no
        // stored address, or a different one, only a non-empty matching name counts. For example,
        // stored address and name "A" with a broadcast named "B" gives no match.
        if (!TextUtils.isEmpty(selectDeviceAddress) && selectDeviceAddress.equals(target.getAddress())) {
            if (!TextUtils.isEmpty(selectDeviceBleName)) {
                isSameDevice = selectDeviceBleName.equals(target.getName());
            } else {
                isSameDevice = true;
            }
        } else {
            isSameDevice = !TextUtils.isEmpty(selectDeviceBleName) && selectDeviceBleName.equals(target.getName());
        }
        if (!isSameDevice) {
            return false;
        }
        byte[] scanRecord = event.getScanRecord();
        // Protocol and on/off state come from the same scan record; the event's timestamp, not the
        // current time, marks BLE freshness.
        parseProtocol(scanRecord);
        setOnOffState(scanRecord);
        LogInfra.Log.d("BleIotMainItem", "receiveBleData");
        bleMsgTime = event.getTimestamp();
        bleDevice = target;
        if (isShown()) {
            updateBleIcon();
        }
        return true;
    }

    protected void setOnOffState(byte[] data) {
        int[] ints = BleUtil.parseSingleByteBroadcast(data);
        // The second parsed value holds the switch state: -1 means absent and leaves the stored
        // switch alone, 1 means on and any other value means off.
        if (-1 != ints[1]) {
            DeviceSwitchConfig.read().setSwitch(model.getSku(), model.getDevice(), ints[1] == 1);
        }
    }

    private void parseProtocol(byte[] data) {
        Protocol protocol = GoodsType.parseProtocolInfo(model.getGoodsType(), data);
        // A failed parse keeps the previous protocol.
        if (protocol != null) {
            this.protocol = protocol;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBTStatusEvent(BTStatusEvent event) {
        if (!event.getEnabled()) {
            // Zeroing the time makes isBleEnabled false at once, without waiting out the 30 s
            // window.
            bleMsgTime = 0;
            updateBleIcon();
        }
    }

    @Override
    public void onClickSwitchOff(View view) {
        if (isNotProtocolSupport(protocol)) {
            return;
        }
        sendSwitch(false);
    }

    @Override
    public void onClickSwitchOn(View view) {
        if (isNotProtocolSupport(protocol)) {
            return;
        }
        sendSwitch(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBleTimeMillsUpdate(EventBleTimeMillsUpdate event) {
        // The event's time-mills field is compared with the sku and its time-zone field with the
        // device; the update applies only when both equal the model's.
        String sku = event.getTimeMills();
        String device = event.getTimeZone();
        if (TextUtils.isEmpty(sku) || TextUtils.isEmpty(device) || model == null) {
            return;
        }
        String itemSku = model.getSku();
        String iDevice = model.getDevice();
        if (!sku.equals(itemSku) || !device.equals(iDevice)) {
            return;
        }
        if (bleDevice == null && model.ext != null) {
            // With no broadcast seen yet, the device is looked up from the stored address so the
            // BLE path has a target.
            bleDevice = BleController.getInstance().getRemoteDevice(model.ext.address);
        }
        bleMsgTime = System.currentTimeMillis();
        if (isShown()) {
            updateBleIcon();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIotMsgEventV2(IotMsgEventV2 event) {
        IotMsgV2 msg = event.msg;
        if (isSameDevice(msg.sku, msg.device)) {
            // The IoT message supplies the protocol and marks wifi as fresh; cancelling the
            // timeout is safe because the icon is now shown anyway.
            protocol = GoodsType.createProtocol(msg.pactType, msg.pactCode);
            iotMsgTime = System.currentTimeMillis();
            handler.removeCallbacks(statusTimeoutTask);
            statusReady = true;
            updateWifiIcon();
        }
    }

    @Override
    public void onItemClick() {
        if (isNotProtocolSupport(protocol)) {
            return;
        }
        Bundle bundle = new Bundle();
        String sku = model.getSku();
        String device = model.getDevice();
        // A missing ext is replaced by an empty one, so the reads below need no null checks.
        BleIotExt ext = model.ext != null ? model.ext : new BleIotExt();
        String wifiMac = ext.wifiMac;
        String versionSoft = model.getSoftVersion();
        String versionHard = model.getHardVersion();
        String spec = model.getSpec();
        int goodsType = model.getGoodsType();
        String deviceName = model.getDeviceName();
        String topic = ext.topic;
        String bleAddress = ext.address;
        String bleName = ext.bleName;
        int ic = ext.ic;
        // These keys are what AdjustAc is handed; a changed key here breaks what it receives.
        bundle.putString("intent_ac_adjust_sku", sku);
        bundle.putString("intent_ac_adjust_device", device);
        bundle.putString("intent_ac_adjust_spec", spec);
        bundle.putInt("intent_ac_adjust_goodsType", goodsType);
        bundle.putString("intent_ac_adjust_deviceName", deviceName);
        bundle.putString("intent_ac_adjust_bleAddress", bleAddress);
        bundle.putString("intent_ac_adjust_bleName", bleName);
        bundle.putString("intent_ac_adjust_wifiMac", wifiMac);
        bundle.putString("intent_ac_adjust_topic", topic);
        bundle.putString("intent_ac_versionSoft", versionSoft);
        bundle.putString("intent_ac_versionHard", versionHard);
        bundle.putInt("intent_ac_ic", ic);
        JumpUtil.jumpWithBundle(getContext(), AdjustAc.class, bundle);
        // BLE is unregistered after the jump, once the adjust screen has been started.
        unregisterBle();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetChangeEvent(NetChangeEvent event) {
        if (!NetUtil.isNetworkAvailable(getContext())) {
            // Both times are zeroed: wifi shows as disconnected, and the next connected tick
            // queries online at once.
            iotMsgTime = 0;
            onlineQueryTime = 0;
            updateWifiIcon();
        }
    }

    @Override
    protected void onTimerTick() {
        super.onTimerTick();
        // BLE icon first, then a possible online query, then the wifi icon, which reflects any
        // reconnect or query started in this tick.
        updateBleIcon();
        refreshOnline();
        updateWifiIcon();
        // While IoT is connected and the item is visible after its first tick, each tick records
        // success or failure by wifi freshness.
        if (Iot.INSTANCE.isConnected() && isShown() && !firstShow) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", isWifiConnected() ? "wifi_operation_suc" : "wifi_operation_fail", getSku());
        }
        // A failure is recorded when wifi is not fresh and either the network or the IoT link is
        // down.
        if (!isWifiConnected() && isShown() && !firstShow &&
                (!NetUtil.isNetworkAvailable(BaseApplication.getContext()) || !Iot.INSTANCE.isConnected())) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "iot_fail", getSku());
        }
        firstShow = false;
    }

    @Override
    protected boolean isBleEnabled() {
        // Math.abs also accepts times slightly in the future. For example, a broadcast 10 s ago
        // gives 10000 < 30000, so BLE is enabled, while 31 s ago it is not.
        return Math.abs(System.currentTimeMillis() - bleMsgTime) < getBleRangeInIntervalTimeMills();
    }

    @Override
    protected void onNetworkReady() {
        if (Iot.INSTANCE.isConnected()) {
            // Asks for status right away once the network is ready, but only while IoT is
            // connected.
            Iot.INSTANCE.sendRead(getTopic(), transactions.createTransaction(), "status", 0);
        }
    }

    @Override
    protected boolean isWifiConnected() {
        // The 60 s window is inclusive: exactly 60000 ms still counts as connected.
        return Math.abs(System.currentTimeMillis() - iotMsgTime) <= 60 * 1000;
    }

    @Override
    protected boolean isWifiIconVisible() {
        return statusReady;
    }

    protected long getBleRangeInIntervalTimeMills() {
        return 30 * 1000;
    }

    private void updateTheme() {
        ExtResource resource = model.resource;
        if (null != resource) {
            ThemeM.instance.recordSkuResource(getSku(), getSpec(), resource.skuUrl, resource.headOnImg, resource.headOffImg);
        }
    }

    /**
     * Returns true when BLE cannot be used. byToast false makes it a silent probe, and true shows
     * the reason.
     */
    private boolean checkBleAvailable(boolean byToast) {
        if (!BleController.getInstance().isBluetoothEnabled()) {
            if (byToast) showToast(R.string.b2light_main_operation_fail_ble_not_open);
            return true;
        }
        // The icon is refreshed so it shows out of range straight away.
        if (bleDevice == null || model == null || !isBleEnabled()) {
            updateBleIcon();
            if (byToast) showToast(R.string.b2light_main_operation_fail_ble_not_range_in);
            return true;
        }
        return false;
    }

    private void updateDeviceFilter(boolean append) {
        if (model == null) {
            return;
        }
        BleIotExt bleExt = model.ext;
        if (bleExt == null) {
            return;
        }
        String bleAddress = bleExt.address;
        String bleName = bleExt.bleName;
        if (append) {
            DeviceFilter.shared.addFilter(getSku(), bleAddress, bleName);
        } else {
            DeviceFilter.shared.removeFilter(getSku(), bleAddress, bleName);
        }
    }

    private void updateBleBroadcast(boolean register, boolean cancelAll) {
        if (!isBleDevice() || model == null) {
            return;
        }
        BleIotExt bleExt = model.ext;
        if (bleExt == null) {
            return;
        }
        String bleAddress = bleExt.address;
        String bleName = bleExt.bleName;
        // Registration goes by address when one is stored and falls back to the BLE name
        // otherwise.
        if (register) {
            if (TextUtils.isEmpty(bleAddress)) {
                BleBroadcastController.getInstance().registerByBleName(getSku(), bleName);
            } else {
                BleBroadcastController.getInstance().register(getSku(), bleAddress, false);
            }
        } else {
            // Without cancelAll the listeners stay registered; with it, both the address and the
            // name registration are removed.
            if (!cancelAll)
                return;
            BleBroadcastController.getInstance().unregister(bleAddress);
            BleBroadcastController.getInstance().unregisterByBleName(bleName);
        }
    }

    // 开关
    private void sendSwitch(boolean on) {
        // When BLE is unusable, IoT is tried, and if IoT fails too the second check shows the BLE
        // reason as a toast. When BLE is usable, the BLE dialog is used.
        if (checkBleAvailable(false)) {
            if (canUseIot()) showIotDialog(getTopic(), model.getDevice(), model.getSku(), on);
            else checkBleAvailable(true);
        } else if (bleDevice != null) {
            showBleDialog(bleDevice, on);
        }
    }

    // 查询在线状态
    private void queryOnline() {
        String topic = getTopic();
        if (TextUtils.isEmpty(topic)) return;
        // The query is skipped only when both the last query and the last IoT message are under 30
        // s old. For example, a query 10 s ago with the last message 40 s ago still queries again.
        boolean timeInterval = Math.abs(System.currentTimeMillis() - onlineQueryTime) < 30 * 1000
                && Math.abs(System.currentTimeMillis() - iotMsgTime) < 30 * 1000;
        if (timeInterval) return;

        onlineQueryTime = System.currentTimeMillis();
        // The timeout is restarted with every query, so the wifi icon appears 60 s after the
        // latest unanswered query.
        handler.removeCallbacks(statusTimeoutTask);
        handler.postDelayed(statusTimeoutTask, 60 * 1000);
        Iot.INSTANCE.sendRead(topic, transactions.createTransaction(), "online", 1);
    }
}
