/*
 * Drives one device card in the main list for a lamp that can be reached over BLE and over the IoT
 * cloud. bindModel registers for BLE broadcasts, adds a device filter, records theme resources and
 * starts a timer, and destroy undoes these steps. Matching broadcasts record when the device was
 * last seen, keep its BluetoothDevice, and learn its protocol and on/off state. IoT messages and a
 * periodic online query record when the cloud last answered. These timestamps set BLE range (30 s)
 * and Wi-Fi status (60 s), and on a switch tap they choose whether a BLE or an IoT command dialog
 * opens; taps are refused with an upgrade dialog when a learned protocol does not match the goods
 * type.
 */
package com.lanronia.tablelampv1.pact;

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
import com.lanronia.tablelampv1.adjust.AdjustAc;
import com.lanronia.tablelampv1.ble.BleCommDialog;
import com.lanronia.tablelampv1.iot.IotCommDialog;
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
     * Last protocol learned from a BLE scan record, an IoT message or a command dialog. It is null
     * until one arrives, and while it is null clicks are allowed.
     */
    protected Protocol protocol;
    /**
     * Supplies transaction ids for IoT reads; it is cleared in destroy.
     */
    protected Transactions transactions = new Transactions();
    /**
     * Time in ms of the last matching BLE data. A value of 0 means never seen or Bluetooth
     * switched off, and either makes isBleEnabled false.
     */
    protected long lastBleDataTime;
    /**
     * Time of the last IoT message for this device; isWifiConnected is true for 60 s after it.
     */
    private long lastIotMsgTime;
    /**
     * Time the last online query was sent. Setting it to 0 allows a new query at once.
     */
    private long lastOnlineCheckTime;
    /**
     * Device from the latest matching broadcast, or resolved from the stored address. The BLE
     * dialog cannot open without it.
     */
    private BluetoothDevice bleDevice;
    /**
     * Starts false, so isWifiIconVisible hides the Wi-Fi icon until an IoT message arrives or the
     * 60 s timeout posted by checkOnlineViaIot runs. Nothing here sets it back to false.
     */
    private boolean iotResponseTimedOut = false;
    private Runnable iotTimeoutRunnable = new CaughtRunnable() {
        @Override
        public void runSafe() {
            iotResponseTimedOut = true;
        }
    };

    public BleIotMainItem(Context context) {
        super(context);
    }

    @Override
    public void bindModel(BleIotMainModel model) {
        // The model must be set first because every following step reads it. Setting firstShow
        // makes the first timer tick skip analytics.
        this.model = model;
        updateBleBroadcast(true, false);
        firstShow = true;
        startTimer();
        updateDeviceFilter(true);
        updateThemeIcon();
        // Registers the shared goods type 22 effect operation with DiyM on every bind.
        DiyM.instance.registerOp(EffectOp4BleIot.INSTANCE);
    }

    protected boolean hasProtocol() {
        return protocol != null;
    }

    /**
     * Matches the protocol's type and sub codes against those registered for this goods type. On a
     * mismatch it shows the app-too-old dialog and returns false.
     */
    protected boolean isProtocolSupported(Protocol protocol) {
        int goodsType = model.getGoodsType();
        if (Pact.instance.matchProtocol(goodsType, protocol.typeCode, protocol.subCode)) {
            return true;
        }
        AppOlderDialog.createDialog(getContext()).show();
        return false;
    }

    /**
     * The callback lets the dialog report the device's pact type and code; isProtocolSupportedBle
     * stores that protocol and checks it.
     */
    protected void showBleCommDialog(BluetoothDevice bluetoothDevice, boolean targetOnOff) {
        BleCommDialog.create(getContext()
                , bluetoothDevice
                , model.getDevice()
                , getSku()
                , targetOnOff
                , hasProtocol()
                , (pactType, pactCode) -> isProtocolSupportedBle(pactType, pactCode)).show();
    }

    protected void showIotCommDialog(String topic, String device, String sku, boolean targetOnOff) {
        IotCommDialog.createDialog(getContext()
                , device
                , sku
                , topic
                , targetOnOff
                , hasProtocol()
                , (pactType, pactCode) -> isProtocolSupportedIot(pactType, pactCode)).show();
    }

    /**
     * True only when a topic exists, the network is up and the IoT client is connected. An empty
     * topic fails without a toast and no network shows a toast. A disconnected client is asked to
     * reconnect and a toast is shown, but this attempt still returns false.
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
    public void destroy(boolean isChangeItemType) {
        // The timer stops first so that no tick runs against a torn-down item. BLE broadcasts are
        // unregistered only when the item type changes.
        stopTimer();
        updateBleBroadcast(false, isChangeItemType);
        super.destroy(isChangeItemType);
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
        // If the theme has an image URL for the SKU, Glide loads it center-cropped, with the
        // default SKU icon as placeholder and on error. Otherwise the default icon is set
        // directly.
        String skuUrl = ThemeM.instance.getSkuResource(sku, getSpec()).getSkuUrl();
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
    public String getKey() {
        return model != null ? model.getKey() : "";
    }

    @Override
    public String getSku() {
        return model.getSku();
    }

    /**
     * Returns an empty string when the model or its ext is missing, and isIotAvailable and
     * checkOnlineViaIot treat that as no IoT.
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
    public void setTimerEnabled(boolean enable) {
        // Re-enabling the timer sets firstShow again, so the next tick skips analytics.
        firstShow = enable;
        super.setTimerEnabled(enable);
    }

    boolean firstShow = true;

    @Override
    public boolean onBleBroadcast(EventBleBroadcast event) {
        if (model == null) {
            return false;
        }
        // The event's address field must equal this model's SKU before any device check is made.
        String address = event.getAddress();
        if (!model.getSku().equals(address)) {
            return false;
        }
        BleIotExt ext = model.ext;
        String bleAddress = ext.address;
        String bleName = ext.bleName;
        BluetoothDevice bluetoothDevice = event.getDevice();
        boolean result = false;
        // A device matches when its address equals the stored BLE address and, if a name is
        // stored, its name matches too. With no stored address, or a different one, a matching
        // stored name is enough. Example: address stored and equal, name empty, gives a match.
        if (!TextUtils.isEmpty(bleAddress) && bleAddress.equals(bluetoothDevice.getAddress())) {
            if (!TextUtils.isEmpty(bleName)) {
                result = bleName.equals(bluetoothDevice.getName());
            } else {
                result = true;
            }
        } else if (!TextUtils.isEmpty(bleName) && bleName.equals(bluetoothDevice.getName())) {
            result = true;
        }
        if (result) {
            // On a match, the scan record updates the protocol and switch state and the event
            // timestamp becomes the last BLE time. The icon is redrawn only while the item is
            // visible.
            updateProtocol(event.getScanRecord());
            setOnOffState(event.getScanRecord());
            LogInfra.Log.d("BleIotMainItem", "receiveBleData");
            lastBleDataTime = event.getTimestamp();
            bleDevice = bluetoothDevice;
            if (isShown()) {
                updateBleIcon();
            }
        }
        return result;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBTStatusEvent(BTStatusEvent event) {
        if (!event.getEnabled()) {
            // Zeroing the time makes isBleEnabled false at once instead of after 30 s.
            lastBleDataTime = 0L;
            updateBleIcon();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBleTimeMillsUpdate(EventBleTimeMillsUpdate event) {
        // The event's two strings are compared with this model's SKU and device, and both must be
        // non-empty.
        String sku = event.getTimeMills();
        String address = event.getTimeZone();
        if (TextUtils.isEmpty(sku) || TextUtils.isEmpty(address)) {
            return;
        }
        if (model == null) {
            return;
        }
        String thisSku = model.getSku();
        String thisAddress = model.getDevice();
        if (sku.equals(thisSku) && address.equals(thisAddress)) {
            // If no broadcast has supplied a device yet, one is resolved from the stored BLE
            // address so that the BLE dialog can open.
            if (bleDevice == null && model.ext != null) {
                BluetoothDevice device = BleController.getInstance().getRemoteDevice(model.ext.address);
                bleDevice = device;
            }
            // Marks the device in range using the current time, not a time taken from the event.
            lastBleDataTime = System.currentTimeMillis();
            if (isShown()) {
                updateBleIcon();
            }
        }
    }

    @Override
    protected void onTimerTick() {
        super.onTimerTick();
        // Each tick refreshes the BLE icon, may send an IoT online query, and then refreshes the
        // Wi-Fi icon.
        updateBleIcon();
        checkIotOnline();
        updateWifiIcon();
        // Analytics are skipped on the first tick after a bind or timer enable, because firstShow
        // is cleared only at the end of each tick.
        if (Iot.INSTANCE.isConnected() && isShown() && !firstShow) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", isWifiConnected() ? "wifi_operation_suc" : "wifi_operation_fail", getSku());
        }

        // Records an IoT failure when Wi-Fi status is down and either the network or the IoT
        // client is unavailable.
        if (!isWifiConnected() && isShown() && !firstShow) {
            if (!NetUtil.isNetworkAvailable(BaseApplication.getContext()) || !Iot.INSTANCE.isConnected()) {
                AnalyticsRecorder.getInstance().recordTimes("use_count", "iot_fail", getSku());
            }

        }
        firstShow = false;
    }

    private void checkIotOnline() {
        if (Iot.INSTANCE.isConnected()) {
            checkOnlineViaIot();
        } else {
            // Clearing the check time lets the first tick after reconnecting query again without
            // waiting 30 s, as long as no IoT message came in the last 30 s.
            lastOnlineCheckTime = 0;
            Iot.INSTANCE.reconnect();
        }
    }

    private boolean isSameDevice(String sku, String device) {
        if (model == null) {
            return false;
        }
        String curSku = model.getSku();
        String curDevice = model.getDevice();
        // Both the SKU and the device must equal the model's; returns false when there is no
        // model.
        return curSku.equals(sku) && curDevice.equals(device);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIotMsgEventV2(IotMsgEventV2 event) {
        IotMsgV2 iotMsg = event.msg;
        if (isSameDevice(iotMsg.sku, iotMsg.device)) {
            // A message for this device replaces the protocol with its pact type and code and
            // records the time. It then cancels the pending timeout and makes the Wi-Fi icon
            // visible.
            protocol = GoodsType.createProtocol(iotMsg.pactType, iotMsg.pactCode);
            lastIotMsgTime = System.currentTimeMillis();
            this.handler.removeCallbacks(iotTimeoutRunnable);
            iotResponseTimedOut = true;
            updateWifiIcon();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetChangeEvent(NetChangeEvent event) {
        if (!NetUtil.isNetworkAvailable(getContext())) {
            // Zeroing both times makes isWifiConnected false and allows an immediate online query
            // once the network is back.
            lastIotMsgTime = 0;
            lastOnlineCheckTime = 0;
            updateWifiIcon();
        }
    }

    private void updateBleBroadcast(boolean register, boolean unregister) {
        if (isBleDevice()) {
            if (model == null) {
                return;
            }
            BleIotExt ext = model.ext;
            if (ext == null) {
                return;
            }
            String bleAddress = ext.address;
            String bleName = ext.bleName;
            // register takes precedence, and unregister is used only when register is false.
            // Registration uses the address when one is stored, otherwise the BLE name;
            // unregistering removes both the address and the name.
            if (register) {
                if (TextUtils.isEmpty(bleAddress)) {
                    BleBroadcastController.getInstance().registerByBleName(getSku(), bleName);
                } else {
                    BleBroadcastController.getInstance().register(getSku(), bleAddress, false);
                }
            } else if (unregister) {
                BleBroadcastController.getInstance().unregister(bleAddress);
                BleBroadcastController.getInstance().unregisterByBleName(bleName);
            }
        }
    }

    private void updateProtocol(byte[] parseValue) {
        Protocol protocol = GoodsType.parseProtocolInfo(model.getGoodsType(), parseValue);
        // A scan record that yields no protocol leaves the previous protocol in place.
        if (protocol != null) {
            this.protocol = protocol;
        }
    }

    private void updateDeviceFilter(boolean add) {
        if (model != null) {
            BleIotExt ext = model.ext;
            if (ext == null) {
                return;
            }
            String address = ext.address;
            String bleName = ext.bleName;
            if (add) {
                DeviceFilter.shared.addFilter(getSku(), address, bleName);
            } else {
                DeviceFilter.shared.removeFilter(getSku(), address, bleName);
            }
        }
    }

    private void updateThemeIcon() {
        ExtResource extResource = model.extResource;
        if (extResource != null) {
            ThemeM.instance.recordSkuResource(getSku(), getSpec(), extResource.skuUrl
                    , extResource.headOnImg
                    , extResource.headOffImg);
        }
    }

    @Override
    public void onItemLongClick() {

    }

    @Override
    public void onClickSwitchOff(View v) {
        if (isProtocolUnset(protocol)) {
            return;
        }
        sendSwitchCommand(false);
    }

    @Override
    public void onClickSwitchOn(View v) {
        if (isProtocolUnset(protocol)) {
            return;
        }
        sendSwitchCommand(true);
    }

    private void sendSwitchCommand(boolean on) {
        // checkBleReady(false) returns true when BLE cannot be used, and then IoT is tried. If IoT
        // is also unavailable, checkBleReady(true) runs again only to show the BLE toast. When BLE
        // is usable, the BLE dialog opens with the last seen device.
        if (checkBleReady(false)) {
            if (isIotAvailable()) {
                showIotCommDialog(getTopic(), model.getDevice(), model.getSku(), on);
            } else {
                checkBleReady(true);
            }
        } else {
            if (bleDevice != null) {
                showBleCommDialog(bleDevice, on);
            }
        }
    }

    @Override
    public void onItemClick() {
        if (isProtocolUnset(protocol)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_adjust_sku", model.getSku());
        bundle.putString("intent_ac_adjust_device", model.getDevice());
        bundle.putString("intent_ac_adjust_spec", model.getSpec());
        bundle.putInt("intent_ac_adjust_goodsType", model.getGoodsType());
        bundle.putString("intent_ac_adjust_deviceName", model.getDeviceName());
        // model.ext must be non-null here because its fields are read without a check.
        bundle.putString("intent_ac_adjust_bleAddress", model.ext.address);
        bundle.putString("intent_ac_adjust_bleName", model.ext.bleName);
        bundle.putString("intent_ac_adjust_wifiMac", model.ext.wifiMac);
        bundle.putString("intent_ac_adjust_topic", model.ext.topic);
        bundle.putString("intent_ac_adjust_versionHard", model.getHardVersion());
        bundle.putString("intent_ac_adjust_versionSoft", model.getSoftVersion());
        JumpUtil.jumpWithBundle(getContext(), AdjustAc.class, bundle);

        unregisterBle();
    }

    private boolean isProtocolSupportedBle(int pactType, int pactCode) {
        // Assigns the reported protocol to the field before checking it. The protocol is kept even
        // when unsupported, so later clicks show the upgrade dialog.
        return isProtocolSupported(protocol = GoodsType.createProtocol(pactType, pactCode));
    }

    private boolean isProtocolSupportedIot(final int pactType, final int pactCode) {
        return isProtocolSupported(protocol = GoodsType.createProtocol(pactType, pactCode));
    }

    /**
     * True when a known protocol is not supported by this app version (an upgrade dialog is shown).
     */
    private boolean isProtocolUnset(Protocol protocol) {
        // Null means no protocol is known yet, so the action goes ahead.
        if (protocol == null) {
            return false;
        }
        return !isProtocolSupported(protocol);
    }

    private boolean checkBleReady(boolean showToast) {
        // Returns true when BLE is not usable: Bluetooth off, or no device, no model, or no data
        // within the range window. showToast only controls whether the reason is shown, and the
        // icon is refreshed in the out-of-range case.
        if (!BleController.getInstance().isBluetoothEnabled()) {
            if (showToast) {
                showToast(R.string.b2light_main_operation_fail_ble_not_open);
            }
            return true;
        }
        if (bleDevice == null || model == null || !isBleEnabled()) {
            updateBleIcon();
            if (showToast) {
                showToast(R.string.b2light_main_operation_fail_ble_not_range_in);
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean isBleEnabled() {
        // Data 25000 ms old gives true and 30000 ms gives false. Math.abs makes a timestamp ahead
        // of the clock count by its distance too.
        return Math.abs(System.currentTimeMillis() - lastBleDataTime)
                < getBleRangeInIntervalTimeMills();
    }

    protected long getBleRangeInIntervalTimeMills() {
        // Subclasses may override this to change the 30 s range window.
        return 30000;
    }

    @Override
    protected boolean isWifiConnected() {
        // With lastIotMsgTime at 0, the difference is the whole clock value, so this is false.
        return Math.abs(System.currentTimeMillis() - lastIotMsgTime) <= 60000;
    }

    @Override
    protected boolean isWifiIconVisible() {
        return iotResponseTimedOut;
    }

    @Override
    protected void onNetworkReady() {
        if (Iot.INSTANCE.isConnected()) {
            // Reads the device status with a new transaction id, but only while the IoT client is
            // connected.
            Iot.INSTANCE.sendRead(getTopic(), transactions.createTransaction(), "status", 0);
        }
    }

    private void checkOnlineViaIot() {
        String topic = getTopic();
        if (TextUtils.isEmpty(topic)) {
            return;
        }
        // Checks again when 30 s have passed both since the last check and since the last IoT
        // message. With both zero, it checks at once.
        boolean check = Math.abs(System.currentTimeMillis() - lastOnlineCheckTime) >= 30000
                && Math.abs(System.currentTimeMillis() - lastIotMsgTime) >= 30000;
        LogInfra.Log.i("Iot", "canCheckAgain = " + check);
        if (!check) {
            return;
        }
        // Records the query time and replaces any pending timeout with a new 60 s one before
        // sending the online read.
        lastOnlineCheckTime = System.currentTimeMillis();
        this.handler.removeCallbacks(iotTimeoutRunnable);
        this.handler.postDelayed(iotTimeoutRunnable, 60000);
        Iot.INSTANCE.sendRead(topic, transactions.createTransaction()
                , getCheckOnlineCmd()
                , 1);
    }

    protected String getCheckOnlineCmd() {
        return "online";
    }

    protected void setOnOffState(byte[] value) {
        // Index 1 of the parsed broadcast is the switch state. A value of -1 leaves the saved
        // state unchanged, 1 saves on, and any other value saves off.
        int[] results = BleUtil.parseSingleByteBroadcast(value);
        if (-1 != results[1]) {
            DeviceSwitchConfig.read().setSwitch(model.getSku(), model.getDevice(), results[1] == 1 ? true : false);
        }
    }
}
