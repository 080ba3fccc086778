/*
 * A home-list item for a device that can be reached both over BLE and over IoT. Reachability comes
 * from timestamps: the last matching BLE broadcast or time update counts for 30s, and the last IoT
 * message counts for 60s. bindModel registers the broadcast listener, device filter, timer, theme
 * icons and effect operations, and destroy tears most of these down again. Each timer tick
 * refreshes the icons, sends a throttled IoT online read and records analytics. The protocol field
 * is replaced from scan records, IoT messages and dialog callbacks, and it gates clicks. Switch
 * taps prefer BLE and fall back to IoT.
 */
package com.lanronia.homelightv1.pact;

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
import com.lanronia.homelightv1.ConsV1;
import com.lanronia.homelightv1.adjust.AdjustAc;
import com.lanronia.homelightv1.ble.BleCommDialog;
import com.lanronia.homelightv1.iot.IotCommDialog;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.Transactions;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ResUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BleIotMainItem extends LightBaseItemView<BleIotMainModel> {
    @Override
    public boolean needLogin() {
        return true;
    }
    /**
     * Time the last online read was sent; it is set to 0 when IoT is disconnected or the network
     * drops, so the next check is not throttled.
     */
    private long lastCheckTime;
    /**
     * Time of the last IoT message for this device; isWifiConnected treats the device as connected
     * for 60s after it.
     */
    private long lastIotTime;
    /**
     * Time of the last matching broadcast or time update; 0 after Bluetooth is turned off.
     */
    protected long lastBleTime;
    /**
     * Stays null until a protocol is learned; while it is null, taps are not blocked by protocol
     * checks.
     */
    protected Protocol protocol;
    /**
     * Creates the transaction ids for IoT reads and is cleared in destroy.
     */
    protected Transactions transactions = new Transactions();
    /**
     * The last matched BLE device; while it is null, isBleUnavailable reports the device as out of
     * range.
     */
    private BluetoothDevice bleDevice;
    /**
     * Drives the Wi-Fi icon. An online check sets it whichever way it ends: a reply sets it
     * directly, and timeoutTask sets it after 60s without a reply. Nothing in this class sets it
     * back to false.
     */
    private boolean forceOnline = false;
    private Runnable timeoutTask = () -> markForceOnline();
    /**
     * Keeps analytics from being recorded on the first tick after binding or after the timer is
     * re-enabled.
     */
    boolean firstShow = true;

    public BleIotMainItem(Context context) {
        super(context);
    }

    /**
     * An unknown (null) protocol lets taps go ahead; a known one goes through
     * checkProtocolSupported, which also shows the app-too-old dialog when there is a mismatch.
     */
    private boolean isProtocolNotSupported(Protocol protocol) {
        if (protocol == null) {
            return false;
        }
        return !checkProtocolSupported(protocol);
    }


    /**
     * Resetting lastCheckTime before reconnecting lets the first tick after reconnection send a
     * read at once.
     */
    private void checkIotStatus() {
        if (Iot.INSTANCE.isConnected()) {
            checkOnlineStatus();
        } else {
            lastCheckTime = 0;
            Iot.INSTANCE.reconnect();
        }
    }

    /**
     * Both SKU and device must match the bound model.
     */
    private boolean isSameDevice(String sku, String device) {
        if (model == null) {
            return false;
        }
        String refSku = model.getSku();
        String refDevice = model.getDevice();
        return refSku.equals(sku) && refDevice.equals(device);
    }

    private void markForceOnline() {
        forceOnline = true;
    }

    /**
     * Stores the protocol reported by the dialog before checking it, so later taps are gated by
     * it; checkIotProtocol does the same for the IoT path.
     */
    private boolean checkBleProtocol(int pactType, int pactCode) {
        protocol = GoodsType.createProtocol(pactType, pactCode);
        return checkProtocolSupported(protocol);
    }

    private boolean checkIotProtocol(int pactType, int pactCode) {
        protocol = GoodsType.createProtocol(pactType, pactCode);
        return checkProtocolSupported(protocol);
    }

    /**
     * Returns true when BLE cannot be used, checking in order that Bluetooth is on, that a device
     * and model are present, and that a broadcast is recent. Toasts appear only when reportError
     * is true, and each out-of-range case also refreshes the BLE icon.
     */
    private boolean isBleUnavailable(boolean reportError) {
        // check ble state
        boolean bluetoothEnabled = BleController.getInstance().isBluetoothEnabled();
        if (!bluetoothEnabled) {
            if (reportError) {
                showToast(R.string.b2light_main_operation_fail_ble_not_open);
            }
            return true;
        }
        // check in range or not
        if (bleDevice == null || model == null) {
            updateBleIcon();
            if (reportError) {
                showToast(R.string.b2light_main_operation_fail_ble_not_range_in);
            }
            return true;
        }
        // Recent means within getBleRangeInIntervalTimeMills, which is 30s by default.
        boolean inRange = isBleEnabled();
        if (!inRange) {
            updateBleIcon();
            if (reportError) {
                showToast(R.string.b2light_main_operation_fail_ble_not_range_in);
            }
            return true;
        }
        return false;
    }

    /**
     * A scan record that does not parse leaves the previous protocol in place.
     */
    private void updateProtocol(byte[] record) {
        Protocol protocol = GoodsType.parseProtocolInfo(model.getGoodsType(), record);
        if (protocol != null) {
            this.protocol = protocol;
        }
    }

    private void updateDeviceFilter(boolean add) {
        if (model == null) return;
        BleIotExt bleIotExt = model.bleIotExt;
        if (bleIotExt == null) {
            return;
        }
        String bleAddress = bleIotExt.address;
        String bleName = bleIotExt.bleName;
        if (add) {
            DeviceFilter.shared.addFilter(getSku(), bleAddress, bleName);
        } else {
            DeviceFilter.shared.removeFilter(getSku(), bleAddress, bleName);
        }
    }

    /**
     * Registration is keyed by the SKU, using the BLE address when one is stored and otherwise the
     * BLE name. Unregistration happens only when immediately is true, and then it removes both the
     * address and the name registrations.
     */
    private void updateBleBroadcast(boolean register, boolean immediately) {
        if (!isBleDevice()) {
            return;
        }
        if (model == null) {
            return;
        }
        BleIotExt bleIotExt = model.bleIotExt;
        if (bleIotExt == null) {
            return;
        }
        String bleAddress = bleIotExt.address;
        String bleName = bleIotExt.bleName;
        if (register) {
            if (TextUtils.isEmpty(bleAddress)) {
                BleBroadcastController.getInstance().registerByBleName(getSku(), bleName);
            } else {
                BleBroadcastController.getInstance().register(getSku(), bleAddress, false);
            }
        } else if (immediately) {
            BleBroadcastController.getInstance().unregister(bleAddress);
            BleBroadcastController.getInstance().unregisterByBleName(bleName);
        }
    }

    /**
     * BLE is preferred. When BLE is unavailable and IoT cannot be used, isBleUnavailable is called
     * again only to show the BLE toast. For example, with Bluetooth off and an empty topic,
     * canUseIot fails silently and the "BLE not open" toast is shown; with no network, both the
     * network toast and the BLE toast appear.
     */
    private void toggleSwitch(boolean on) {
        boolean unavailable = isBleUnavailable(false);
        if (unavailable) { /* ble not available */
            if (canUseIot()) {
                /* show iot comm dialog */
                String topic = getTopic();
                showIotCommDialog(topic, model.getDevice(), model.getSku(), on);
            } else {
                /* iot not available */
                isBleUnavailable(true);
            }
        } else { /* ble available */
            /* show ble dialog */
            if (bleDevice != null) {
                showBleCommDialog(bleDevice, on);
            }
        }
    }

    private void checkOnlineStatus() {
        String topic = getTopic();
        if (TextUtils.isEmpty(topic)) {
            return;
        }
        // Throttle: a read is sent if 30s have passed both since the last check and since the last
        // IoT message. E.g. checked 10s ago and the last message was 45s ago, so it waits. Math.abs
        // tolerates the clock moving backwards.
        boolean canCheckAgain = Math.abs(System.currentTimeMillis() - lastCheckTime) >= 30 * 1000;
        canCheckAgain = canCheckAgain && Math.abs(System.currentTimeMillis() - lastIotTime) >= 30 * 1000;
        LogInfra.Log.i("Iot", "canCheckAgain = " + canCheckAgain);
        if (!canCheckAgain) {
            return;
        }
        lastCheckTime = System.currentTimeMillis();
        // Removing the pending timeout before posting a new one keeps a single 60s timer per
        // outstanding read.
        handler.removeCallbacks(timeoutTask);
        // check after 60s
        int checkInterval = 60 * 1000;
        handler.postDelayed(timeoutTask, checkInterval);
        Iot.INSTANCE.sendRead(topic, transactions.createTransaction(), getCheckOnlineCmd(), 0);
    }

    /**
     * Records the model's SKU image and on/off head images with the theme, keyed by SKU and spec;
     * without extra resources nothing is recorded.
     */
    private void applyThemeIcons() {
        ExtResource res = model.extResource;
        if (res != null) {
            ThemeM.instance.recordSkuResource(getSku(), getSpec(), res.skuUrl, res.headOnImg, res.headOffImg);
        }
    }

    @Override
    public void bindModel(BleIotMainModel model) {
        // The model is assigned first because every registration step below reads it.
        this.model = model;
        updateBleBroadcast(true, false);
        firstShow = true;
        startTimer();
        updateDeviceFilter(true);
        applyThemeIcons();
        DiyM.instance.registerOp(EffectOp4BleIot.INSTANCE);
    }

    protected boolean hasProtocol() {
        return protocol != null;
    }

    /**
     * Has a side effect: a protocol not matched for this goods type opens the app-too-old dialog
     * before false is returned.
     */
    protected boolean checkProtocolSupported(Protocol protocol) {
        int goodsType = model.getGoodsType();
        if (Pact.instance.matchProtocol(goodsType, protocol.typeCode, protocol.subCode)) {
            return true;
        }

        AppOlderDialog.createDialog(getContext()).show();
        return false;
    }

    /**
     * hasProtocol tells the dialog whether a protocol is already known; the callback stores and
     * checks the protocol the device reports.
     */
    protected void showBleCommDialog(BluetoothDevice bleDevice, boolean on) {
        BleCommDialog.create(getContext(), bleDevice, model.getDevice(), getSku(), on, hasProtocol(), (pactType, pactCode) -> {
            // 请求pacType, pactCode, 返回是否支持
            return checkBleProtocol(pactType, pactCode);
        }).show();
    }

    protected void showIotCommDialog(String topic, String device, String sku, boolean on) {
        IotCommDialog.create(getContext(), topic, device, sku, on, hasProtocol(), (pactType, pactCode) -> {
            // 请求pacType, pactCode, 返回是否支持
            return checkIotProtocol(pactType, pactCode);
        }).show();
    }

    /**
     * Returns false silently when there is no topic, and with a toast when the network is down.
     * When IoT is disconnected it starts a reconnect and still returns false for this attempt.
     */
    protected boolean canUseIot() {
        String topic = getTopic();
        if (TextUtils.isEmpty(topic)) {
            return false;
        }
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
    public void destroy(boolean force) {
        stopTimer();
        updateBleBroadcast(false, force);
        super.destroy(force);
        transactions.clear();
        updateDeviceFilter(false);
    }

    @Override
    public void onItemTypeChanged() {
        super.onItemTypeChanged();
        String sku = getSku();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleIotMainItem", "freshUI() sku = " + sku);
        }
        // Uses the theme's SKU image URL when there is one, loading it with the default icon as
        // placeholder and error image; otherwise it shows the default icon directly.
        String skuUrl = ThemeM.instance.getSkuResource(sku, getSpec()).getSkuUrl();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleIotMainItem", "freshUI() skuUrl = " + skuUrl);
        }
        if (TextUtils.isEmpty(skuUrl)) {
            ivIcon.setImageResource(getDefIcon());
        } else {
            RequestOptions options = new RequestOptions().centerCrop().error(ResUtil.getDrawable(getDefIcon())).placeholder(ResUtil.getDrawable(getDefIcon()));
            Glide.with(this).asBitmap().load(skuUrl).apply(options).into(ivIcon);
        }
    }



    /**
     * Returns empty when no model or extension is bound, but can return null if the stored field
     * itself is null; the getters below behave the same way.
     */
    protected String getBleAddress() {
        if (model != null) {
            BleIotExt bleIotExt = model.bleIotExt;
            if (bleIotExt != null) {
                return bleIotExt.address;
            }
        }
        return "";
    }

    protected String getBleName() {
        if (model != null) {
            BleIotExt bleIotExt = model.bleIotExt;
            if (bleIotExt != null) {
                return bleIotExt.bleName;
            }
        }
        return "";
    }

    @Override
    public int getDefIcon() {
        return ThemeM.getSkuIcon(getSku());
    }

    @Override
    public String getKey() {
        return model == null ? "" : model.getKey();
    }

    @Override
    public boolean isBleSupported() {
        return true;
    }

    /**
     * Needs a bound model, unlike getKey, which falls back to empty.
     */
    @Override
    public String getSku() {
        return model.getSku();
    }

    protected String getTopic() {
        if (model == null) {
            return "";
        }
        BleIotExt bleIotExt = model.bleIotExt;
        if (bleIotExt == null) {
            return "";
        }
        return bleIotExt.topic;
    }

    protected String getWifiMac() {
        if (model == null) {
            return "";
        }
        BleIotExt bleIotExt = model.bleIotExt;
        if (bleIotExt == null) {
            return "";
        }
        return bleIotExt.wifiMac;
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
    public void setTimerEnabled(boolean enabled) {
        // Enabling sets firstShow so the next tick skips analytics; disabling clears it.
        firstShow = enabled;
        super.setTimerEnabled(enabled);
    }

    /**
     * Accepts an event only when its address field equals this model's SKU, which is the key used
     * at registration. A device then matches when its address equals the stored one and, if a BLE
     * name is stored, its name matches too. A name match alone also succeeds. For example, with a
     * stored address and no stored name, the address by itself is enough.
     */
    @Override
    public boolean onBleBroadcast(EventBleBroadcast event) {
        if (model == null) {
            return false;
        }
        String addressOrBleName = event.getAddress();
        if (!model.getSku().equals(addressOrBleName)) {
            return false;
        }
        /* 响应蓝牙广播 */
        String bleAddress = model.bleIotExt.address;
        String bleName = model.bleIotExt.bleName;
        BluetoothDevice device = event.getDevice();
        boolean matched = false;
        if (!TextUtils.isEmpty(bleAddress) && bleAddress.equals(device.getAddress())) {
            // 蓝牙地址一样，再匹配蓝牙名
            if (!TextUtils.isEmpty(bleName)) {
                matched = bleName.equals(device.getName());
            } else {
                // 不需要匹配蓝牙名
                matched = true;
            }
        } else if (!TextUtils.isEmpty(bleName) && bleName.equals(device.getName())) {
            // 匹配蓝牙名
            matched = true;
        }
        // A match refreshes the protocol, the saved on/off state, the last BLE time (taken from
        // the event's timestamp) and the device used for BLE commands.
        if (matched) {
            updateProtocol(event.getScanRecord());
            setOnOffState(event.getScanRecord());
            LogInfra.Log.d("BleIotMainItem", "receiveBleData");
            lastBleTime = event.getTimestamp();
            bleDevice = device;
            if (isShown()) {
                updateBleIcon();
            }
        }
        return matched;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBTStatusEvent(BTStatusEvent event) {
        // Zeroing lastBleTime makes isBleEnabled false at once, rather than only after the 30s
        // window has passed.
        if (!event.getEnabled()) {
            lastBleTime = 0;
            updateBleIcon();
        }
    }

    @Override
    public void onClickSwitchOff(View v) {
        if (isProtocolNotSupported(protocol)) {
            return;
        }
        toggleSwitch(false);
    }

    @Override
    public void onClickSwitchOn(View v) {
        if (isProtocolNotSupported(protocol)) {
            return;
        }
        toggleSwitch(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBleTimemillsUpdate(EventBleTimeMillsUpdate event) {
        String sku = event.getTimeMills();
        String address = event.getTimeZone();
        if (TextUtils.isEmpty(sku) || TextUtils.isEmpty(address)) {
            return;
        }
        if (model == null) {
            return;
        }
        String refSku = model.getSku();
        String refAddress = model.getDevice();
        if (!sku.equals(refSku) || !address.equals(refAddress)) {
            return;
        }
        // When no broadcast has been seen yet, a device is built from the stored address so switch
        // taps can still go over BLE.
        if (bleDevice == null) {
            BleIotExt bleIotExt = model.bleIotExt;
            if (bleIotExt != null) {
                String _address = bleIotExt.address;
                bleDevice = BleController.getInstance().getRemoteDevice(_address);
            }
        }
        // Counts as a fresh BLE sighting, so the device is in range for the next 30s.
        lastBleTime = System.currentTimeMillis();
        if (isShown()) {
            updateBleIcon();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIotMsgEventV2(IotMsgEventV2 event) {
        IotMsgV2 msg = event.msg;
        if (!isSameDevice(msg.sku, msg.device)) {
            return;
        }
        protocol = GoodsType.createProtocol(msg.pactType, msg.pactCode);
        lastIotTime = System.currentTimeMillis();
        handler.removeCallbacks(timeoutTask);
        forceOnline = true;
        updateWifiIcon();
    }

    @Override
    public void onItemClick() {
        if (isProtocolNotSupported(protocol)) {
            return;
        }
        String sku = model.getSku();
        String device = model.getDevice();
        String spec = model.getSpec();
        int goodsType = model.getGoodsType();
        String deviceName = model.getDeviceName();
        String bleName = model.bleIotExt.bleName;
        String bleAddress = model.bleIotExt.address;
        String wifiMac = model.bleIotExt.wifiMac;
        String topic = model.bleIotExt.topic;
        Bundle bundle = ConsV1.buildAdjustBundle(sku, device, spec, goodsType, deviceName, bleName, bleAddress, wifiMac, topic, model.getHardVersion(), model.getSoftVersion());
        JumpUtil.jumpWithBundle(getContext(), AdjustAc.class, bundle);
        unregisterBle();
    }

    @Override
    protected void onItemLongClick() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetChangeEvent(NetChangeEvent event) {
        if (!NetUtil.isNetworkAvailable(getContext())) {
            lastIotTime = 0;
            lastCheckTime = 0;
            updateWifiIcon();
        }
    }

    @Override
    protected void onTimerTick() {
        super.onTimerTick();
        updateBleIcon();
        checkIotStatus();
        updateWifiIcon();
        if (Iot.INSTANCE.isConnected() && isShown() && !firstShow) {
            // Counted as success when an IoT message arrived within the last 60s, and as failure
            // otherwise.
            AnalyticsRecorder.getInstance().recordTimes("use_count", isWifiConnected() ? "wifi_operation_suc" : "wifi_operation_fail", getSku());
        }
        // Records an IoT failure only when the device looks offline and either the network or the
        // IoT connection is down.
        if (!isWifiConnected() && isShown() && !firstShow) {
            if (!NetUtil.isNetworkAvailable(BaseApplication.getContext()) || !Iot.INSTANCE.isConnected()) {
                AnalyticsRecorder.getInstance().recordTimes("use_count", "iot_fail", getSku());
            }
        }
        firstShow = false;
    }

    /**
     * Reads index 1 of the parsed broadcast: -1 means no switch state is present, 1 means on, and
     * any other value means off.
     */
    protected void setOnOffState(byte[] scanRecord) {
        int[] singleByteData = BleUtil.parseSingleByteBroadcast(scanRecord);
        if (-1 != singleByteData[1]) {
            DeviceSwitchConfig.read().setSwitch(model.getSku(), model.getDevice(), singleByteData[1] == 1);
        }
    }

    @Override
    protected boolean isBleEnabled() {
        return Math.abs(System.currentTimeMillis() - lastBleTime) < getBleRangeInIntervalTimeMills();
    }

    @Override
    protected boolean isWifiConnected() {
        // The 60s window includes its end, unlike the strict comparison in the BLE check.
        return Math.abs(System.currentTimeMillis() - lastIotTime) <= 60 * 1000;
    }

    @Override
    protected boolean isWifiIconVisible() {
        // Visibility depends only on forceOnline, not on isWifiConnected.
        if (forceOnline) {
            return true;
        }
        return false;
    }

    @Override
    protected void onNetworkReady() {
        if (Iot.INSTANCE.isConnected()) {
            String topic = getTopic();
            Iot.INSTANCE.sendRead(topic, transactions.createTransaction(), "status", 0);
        }
    }

    /**
     * The BLE in-range window, which subclasses can override.
     */
    protected long getBleRangeInIntervalTimeMills() {
        return 30 * 1000;
    }

    /**
     * The command sent in throttled online reads, which subclasses can override.
     */
    protected String getCheckOnlineCmd() {
        return "online";
    }


}
