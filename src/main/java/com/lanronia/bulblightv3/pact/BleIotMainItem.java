/*
 * Drives one main-list device card that can be reached both through BLE advertisements and through
 * an IoT topic. bindModel registers broadcast listening and a device filter, then starts a
 * periodic timer. BLE broadcasts and EventBus events refresh the last-seen times lastBleTimeMillis
 * and lastIotTimeMillis, and onTimerTick turns those times into icon state and throttled online
 * queries. A switch tap chooses a channel: the IoT dialog when BLE is unusable and IoT is up,
 * otherwise the BLE dialog. The protocol field, learned from broadcasts, IoT messages or dialog
 * callbacks, gates clicks, and destroy undoes what bindModel set up.
 */
package com.lanronia.bulblightv3.pact;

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
import com.lanronia.ble.BleController;
import com.lanronia.ble.event.BTStatusEvent;
import com.lanronia.bulblightv3.adjust.AdjustAc;
import com.lanronia.bulblightv3.ble.BleCommDialog;
import com.lanronia.bulblightv3.iot.IotCommDialog;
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
     * Time of the last IoT message for this device; it is reset to 0 on network loss so that
     * isWifiConnected turns false.
     */
    private long lastIotTimeMillis;
    /**
     * Time of the last online query, used by queryOnlineStatus for throttling; a value of 0 lets
     * the next query through at once.
     */
    private long lastCheckTimeMillis;
    /**
     * Time this device was last seen over BLE; it is set to 0 when Bluetooth is switched off.
     */
    protected long lastBleTimeMillis;
    /**
     * Stays null until a broadcast, IoT message or dialog callback sets it, and a null protocol is
     * treated as supported.
     */
    protected Protocol protocol;
    protected Transactions transactions = new Transactions();
    /**
     * Keeps the Wi-Fi icon hidden until the first IoT reply arrives or the check timeout fires.
     */
    private boolean iotReady = false;

    public BleIotMainItem(Context context) {
        super(context);
    }

    /**
     * BLE counts as in range for 30 s after the last sighting; subclasses can widen or narrow this
     * window.
     */
    protected long getBleRangeInIntervalTimeMills() {
        return 30000L;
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

    /**
     * Posted 60 s after each online query, this marks IoT as ready so the Wi-Fi icon appears even
     * if no reply came back.
     */
    private Runnable checkTimeoutTask = new CaughtRunnable() {
        @Override
        public void runSafe() {
            iotReady = true;
        }
    };

    protected boolean hasProtocol() {
        return protocol != null;
    }

    /**
     * A null protocol returns false, so clicks go ahead while the protocol is still unknown.
     */
    private boolean isProtocolNotSupported(Protocol protocol) {
        return protocol == null ? false : !isProtocolSupported(protocol);
    }

    /**
     * As a side effect, a protocol that does not match the goods type opens AppOlderDialog before
     * false is returned.
     */
    protected boolean isProtocolSupported(Protocol protocol) {
        int goodsType = model.getGoodsType();
        if (Pact.instance.matchProtocol(goodsType, protocol.typeCode, protocol.subCode)) {
            return true;
        } else {
            AppOlderDialog.createDialog(getContext()).show();
        }
        return false;
    }

    @Override
    public int getDefIcon() {
        return ThemeM.getSkuIcon(getSku());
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
     * Returns an empty topic when the model or its extension is missing, and every IoT path treats
     * an empty topic as unavailable.
     */
    protected String getTopic() {
        if (model == null) {
            return "";
        }
        BleIotExt deviceExt = model.deviceExt;
        if (deviceExt == null) {
            return "";
        }
        return deviceExt.topic;
    }

    /**
     * Stays true until the first timer tick after bind or re-enable, so that tick skips the
     * analytics.
     */
    boolean isFirstShow = true;

    @Override
    public void setTimerEnabled(boolean enabled) {
        isFirstShow = enabled;
        super.setTimerEnabled(enabled);
    }

    @Override
    public void bindModel(BleIotMainModel model) {
        // The model is stored first because the broadcast, filter and theme helpers below all read
        // it.
        this.model = model;
        updateBleBroadcast(true, false);
        isFirstShow = true;
        startTimer();
        updateDeviceFilter(true);
        refreshTheme();
    }

    private void refreshTheme() {
        ExtResource extResource = model.extResource;
        if (extResource != null) {
            ThemeM.instance.recordSkuResource(getSku(), getSpec(), extResource.skuUrl, extResource.headOnImg, extResource.headOffImg);
        }
    }

    @Override
    public void destroy(boolean immediately) {
        stopTimer();
        // Broadcast registration is removed only when immediately is true; otherwise it stays in
        // place.
        updateBleBroadcast(false, immediately);
        super.destroy(immediately);
        transactions.clear();
        updateDeviceFilter(false);
    }

    private void updateDeviceFilter(boolean filter) {
        if (model != null) {
            BleIotExt lightDeviceExt = model.deviceExt;
            if (lightDeviceExt != null) {
                String address = lightDeviceExt.address;
                String bleName = lightDeviceExt.bleName;
                if (filter) {
                    DeviceFilter.shared.addFilter(getSku(), address, bleName);
                } else {
                    DeviceFilter.shared.removeFilter(getSku(), address, bleName);
                }
            }
        }
    }

    protected void showIotCommDialog(String topic, String device, String sku, boolean onOff) {
        // The dialog calls back with the type and sub codes it reads, and the callback stores them
        // as the protocol and checks support.
        IotCommDialog.createDialog(getContext(), topic, device, sku, onOff, hasProtocol(), (type, sub) -> checkIotProtocol(type, sub)).show();
    }

    protected void showBleCommDialog(BluetoothDevice device, boolean onOff) {
        BleCommDialog.create(getContext(), device, getSku(), model.getDevice(), onOff, hasProtocol(), (type, sub) -> checkBleProtocol(type, sub)).show();
    }

    @Override
    public void onItemTypeChanged() {
        super.onItemTypeChanged();

        String thisSku = getSku();
        if (LogInfra.openLog())
            LogInfra.Log.i("BleIotMainItem", "freshUI() sku = " + thisSku);

        // Loads a remote SKU image through Glide with the default icon as placeholder and error
        // image; an empty URL shows the default icon directly.
        String skuUrl = ThemeM.instance.getSkuResource(thisSku, getSpec()).getSkuUrl();
        if (LogInfra.openLog())
            LogInfra.Log.i("BleIotMainItem", "freshUI() skuUrl = " + skuUrl);
        if (TextUtils.isEmpty(skuUrl)) {
            ivIcon.setImageResource(getDefIcon());
        } else {
            RequestOptions headerOptions = new RequestOptions()
                    .centerCrop()
                    .error(getDefIcon())
                    .placeholder(getDefIcon());

            Glide.with(this)
                    .asBitmap()
                    .load(skuUrl)
                    .apply(headerOptions)
                    .into(ivIcon);
        }
    }

    private void updateBleBroadcast(boolean register, boolean immediately) {
        if (!isBleDevice())
            return;
        if (model == null) {
            return;
        }
        BleIotExt ext = model.deviceExt;
        if (ext == null) {
            return;
        }

        String address = ext.address;
        String bleName = ext.bleName;
        if (register) {
            // The address is preferred; the device is registered by BLE name only when no address
            // is stored.
            if (TextUtils.isEmpty(address)) {
                BleBroadcastController.getInstance().registerByBleName(getSku(), bleName);
            } else {
                BleBroadcastController.getInstance().register(getSku(), address, false);
            }
        } else if (immediately) {
            // Both address and name are unregistered, since either one may have been used at
            // registration.
            BleBroadcastController.getInstance().unregister(address);
            BleBroadcastController.getInstance().unregisterByBleName(bleName);
        }
    }

    /**
     * Returns false silently for an empty topic and with a toast when the network is down; when
     * IoT is disconnected it starts a reconnect and still returns false for this tap.
     */
    protected boolean isIotAvailable() {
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

    private boolean isSameDevice(String sku, String device) {
        if (model == null) {
            return false;
        }
        String thisSku = model.getSku();
        String thisDevice = model.getDevice();
        return thisSku.equals(sku) && thisDevice.equals(device);
    }

    @Override
    public boolean onBleBroadcast(EventBleBroadcast broadcast) {
        if (model == null) {
            return false;
        }
        if (!model.getSku().equals(broadcast.getAddress())) {
            return false;
        }

        String address = model.deviceExt.address;
        String bleName = model.deviceExt.bleName;
        BluetoothDevice device = broadcast.getDevice();
        boolean receive = false;

        // A matching address is accepted if the stored name is empty or also matches; with no
        // address match, a matching name alone is enough.
        if (!TextUtils.isEmpty(address) && address.equals(device.getAddress())) {
            receive = TextUtils.isEmpty(bleName) ? true : bleName.equals(device.getName());
        } else if (!TextUtils.isEmpty(bleName) && bleName.equals(device.getName())) {
            receive = true;
        }

        if (receive) {
            // The protocol and the on/off state are taken from the scan record before the sighting
            // time is stored.
            parseProtocol(broadcast.getScanRecord());
            setOnOffState(broadcast.getScanRecord());
            LogInfra.Log.d("BleIotMainItem", "receiveBleData");
            // Uses the broadcast's own timestamp rather than the current time.
            lastBleTimeMillis = broadcast.getTimestamp();
            this.bleDevice = device;
            if (isShown()) {
                updateBleIcon();
            }
        }
        return receive;
    }

    private BluetoothDevice bleDevice;

    protected void setOnOffState(byte[] scanRecord) {
        // A value of -1 at index 1 means the record carries no switch state; 1 means on and any
        // other value means off.
        int[] values = BleUtil.parseSingleByteBroadcast(scanRecord);
        if (-1 != values[1]) {
            DeviceSwitchConfig.read().setSwitch(model.getSku(), model.getDevice(), values[1] == 1);
        }
    }

    private void parseProtocol(byte[] scanRecord) {
        Protocol protocol = GoodsType.parseProtocolInfo(model.getGoodsType(), scanRecord);
        // A record without protocol info keeps the protocol learned earlier.
        if (protocol != null) {
            this.protocol = protocol;
        }
    }

    private boolean checkBleProtocol(int type, int sub) {
        protocol = GoodsType.createProtocol(type, sub);
        return isProtocolSupported(protocol);
    }

    private boolean checkIotProtocol(int type, int sub) {
        protocol = GoodsType.createProtocol(type, sub);
        return isProtocolSupported(protocol);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBTStatusEvent(BTStatusEvent btStatusEvent) {
        if (!btStatusEvent.getEnabled()) {
            // A zero timestamp makes isBleEnabled false at once, because the gap from 0 to now is
            // far beyond the range window.
            lastBleTimeMillis = 0;
            updateBleIcon();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBleTimeMillsUpdate(EventBleTimeMillsUpdate updateB) {
        String sku = updateB.getTimeMills();
        String device = updateB.getTimeZone();
        // Events missing either value are ignored.
        if (TextUtils.isEmpty(sku) || TextUtils.isEmpty(device)) {
            return;
        }
        if (model == null) {
            return;
        }

        String thisSku = model.getSku();
        String thisDevice = model.getDevice();
        if (sku.equals(thisSku) && device.equals(thisDevice)) {
            // When no broadcast has supplied a device yet, the remote device is fetched from the
            // stored address so that the BLE dialog has a target.
            if (bleDevice == null) {
                BleIotExt ext = model.deviceExt;
                if (ext != null) {
                    bleDevice = BleController.getInstance().getRemoteDevice(ext.address);
                }
            }
            lastBleTimeMillis = System.currentTimeMillis();
            if (isShown()) {
                updateBleIcon();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIotMsgEventV2(IotMsgEventV2 eventV2) {
        IotMsgV2 msg = eventV2.msg;

        // A message for this card sets the protocol and the IoT time, cancels the pending timeout
        // and shows the Wi-Fi icon as ready.
        if (isSameDevice(msg.sku, msg.device)) {
            protocol = GoodsType.createProtocol(msg.pactType, msg.pactCode);
            lastIotTimeMillis = System.currentTimeMillis();
            handler.removeCallbacks(checkTimeoutTask);
            iotReady = true;
            updateWifiIcon();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetChangeEvent(NetChangeEvent netChangeEvent) {
        // Only loss of network acts here; zeroing both times marks Wi-Fi as disconnected and lets
        // the next tick query at once.
        if (!NetUtil.isNetworkAvailable(getContext())) {
            lastIotTimeMillis = 0;
            lastCheckTimeMillis = 0;
            updateWifiIcon();
        }
    }

    @Override
    public void onItemClick() {
        // Returns early when a known protocol is unsupported, and the outdated-app dialog has
        // already been shown.
        if (isProtocolNotSupported(protocol)) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_adjust_sku", model.getSku());
        bundle.putString("intent_ac_adjust_device", model.getDevice());
        bundle.putString("intent_ac_adjust_spec", model.getSpec());
        bundle.putInt("intent_ac_adjust_goodsType", model.getGoodsType());
        bundle.putString("intent_ac_adjust_deviceName", model.getDeviceName());
        bundle.putString("intent_ac_adjust_bleAddress", model.deviceExt.address);
        bundle.putString("intent_ac_adjust_bleName", model.deviceExt.bleName);
        bundle.putString("intent_ac_adjust_wifiMac", model.deviceExt.wifiMac);
        bundle.putString("intent_ac_adjust_topic", model.deviceExt.topic);
        bundle.putString("intent_ac_adjust_versionHard", model.getHardVersion());
        bundle.putString("intent_ac_adjust_versionSoft", model.getSoftVersion());
        JumpUtil.jumpWithBundle(getContext(), AdjustAc.class, bundle);
        unregisterBle();
    }

    @Override
    protected void onItemLongClick() {

    }

    private void refreshIotStatus() {
        boolean connected = Iot.INSTANCE.isConnected();
        // Resetting the check time makes the first tick after reconnecting send an online query.
        if (!connected) {
            lastCheckTimeMillis = 0;
            Iot.INSTANCE.reconnect();
        } else {
            queryOnlineStatus();
        }
    }

    @Override
    public void onClickSwitchOn(View v) {
        if (isProtocolNotSupported(protocol)) {
            return;
        }
        sendSwitch(true);
    }

    @Override
    public void onClickSwitchOff(View v) {
        if (isProtocolNotSupported(protocol)) {
            return;
        }
        sendSwitch(false);
    }

    private void sendSwitch(boolean onOff) {
        // checkBleAvailable returns true when BLE cannot be used, so IoT is tried first in that
        // case; if IoT is also down, the call is repeated with toasts to explain why BLE failed.
        if (checkBleAvailable(false)) {
            if (isIotAvailable()) {
                showIotCommDialog(getTopic(), model.getDevice(), model.getSku(), onOff);
            } else {
                checkBleAvailable(true);
            }
        } else {
            // When BLE is usable but no device has been seen, nothing is sent.
            if (bleDevice != null) {
                showBleCommDialog(bleDevice, onOff);
            }
        }
    }

    /**
     * Returns true when BLE is unusable: Bluetooth is off, no device or model is known, or the
     * last sighting is outside the range window. The last two cases also refresh the BLE icon.
     */
    private boolean checkBleAvailable(boolean showToast) {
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

    @Override
    protected void onTimerTick() {
        // Each tick refreshes the BLE icon, runs the IoT check and refreshes the Wi-Fi icon before
        // the analytics are recorded.
        super.onTimerTick();
        updateBleIcon();
        refreshIotStatus();
        updateWifiIcon();
        // Analytics run only on visible cards after the first tick, recording Wi-Fi success or
        // failure while IoT is connected and an IoT failure when Wi-Fi is stale and either the
        // network or IoT is down.
        if (Iot.INSTANCE.isConnected() && isShown() && !isFirstShow) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", isWifiConnected() ? "wifi_operation_suc" : "wifi_operation_fail", getSku());
        }
        if (!isWifiConnected() && isShown() && !isFirstShow) {
            if (!NetUtil.isNetworkAvailable(BaseApplication.getContext()) || !Iot.INSTANCE.isConnected()) {
                AnalyticsRecorder.getInstance().recordTimes("use_count", "iot_fail", getSku());
            }
        }
        isFirstShow = false;
    }

    @Override
    protected void onNetworkReady() {
        if (Iot.INSTANCE.isConnected()) {
            // Sends a status read only while IoT is connected; otherwise it waits for
            // refreshIotStatus to reconnect.
            Iot.INSTANCE.sendRead(getTopic(), transactions.createTransaction(), "status", 0);
        }
    }

    protected String getCheckOnlineCmd() {
        return "online";
    }

    private void queryOnlineStatus() {
        String topic = getTopic();
        if (TextUtils.isEmpty(topic)) {
            return;
        }

        // Check again only when the last check and the last IoT message are at least 30 s old
        boolean b = Math.abs(System.currentTimeMillis() - lastCheckTimeMillis) >= 30000L && Math.abs(System.currentTimeMillis() - lastIotTimeMillis) >= 30000L;
        LogInfra.Log.i("Iot", "canCheckAgain = " + b);
        if (!b)
            return;
        // For example, a query at t=100 s blocks the ticks at 110 s and 120 s even without a
        // reply, and the tick at 130 s queries again unless a message arrived after 100 s.
        lastCheckTimeMillis = System.currentTimeMillis();

        // The callback is removed before posting so that only one timeout is pending, restarting
        // the 60 s wait.
        handler.removeCallbacks(checkTimeoutTask);
        handler.postDelayed(checkTimeoutTask, 60000L);

        Iot.INSTANCE.sendRead(topic, transactions.createTransaction(), getCheckOnlineCmd(), 1);
    }

    @Override
    protected boolean isBleEnabled() {
        // Example: last seen at 100000 ms, now 125000 ms gives 25000 < 30000, so BLE is in range;
        // at 131000 ms it is not. Math.abs also covers clock changes that go backwards.
        return Math.abs(System.currentTimeMillis() - lastBleTimeMillis) < getBleRangeInIntervalTimeMills();
    }

    @Override
    protected boolean isWifiConnected() {
        // Wi-Fi counts as connected for 60 s after the last IoT message, which is twice the query
        // throttle.
        return Math.abs(System.currentTimeMillis() - lastIotTimeMillis) <= 60000L;
    }

    @Override
    protected boolean isWifiIconVisible() {
        // Set by the timeout task or by the first IoT message for this device.
        return iotReady;
    }
}
