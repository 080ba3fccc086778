/*
 * Home-list row for a device reachable both through BLE advertisements and through an IoT topic;
 * it tracks both links and sends on/off over whichever is usable. Binding registers for BLE
 * broadcasts, adds a scan filter, starts the timer, records theme images and registers the effect
 * op. Destroy stops the timer, removes the filter and, for an operator destroy, drops the
 * broadcast registrations. Matching broadcasts and IoT messages set the current Protocol and stamp
 * lastBleMsgTime or lastIotMsgTime, and link state is read from those stamps: BLE counts for 30 s,
 * IoT for 60 s. Switch taps try BLE first and fall back to IoT.
 */
package com.lanronia.pact_tvlightv4.pact;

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
import com.lanronia.pact_tvlightv4.ConsV1;
import com.lanronia.pact_tvlightv4.adjust.AdjustAcV1;
import com.lanronia.pact_tvlightv4.ble.BleCommDialog;
import com.lanronia.pact_tvlightv4.iot.IotCommDialog;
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
     * Time of the last IoT message for this device; zero means none, so isWifiConnected is false.
     */
    private long lastIotMsgTime;

    /**
     * Set from the first matching broadcast or time update; the BLE dialog needs it.
     */
    private BluetoothDevice bluetoothDevice;
    /**
     * Latest protocol from a broadcast, IoT message or dialog callback; while null, clicks and
     * switches pass the support check unchecked.
     */
    protected Protocol protocol;
    /**
     * Time of the last BLE sign of life; isBleEnabled counts the device in range for 30 s after
     * it.
     */
    protected long lastBleMsgTime;
    /**
     * Source of transaction ids for IoT reads; cleared on destroy.
     */
    protected Transactions transactions = new Transactions();
    /**
     * Drives the Wi-Fi icon's visibility and turns true on a reply or when the check timeout
     * fires; this class never sets it back to false.
     */
    private boolean iotReplied = false;
    /**
     * Posted 60 s after each online check so the icon shows even without a reply.
     */
    private final Runnable iotTimeoutRunnable = new CaughtRunnable() {
        @Override
        public void runSafe() {
            iotReplied = true;
        }
    };

    public BleIotMainItem(Context context) {
        super(context);
    }

    private boolean isProtocolUnsupported(Protocol p) {
        // A null protocol counts as supported so actions go ahead before any protocol is known; a
        // non-null one is checked and may show AppOlderDialog.
        if (null == p) {
            return false;
        }
        return !isProtocolSupported(p);
    }

    @Override
    public void bindModel(BleIotMainModel model) {
        // The model must be set first: the broadcast, filter and theme steps below all read
        // model.bleIotExt.
        this.model = model;
        updateBleBroadcast(true, false);
        // Makes the first timer tick after binding skip the usage analytics.
        firstLoad = true;
        startTimer();
        updateDeviceFilter(true);
        applySkuTheme();
        // Registers the goods-type-25 effect op so shared color, diy and scene effects can target
        // this device type.
        DiyM.instance.registerOp(EffectOp4BleIot.instance);
    }

    protected boolean hasProtocol() {
        return null != protocol;
    }

    protected boolean isProtocolSupported(Protocol p) {
        int goodsType = model.getGoodsType();
        // A mismatch shows AppOlderDialog before returning false, so each caller that checks
        // support also shows it.
        if (Pact.instance.matchProtocol(goodsType, p.typeCode, p.subCode)) {
            return true;
        }
        AppOlderDialog.createDialog(getContext()).show();
        return false;
    }

    private boolean selectBleProtocol(int typeCode, int subCode) {
        // Called back by the BLE dialog with reported codes; the protocol is stored even when
        // unsupported, so later taps stop at isProtocolUnsupported.
        Protocol p = GoodsType.createProtocol(typeCode, subCode);
        protocol = p;
        return isProtocolSupported(p);
    }

    private boolean selectIotProtocol(int typeCode, int subCode) {
        Protocol p = GoodsType.createProtocol(typeCode, subCode);
        protocol = p;
        return isProtocolSupported(p);
    }

    protected void showBleDialog(BluetoothDevice device, boolean on) {
        // Tells the dialog whether a protocol is already known.
        boolean hasProtocol = hasProtocol();
        BleCommDialog.create(getContext(), device, model.getDevice(),
                        getSku(), on, hasProtocol,
                        (typeCode, subCode) -> selectBleProtocol(typeCode, subCode))
                .show();
    }

    protected void showIotDialog(String topic, String device, String sku, boolean on) {
        boolean hasProtocol = hasProtocol();
        IotCommDialog.create(getContext(), topic, device,
                        sku, on, hasProtocol,
                        (typeCode, subCode) -> selectIotProtocol(typeCode, subCode))
                .show();
    }

    /**
     * Returns true when the device cannot be controlled over BLE right now.
     */
    private boolean checkBleAvailable(boolean showErrorToast) {
        // Checks run in order: adapter off, then no device or model, then a stale broadcast; each
        // may toast, and the last two refresh the BLE icon.
        boolean bluetoothEnabled = BleController.getInstance().isBluetoothEnabled();
        if (!bluetoothEnabled) {
            if (showErrorToast) {
                showToast(R.string.b2light_main_operation_fail_ble_not_open);
            }
            return true;
        }
        boolean bleUnavailable = (bluetoothDevice == null || model == null);
        if (bleUnavailable) {
            updateBleIcon();
            if (showErrorToast) {
                showToast(R.string.b2light_main_operation_fail_ble_not_range_in);
            }
            return bleUnavailable;
        }
        // E.g. a last broadcast 45 s ago exceeds the 30 s window, so this returns true.
        boolean bleEnabled = isBleEnabled();
        if (!bleEnabled) {
            updateBleIcon();
            if (showErrorToast) {
                showToast(R.string.b2light_main_operation_fail_ble_not_range_in);
            }
        }
        return !bleEnabled;
    }

    protected boolean checkIotReady() {
        // An empty topic returns false without a toast; a disconnected client is asked to
        // reconnect and the tap fails with a toast.
        if (TextUtils.isEmpty(getTopic())) {
            return false;
        }
        boolean networkAvailable = NetUtil.isNetworkAvailable(getContext());
        if (!networkAvailable) {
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

    private void refreshIotState() {
        if (Iot.INSTANCE.isConnected()) {
            checkOnline();
        } else {
            // Zeroing the check time lets the first tick after reconnecting send an online check
            // at once.
            lastOnlineCheckTime = 0;
            Iot.INSTANCE.reconnect();
        }
    }

    private boolean isCurrentDevice(String sku, String device) {
        if (model == null) return false;
        String modelSku = model.getSku();
        String modelDevice = model.getDevice();
        // Both the sku and the device id must match the model's.
        return modelSku.equals(sku) && modelDevice.equals(device);
    }

    @Override
    public void destroy(boolean isOperator) {
        stopTimer();
        // Broadcast registrations are dropped only for an operator destroy; the scan filter is
        // removed in all cases.
        updateBleBroadcast(false, isOperator);
        super.destroy(isOperator);
        transactions.clear();
        updateDeviceFilter(false);
    }

    private void updateProtocol(byte[] data) {
        Protocol p = GoodsType.parseProtocolInfo(model.getGoodsType(), data);
        // Scan data that doesn't parse leaves the previous protocol in place.
        if (null != p) {
            protocol = p;
        }
    }

    private void updateDeviceFilter(boolean isBind) {
        // The filter is keyed by sku, BLE address and name, and is skipped when the model or its
        // ext is missing.
        if (null == model) return;
        BleIotExt ext = model.bleIotExt;
        if (null == ext) return;
        String address = ext.address;
        String bleName = ext.bleName;
        if (isBind) {
            DeviceFilter.shared.addFilter(getSku(), address, bleName);
        } else {
            DeviceFilter.shared.removeFilter(getSku(), address, bleName);
        }
    }

    private void updateBleBroadcast(boolean isBind, boolean isOperator) {
        if (!isBleDevice()) return;
        if (null == model) return;
        BleIotExt ext = model.bleIotExt;
        if (null == ext) return;
        String address = ext.address;
        String bleName = ext.bleName;
        if (isBind) {
            // With no stored address, registration falls back to matching by BLE name.
            if (TextUtils.isEmpty(address)) {
                BleBroadcastController.getInstance().registerByBleName(getSku(), bleName);
            } else {
                BleBroadcastController.getInstance().register(getSku(), address, false);
            }
        } else if (isOperator) {
            // Both registrations are removed because binding may have used either one.
            BleBroadcastController.getInstance().unregister(address);
            BleBroadcastController.getInstance().unregisterByBleName(bleName);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetChangeEvent(NetChangeEvent event) {
        if (!NetUtil.isNetworkAvailable(getContext())) {
            // Zeroing both stamps turns the Wi-Fi state off now and lets the next online check
            // pass the throttle.
            lastIotMsgTime = 0;
            lastOnlineCheckTime = 0;
            updateWifiIcon();
        }
    }

    @Override
    protected void onNetworkReady() {
        if (Iot.INSTANCE.isConnected()) {
            // Requests a status read only while IoT is connected; otherwise nothing is sent.
            Iot.INSTANCE.sendRead(getTopic(), transactions.createTransaction(), "status", 0);
        }
    }

    protected long getBleRangeInIntervalTimeMills() {
        // Window used by isBleEnabled; subclasses may override it.
        return 30000;
    }

    protected void setOnOffState(byte[] data) {
        int[] ret = BleUtil.parseSingleByteBroadcast(data);
        // ret[1] holds the parsed switch state, where -1 means none; 1 stores on and any other
        // value stores off.
        if (-1 != ret[1]) {
            DeviceSwitchConfig.read().setSwitch(model.getSku(), model.getDevice(),
                    1 == ret[1] ? true : false);
        }
    }

    @Override
    public void onItemTypeChanged() {
        super.onItemTypeChanged();
        String ivUrl = getSku();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleIotMainItem", "freshUI() sku = " + ivUrl);
        }
        // ivUrl first holds the sku, then the URL the theme has for that sku and spec.
        ivUrl = ThemeM.instance.getSkuResource(ivUrl, getSpec()).getSkuUrl();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleIotMainItem", "freshUI() skuUrl = " + ivUrl);
        }
        // With no URL the default icon is shown; otherwise Glide loads the URL, showing the
        // default icon while loading and on error.
        if (TextUtils.isEmpty(ivUrl)) {
            ivIcon.setImageResource(getDefIcon());
            return;
        }
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .error(ResUtil.getDrawable(getDefIcon()))
                .placeholder(ResUtil.getDrawable(getDefIcon()));
        Glide.with(this)
                .asBitmap()
                .load(ivUrl)
                .apply(options)
                .into(ivIcon);
    }

    protected String getBleAddress() {
        // Returns an empty string when the model or its ext is missing.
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

    @Override
    public int getDefIcon() {
        return ThemeM.getSkuIcon(getSku());
    }

    @Override
    public String getKey() {
        return null == model ? "" : model.getKey();
    }

    @Override
    public String getSku() {
        return model.getSku();
    }

    protected String getTopic() {
        // An empty topic makes checkIotReady and checkOnline treat the device as having no IoT.
        if (null == model) return "";
        BleIotExt ext = model.bleIotExt;
        if (null == ext) return "";
        return ext.topic;
    }

    protected String getWifiMac() {
        if (null == model) return "";
        BleIotExt ext = model.bleIotExt;
        if (null == ext) return "";
        return ext.wifiMac;
    }

    protected String getCheckOnlineCmd() {
        // Command that checkOnline sends; subclasses may override it.
        return "online";
    }

    @Override
    protected boolean isWifiIconVisible() {
        return iotReplied;
    }

    @Override
    protected boolean isBleEnabled() {
        // A zero stamp gives a huge range and counts as out of range; e.g. a message 12 s ago
        // gives 12000 < 30000, in range.
        long range = Math.abs(System.currentTimeMillis() - lastBleMsgTime);
        return range < getBleRangeInIntervalTimeMills();
    }

    /**
     * True until the first tick after binding or re-enabling the timer; that tick skips usage
     * analytics.
     */
    boolean firstLoad = true;

    @Override
    public void setTimerEnabled(boolean enabled) {
        firstLoad = enabled;
        super.setTimerEnabled(enabled);
    }

    /**
     * Zero lets the next online check go out at once.
     */
    private long lastOnlineCheckTime;

    private void checkOnline() {
        String topic = getTopic();
        if (TextUtils.isEmpty(topic)) return;
        long time = System.currentTimeMillis();
        // Throttle: sends only if 30 s have passed since both the last check and the last IoT
        // message. E.g. a check at t=0 and a message at t=10 s allow the next send at t=40 s.
        boolean next = Math.abs(time - lastOnlineCheckTime) >= 30000
                && Math.abs(System.currentTimeMillis() - lastIotMsgTime) >= 30000;
        LogInfra.Log.i("Iot", "canCheckAgain = " + next);
        if (!next) return;
        lastOnlineCheckTime = System.currentTimeMillis();
        // Re-posting restarts the 60 s window, so only the latest check can time out.
        handler.removeCallbacks(iotTimeoutRunnable);
        handler.postDelayed(iotTimeoutRunnable, 60000L);
        Iot.INSTANCE.sendRead(topic, transactions.createTransaction(), getCheckOnlineCmd(), 0);
    }

    @Override
    protected boolean isWifiConnected() {
        // E.g. a message exactly 60000 ms ago still counts as connected.
        return Math.abs(System.currentTimeMillis() - lastIotMsgTime) <= 60000L;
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
    public void onItemClick() {
        if (isProtocolUnsupported(protocol)) return;
        // Requires model.bleIotExt to be set, since its fields are read directly for the adjust
        // bundle; after the jump it calls unregisterBle.
        String sku = this.model.getSku();
        String device = this.model.getDevice();
        String spec = this.model.getSpec();
        int goodsType = this.model.getGoodsType();
        String deviceName = this.model.getDeviceName();
        Bundle bundle = ConsV1.buildAdjustBundle(sku, device, spec, goodsType, deviceName,
                model.bleIotExt.bleName, model.bleIotExt.address, model.bleIotExt.wifiMac,
                model.bleIotExt.topic, model.getHardVersion(), model.getSoftVersion());
        JumpUtil.jumpWithBundle(getContext(), AdjustAcV1.class, bundle);
        unregisterBle();
    }

    private void applySkuTheme() {
        BleIotMainModel model = this.model;
        ExtResource extResource = model.extResource;
        // Without an ext resource nothing is recorded and the theme keeps its defaults.
        if (null != extResource) {
            ThemeM.instance.recordSkuResource(getSku(),
                    getSpec(), extResource.skuUrl, extResource.headOnImg, extResource.headOffImg);//record ext
        }
    }

    @Override
    protected void onItemLongClick() {

    }

    @Override
    public boolean needLogin() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBTStatusEvent(BTStatusEvent event) {
        // Bluetooth turning off zeroes the BLE stamp so the device is out of range at once;
        // turning on changes nothing until a broadcast arrives.
        if (!event.getEnabled()) {
            lastBleMsgTime = 0;
            updateBleIcon();
        }
    }

    @Override
    protected void onTimerTick() {
        // Refreshes both icons and the IoT state. When shown after the first tick, it records
        // success or failure by isWifiConnected while IoT is connected, and records iot_fail when
        // the Wi-Fi link is stale and the network or IoT is down.
        super.onTimerTick();
        updateBleIcon();
        refreshIotState();
        updateWifiIcon();

        if (Iot.INSTANCE.isConnected()) {
            if (isShown() && !firstLoad) {
                boolean wifiConnected = isWifiConnected();
                AnalyticsRecorder.getInstance().recordTimes("use_count", wifiConnected ? "wifi_operation_suc" : "wifi_operation_fail", getSku());
            }
        }
        if (!isWifiConnected()) {
            if (isShown() && !firstLoad) {
                boolean netAvailable = NetUtil.isNetworkAvailable(BaseApplication.getContext());
                if (!netAvailable || !Iot.INSTANCE.isConnected()) {
                    AnalyticsRecorder.getInstance().recordTimes("use_count", "iot_fail", getSku());
                }
            }
        }
        // Cleared last so both analytics blocks skip the first tick.
        firstLoad = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIotMsgEventV2(IotMsgEventV2 event) {
        IotMsgV2 iotMsgV2 = event.msg;
        if (isCurrentDevice(iotMsgV2.sku, iotMsgV2.device)) {
            // A message for this device sets the protocol from its pact fields, stamps the time,
            // cancels the pending timeout and shows the Wi-Fi icon.
            protocol = GoodsType.createProtocol(iotMsgV2.pactType, iotMsgV2.pactCode);
            lastIotMsgTime = System.currentTimeMillis();
            handler.removeCallbacks(iotTimeoutRunnable);
            iotReplied = true;
            updateWifiIcon();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBleTimemillsUpdate(EventBleTimeMillsUpdate event) {
        // The event's time-mills and time-zone fields are compared with the model's sku and device
        // id.
        String sku = event.getTimeMills();
        String device = event.getTimeZone();
        if (!TextUtils.isEmpty(sku) && !TextUtils.isEmpty(device) && null != model) {
            String model_sku = model.getSku();
            String model_device = model.getDevice();
            if (sku.equals(model_sku) && device.equals(model_device)) {
                // The device is looked up by stored address only while none is set yet.
                if (bluetoothDevice == null && null != model && null != model.bleIotExt) {
                    BleIotExt ext = model.bleIotExt;
                    bluetoothDevice = BleController.getInstance().getRemoteDevice(ext.address);
                }
                lastBleMsgTime = System.currentTimeMillis();
                if (isShown()) updateBleIcon();
            }
        }
    }

    @Override
    public void onClickSwitchOn(View v) {
        if (isProtocolUnsupported(protocol)) return;
        sendSwitchCommand(true);
    }

    @Override
    public void onClickSwitchOff(View v) {
        if (isProtocolUnsupported(protocol)) return;
        sendSwitchCommand(false);
    }

    private void sendSwitchCommand(boolean isOn) {
        // checkBleAvailable returns true when BLE is unusable, so this flag is true when BLE can
        // be used. E.g. Bluetooth on and a broadcast 5 s ago opens the BLE dialog; a stale
        // broadcast with IoT ready opens the IoT dialog.
        boolean disconnectWifi = !checkBleAvailable(false);
        if (disconnectWifi) {
            if (bluetoothDevice != null) {
                showBleDialog(bluetoothDevice, isOn);
            }
        } else {
            if (checkIotReady()) {
                showIotDialog(getTopic(), model.getDevice(), model.getSku(), isOn);
            } else {
                // With neither link usable, the BLE check runs again, this time with toasts that
                // say why.
                checkBleAvailable(true);
            }
        }
    }

    @Override
    public boolean onBleBroadcast(EventBleBroadcast broadcast) {
        if (null == model) return false;
        // Broadcasts whose getAddress value differs from this model's sku are ignored.
        if (!model.getSku().equals(broadcast.getAddress())) {
            return false;
        }
        BleIotExt ext = model.bleIotExt;
        String bleAddress = ext.address;
        String bleName = ext.bleName;
        BluetoothDevice device = broadcast.getDevice();
        boolean isThis = false;
        // A matching stored address also needs a matching name when one is stored; with no address
        // match, a name match alone is enough. E.g. address matches and no name is stored:
        // accepted.
        if (!TextUtils.isEmpty(bleAddress) && bleAddress.equals(device.getAddress())) {
            if (!TextUtils.isEmpty(bleName)) {
                boolean deviceNameEq = bleName.equals(device.getName());
                isThis = deviceNameEq;
            } else {
                isThis = true;
            }
        } else if (!TextUtils.isEmpty(bleName) && bleName.equals(device.getName())) {
            isThis = true;
        }
        if (isThis) {
            updateProtocol(broadcast.getScanRecord());
            setOnOffState(broadcast.getScanRecord());
            LogInfra.Log.d("BleIotMainItem", "receiveBleData");
            // Uses the broadcast's own timestamp rather than the current time.
            lastBleMsgTime = broadcast.getTimestamp();
            this.bluetoothDevice = device;
            if (isShown()) updateBleIcon();
        }
        return isThis;
    }
}
