/*
 * Shows one BLE light in the home list and drives its on/off buttons and its click-through to the
 * adjust screen. bindModel starts everything: it may request a corrected BLE address from the
 * server, listens for broadcasts by address or by name, starts the refresh timer, adds a device
 * filter, records theme resources and registers the effect operator; destroy reverses most of
 * this. Matching broadcasts record the protocol, switch state, time and BluetoothDevice, and
 * lastBleTime decides whether the device counts as in range. Switch taps need Bluetooth on, a
 * recent sighting and a supported protocol before the dialog opens.
 */
package com.lanronia.barelightv1.pact;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanronia.barelightv1.adjust.AdjustAc;
import com.lanronia.barelightv1.ble.BleCommDialog;
import com.lanronia.base2home.custom.AppOlderDialog;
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
import com.lanronia.base2light.light.ILightNet;
import com.lanronia.base2light.light.LightAddressRequest;
import com.lanronia.base2light.light.LightAddressResponse;
import com.lanronia.base2light.light.LightBaseItemView;
import com.lanronia.base2light.light.OldLightSkuAddressConfig;
import com.lanronia.ble.BleController;
import com.lanronia.ble.event.BTStatusEvent;
import com.lanronia.home.account.config.AccountConfig;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.network.Transactions;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ResUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BleMainItem extends LightBaseItemView<BleMainModel> {
    /**
     * Tags address requests so onLightAddressResponse handles only this item's replies; it is
     * cleared in destroy.
     */
    private final Transactions transactions = new Transactions();
    /**
     * Time in ms of the last matching broadcast or time update; it is set to 0 when Bluetooth
     * turns off so isBleEnabled fails.
     */
    private long lastBleTime;
    /**
     * Device from the last matching broadcast, or looked up by the stored address on a time
     * update; null until the item is seen.
     */
    private BluetoothDevice bleDevice;
    /**
     * Protocol from the latest broadcast that parsed, or from the dialog's goods-type check; null
     * while unknown.
     */
    private Protocol protocol;

    public BleMainItem(Context context) {
        super(context);
    }

    // 已知协议且不被支持时返回 true
    private boolean isProtocolNotSupported(Protocol protocol) {
        // An unknown protocol does not block actions, so the dialog can still check it later
        // through hasProtocol and checkGoodsType.
        if (protocol == null) {
            return false;
        }
        return !isProtocolSupported(protocol);
    }

    /**
     * The built protocol is stored even when unsupported, so hasProtocol is true from then on.
     */
    private boolean checkGoodsType(int typeCode, int subCode) {
        protocol = GoodsType.createProtocol(typeCode, subCode);
        return isProtocolSupported(protocol);
    }

    /**
     * On a mismatch it also shows AppOlderDialog, so any caller that gets false has already
     * informed the user.
     */
    protected boolean isProtocolSupported(Protocol protocol) {
        int goodsType = model.getGoodsType();
        boolean matchProtocol = Pact.instance.matchProtocol(goodsType, protocol.typeCode, protocol.subCode);
        if (!matchProtocol) {
            AppOlderDialog.createDialog(getContext()).show();
            return false;
        }
        return true;
    }

    /**
     * Returns true when the action must stop, after showing the reason as a toast. The checks run
     * in order: Bluetooth is on, the device and model are present, and a sighting falls within the
     * range interval.
     */
    private boolean checkBleReady() {
        if (!BleController.getInstance().isBluetoothEnabled()) {
            //蓝牙未开启
            showToast(R.string.b2light_main_operation_fail_ble_not_open);
            return true;
        }
        if (bleDevice == null || model == null) {
            //蓝牙广播未收到
            updateBleIcon();
            showToast(R.string.b2light_main_operation_fail_ble_not_range_in);
            return true;
        }
        if (!isBleEnabled()) {
            //蓝牙广播未收到
            updateBleIcon();
            showToast(R.string.b2light_main_operation_fail_ble_not_range_in);
            return true;
        }
        return false;
    }

    /**
     * A scan record that yields no protocol leaves the previous one in place.
     */
    private void updateProtocol(byte[] scanRecord) {
        Protocol system = GoodsType.parseProtocolInfo(model.getGoodsType(), scanRecord);
        if (null != system) {
            this.protocol = system;
        }
    }

    @Override
    protected void onItemLongClick() {

    }


    /**
     * Adds or removes the device's address and name under this sku, and is skipped when the model
     * or its BLE settings are missing.
     */
    private void updateDeviceFilter(boolean needAdd) {
        if (model == null) return;
        BleExt bleExt = model.bleExt;
        if (bleExt == null) return;
        String address = bleExt.address;
        String bleName = bleExt.bleName;
        if (needAdd) {
            DeviceFilter.shared.addFilter(getSku(), address, bleName);
        } else {
            DeviceFilter.shared.removeFilter(getSku(), address, bleName);
        }
    }

    /**
     * Runs only for a signed-in account whose stored settings lack an address. If a legacy address
     * is recorded for the BLE name, it is sent to the server, and the reply fills in the address
     * in onLightAddressResponse.
     */
    private void loadBleAddressFromConfig() {
        //更新蓝牙 address
        if (AccountConfig.read().isHadToken()) {
            BleExt bleExt = model.bleExt;
            if (bleExt != null && TextUtils.isEmpty(bleExt.address)) {
                String bleName = bleExt.bleName;
                String bleAddress = OldLightSkuAddressConfig.read().getBleAddress(bleName);
                if (!TextUtils.isEmpty(bleAddress)) {
                    requestLightAddress(model.getSku(), model.getDevice(), bleAddress);
                }
            }
        }
    }

    /**
     * When registering, it listens by address if one is known and otherwise by BLE name. When not
     * registering, it drops both only if needUnregister is true, so destroy(false) leaves
     * listening in place.
     */
    private void updateBleBroadcast(boolean register, boolean needUnregister) {
        if (!isBleDevice()) return;
        if (model == null) return;
        BleExt bleExt = model.bleExt;
        if (bleExt == null) return;
        String address = bleExt.address;
        String bleName = bleExt.bleName;
        if (register) {
            if (TextUtils.isEmpty(address)) {
                BleBroadcastController.getInstance().registerByBleName(getSku(), bleName);
            } else {
                BleBroadcastController.getInstance().register(getSku(), address, false);
            }
        } else if (needUnregister) {
            BleBroadcastController.getInstance().unregister(address);
            BleBroadcastController.getInstance().unregisterByBleName(bleName);
        }
    }

    private void applyThemeResources() {
        ExtResource extResource = model.extResource;
        if (extResource != null) {
            ThemeM.instance.recordSkuResource(getSku(), getSpec(), extResource.skuUrl, extResource.headOnImg, extResource.headOffImg);
        }
    }

    /**
     * The model must be assigned first because each following step reads it.
     */
    @Override
    public void bindModel(BleMainModel model) {
        this.model = model;
        loadBleAddressFromConfig();
        updateBleBroadcast(true, false);
        startTimer();
        updateDeviceFilter(true);
        applyThemeResources();
        DiyM.instance.registerOp(EffectOp4Ble.instance);
    }

    /**
     * Each request gets a fresh transaction from this item's Transactions so the reply can be
     * matched; errorAddress is the legacy address stored locally.
     */
    private void requestLightAddress(String sku, String device, String errorAddress) {
        LightAddressRequest req = new LightAddressRequest((transactions.createTransaction()), sku, device, errorAddress);
        Cache.get(ILightNet.class).updateLightAddress(req)
                .enqueue(new Network.IHCallBack<>(req));
    }

    /**
     * The dialog is told whether a protocol is known, and its goods-type callback runs
     * checkGoodsType, which stores the protocol and may show AppOlderDialog.
     */
    private void showBleCommDialog(BluetoothDevice bleDevice, boolean isTurnOn) {
        BleCommDialog.create(getContext(), bleDevice, model.getDevice(), getSku(), isTurnOn, hasProtocol(), (typeCode, subCode) -> {
            return checkGoodsType(typeCode, subCode);
        })
                .show();
    }

    /**
     * Writes into the model's settings object, so later broadcast registration and clicks use the
     * new address; it does nothing when the model or settings are missing.
     */
    private void setBleAddress(String address) {
        if (null != model) {
            BleExt bleExt = model.bleExt;
            if (null != bleExt) {
                bleExt.address = address;
            }
        }
    }

    protected boolean hasProtocol() {
        return null != protocol;
    }

    /**
     * The timer and broadcast listening stop before super.destroy; broadcasts are unregistered
     * only when change is true.
     */
    @Override
    public void destroy(boolean change) {
        stopTimer();
        updateBleBroadcast(false, change);
        super.destroy(change);
        transactions.clear();

        updateDeviceFilter(false);
    }

    @Override
    public void onItemTypeChanged() {
        super.onItemTypeChanged();
        // The themed sku image is loaded only when a URL was recorded, and the default icon serves
        // as both placeholder and error image.
        String skuUrl = ThemeM.instance.getSkuResource(getSku(), getSpec()).getSkuUrl();
        if (TextUtils.isEmpty(skuUrl)) return;
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .error(ResUtil.getDrawable(getDefIcon()))
                .placeholder(ResUtil.getDrawable(getDefIcon()));
        Glide.with(this)
                .asBitmap()
                .load(skuUrl)
                .apply(requestOptions)
                .into(ivIcon);
    }

    /**
     * Returns an empty string when the model or its BLE settings are missing.
     */
    protected String getBleName() {
        if (model != null) {
            BleExt bleExt = model.bleExt;
            if (bleExt != null) {
                return bleExt.bleName;
            }
        }
        return "";
    }

    @Override
    public int getDefIcon() {
        return ThemeM.getSkuIcon(getSku());
    }

    @Override
    public boolean needLogin() {
        return false;
    }

    @Override
    public boolean isBleDevice() {
        return true;
    }

    /**
     * The device is in range when the last sighting is less than the interval old, and abs counts
     * a future timestamp too. For example, a sighting 10 s ago with the 30 s interval gives true,
     * and lastBleTime 0 gives false.
     */
    @Override
    protected boolean isBleEnabled() {
        long range = Math.abs(System.currentTimeMillis() - lastBleTime);
        return range < getBleRangeInIntervalTimeMills();
    }

    /**
     * Subclasses can override this 30-second window.
     */
    protected long getBleRangeInIntervalTimeMills() {
        return 30 * 1000L;
    }

    @Override
    protected boolean isWifiConnected() {
        return false;
    }

    @Override
    public boolean isWifiDevice() {
        return false;
    }

    @Override
    public boolean isBleSupported() {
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
     * A broadcast is accepted only if the event's address field equals this model's sku and the
     * device then matches. With a stored address, the addresses must match, and so must the names
     * if a BLE name is stored. Otherwise a stored name equal to the device name is enough, e.g. an
     * empty address with name "X" accepts a device named "X".
     */
    @Override   // 广播获取到了数据
    public boolean onBleBroadcast(EventBleBroadcast event) {
        if (null == model) return false;
        if (!model.getSku().equals(event.getAddress())) {
            return false;
        }
        String address = model.bleExt.address;
        String bleName = model.bleExt.bleName;
        BluetoothDevice device = event.getDevice();
        boolean isSame = false;
        if (!TextUtils.isEmpty(address) && address.equals(device.getAddress())) {
            if (!TextUtils.isEmpty(bleName)) {
                isSame = bleName.equals(device.getName());
            } else {
                isSame = true;
            }
        } else {
            if (!TextUtils.isEmpty(bleName) && bleName.equals(device.getName())) {
                isSame = true;
            }
        }
        if (!isSame) return false;
        // 从广播数据中解析协议信息
        updateProtocol(event.getScanRecord());

        // Switch state is recorded from every accepted broadcast, and lastBleTime takes the event
        // timestamp rather than the current clock.
        setOnOffState(event.getScanRecord());
        LogInfra.Log.d("MainItem", "receiveBleData");
        lastBleTime = event.getTimestamp();
        bleDevice = device;
        // The icon is redrawn here only while visible; the timer redraws it on each tick as well.
        if (isShown()) {
            updateBleIcon();
        }
        return true;
    }

    /**
     * Setting lastBleTime to 0 when Bluetooth turns off makes isBleEnabled false right away.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBTStatusEvent(BTStatusEvent event) {
        if (!event.getEnabled()) {
            lastBleTime = 0;
            updateBleIcon();
        }
    }

    /**
     * Both switch taps share one gate: checkBleReady, then a known protocol must be supported;
     * this one opens the dialog with isTurnOn false and onClickSwitchOn passes true.
     */
    @Override
    public void onClickSwitchOff(View view) {
        if (checkBleReady())
            return;
        if (isProtocolNotSupported(protocol)) {
            return;
        }
        if (null != bleDevice) {
            showBleCommDialog(bleDevice, false);
        }
    }

    @Override
    public void onClickSwitchOn(View view) {
        if (checkBleReady())
            return;
        if (isProtocolNotSupported(protocol)) {
            return;
        }
        if (null != bleDevice) {
            showBleCommDialog(bleDevice, true);
        }
    }

    /**
     * An event is taken only when its time-mills string equals this sku and its time-zone string
     * equals this device. It then counts as a sighting: the device is looked up by the stored
     * address if none was seen, and lastBleTime becomes now.
     */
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
        if (!timeMills.equals(sku) || !timeZone.equals(device)) {
            return;
        }
        if (bleDevice == null) {
            BleExt bleExt = model.bleExt;
            if (bleExt != null) {
                bleDevice = BleController.getInstance().getRemoteDevice(bleExt.address);
            }
        }
        lastBleTime = System.currentTimeMillis();
        if (isShown()) {
            updateBleIcon();
        }
    }

    /**
     * Opens AdjustAc with the device identity, BLE address and name, versions and ic, then calls
     * unregisterBle. A known unsupported protocol stops it, but an unknown one does not.
     */
    @Override
    public void onItemClick() {
        if (isProtocolNotSupported(protocol)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_adjust_sku", model.getSku());
        bundle.putString("intent_ac_adjust_device", model.getDevice());
        bundle.putString("intent_ac_adjust_spec", model.getSpec());
        bundle.putInt("intent_ac_adjust_goodsType", model.getGoodsType());
        bundle.putString("intent_ac_adjust_deviceName", model.getDeviceName());
        bundle.putString("intent_ac_adjust_bleAddress", model.bleExt.address);
        bundle.putString("intent_ac_adjust_bleName", model.bleExt.bleName);
        bundle.putString("intent_ac_adjust_versionSoft", model.getSoftVersion());
        bundle.putString("intent_ac_adjust_versionHard", model.getHardVersion());
        bundle.putInt("intent_ac_key_ic", model.bleExt.ic);
        JumpUtil.jumpWithBundle(getContext(), AdjustAc.class, bundle);
        unregisterBle();
    }

    /**
     * Runs on a background thread and ignores replies to other items' transactions. The address
     * read from the response's request is put into the model's settings, and the legacy entry for
     * this BLE name is cleared.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onLightAddressResponse(LightAddressResponse resp) {
        if (!transactions.isMyTransaction(resp)) {
            return;
        }
        LogInfra.Log.w("MainItem", "onLightAddressResponse()");
        String address = resp.getRequest().getAddress();
        OldLightSkuAddressConfig.read().clearBleAddress(getBleName());
        setBleAddress(address);
    }

    @Override
    protected void onTimerTick() {
        super.onTimerTick();
        updateBleIcon();
    }

    // 记录开关按钮状态
    protected void setOnOffState(byte[] scanRecord) {
        // 单个字节广播
        int[] onOffState = BleUtil.parseSingleByteBroadcast(scanRecord);
        // Index 1 of the parsed array holds the switch state: -1 means absent and nothing is
        // written, 1 means on, and any other value means off.
        if (-1 != onOffState[1]) {
            DeviceSwitchConfig.read().setSwitch(model.getSku(), model.getDevice(), 1 == onOffState[1]);
        }
    }

}
