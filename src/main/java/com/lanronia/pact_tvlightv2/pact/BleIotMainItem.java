/*
 * Home-list card for a light that can be reached over BLE and over IoT. Reachability is tracked by
 * timestamps: broadcasts and BLE time events set lastBleTime, and IoT messages set lastIotTime.
 * Each timer tick redraws the icons, sends rate-limited online queries and records usage counts.
 * Switch taps go over BLE when a broadcast was seen in the last 30 s and over IoT otherwise.
 * Before any tap action, the protocol learned from broadcasts, messages or dialogs must be
 * supported. Most members read the model that bindModel sets.
 */
package com.lanronia.pact_tvlightv2.pact;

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
import com.lanronia.pact_tvlightv2.ConsV1;
import com.lanronia.pact_tvlightv2.adjust.AdjustAcV1;
import com.lanronia.pact_tvlightv2.ble.BleCommDialog;
import com.lanronia.pact_tvlightv2.iot.IotCommDialog;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.Transactions;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ResUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BleIotMainItem extends LightBaseItemView<BleIotMainModel> {
    /**
     * Supplies transaction ids for IoT reads; it is cleared in destroy.
     */
    protected Transactions transactions = new Transactions();
    /**
     * Zeroed when the network is lost or the IoT link is down, so the next tick may query again at
     * once.
     */
    private long lastCheckOnlineTime;//发送查询指令保护时间
    /**
     * isWifiConnected checks this against a 60 s window; it is zeroed when the network is lost.
     */
    private long lastIotTime;//最后一次获取在线的时间，或者IOT消息返回的时间
    /**
     * isBleEnabled checks this against a 30 s window; it is zeroed when Bluetooth is turned off.
     */
    protected long lastBleTime;//最后一次蓝牙连接的时间
    /**
     * Set from scan records, IoT messages or dialog callbacks. While it is null, taps are never
     * refused for a protocol reason.
     */
    protected Protocol protocol;//协议
    /**
     * Controls whether the wifi icon is visible; IoT messages for this device and the online
     * timeout both set it.
     */
    private boolean iotOnline = false;//查询是否在线
    /**
     * Taken from a matching broadcast, or from the stored address on a time update. While it is
     * null, checkBleConnectable treats BLE as unusable.
     */
    private BluetoothDevice bleDevice;//蓝牙连接
    /**
     * True until the first timer tick after binding or after enabling the timer; that tick records
     * no usage counts.
     */
    boolean needReport = true;

    /**
     * Posted 60 s after each online query. An IoT message for this device removes it first.
     */
    private Runnable checkOnlineTimeout = new CaughtRunnable() {
        @Override
        public void runSafe() {
            iotOnline = true;
        }
    };

    public BleIotMainItem(Context context) {
        super(context);
    }

    /**
     * Registers the BLE broadcast and device filter for this model, starts the timer and records
     * theme resources. The effect op given to DiyM is one shared instance, so every bind passes
     * the same object.
     */
    @Override
    public void bindModel(BleIotMainModel model) {
        this.model = model;
        updateBleBroadcast(true, false);
        needReport = true;
        startTimer();
        updateDeviceFilter(true);
        updateThemeIcons();
        DiyM.instance.registerOp(EffectOp4BleIot.INSTANCE);
    }

    /**
     * With no protocol learned yet, nothing is refused. A known but unsupported protocol blocks
     * the action, and the check shows AppOlderDialog.
     */
    private boolean isProtocolRejected(Protocol protocol) {
        if (null == protocol)
            return false;
        return !checkProtocolSupported(protocol);
    }

    protected boolean hasProtocol() {
        return null != protocol;
    }

    /**
     * Matches the model's goods type against the protocol's type and sub code. Any mismatch shows
     * AppOlderDialog as a side effect.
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
     * The dialog reports the device's protocol through the callback. That protocol is stored
     * before it is checked, so later taps are gated on it.
     */
    protected void showBleCommDialog(final BluetoothDevice remoteDevice, final boolean targetSwitch) {
        BleCommDialog.create(getContext(), remoteDevice, model.getDevice(), getSku(), targetSwitch, hasProtocol(), (type, subCode) -> checkBleProtocol(type, subCode)).show();
    }

    protected void showIotCommDialog(final String topic, final String device, final String sku, final boolean targetSwitch) {
        IotCommDialog.create(getContext(), topic, device, sku, targetSwitch, hasProtocol(), (type, subCode) -> checkIotProtocol(type, subCode)).show();
    }

    /**
     * Replaces the stored protocol even when it turns out to be unsupported, so later taps are
     * refused early. checkIotProtocol does the same for the IoT dialog.
     */
    private boolean checkBleProtocol(int protocol, int subCode) {
        this.protocol = GoodsType.createProtocol(protocol, subCode);
        return checkProtocolSupported(this.protocol);
    }

    private boolean checkIotProtocol(int protocol, int subCode) {
        this.protocol = GoodsType.createProtocol(protocol, subCode);
        return checkProtocolSupported(this.protocol);
    }

    /**
     * With no topic, this returns false without a toast. With the network down, or the IoT link
     * down, it returns false with a toast, and a down IoT link also triggers a reconnect.
     */
    protected boolean isIotAvailable() {
        if (TextUtils.isEmpty(getTopic())) {
            return false;
        }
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

    /**
     * Returns true when BLE cannot be used: Bluetooth is off, there is no device or model yet, or
     * no broadcast arrived within the BLE window. False means a BLE dialog can be opened. showTip
     * only decides whether the matching toast appears.
     */
    private boolean checkBleConnectable(boolean showTip) {
        if (!BleController.getInstance().isBluetoothEnabled()) {
            if (showTip) {
                showToast(R.string.b2light_main_operation_fail_ble_not_open);
            }
            return true;
        }
        if (null == this.bleDevice || null == model) {
            updateBleIcon();
            if (showTip) {
                showToast(R.string.b2light_main_operation_fail_ble_not_range_in);
            }
            return true;
        }
        if (!isBleEnabled()) {
            updateBleIcon();
            if (showTip) {
                showToast(R.string.b2light_main_operation_fail_ble_not_range_in);
            }
            return true;
        }
        return false;
    }

    /**
     * The timer stops first. The broadcast registration is removed only when isDelete is true, but
     * the device filter is always removed.
     */
    @Override
    public void destroy(boolean isDelete) {
        stopTimer();
        updateBleBroadcast(false, isDelete);
        super.destroy(isDelete);
        transactions.clear();
        updateDeviceFilter(false);
    }

    /**
     * If the scan record yields no protocol, the previous one is kept.
     */
    private void updateProtocol(byte[] scanRecord) {
        Protocol parseProtocol = GoodsType.parseProtocolInfo(model.getGoodsType(), scanRecord);
        if (null != parseProtocol) {
            protocol = parseProtocol;
        }
    }

    @Override
    public void onItemTypeChanged() {
        super.onItemTypeChanged();
        String sku = getSku();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleIotMainItem", "freshUI() sku = " + sku);
        }
        String skuUrl = ThemeM.instance.getSkuResource(sku, getSpec()).getSkuUrl();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleIotMainItem", "freshUI() skuUrl = " + skuUrl);
        }
        // Without a remote image URL, the default sku icon is set directly. Otherwise Glide loads
        // the URL, using that icon as both placeholder and error image.
        if (TextUtils.isEmpty(skuUrl)) {
            ivIcon.setImageResource(getDefIcon());
        } else {
            RequestOptions transforms = new RequestOptions().centerCrop().error(ResUtil.getDrawable(getDefIcon())).placeholder(ResUtil.getDrawable(getDefIcon()));
            Glide.with(this).asBitmap().load(skuUrl).apply(transforms).into(ivIcon);
        }
    }

    @Override
    protected void onNetworkReady() {
        // A status read goes out only if the IoT link is already up; nothing is queued otherwise.
        if (Iot.INSTANCE.isConnected()) {
            Iot.INSTANCE.sendRead(getTopic(), transactions.createTransaction(), "status", 0);
        }
    }

    /**
     * BLE is preferred: with Bluetooth on and a broadcast 10 s ago, the BLE dialog opens.
     * Otherwise IoT is tried. If IoT is also unavailable, the second checkBleConnectable call only
     * shows the toast that explains why BLE failed.
     */
    private void sendSwitch(boolean targetSwitch) {
        if (checkBleConnectable(false)) {
            if (isIotAvailable()) {
                showIotCommDialog(getTopic(), model.getDevice(), model.getSku(), targetSwitch);
            } else {
                checkBleConnectable(true);
            }
        } else {
            if (null != bleDevice) {
                showBleCommDialog(bleDevice, targetSwitch);
            }
        }
    }

    protected long getBleRangeInIntervalTimeMills() {
        return 30 * 1000L;
    }

    @Override
    protected boolean isBleEnabled() {
        // A broadcast 20 s ago counts as in range, but one 31 s ago does not. Because of abs, a
        // timestamp up to 30 s in the future also counts.
        return Math.abs(System.currentTimeMillis() - lastBleTime) < getBleRangeInIntervalTimeMills();
    }

    @Override
    protected boolean isWifiIconVisible() {
        return iotOnline;
    }

    @Override
    protected boolean isWifiConnected() {
        // The window includes its end, so contact exactly 60 s ago still counts as connected.
        return Math.abs(System.currentTimeMillis() - lastIotTime) <= 60 * 1000;
    }

    /**
     * This and the next three getters return an empty string when the model or its BleIotExt is
     * missing.
     */
    protected String getBleAddress() {
        if (null != model) {
            BleIotExt ext = model.bleIotExt;
            if (null != ext) {
                return ext.address;
            }
        }
        return "";
    }

    protected String getBleName() {
        if (null != model) {
            BleIotExt ext = model.bleIotExt;
            if (null != ext) {
                return ext.bleName;
            }
        }
        return "";
    }

    protected String getWifiMac() {
        if (null == model) {
            return "";
        }
        BleIotExt ext = model.bleIotExt;
        if (null == ext) {
            return "";
        }
        return ext.wifiMac;
    }

    protected String getTopic() {
        if (null == model) {
            return "";
        }
        BleIotExt ext = model.bleIotExt;
        if (null == ext) {
            return "";
        }
        return ext.topic;
    }

    /**
     * Registration uses the address and falls back to the BLE name when the address is empty.
     * Unregistering drops both, and only when the item is deleted.
     */
    private void updateBleBroadcast(boolean register, boolean isDelete) {
        if (isBleDevice() && null != model) {
            BleIotExt ext = model.bleIotExt;
            if (null != ext) {
                String address = ext.address;
                String bleName = ext.bleName;
                if (register) {
                    if (TextUtils.isEmpty(address)) {
                        BleBroadcastController.getInstance().registerByBleName(getSku(), bleName);
                    } else {
                        BleBroadcastController.getInstance().register(getSku(), address, false);
                    }
                } else if (isDelete) {
                    BleBroadcastController.getInstance().unregister(address);
                    BleBroadcastController.getInstance().unregisterByBleName(bleName);
                }
            }
        }
    }

    /**
     * Filter entries are added and removed by sku, address and name, so removal needs the same
     * BleIotExt values that were used to add them.
     */
    private void updateDeviceFilter(boolean isRegister) {
        if (model != null) {
            BleIotExt ext = model.bleIotExt;
            if (null != ext) {
                String address = ext.address;
                String bleName = ext.bleName;
                if (isRegister) {
                    DeviceFilter.shared.addFilter(getSku(), address, bleName);
                } else {
                    DeviceFilter.shared.removeFilter(getSku(), address, bleName);
                }
            }
        }
    }

    /**
     * For a message about this device, the protocol is rebuilt from the message's pact fields and
     * lastIotTime is refreshed. The pending online timeout is cancelled and the wifi icon is
     * shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIotMsgEventV2(IotMsgEventV2 event) {
        IotMsgV2 msg = event.msg;
        if (isSameDevice(msg.sku, msg.device)) {
            protocol = GoodsType.createProtocol(msg.pactType, msg.pactCode);
            lastIotTime = System.currentTimeMillis();
            handler.removeCallbacks(checkOnlineTimeout);
            iotOnline = true;
            updateWifiIcon();
        }
    }

    /**
     * Both sku and device id must match; if there is no model, nothing matches.
     */
    private boolean isSameDevice(String v1sku, String v1device) {
        if (model == null) {
            return false;
        }
        String sku = model.getSku();
        String deviceId = model.getDevice();
        return sku.equals(v1sku) && deviceId.equals(v1device);

    }

    /**
     * The event's getTimeMills value is compared with the model's sku, and its getTimeZone value
     * with the model's device. On a match, the BLE device is resolved from the stored address if
     * it is still unknown, and lastBleTime is refreshed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBleTimemillsUpdate(EventBleTimeMillsUpdate event) {
        String sku = event.getTimeMills();
        String device = event.getTimeZone();
        if (!TextUtils.isEmpty(sku) && !TextUtils.isEmpty(device)) {
            if (model != null) {
                String mSku = model.getSku();
                String mDevice = model.getDevice();
                if (sku.equals(mSku) && device.equals(mDevice)) {
                    if (null == bleDevice) {
                        BleIotExt ext = model.bleIotExt;
                        if (null != ext) {
                            bleDevice = BleController.getInstance().getRemoteDevice(ext.address);
                        }
                    }
                    lastBleTime = System.currentTimeMillis();
                    if (isShown()) {
                        updateBleIcon();
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBTStatusEvent(BTStatusEvent event) {
        // Turning Bluetooth off zeroes lastBleTime, so isBleEnabled is false at once.
        if (!event.getEnabled()) {
            lastBleTime = 0;
            updateBleIcon();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetChangeEvent(NetChangeEvent event) {
        boolean networkAvailable = NetUtil.isNetworkAvailable(getContext());
        // Losing the network zeroes both IoT times. The wifi state drops now, and an online query
        // is allowed as soon as the network returns.
        if (!networkAvailable) {
            lastIotTime = 0;
            lastCheckOnlineTime = 0;
            updateWifiIcon();
        }
    }

    /**
     * Returns whether the broadcast belongs to this item. Only events whose getAddress equals the
     * model's sku are examined further.
     */
    @Override
    public boolean onBleBroadcast(EventBleBroadcast event) {
        if (model == null) {
            return false;
        }
        if (!model.getSku().equals(event.getAddress())) {
            return false;
        }
        boolean filter = false;
        String address = model.bleIotExt.address;
        String bleName = model.bleIotExt.bleName;
        BluetoothDevice device = event.getDevice();
        // If an address is stored and matches, a stored name must match as well; with no stored
        // name, the address match alone is enough. If the address does not match, a matching
        // stored name is enough.
        if (!TextUtils.isEmpty(address) && address.equals(device.getAddress())) {
            if (!TextUtils.isEmpty(bleName)) {
                filter = bleName.equals(device.getName());
            } else {
                filter = true;
            }
        } else if (!TextUtils.isEmpty(bleName) && bleName.equals(device.getName())) {
            filter = true;
        }
        // On a match, the scan record supplies the protocol and the on/off state, and the event
        // timestamp becomes lastBleTime.
        if (filter) {
            updateProtocol(event.getScanRecord());
            setOnOffState(event.getScanRecord());
            LogInfra.Log.d("BleIotMainItem", "receiveBleData");
            lastBleTime = event.getTimestamp();
            bleDevice = device;
            if (isShown()) {
                updateBleIcon();
            }
        }
        return filter;
    }

    @Override
    public boolean isBleSupported() {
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
    public boolean needLogin() {
        return true;
    }

    @Override
    public String getSku() {
        return model.getSku();
    }

    @Override
    public String getKey() {
        return model == null ? "" : model.getKey();
    }

    @Override
    protected void onItemLongClick() {

    }

    /**
     * Opens the adjust screen with the model's identity, connection and version fields. An
     * unsupported known protocol stops this before the jump.
     */
    @Override
    public void onItemClick() {
        if (isProtocolRejected(protocol)) {
            return;
        }
        String sku = model.getSku();
        String device = model.getDevice();
        String spec = model.getSpec();
        int goodsType = model.getGoodsType();
        String deviceName = model.getDeviceName();
        String bleName = model.bleIotExt.bleName;
        String address = model.bleIotExt.address;
        String wifiMac = model.bleIotExt.wifiMac;
        String topic = model.bleIotExt.topic;
        String versionHard = model.getHardVersion();
        String softVersion = model.getSoftVersion();
        Bundle bundle = ConsV1.createAdjustBundle(sku, device, spec, goodsType, deviceName, bleName, address, wifiMac, topic, versionHard, softVersion);
        JumpUtil.jumpWithBundle(getContext(), AdjustAcV1.class, bundle);
        unregisterBle();
    }

    @Override
    public void onClickSwitchOn(View v) {
        if (isProtocolRejected(protocol)) {
            return;
        }
        sendSwitch(true);

    }

    @Override
    public void onClickSwitchOff(View v) {
        if (isProtocolRejected(protocol)) {
            return;
        }
        sendSwitch(false);
    }

    /**
     * With IoT up, an online query may go out. Otherwise lastCheckOnlineTime is cleared and a
     * reconnect is requested, so a query is allowed on a tick once the link is back.
     */
    private void refreshIotStatus() {
        if (Iot.INSTANCE.isConnected()) {
            checkOnline();
        } else {
            lastCheckOnlineTime = 0;
            Iot.INSTANCE.reconnect();
        }
    }

    protected String getCheckOnlineCmd() {
        return "online";
    }

    private void checkOnline() {
        String topic = getTopic();
        if (TextUtils.isEmpty(topic)) {
            return;
        }
        // A query is sent when both the last query and the last IoT contact are at least 30 s old.
        // For example, with a query at 0 s and a reply at 5 s, a tick at 30 s skips and one at 35
        // s sends.
        boolean needCheckOnline = Math.abs(System.currentTimeMillis() - lastCheckOnlineTime) >= 30 * 1000 && Math.abs(System.currentTimeMillis() - lastIotTime) >= 30 * 1000;
        LogInfra.Log.i("Iot", "canCheckAgain = " + needCheckOnline);
        if (!needCheckOnline) {
            return;
        }
        // The timestamp is set before sending. The old timeout is removed before a new one is
        // posted, so only one is ever pending.
        lastCheckOnlineTime = System.currentTimeMillis();
        handler.removeCallbacks(checkOnlineTimeout);
        handler.postDelayed(checkOnlineTimeout, 60 * 1000);
        Iot.INSTANCE.sendRead(topic, transactions.createTransaction(), getCheckOnlineCmd(), 0);
    }

    /**
     * Each tick redraws the BLE icon, refreshes the IoT status and then redraws the wifi icon.
     * From the second tick on, while the item is shown, two counts may be recorded. With IoT up, a
     * wifi success or failure is recorded according to isWifiConnected. With wifi down because
     * there is no network or no IoT link, an iot_fail is recorded. Both can be recorded in one
     * tick.
     */
    @Override
    protected void onTimerTick() {
        super.onTimerTick();
        updateBleIcon();
        refreshIotStatus();
        updateWifiIcon();
        if (Iot.INSTANCE.isConnected() && isShown() && !needReport) {
            String eventParam = isWifiConnected() ? "wifi_operation_suc" : "wifi_operation_fail";
            AnalyticsRecorder.getInstance().recordTimes("use_count", eventParam, getSku());
        }
        if (!isWifiConnected() && isShown() && !needReport) {
            if (!NetUtil.isNetworkAvailable(BaseApplication.getContext()) || !Iot.INSTANCE.isConnected()) {
                AnalyticsRecorder.getInstance().recordTimes("use_count", "iot_fail", getSku());
            }
        }
        needReport = false;
    }

    /**
     * Enabling the timer sets needReport again, so the first tick afterwards records nothing.
     */
    @Override
    public void setTimerEnabled(boolean timerEnabled) {
        this.needReport = timerEnabled;
        super.setTimerEnabled(timerEnabled);
    }

    /**
     * Index 1 of the parsed broadcast holds the switch state. A value of -1 leaves the stored
     * state alone, 1 stores on, and any other value stores off.
     */
    protected void setOnOffState(byte[] manufactureData) {
        int[] parseByte = BleUtil.parseSingleByteBroadcast(manufactureData);
        if (parseByte[1] != -1) {
            DeviceSwitchConfig.read().setSwitch(model.getSku(), model.getDevice(), parseByte[1] == 1);
        }
    }

    @Override
    public int getDefIcon() {
        return ThemeM.getSkuIcon(getSku());
    }

    /**
     * Records the remote sku image and the on and off head images with ThemeM for this sku and
     * spec. Nothing is recorded when the model has no ext resource.
     */
    private void updateThemeIcons() {
        ExtResource extResource = model.extResource;
        if (null != extResource) {
            ThemeM.instance.recordSkuResource(getSku(), getSpec(), extResource.skuUrl, extResource.headOnImg, extResource.headOffImg);
        }
    }
}
