/*
 * Drives a home-list item for a device reachable both through Bluetooth LE broadcasts and an IoT
 * channel. bindModel registers the scan filter and broadcast listener and starts the timer; each
 * onTimerTick refreshes the switch state, runs the IoT online check and updates the wifi icon;
 * destroy undoes these registrations. BLE reachability is measured from lastBleDataTime, set by
 * matching broadcasts or time-sync events, and IoT reachability from lastIotMsgTime, set by IoT
 * messages for this device. Switch clicks use BLE when it is in range and fall back to IoT
 * otherwise, with subclasses supplying the commands, the detail screen and the actual BLE connect
 * and IoT send.
 */
package com.lanronia.hollowlamp.pact.bleiot;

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
import com.lanronia.hollowlamp.pact.BleIotExt;
import com.lanronia.hollowlamp.pact.BleWifiBindExt;
import com.lanronia.hollowlamp.pact.ExtResource;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.Transactions;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ResUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbsBleIotMain extends LightBaseItemView<BleIotModel>
{
    /**
     * Wall-clock time of the last IoT message for this device, zeroed when the network drops;
     * isWifiConnected treats the link as live for 60 s after it.
     */
    private long lastIotMsgTime;
    /**
     * Time the last online query was sent; set back to zero so the next tick may query again at
     * once.
     */
    private long lastOnlineCheckTime;
    /**
     * Device from the last matching broadcast, or looked up from the stored address on a time-sync
     * event; while null, sendSwitchCommand cannot take the BLE path.
     */
    private BluetoothDevice bleDevice;
    protected long lastBleDataTime;// ble data last time.
    /**
     * Taken from the latest broadcast or IoT message; while null, clicks skip the protocol support
     * check.
     */
    protected Protocol protocol;
    protected Transactions transactions = new Transactions();
    private boolean iotStatusReceived = false;  // true once an iot status arrived or the online check timed out.
    /**
     * Posted 60 s after an online query; unless an IoT message removes it first, it still sets
     * iotStatusReceived so the wifi icon appears.
     */
    private final Runnable checkTimeoutRunnable = () -> onOnlineCheckTimeout();
    /**
     * Makes the first tick after binding or re-enabling the timer skip the analytics counts.
     */
    boolean isFirstRefresh = true;
    protected String logTag = getClass().getSimpleName();

    public AbsBleIotMain(Context context) {
        super(context);
    }

    @Override
    public String getKey() {
        return model != null ? model.getKey() : "";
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

    /**
     * The model must be assigned first, because the broadcast registration, the device filter and
     * the theme icons all read model.ext or model.extResource.
     */
    @Override
    public void bindModel(BleIotModel model) {
        this.model = model;
        updateBleBroadcast(true,false);
        isFirstRefresh = true;
        startTimer();
        updateDeviceFilter(true);
        applyThemeIcons();
        // register supported effect ops
        DiyM.instance.registerOp(EffectOp4H6050.instance);
        DiyM.instance.registerOp(EffectOp4H6051.instance);
    }

    /**
     * Stores this model's sku URL and head images with ThemeM, which onItemTypeChanged later reads
     * back to pick the icon.
     */
    private void applyThemeIcons() {
        ExtResource xRes = model.extResource;
        if (xRes != null) {
            ThemeM.instance.recordSkuResource(getSku(), getSpec(), xRes.skuUrl, xRes.headOnImg,
                xRes.headOffImg);
        }
    }

    @Override
    protected void onTimerTick() {
        super.onTimerTick();

        // light state
        updateSwitchState();

        // online state.
        checkIotOnline();

        // check iot connect state.
        updateWifiIcon();
        // record the wifi state on every refresh after the first one
        if (Iot.INSTANCE.isConnected() && isShown() && !isFirstRefresh) {
            AnalyticsRecorder.getInstance()
                .recordTimes("use_count", isWifiConnected() ? "wifi_operation_suc" : "wifi_operation_fail", getSku());
        }

        if (!isWifiConnected() && isShown() && !isFirstRefresh) {
            if (!NetUtil.isNetworkAvailable(BaseApplication.getContext()) || !Iot.INSTANCE.isConnected()) {
                AnalyticsRecorder.getInstance().recordTimes("use_count", "iot_fail", getSku());
            }
        }
        isFirstRefresh = false;
    }

    protected boolean hasProtocol(){
        return protocol != null;
    }

    /**
     * A null protocol returns false, so actions go ahead before any protocol is known.
     */
    private boolean isProtocolUnsupported(Protocol protocol){
        if(protocol == null) return false;
        return !isProtocolSupported(protocol);
    }

    /**
     * Matches the goods type against the protocol's type and sub code; on a mismatch it shows
     * AppOlderDialog as a side effect before returning false.
     */
    protected boolean isProtocolSupported(Protocol protocol){
        int goodsType = model.getGoodsType();
        boolean protocolOk = Pact.instance.matchProtocol(goodsType, protocol.typeCode, protocol.subCode);
        if(!protocolOk) AppOlderDialog.createDialog(getContext()).show();
        return protocolOk;
    }

    /**
     * Needs a topic, a network and a connected IoT client; when the client is down it starts a
     * reconnect and shows a failure toast, but this attempt still returns false.
     */
    protected boolean canSendIot(){
        if(TextUtils.isEmpty(getTopic())) return false;
        if(!NetUtil.isNetworkAvailable(getContext())) {
            showToast(R.string.b2light_main_operation_fail_net_fail);
            return false;
        }
        boolean isIotConnected = Iot.INSTANCE.isConnected();
        if(!isIotConnected){
            Iot.INSTANCE.reconnect();
            showToast(R.string.b2light_set_switch_fail);
        }
        return isIotConnected;
    }

    /**
     * Both sku and device must match; the model's sku and device must be non-null, since equals is
     * called on them.
     */
    private boolean isSameDevice(String sku, String device){
        if(model == null) {
            return false;
        }
        String myDevice = model.getDevice();
        String mySku = model.getSku();
        if(mySku.equals(sku) && myDevice.equals(device)) return true;
        return false;
    }

    /**
     * Broadcast registrations are dropped only when the adapter itself is destroyed; pending
     * transactions are cleared and the scan filter added in bindModel is removed.
     */
    @Override
    public void destroy(boolean hasAdapterDestroy) {
        stopTimer();
        updateBleBroadcast(false,hasAdapterDestroy);
        super.destroy(hasAdapterDestroy);
        transactions.clear();
        updateDeviceFilter(false);
    }

    @Override
    public void onItemTypeChanged() {
        super.onItemTypeChanged();

        String sku = getSku();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "freshUI() sku = " + sku);
        }

        String skuUrl = ThemeM.instance.getSkuResource(sku, getSpec()).getSkuUrl();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "freshUI() skuUrl = " + skuUrl);
        }

        // An empty URL falls back to the default icon; otherwise Glide loads it, using the default
        // icon both as placeholder and as error image.
        if (TextUtils.isEmpty(skuUrl)) {
            ivIcon.setImageResource(getDefIcon());
        } else {
            RequestOptions errorOption = new RequestOptions().centerCrop()
                .error(ResUtil.getDrawable(getDefIcon()))
                .placeholder(ResUtil.getDrawable(getDefIcon()));

            Glide.with(this).asBitmap().load(skuUrl).apply(errorOption).into(ivIcon);
        }
    }

    protected String getBleName() {
        if (model != null && model.ext != null) {
            return model.ext.bleName;
        }

        return "";
    }

    protected String getBleAddress() {
        if (model != null && model.ext != null) {
            return model.ext.address;
        }

        return "";
    }

    /**
     * An empty topic stops canSendIot and checkOnlineStatus from sending anything.
     */
    protected String getTopic() {
        if (model == null) {
            return "";
        }
        BleIotExt cacheItem = model.ext;
        if (cacheItem == null) {
            return "";
        }
        return cacheItem.topic;
    }

    protected String getWifiMac() {
        if (model == null) {
            return "";
        }
        BleWifiBindExt cacheItem = model.ext;
        if (cacheItem == null) {
            return "";
        }
        return cacheItem.wifiMac;
    }

    @Override
    public void setTimerEnabled(boolean enabled){
        // Enabling the timer makes the next tick skip analytics, while disabling it clears the
        // flag.
        isFirstRefresh = enabled;
        super.setTimerEnabled(enabled);
    }

    @Override
    public boolean onBleBroadcast(EventBleBroadcast broadcast) {
        if(model == null) return false;
        String sku = model.getSku();
        if(!sku.equals(broadcast.getSku())) return false;
        String address = model.ext.address;
        String bleName = model.ext.bleName;
        BluetoothDevice brcDevice = broadcast.getDevice();

        // Matches when the address equals the stored one, and also the name when one is stored;
        // otherwise a name match alone is enough. Example: stored address A and name N, broadcast
        // with address B and name N still matches through the name branch.
        boolean isSame = false;
        if (!TextUtils.isEmpty(address) && address.equals(brcDevice.getAddress())) {
            if (!TextUtils.isEmpty(bleName)) {
                isSame = bleName.equals(brcDevice.getName());
            } else {
                isSame = true;
            }
        } else if (!TextUtils.isEmpty(bleName) && bleName.equals(brcDevice.getName())) {
            isSame = true;
        }
        if (isSame) {
            // A match updates the protocol and stored switch state from the scan record and
            // refreshes lastBleDataTime from the broadcast's own timestamp.
            parseProtocol(broadcast.getScanRecord());
            setOnOffState(broadcast.getScanRecord());
            LogInfra.Log.d(logTag, "receiveBleData");
            lastBleDataTime = broadcast.getTimestamp();
            bleDevice = brcDevice;
            if (isShown()) updateSwitchState();
        }
        return isSame;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBleTimeMillsUpdate(EventBleTimeMillsUpdate event) {
        String zone = event.getTimeZone();
        String timeMills = event.getTimeMills();
        if (TextUtils.isEmpty(zone) || TextUtils.isEmpty(timeMills) || model == null) {
            return;
        }
        String sku = model.getSku();
        String device = model.getDevice();
        if (zone.equals(sku) && timeMills.equals(device)) {
            if (bleDevice == null && model != null && model.ext != null) {
                String address = model.ext.address;
                bleDevice = BleController.getInstance().getRemoteDevice(address);
            }

            lastBleDataTime = System.currentTimeMillis();
            if (isShown()) updateSwitchState();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBTStatusEvent(BTStatusEvent event) {
        if (!event.getEnabled()) {
            // Zeroing the BLE time makes isBleEnabled report out of range immediately.
            lastBleDataTime = 0;
            updateSwitchState();
        }
    }

    private void parseProtocol(byte[] payload) {
        Protocol protocolTmp = GoodsType.parseProtocolInfo(model.getGoodsType(), payload);
        // A payload that yields no protocol keeps the previous one.
        if(protocolTmp != null) protocol = protocolTmp;
    }

    @Override
    protected boolean isBleEnabled() {
        // True within the range window, 30 s by default, of the last BLE data; abs makes a
        // timestamp slightly in the future count as recent too.
        if (Math.abs(System.currentTimeMillis() - lastBleDataTime) < getBleRangeInIntervalTimeMills()) return true;
        return false;
    }

    @Override
    protected boolean isWifiIconVisible() {
        return iotStatusReceived;
    }

    @Override
    protected boolean isWifiConnected() {
        // A lastIotMsgTime of zero always gives false here, since the gap then far exceeds 60 s.
        if (Math.abs(System.currentTimeMillis() - lastIotMsgTime) > 60000L) return false;
        return true;
    }

    @Override
    protected void onNetworkReady() {
        // query device status over iot.
        if (Iot.INSTANCE.isConnected()) {
            // Sends a status read only when the IoT client is already connected.
            Iot.INSTANCE.sendRead(getTopic(), transactions.createTransaction(), "status", 0);
        }
    }

    /**
     * Subclasses may override this to change the range window used by isBleEnabled.
     */
    protected long getBleRangeInIntervalTimeMills() {
        return 30000L;
    }

    protected void setOnOffState(byte[] payload) {
        int[] parsed = BleUtil.parseSingleByteBroadcast(payload);
        // Index 1 holds the on/off flag: -1 leaves the stored switch state untouched, 1 stores on,
        // and any other value stores off.
        if (-1 != parsed[1]) {
            DeviceSwitchConfig.read().setSwitch(model.getSku(),model.getDevice(), parsed[1] == 1);
        }
    }

    private void checkIotOnline(){
        if (Iot.INSTANCE.isConnected()) {
            checkOnlineStatus();
        } else {
            // With the IoT client down, zeroing the check time lets the next tick query as soon as
            // the client has reconnected.
            lastOnlineCheckTime = 0;
            Iot.INSTANCE.reconnect();
        }
    }

    private void checkOnlineStatus() {
        String topic = getTopic();
        if (TextUtils.isEmpty(topic)) return;

        // A new query goes out only if 30 s passed both since the last query and since the last
        // iot message. Queried 10 s ago with the last message 40 s ago is skipped; queried 30 s
        // ago with the last message 40 s ago sends again.
        boolean canCheckAgain = Math.abs(System.currentTimeMillis() - lastOnlineCheckTime) >= 30 * 1000 &&
            Math.abs(System.currentTimeMillis() - lastIotMsgTime) >= 30 * 1000;
        LogInfra.Log.i("Iot", "canCheckAgain = " + canCheckAgain);
        if (!canCheckAgain) return;

        lastOnlineCheckTime = System.currentTimeMillis();
        // The timeout is removed and reposted for every query, so only the latest query's timeout
        // can fire.
        handler.removeCallbacks(checkTimeoutRunnable);
        handler.postDelayed(checkTimeoutRunnable, 60 * 1000);
        Iot.INSTANCE.sendRead(topic, transactions.createTransaction(), getCheckOnlineCmd(), 0);
    }

    private void onOnlineCheckTimeout() {
        iotStatusReceived = true;
    }

    protected abstract String getCheckOnlineCmd();

    protected abstract Class getAdjustAcClass();

    protected abstract void connectBle(BluetoothDevice device, String mac, boolean on);

    protected abstract void sendIotSwitch(String topic, String device, String sku, boolean on);

    private void sendSwitchCommand(boolean on) {
        // A true result from checkBleAvailable means BLE is unusable, so IoT is tried; if IoT
        // cannot send either, it is called again with toasts to explain the BLE failure. When BLE
        // is usable the command goes through connectBle with the device id as the mac argument.
        if (checkBleAvailable(false)) {
            if (canSendIot()) {
                sendIotSwitch(getTopic(), model.getDevice(), model.getSku(), on);
            } else {
                checkBleAvailable(true);
            }
        } else {
            if (null != bleDevice) {
                connectBle(bleDevice, model.getDevice(), on);
            }
        }
    }

    protected void  fillJumpBundle(Bundle bundle){

    }
    @Override
    public void onItemClick(){
        // Blocked only when a known protocol is unsupported; subclasses add extras through
        // fillJumpBundle before the jump, and BLE is unregistered after it.
        if(isProtocolUnsupported(protocol)) return;
        Bundle bundle = new Bundle();
        fillJumpBundle(bundle);
        JumpUtil.jump(getContext(), getAdjustAcClass(), bundle);
        unregisterBle();
    };

    @Override
    public void onItemLongClick(){

    }

    @Override
    public void onClickSwitchOff(View v){
        if(isProtocolUnsupported(protocol)) return;
        sendSwitchCommand(false);
    };

    @Override
    public void onClickSwitchOn(View v){
        if(isProtocolUnsupported(protocol)) return;
        sendSwitchCommand(true);
    };


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIotMsgEventV2(IotMsgEventV2 event) {
        IotMsgV2 msg = event.msg;
        // A message for this device replaces the protocol from its pact type and code, stamps
        // lastIotMsgTime and cancels the pending online-check timeout.
        if(isSameDevice(msg.sku,msg.device)) {
            protocol = GoodsType.createProtocol(msg.pactType,msg.pactCode);
            lastIotMsgTime = System.currentTimeMillis();
            handler.removeCallbacks(checkTimeoutRunnable);
            iotStatusReceived = true;
            updateWifiIcon();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetChangeEvent(NetChangeEvent event) {
        // Losing the network zeroes both IoT times, so the icon shows disconnected and the next
        // online check is not held back.
        if (!NetUtil.isNetworkAvailable(getContext())) {
            lastIotMsgTime = 0;
            lastOnlineCheckTime = 0;
            updateWifiIcon();
        }
    }

    // returns true when ble can't be used for the operation
    private boolean checkBleAvailable(boolean isNeedToast) {
        // Checks run in order: Bluetooth off, then no device or model, then out of range; the last
        // two also refresh the switch state.
        if (!BleController.getInstance().isBluetoothEnabled()) {
            if (isNeedToast) {
                showToast(R.string.b2light_main_operation_fail_ble_not_open);
            }
            return true;
        }
        if (null == bleDevice || null == model) {
            updateSwitchState();
            if (isNeedToast) {
                showToast(R.string.b2light_main_operation_fail_ble_not_range_in);
            }
            return true;
        }
        if(!isBleEnabled()){
            updateSwitchState();
            if (isNeedToast) {
                showToast(R.string.b2light_main_operation_fail_ble_not_range_in);
            }
            return true;
        }
        return false;
    }

    private void updateDeviceFilter(boolean isAdd){
        if(model==null||model.ext == null) return;
        String address = model.ext.address;
        String bleName = model.ext.bleName;
        if(isAdd) DeviceFilter.shared.addFilter(getSku(),address, bleName);
        else DeviceFilter.shared.removeFilter(getSku(),address, bleName);
    }

    /**
     * Registers by address when one is stored and by BLE name otherwise; on removal both forms are
     * unregistered, but only when the adapter is destroyed.
     */
    private void updateBleBroadcast(boolean isAdd,boolean hasAdapterDestroy){
        if(!isBleDevice()) return;
        if(model==null||model.ext == null) return;
        String address = model.ext.address;
        String bleName = model.ext.bleName;
        if(isAdd){
            if(TextUtils.isEmpty(address)) BleBroadcastController.getInstance().registerByBleName(getSku(),bleName);
            else BleBroadcastController.getInstance().register(getSku(),address,false);
        }else{
            if(hasAdapterDestroy) {
                BleBroadcastController.getInstance().unregister(address);
                BleBroadcastController.getInstance().unregisterByBleName(bleName);
            }
        }
    }
}
