/*
 * A list-item view for a device that can be reached both over Bluetooth LE and over an IoT link,
 * with a timestamp for each link that shows how fresh it is. bindModel registers BLE broadcast
 * listening and a device filter and starts the timer, and destroy undoes these steps. BLE scan
 * broadcasts and matching IoT messages refresh lastBleTime, lastIotMsgTime and protocol. The icons
 * judge those timestamps against 30 s and 60 s windows. Each timer tick refreshes the icons,
 * reconnects IoT or sends a rate-limited online check, and records analytics. On/off clicks use
 * BLE when the device is in range, fall back to IoT, and are blocked when a known protocol is
 * unsupported.
 */
package com.lanronia.dreamcolorlightv1.pact.bleiot;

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
import com.lanronia.base2light.light.EventBleTimeMillsUpdate;
import com.lanronia.base2light.light.LightBaseItemView;
import com.lanronia.base2light.light.LightBaseModel;
import com.lanronia.ble.BleController;
import com.lanronia.ble.event.BTStatusEvent;
import com.lanronia.dreamcolorlightv1.adjust.AdjustAcV2;
import com.lanronia.dreamcolorlightv1.ble.BleCommDialog;
import com.lanronia.dreamcolorlightv1.iot.IotCommDialog;
import com.lanronia.dreamcolorlightv1.pact.ExtResource;
import com.lanronia.dreamcolorlightv1.pact.Support;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.Transactions;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.NetUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BleIotMainItem extends LightBaseItemView<BleIotMainModel> {
    /**
     * True after bindModel and after setTimerEnabled(true), and cleared at the end of every tick,
     * so the first tick after binding never records analytics.
     */
    boolean firstLoad = true;
    /**
     * Set by each matching IoT message; isWifiConnected treats it as fresh for 60 s, and
     * requestIotOnlineCheck waits 30 s after it.
     */
    private long lastIotMsgTime;
    /**
     * Zeroed before a reconnect and on network loss so the next online check is not throttled.
     */
    private long lastOnlineCheckTime;
    /**
     * Comes from the last matching scan broadcast, or is resolved from the stored address; while
     * null, switching has no BLE path.
     */
    private BluetoothDevice bleDevice;
    /**
     * Zero when Bluetooth is turned off, which makes isBleEnabled false at once.
     */
    protected long lastBleTime;
    /**
     * Null until a broadcast, IoT message or dialog reports one; a null protocol never blocks
     * clicks.
     */
    protected Protocol protocol;
    protected Transactions transactions = new Transactions();

    /**
     * Read by isWifiIconVisible; set by the timeout 60 s after an online check and also when a
     * matching IoT message arrives.
     */
    private boolean iotTimedOut = false;
    private final Runnable timeoutRunnable = new CaughtRunnable() {
        @Override
        public void runSafe() {
            iotTimedOut = true;
        }
    };

    /**
     * An unknown protocol counts as supported; a known one goes through checkPactSupported, which
     * shows the upgrade dialog on a mismatch.
     */
    private boolean isUnsupportedProtocol(Protocol protocol) {
        if (protocol == null) {
            return false;
        }
        return !checkPactSupported(protocol);
    }

    /**
     * Runs on every tick: when connected, it only asks for an online check, which may be
     * throttled; otherwise it resets the throttle and reconnects.
     */
    private void connectIot() {
        if (Iot.INSTANCE.isConnected()) {
            requestIotOnlineCheck();
        } else {
            lastOnlineCheckTime = 0;
            Iot.INSTANCE.reconnect();
        }
    }

    /**
     * Window within which the last BLE sign counts as in range; subclasses may widen or narrow it.
     */
    protected long getBleRangeInIntervalTimeMills() {
        return 30 * 1000L;
    }

    public BleIotMainItem(Context context) {
        super(context);
    }

    /**
     * Needs model's sku and device to be non-null.
     */
    private boolean isSameDevice(String sku, String deviceId) {
        if (model == null) return false;
        String modelSku = model.getSku();
        String modelDevice = model.getDevice();
        return modelSku.equals(sku) && modelDevice.equals(deviceId);
    }

    /**
     * Callback for the BLE dialog: it stores the reported protocol even when unsupported and
     * returns whether it is supported.
     */
    private boolean checkBleProtocol(int typeCode, int subCode) {
        Protocol protocol = GoodsType.createProtocol(typeCode, subCode);
        this.protocol = protocol;
        return checkPactSupported(protocol);
    }

    /**
     * Same as checkBleProtocol, for the IoT dialog.
     */
    private boolean checkIotProtocol(int typeCode, int subCode) {
        Protocol protocol = GoodsType.createProtocol(typeCode, subCode);
        this.protocol = protocol;
        return checkPactSupported(protocol);
    }

    /**
     * Returns true when BLE can NOT be used: Bluetooth off, no device or model yet, or the last
     * BLE sign is outside the window. It returns false only when all are fine. Toasts appear only
     * when showToast is set.
     */
    private boolean checkBleAvailable(boolean showToast) {
        //当前手机是否开启蓝牙功能
        if (!BleController.getInstance().isBluetoothEnabled()) {
            if (showToast) {
                showToast(R.string.b2light_main_operation_fail_ble_not_open);
            }
            return true;
        }
        if (bleDevice != null && model != null) {
            if (!isBleEnabled()) {
                updateBleIcon();
                if (showToast) {
                    showToast(R.string.b2light_main_operation_fail_ble_not_range_in);
                }
                return true;
            }
            return false;
        }
        updateBleIcon();
        if (showToast) {
            showToast(R.string.b2light_main_operation_fail_ble_not_range_in);
        }
        return true;
    }

    /**
     * A null parse keeps the previous protocol, so a scan record without protocol info does not
     * erase it.
     */
    private void updateProtocol(byte[] scanRecord) {
        Protocol protocol = GoodsType.parseProtocolInfo(model.getGoodsType(), scanRecord);
        if (protocol != null) {
            this.protocol = protocol;
        }
    }

    /**
     * Adds or removes the filter entry keyed by sku, address and BLE name; it does nothing without
     * a model or bleIotExt.
     */
    private void updateDeviceFilter(boolean add) {
        if (model != null) {
            BleIotExt ext = model.bleIotExt;
            if (ext != null) {
                String address = ext.address;
                String bleName = ext.bleName;
                if (add) {
                    DeviceFilter.shared.addFilter(getSku(), address, bleName);
                } else {
                    DeviceFilter.shared.removeFilter(getSku(), address, bleName);
                }
            }
        }
    }

    /**
     * Registers by address when one is stored, otherwise by BLE name. Removal happens only when
     * unregisterCheck is set, that is from destroy(true), so other teardowns keep listening.
     */
    private void updateBleBroadcast(boolean add, boolean unregisterCheck) {
        if (!isBleDevice()) return;
        if (model == null) return;
        BleIotExt ext = model.bleIotExt;
        if (ext == null) return;
        String address = ext.address;
        String bleName = ext.bleName;
        if (add) {
            if (TextUtils.isEmpty(address)) {
                BleBroadcastController.getInstance().registerByBleName(getSku(), bleName);
            } else {
                BleBroadcastController.getInstance().register(getSku(), address, false);
            }
        } else {
            if (unregisterCheck) {
                BleBroadcastController.getInstance().unregister(address);
                BleBroadcastController.getInstance().unregisterByBleName(bleName);
            }
        }
    }

    /**
     * checkBleAvailable(false) returning true means no BLE, so IoT is tried. If IoT is unusable
     * too, the second call with toasts shows the BLE reason. isIotAvailable may already have shown
     * its own toast.
     */
    private void sendSwitchCommand(boolean onOff) {
        if (checkBleAvailable(false)) {
            if(isIotAvailable()){
                showIotCommDialog(getTopic(), model.getDevice(), model.getSku(), onOff);
            }else {
                checkBleAvailable(true);
            }
        } else {
            if (bleDevice != null) {
                showBleCommDialog(bleDevice, onOff);
            }
        }
    }

    /**
     * Rate-limited: it sends only if 30 s have passed both since the last check and since the last
     * message. Example: check at 0 s, message at 5 s. At 30 s it is skipped. At 35 s it is sent.
     */
    private void requestIotOnlineCheck() {
        String topic = getTopic();
        if (TextUtils.isEmpty(topic)) {
            return;
        }
        // Math.abs also treats a clock that moved backwards as elapsed time.
        boolean canCheckAgain = Math.abs(System.currentTimeMillis() - lastOnlineCheckTime) >= 30 * 1000
                && Math.abs(System.currentTimeMillis() - lastIotMsgTime) >= 30 * 1000;
        LogInfra.Log.i("Iot", "canCheckAgain = " + canCheckAgain);
        if (!canCheckAgain) return;
        lastOnlineCheckTime = System.currentTimeMillis();
        // Removing before posting keeps at most one pending timeout, so iotTimedOut is set 60 s
        // after the latest check.
        handler.removeCallbacks(timeoutRunnable);
        handler.postDelayed(timeoutRunnable, 60 * 1000L);
        Iot.INSTANCE.sendRead(topic, transactions.createTransaction(), getCheckOnlineCmd(), 1);
    }

    private void applyThemeSkin() {
        ExtResource extResource = model.extResource;
        if (extResource != null) {
            ThemeM.instance.recordSkuResource(getSku(), getSpec(), extResource.skuUrl, extResource.headOnImg, extResource.headOffImg);
        }
    }

    /**
     * model must be set first because every helper below reads it.
     */
    @Override
    public void bindModel(BleIotMainModel model) {
        this.model = model;
        updateBleBroadcast(true, false);
        firstLoad = true;
        //心跳开始
        startTimer();
        updateDeviceFilter(true);
        //皮肤
        applyThemeSkin();
        //注册DIY
        Support.registerDiyOp(getGoodsType());
    }

    protected boolean hasProtocol() {
        return protocol != null;
    }

    /**
     * Needs a bound model, and shows AppOlderDialog each time the goods type does not match the
     * protocol codes.
     */
    protected boolean checkPactSupported(Protocol protocol) {
        int goodsType = model.getGoodsType();
        Pact pact = Pact.instance;
        if (pact.matchProtocol(goodsType, protocol.typeCode, protocol.subCode)) {
            return true;
        }
        AppOlderDialog.createDialog(getContext()).show();
        return false;
    }

    protected void showBleCommDialog(BluetoothDevice bleDevice, boolean onOff) {
        // The lambda lets the dialog store the protocol it learns and check whether it is
        // supported.
        BleCommDialog.create(getContext(), bleDevice, model.getDevice(), getSku(), onOff, hasProtocol(), (typeCode, subCode) -> checkBleProtocol(typeCode, subCode))
                .show();
    }

    protected void showIotCommDialog(String topic, String deviceId, String sku, boolean onOff) {
        IotCommDialog.create(getContext(), topic, deviceId, sku, onOff, hasProtocol(), (typeCode, subCode) -> checkIotProtocol(typeCode, subCode))
                .show();
    }

    /**
     * The checks run in order: an empty topic fails silently, no network shows a toast, and a
     * disconnected IoT starts a reconnect and shows a toast.
     */
    protected boolean isIotAvailable(){
        if(TextUtils.isEmpty(getTopic())){
            return false;
        }
        if (!NetUtil.isNetworkAvailable(getContext())) {
            showToast(R.string.b2light_main_operation_fail_net_fail);
            return false;
        }
        if (!Iot.INSTANCE.isConnected()) {
            Iot.INSTANCE.reconnect();
            showToast(R.string.b2light_set_switch_fail);
            return  false;
        }
        return true;
    }

    @Override
    public void destroy(boolean onDestroy) {
        //心跳停止
        stopTimer();
        updateBleBroadcast(false, onDestroy);
        super.destroy(onDestroy);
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
        // A theme URL for the sku and spec is loaded with Glide, and the default sku icon serves
        // as placeholder and as error image.
        String skuUrl = ThemeM.instance.getSkuResource(sku,getSpec()).getSkuUrl();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleIotMainItem", "freshUI() skuUrl = " + skuUrl);
        }
        if (TextUtils.isEmpty(skuUrl)) {
            ivIcon.setImageResource(getDefIcon());
        } else {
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
    public String getKey() {
        // Gives "" without a model, while getSku has no such guard.
        return model != null ? model.getKey() : "";
    }

    @Override
    public String getSku() {
        return model.getSku();
    }

    /**
     * Gives "" without a model or bleIotExt, which makes isIotAvailable and requestIotOnlineCheck
     * return early.
     */
    protected String getTopic() {
        if (model == null) return "";
        BleIotExt ext = model.bleIotExt;
        if (ext == null) return "";
        return ext.topic;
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
    public void setTimerEnabled(boolean enabled) {
        // Re-enabling the timer also skips analytics on its first tick.
        this.firstLoad = enabled;
        super.setTimerEnabled(enabled);
    }

    @Override
    public boolean onBleBroadcast(EventBleBroadcast event) {
        if (model == null) return false;
        // An event is used only when its getAddress() equals the model's sku; bleIotExt is then
        // assumed non-null.
        if (!model.getSku().equals(event.getAddress())) return false;
        String address = model.bleIotExt.address;
        String bleName = model.bleIotExt.bleName;
        BluetoothDevice modelBleDevice = event.getDevice();
        boolean sameBle = false;
        // With a stored address that matches, a stored name must match too. Without an address
        // match, the name alone decides. Example: address AA, empty name, device at AA gives a
        // match. Address AA, device at BB with the same name, also gives a match.
        if (!TextUtils.isEmpty(address) && address.equals(modelBleDevice.getAddress())) {
            if (!TextUtils.isEmpty(bleName)) {
                sameBle = bleName.equals(modelBleDevice.getName());
            } else {
                sameBle = true;
            }
        } else {
            if (!TextUtils.isEmpty(bleName) && bleName.equals(modelBleDevice.getName())) {
                sameBle = true;
            }
        }
        if (sameBle) {
            // The scan record gives both the protocol and the switch state; the event timestamp
            // becomes the BLE freshness time.
            updateProtocol(event.getScanRecord());
            setOnOffState(event.getScanRecord());
            LogInfra.Log.d("BleIotMainItem", "receiveBleData");
            lastBleTime = event.getTimestamp();
            this.bleDevice = modelBleDevice;
            // Hidden items skip the redraw; the next timer tick refreshes the icon anyway.
            if (isShown()) {
                updateBleIcon();
            }
        }
        return sameBle;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBTStatusEvent(BTStatusEvent event) {
        boolean enabled = event.getEnabled();
        // Only turning off is handled; turning on waits for a new broadcast to restore
        // lastBleTime.
        if (!enabled) {
            lastBleTime = 0;
            updateBleIcon();
        }
    }

    @Override
    public void onClickSwitchOff(View view) {
        if (isUnsupportedProtocol(protocol)) return;
        sendSwitchCommand(false);
    }

    @Override
    public void onClickSwitchOn(View view) {
        if (isUnsupportedProtocol(protocol)) return;
        sendSwitchCommand(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBleTimeMillsUpdate(EventBleTimeMillsUpdate event) {
        // The event's getTimeMills and getTimeZone values are used as sku and device id; both must
        // be non-empty and match the model.
        String sku = event.getTimeMills();
        String deviceId = event.getTimeZone();
        if (!TextUtils.isEmpty(sku) && !TextUtils.isEmpty(deviceId)) {
            if (model != null) {
                String modelSku = model.getSku();
                String modelDevice = model.getDevice();
                if (sku.equals(modelSku) && deviceId.equals(modelDevice)) {
                    // With no scanned device yet, one is resolved from the stored address so
                    // switching can use BLE.
                    if (bleDevice == null) {
                        BleIotExt ext = model.bleIotExt;
                        if (ext != null) {
                            bleDevice = BleController.getInstance().getRemoteDevice(ext.address);
                        }
                    }
                    lastBleTime = System.currentTimeMillis();
                    if (isShown())
                        updateBleIcon();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIotMsgEventV2(IotMsgEventV2 event) {
        IotMsgV2 accountIotMsg = event.msg;
        boolean isSameDevice = isSameDevice(accountIotMsg.sku, accountIotMsg.device);
        if (isSameDevice) {
            // A matching IoT message replaces the protocol, marks the link fresh and cancels the
            // pending online-check timeout.
            protocol = GoodsType.createProtocol(accountIotMsg.pactType, accountIotMsg.pactCode);
            lastIotMsgTime = System.currentTimeMillis();
            handler.removeCallbacks(timeoutRunnable);
            iotTimedOut = true;
            updateWifiIcon();
        }
    }

    @Override
    protected void onItemLongClick() {
    }

    /**
     * Blocked by an unsupported protocol; otherwise it hands model and bleIotExt fields to
     * AdjustAcV2 and then unregisters BLE. It needs bleIotExt to be non-null.
     */
    @Override
    public void onItemClick() {
        if (isUnsupportedProtocol(protocol)) return;
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_adjust_sku", model.getSku());
        bundle.putString("intent_ac_adjust_device", model.getDevice());
        bundle.putString("intent_ac_adjust_spec", model.getSpec());
        bundle.putInt("intent_ac_adjust_goodsType", model.getGoodsType());
        bundle.putString("intent_ac_adjust_deviceName", model.getDeviceName());
        bundle.putString("intent_ac_adjust_bleAddress", model.bleIotExt.address);
        bundle.putString("intent_ac_adjust_bleName", model.bleIotExt.bleName);
        bundle.putString("intent_ac_adjust_wifiMac", model.bleIotExt.wifiMac);
        bundle.putString("intent_ac_adjust_topic", model.bleIotExt.topic);
        bundle.putString("intent_ac_adjust_versionHard", model.getHardVersion());
        bundle.putString("intent_ac_adjust_versionSoft", model.getSoftVersion());
        JumpUtil.jumpWithBundle(getContext(), AdjustAcV2.class, bundle);
        unregisterBle();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetChangeEvent(NetChangeEvent event) {
        // Only loss is handled: both timestamps are zeroed, so the wifi state reads disconnected
        // and the next online check is not throttled.
        boolean networkAvailable = NetUtil.isNetworkAvailable(getContext());
        if (!networkAvailable) {
            lastIotMsgTime = 0;
            lastOnlineCheckTime = 0;
            updateWifiIcon();
        }
    }

    @Override
    public boolean needLogin() {
        return true;
    }

    @Override
    protected void onTimerTick() {
        super.onTimerTick();
        updateBleIcon();
        connectIot();
        updateWifiIcon();
        // When IoT is connected, the item is visible and this is not the first tick, it records
        // success or failure from the 60 s freshness check.
        if (Iot.INSTANCE.isConnected() && isShown() && !firstLoad) {
            AnalyticsRecorder.getInstance().recordTimes("use_count",
                    isWifiConnected() ? "wifi_operation_suc" : "wifi_operation_fail", getSku());
        }
        // A stale IoT link with no network or a disconnected IoT client is also counted as
        // "iot_fail".
        if (!isWifiConnected() && isShown() && !firstLoad) {
            if (!NetUtil.isNetworkAvailable(BaseApplication.getContext()) || !Iot.INSTANCE.isConnected()) {
                AnalyticsRecorder.getInstance().recordTimes("use_count",
                        "iot_fail", getSku());
            }
        }
        firstLoad = false;

    }

    protected void setOnOffState(byte[] scanRecord) {
        // Index 1 holds the switch state: -1 means none in this record, 1 means on, anything else
        // means off.
        int[] status = BleUtil.parseSingleByteBroadcast(scanRecord);
        if (-1 != status[1]) {
            DeviceSwitchConfig.read().setSwitch(model.getSku(),model.getDevice(),status[1] == 1);
        }
    }


    /**
     * ble信号判断
     */
    @Override
    protected boolean isBleEnabled() {
        // Example: the window is 30 s and the last BLE sign was at 100 s. At 125 s the gap is 25
        // s, so it is enabled; at 130 s it is not.
        return Math.abs(System.currentTimeMillis() - lastBleTime) < getBleRangeInIntervalTimeMills();
    }

    /**
     * iot状态
     */
    @Override
    protected boolean isWifiConnected() {
        // Inclusive 60 s window: a message at 0 s still counts at exactly 60 s.
        return Math.abs(System.currentTimeMillis() - this.lastIotMsgTime) <= 60 * 1000;
    }

    @Override
    protected boolean isWifiIconVisible() {
        return iotTimedOut;
    }

    @Override
    protected void onNetworkReady() {
        // On network ready it asks the connected IoT client for a "status" read on this device's
        // topic.
        if (Iot.INSTANCE.isConnected()){
            Iot.INSTANCE.sendRead(getTopic(),transactions.createTransaction(),"status",0);
        }
    }

    /**
     * Read command for the online check, which subclasses may override.
     */
    protected String getCheckOnlineCmd() {
        return "online";
    }
}
