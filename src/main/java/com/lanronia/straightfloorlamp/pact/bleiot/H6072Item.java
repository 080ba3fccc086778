/*
 * Drives a device list row for a lamp reachable both through Bluetooth LE advertisements and an
 * IoT message channel, and picks a path for each switch action. BLE reachability is a timestamp
 * refreshed by matching broadcasts or time-sync events and judged against a 30 s window. IoT
 * liveness is a second timestamp refreshed by incoming messages, plus an online flag that messages
 * set and a 60 s timeout clears; each probe arms that timeout. A periodic timer tick refreshes
 * both icons, probes the IoT topic at most every 30 s and records usage analytics. bindModel must
 * run first, since most methods read the model it sets; destroy removes the device filter and,
 * when finishing, the broadcast registrations.
 */
package com.lanronia.straightfloorlamp.pact.bleiot;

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
import com.lanronia.straightfloorlamp.adjust.AdjustAc;
import com.lanronia.straightfloorlamp.ble.BleCommDialog;
import com.lanronia.straightfloorlamp.iot.IotCommDialog;
import com.lanronia.straightfloorlamp.pact.BleIotExt;
import com.lanronia.straightfloorlamp.pact.ExtResource;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.Transactions;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.NetUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class H6072Item extends LightBaseItemView<H6072Model> {
    /**
     * Last device seen advertising or resolved from the stored address; null until then, and
     * isBleUnavailable treats null as out of range.
     */
    private BluetoothDevice bleDevice;

    /**
     * Time of the last BLE sign of life. Broadcasts store the event timestamp, time-sync events
     * store the current time, and 0 forces out of range.
     */
    protected long lastBleDataTime;
    /**
     * Time of the last IoT message for this device; isWifiConnected accepts it for 60 s.
     */
    private long lastIotMsgTime;
    /**
     * Time of the last online probe; it is zeroed so that the next tick can probe without waiting
     * 30 s.
     */
    private long lastOnlineCheckTime;

    /**
     * Product protocol learned from scan records, dialogs or IoT messages. Null means unknown, and
     * clicks then proceed without a compatibility check.
     */
    protected Protocol protocol;
    protected Transactions transactions = new Transactions();
    /**
     * Controls wifi icon visibility; any IoT message for this device sets it and onlineTimeoutTask
     * clears it.
     */
    private boolean iotOnline = false;

    /**
     * Posted 60 s after each probe. An IoT message removes it before it runs, so only a device
     * that stays silent loses its online flag.
     */
    private Runnable onlineTimeoutTask = new CaughtRunnable() {
        @Override
        public void runSafe() {
            iotOnline = false;
        }
    };

    public H6072Item(Context context) {
        super(context);
    }

    /**
     * Null counts as supported, so an item with no known protocol still reacts. A non-null
     * mismatch returns true only after isPactAllowed has already shown the upgrade dialog.
     */
    private boolean isProtocolUnsupported(Protocol protocol) {
        if (protocol == null) {
            return false;
        }
        return !isPactAllowed(protocol);
    }

    /**
     * Zeroing lastOnlineCheckTime while disconnected lets the first tick after a reconnect probe
     * at once, limited only by the 30 s gap since the last message.
     */
    private void ensureIotConnected() {
        if (Iot.INSTANCE.isConnected()) {
            checkOnlineStatus();
        } else {
            lastOnlineCheckTime = 0;
            Iot.INSTANCE.reconnect();
        }
    }

    /**
     * Matches an IoT message to this row by both sku and device; returns false before a model is
     * bound.
     */
    private boolean isCurrentDevice(String targetSku, String targetDevice) {
        if (model == null) {
            return false;
        }
        String sku = model.getSku();
        String device = model.getDevice();
        return sku.equals(targetSku) && device.equals(targetDevice);
    }

    /**
     * Used as a callback by the BLE dialog. The reported type and code replace the stored protocol
     * even when incompatible, and the result tells the dialog whether to proceed.
     */
    private boolean checkBleGoodsProtocol(int type, int code) {
        protocol = GoodsType.createProtocol(type, code);
        return isPactAllowed(protocol);
    }

    /**
     * Same contract as the BLE variant, used by the IoT dialog.
     */
    private boolean checkIotGoodsProtocol(int type, int code) {
        protocol = GoodsType.createProtocol(type, code);
        return isPactAllowed(protocol);
    }

    /**
     * Checks in order: adapter off, then no device or model, then no broadcast within the range
     * window. The first failing check decides the toast. With showToast false it is a silent
     * probe; the two range failures also refresh the BLE icon.
     */
    private boolean isBleUnavailable(boolean showToast) {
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
        if (!isBleEnabled()) {
            updateBleIcon();
            if (showToast) {
                showToast(R.string.b2light_main_operation_fail_ble_not_range_in);
            }
            return true;
        }
        return false;
    }

    /**
     * A scan record that yields no protocol keeps the previous one, so a packet without protocol
     * info does not erase a protocol already learned.
     */
    private void updateProtocol(byte[] scanRecord) {
        Protocol protocol = GoodsType.parseProtocolInfo(model.getGoodsType(), scanRecord);
        if (protocol != null) {
            this.protocol = protocol;
        }
    }

    /**
     * true registers the stored BLE address and name with DeviceFilter under this sku, and false
     * removes them; nothing happens without a model or BLE extension.
     */
    private void saveDeviceFilter(boolean add) {
        if (model != null) {
            BleIotExt bleIot = model.bleIotExt;
            if (bleIot != null) {
                String bleAddress = bleIot.address;
                String bleName = bleIot.bleName;
                if (add) {
                    DeviceFilter.shared.addFilter(getSku(), bleAddress, bleName);
                } else {
                    DeviceFilter.shared.removeFilter(getSku(), bleAddress, bleName);
                }
            }
        }
    }

    /**
     * Registers by name when no address is stored, otherwise by address. On teardown both
     * registrations are dropped, but only when eventFinish is true.
     */
    private void updateBleBroadcast(boolean isFront, boolean eventFinish) {
        if (isBleDevice() && model != null) {
            BleIotExt bleIot = model.bleIotExt;
            if (bleIot != null) {
                String bleAddress = bleIot.address;
                String bleName = bleIot.bleName;
                if (isFront) {
                    if (TextUtils.isEmpty(bleAddress)) {
                        BleBroadcastController.getInstance().registerByBleName(getSku(), bleName);
                    } else {
                        BleBroadcastController.getInstance().register(getSku(), bleAddress, false);
                    }
                } else if (eventFinish) {
                    BleBroadcastController.getInstance().unregister(bleAddress);
                    BleBroadcastController.getInstance().unregisterByBleName(bleName);
                }
            }
        }
    }

    /**
     * BLE is used when in range. Otherwise IoT is tried, and if that is unavailable too, the BLE
     * check runs again with toasts on to show why. isIotAvailable may already have shown its own
     * toast, so two can appear.
     */
    private void switchDevice(boolean onOff) {
        if (isBleUnavailable(false)) {
            if (isIotAvailable()) {
                showIotCommDialog(getTopic(), model.getDevice(), model.getSku(), onOff);
            } else {
                isBleUnavailable(true);
            }
        } else {
            if (bleDevice != null) {
                showBleCommDialog(bleDevice, onOff);
            }
        }
    }

    /**
     * True until the first tick after binding or after enabling the timer; that tick records no
     * analytics.
     */
    boolean firstLoad = true;

    protected boolean hasProtocol() {
        return protocol != null;
    }

    /**
     * Side effect: if the model's goods type does not match the protocol codes, the app-upgrade
     * dialog is shown before returning false.
     */
    protected boolean isPactAllowed(Protocol protocol){
        int goodsType = model.getGoodsType();
        if(!Pact.instance.matchProtocol(goodsType,protocol.typeCode,protocol.subCode)){
            AppOlderDialog.createDialog(getContext()).show();
            return false;
        }
        return true;
    }

    /**
     * hasProtocol tells the dialog whether a protocol is already known, and the callback lets it
     * report one it learns.
     */
    protected void showBleCommDialog(BluetoothDevice bleDevice, boolean onOff) {
        BleCommDialog.create(getContext(), bleDevice, model.getDevice(), getSku(), onOff, hasProtocol(), (type, code) -> checkBleGoodsProtocol(type, code)).show();
    }

    protected void showIotCommDialog(String topic, String device, String sku, boolean onOff) {
        IotCommDialog.create(getContext(), topic, device, sku, onOff, hasProtocol(), (type, code) -> checkIotGoodsProtocol(type, code)).show();
    }

    /**
     * An empty topic fails silently, and no network shows a toast. When the client is disconnected
     * this starts a reconnect and fails at once rather than waiting, so the user has to retry.
     */
    protected boolean isIotAvailable() {
        if (TextUtils.isEmpty(getTopic())) {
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
    protected void onItemLongClick() {
    }

    @Override
    public void destroy(boolean eventFinish) {
        // Stops the timer before releasing registrations, so ticks no longer refresh icons or send
        // online probes.
        stopTimer();
        updateBleBroadcast(false, eventFinish);
        super.destroy(eventFinish);

        // Clears pending transactions; the device filter is removed last, after the base teardown.
        transactions.clear();
        saveDeviceFilter(false);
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
    public boolean needLogin() {
        return true;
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
        // With no remote image the bundled icon is used. Otherwise Glide loads the image, with the
        // same icon as placeholder and as error image.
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
        // Empty key before a model is bound.
        return model != null ? model.getKey() : "";
    }

    @Override
    public String getSku() {
        return model.getSku();
    }

    /**
     * An empty string means there is no IoT route; isIotAvailable and checkOnlineStatus treat it
     * as unavailable.
     */
    protected String getTopic() {
        if (model == null) {
            return "";
        }

        BleIotExt bleIot = model.bleIotExt;
        if (bleIot == null) {
            return "";
        }
        return bleIot.topic;
    }

    @Override
    public void setTimerEnabled(boolean enabled) {
        // Enabling marks the next tick as a first load, so it records no analytics; disabling
        // clears the flag.
        firstLoad = enabled;
        super.setTimerEnabled(enabled);
    }

    @Override
    public boolean onBleBroadcast(EventBleBroadcast event) {
        if (model == null) {
            return false;
        }

        // Compares the event's address value against this model's sku; non-matching events are
        // rejected before device matching.
        if (!model.getSku().equals(event.getAddress())) {
            return false;
        }

        // If the stored address equals the device's, any stored name must also match; with no
        // stored name the address alone suffices. Otherwise a stored name equal to the device name
        // matches. Example: stored address set and name empty, so the same address matches and a
        // different address never does.
        boolean isThis = false;
        String bleAddress = model.bleIotExt.address;
        String bleName = model.bleIotExt.bleName;
        BluetoothDevice device = event.getDevice();
        if (!TextUtils.isEmpty(bleAddress) && bleAddress.equals(device.getAddress())) {
            if (!TextUtils.isEmpty(bleName)) {
                isThis = bleName.equals(device.getName());
            } else {
                isThis = true;
            }
        } else {
            if (!TextUtils.isEmpty(bleName) && bleName.equals(device.getName())) {
                isThis = true;
            }
        }
        if (isThis) {
            updateProtocol(event.getScanRecord());
            setOnOffState(event.getScanRecord());
            LogInfra.Log.d("BleIotMainItem", "receiveBleData");
            // Uses the event's own timestamp, not the current time.
            lastBleDataTime = event.getTimestamp();
            bleDevice = device;
            // Refreshes the icon only while visible; the timer tick also refreshes it.
            if (isShown()) {
                updateBleIcon();
            }
        }
        return isThis;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBTStatusEvent(BTStatusEvent event) {
        // Bluetooth turned off: zeroing the timestamp makes isBleEnabled false at once instead of
        // after the 30 s window.
        if (!event.getEnabled()) {
            lastBleDataTime = 0;
            updateBleIcon();
        }
    }

    @Override
    public void onClickSwitchOff(View view) {
        // A known but incompatible protocol stops here, after the upgrade dialog.
        if (isProtocolUnsupported(protocol)) {
            return;
        }
        switchDevice(false);
    }

    @Override
    public void onClickSwitchOn(View view) {
        if (isProtocolUnsupported(protocol)) {
            return;
        }
        switchDevice(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBleTimeMillsUpdate(EventBleTimeMillsUpdate event) {
        String timeMills = event.getTimeMills();
        String timeZone = event.getTimeZone();
        if (TextUtils.isEmpty(timeMills) || TextUtils.isEmpty(timeZone)) {
            return;
        }
        if (model == null) {
            return;
        }
        String sku = model.getSku();
        String device = model.getDevice();
        // Proceeds only when the event's time-mills value equals this sku and its time-zone value
        // equals this device.
        if (!timeMills.equals(sku) || !timeZone.equals(device)) {
            return;
        }

        // Without a seen broadcast, the device is resolved from the stored address so the BLE path
        // has a target.
        if (bleDevice == null) {
            BleIotExt bleIot = model.bleIotExt;
            if (bleIot != null) {
                bleDevice = BleController.getInstance().getRemoteDevice(bleIot.address);
            }
        }
        // Counts as a BLE sign of life at the current time.
        lastBleDataTime = System.currentTimeMillis();
        if (isShown()) {
            updateBleIcon();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIotMsgEventV2(IotMsgEventV2 event) {
        IotMsgV2 msg = event.msg;

        if (!isCurrentDevice(msg.sku, msg.device)) {
            return;
        }

        // Each message overwrites the protocol with the one it reports.
        protocol = GoodsType.createProtocol(msg.pactType, msg.pactCode);
        lastIotMsgTime = System.currentTimeMillis();
        // Cancels the pending timeout, so the online flag set next lasts until another probe arms
        // a new one.
        handler.removeCallbacks(onlineTimeoutTask);
        iotOnline = true;
        updateWifiIcon();
    }

    @Override
    public void onItemClick() {
        if (isProtocolUnsupported(protocol)) {
            return;
        }

        Bundle b = new Bundle();
        b.putString("intent_ac_adjust_sku", model.getSku());
        b.putString("intent_ac_adjust_device", model.getDevice());
        b.putString("intent_ac_adjust_spec", model.getSpec());
        b.putInt("intent_ac_adjust_goodsType", model.getGoodsType());
        b.putString("intent_ac_adjust_deviceName", model.getDeviceName());
        b.putString("intent_ac_adjust_bleAddress", model.bleIotExt.address);
        b.putString("intent_ac_adjust_bleName", model.bleIotExt.bleName);
        b.putString("intent_ac_adjust_wifiMac", model.bleIotExt.wifiMac);
        b.putString("intent_ac_adjust_topic", model.bleIotExt.topic);
        b.putString("intent_ac_adjust_versionHard", model.getHardVersion());
        b.putString("intent_ac_adjust_versionSoft", model.getSoftVersion());
        b.putInt("intent_ac_adjust_ic", model.bleIotExt.ic);
        JumpUtil.jumpWithBundle(getContext(), AdjustAc.class, b);
        // After launching the adjust screen with the device's identifiers and versions, BLE is
        // unregistered for this row.
        unregisterBle();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetChangeEvent(NetChangeEvent event) {
        // When the network is lost, zeroing both times drops the wifi state at once and lets the
        // first tick after recovery probe immediately.
        if (!NetUtil.isNetworkAvailable(getContext())) {
            lastIotMsgTime = 0;
            lastOnlineCheckTime = 0;
            updateWifiIcon();
        }
    }

    @Override
    protected void onTimerTick() {
        super.onTimerTick();
        updateBleIcon();
        ensureIotConnected();
        updateWifiIcon();
        // Analytics skip the first tick. With IoT connected, each visible tick records success or
        // failure from the 60 s message window. When messages are stale, iot_fail is also
        // recorded, but only if the network or the IoT link is down. Example: connected with no
        // message for 90 s gives one wifi_operation_fail and no iot_fail.
        if (Iot.INSTANCE.isConnected() && isShown() && !firstLoad) {
            String value = isWifiConnected() ? "wifi_operation_suc" : "wifi_operation_fail";
            AnalyticsRecorder.getInstance().recordTimes("use_count", value, getSku());
        }
        if (!isWifiConnected() && isShown() && !firstLoad) {
            if (!NetUtil.isNetworkAvailable(BaseApplication.getContext()) || !Iot.INSTANCE.isConnected()) {
                AnalyticsRecorder.getInstance().recordTimes("use_count", "iot_fail", getSku());
            }
        }
        firstLoad = false;
    }

    private void checkOnlineStatus() {
        String topic = getTopic();
        if (TextUtils.isEmpty(topic)) {
            return;
        }

        // Rate-limits the online probe: it runs only once 30 s have passed since the last probe and
        // since the last IoT message. For example, with a probe at t and a message at t-10 s, a
        // tick at t+20 s is skipped and a tick at t+30 s probes again. Math.abs keeps a clock set
        // backwards from blocking probes for good.
        boolean canCheckAgain = Math.abs(System.currentTimeMillis() - lastOnlineCheckTime) >= 30000
                && Math.abs(System.currentTimeMillis() - lastIotMsgTime) >= 30000;
        LogInfra.Log.i("Iot", "canCheckAgain = " + canCheckAgain);
        if (!canCheckAgain) {
            return;
        }

        // Re-arms the 60 s timeout before sending the read; if no IoT message arrives by then,
        // iotOnline turns false.
        lastOnlineCheckTime = System.currentTimeMillis();
        handler.removeCallbacks(onlineTimeoutTask);
        handler.postDelayed(onlineTimeoutTask, 60000);
        Iot.INSTANCE.sendRead(topic, transactions.createTransaction(), "online", 1);
    }

    protected void setOnOffState(byte[] scanRecord) {
        // Index 1 holds the switch state from the advertisement. -1 means absent and leaves the
        // stored switch unchanged, 1 records on, and any other value records off.
        int[] result = BleUtil.parseSingleByteBroadcast(scanRecord);
        if (-1 != result[1]) {
            DeviceSwitchConfig.read().setSwitch(model.getSku(), model.getDevice(), 1 == result[1]);
        }
    }

    @Override
    protected boolean isBleEnabled() {
        // In range while the last sign of life is younger than getBleRangeInIntervalTimeMills.
        // Example: a broadcast 20 s ago is in range and one 31 s ago is not. Math.abs tolerates
        // clock changes.
        return Math.abs(System.currentTimeMillis() - lastBleDataTime) < getBleRangeInIntervalTimeMills();
    }

    @Override
    protected boolean isWifiConnected() {
        // Connected if a message arrived within the last 60 s, inclusive.
        return Math.abs(System.currentTimeMillis() - lastIotMsgTime) <= 60 * 1000;
    }

    @Override
    protected boolean isWifiIconVisible() {
        // Visibility follows the probe and timeout flag, not the 60 s message window used by
        // isWifiConnected.
        return iotOnline;
    }

    @Override
    protected void onNetworkReady() {
        // Requests status only when already connected; this path starts no reconnect.
        if (Iot.INSTANCE.isConnected()) {
            Iot.INSTANCE.sendRead(getTopic(), transactions.createTransaction(), "status", 0);
        }
    }

    /**
     * Range window in milliseconds; subclasses may override it.
     */
    protected long getBleRangeInIntervalTimeMills() {
        return 30000;
    }

    private void applyExtTheme() {
        ExtResource extResource = model.extResource;
        // Records the model's extra theme resources so that ThemeM lookups by sku and spec can
        // find them.
        if(extResource != null){
            ThemeM.instance.recordSkuResource(getSku(), getSpec(), extResource.extC, extResource.extB ,extResource.extA);
        }
    }

    @Override
    public void bindModel(H6072Model model) {
        // The model is set first because every following step reads it; firstLoad is reset so the
        // first tick records no analytics.
        this.model = model;
        updateBleBroadcast(true,false);
        firstLoad = true;
        startTimer();
        saveDeviceFilter(true);
        applyExtTheme();
        // Registers the effect op with DiyM on every bind.
        DiyM.instance.registerOp(EffectOp4BleIot.instance);
    }
}
