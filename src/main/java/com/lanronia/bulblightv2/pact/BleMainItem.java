/*
 * Home-list card for a BLE-only bulb, driven by BLE broadcasts rather than Wi-Fi. bindModel
 * registers for broadcasts, starts a timer and adds a device filter, and destroy undoes these.
 * Each matching broadcast updates the protocol, the on/off state, the last-seen time and the
 * target BluetoothDevice. The timer and Bluetooth events then refresh the icon from that time.
 * Switch clicks open a BLE command dialog only while the light was seen within the range window
 * and its protocol is supported. A card click opens the adjust screen.
 */
package com.lanronia.bulblightv2.pact;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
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
import com.lanronia.bulblightv2.adjust.AdjustAc;
import com.lanronia.bulblightv2.ble.BleCommDialog;
import com.lanronia.home.account.config.AccountConfig;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.network.Transactions;
import com.solritor.base2app.util.JumpUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BleMainItem extends LightBaseItemView<BleMainModel> {

    /**
     * Device from the last matching broadcast, or looked up from the stored address; switch clicks
     * need it non-null.
     */
    private BluetoothDevice bluetoothDevice;
    /**
     * Null until a broadcast parses or the dialog callback sets it; null is treated as supported.
     */
    private Protocol protocol;
    /**
     * Tags address update requests so onLightAddressResponse can pick out this item's replies.
     */
    private Transactions transactions = new Transactions();
    /**
     * Time of the last sighting in milliseconds; 0 forces the out-of-range state.
     */
    private long lastBleTime;

    public BleMainItem(Context context) {
        super(context);
    }

    /**
     * A missing protocol passes, so clicks still work before any broadcast. Otherwise the check
     * can also show the upgrade dialog.
     */
    private boolean isUnsupported(Protocol protocol) {
        if (protocol == null) {
            return false;
        }
        return !checkProtocolSupported(protocol);
    }

    /**
     * Runs only for a signed-in account whose model has no BLE address. It sends the legacy
     * address stored under the BLE name to the server.
     */
    private void fillBleAddressFromConfig() {
        boolean hadToken = AccountConfig.read().isHadToken();
        if (hadToken && model.bleExt != null && TextUtils.isEmpty(model.bleExt.address)) {
            String bleName = model.bleExt.bleName;
            String oldAddress = OldLightSkuAddressConfig.read().getBleAddress(bleName);
            if (!TextUtils.isEmpty(oldAddress)) {
                requestLightAddress(model.getSku(), model.getDevice(), oldAddress);
            }
        }
    }

    private boolean updateProtocol(int flag, int width) {
        protocol = GoodsType.createProtocol(flag, width);
        // Called from the dialog callback; the new protocol is kept even when the check fails.
        return checkProtocolSupported(protocol);
    }

    /**
     * Returns true when the click must be dropped, after toasting why. The first case is Bluetooth
     * being off. The second is no device, no model, or no sighting within the range window.
     */
    private boolean checkBleConnectable() {
        if (!BleController.getInstance().isBluetoothEnabled()) {
            showToast(R.string.b2light_main_operation_fail_ble_not_open);
            return true;
        }

        if (bluetoothDevice == null || model == null || !isBleEnabled()) {
            updateBleIcon();
            showToast(R.string.b2light_main_operation_fail_ble_not_range_in);
            return true;
        }
        return false;
    }

    private void updateProtocolFromData(byte[] data) {
        Protocol pi = GoodsType.parseProtocolInfo(model.getGoodsType(), data);
        // A broadcast that does not parse leaves the previous protocol in place.
        if (pi != null) {
            protocol = pi;
        }
    }

    private void setDeviceFilter(boolean enable) {
        if (model != null && model.bleExt != null) {
            String bleAddress = model.bleExt.address;
            String bleName = model.bleExt.bleName;
            if (enable) {
                DeviceFilter.shared.addFilter(getSku(),
                        bleAddress, bleName);

            } else {
                DeviceFilter.shared.removeFilter(getSku(),
                        bleAddress, bleName);
            }
        }
    }

    /**
     * Only a BLE item with BLE settings takes part. Registration is by name when the address is
     * empty. Unregistering happens only on a forced destroy and drops both the address and the
     * name registrations.
     */
    private void updateBleBroadcast(boolean register, boolean forceDestroy) {
        if (!isBleDevice() || model == null || model.bleExt == null) {
            return;
        }
        String bleAddress = model.bleExt.address;
        String bleName = model.bleExt.bleName;
        if (register) {
            if (TextUtils.isEmpty(bleAddress)) {
                // 老设备广播无法获取到蓝牙地址，按蓝牙名注册
                BleBroadcastController.getInstance().registerByBleName(getSku(), bleName);
            } else {
                BleBroadcastController.getInstance().register(getSku(), bleAddress, false);
            }
        } else if (forceDestroy) {
            BleBroadcastController.getInstance().unregister(bleAddress);
            BleBroadcastController.getInstance().unregisterByBleName(bleName);
        }
    }

    private void requestLightAddress(String sku, String device, String address) {
        LightAddressRequest request = new LightAddressRequest(transactions.createTransaction(), sku, device, address);
        Cache.get(ILightNet.class).updateLightAddress(request).enqueue(new Network.IHCallBack<>(request));
    }

    private void showBleCommDialog(BluetoothDevice device, boolean isTurnOn) {
        BleCommDialog dialog = BleCommDialog.create(getContext(), device, model.getDevice(), getSku(), isTurnOn, hasProtocol(),
                (flag, width) -> updateProtocol(flag, width));
        dialog.show();
    }

    private void setBleAddress(String address) {
        if (model != null && model.bleExt != null) {
            model.bleExt.address = address;
        }
    }

    private void applyThemeResource() {
        ExtResource skuResource = model.extResource;
        if (skuResource != null) {
            ThemeM.instance.recordSkuResource(getSku(), getSpec(),
                    skuResource.skuUrl, skuResource.headOnImg, skuResource.headOffImg);
        }
    }

    @Override
    public void bindModel(BleMainModel model) {
        // The model must be set first, because every later step reads it.
        this.model = model;
        fillBleAddressFromConfig();
        updateBleBroadcast(true, false);
        startTimer();
        setDeviceFilter(true);
        applyThemeResource();
        // Registers the shared effect operator so effects can be applied to goods type 20 lights.
        DiyM.instance.registerOp(EffectOp4Ble.instance);
    }

    protected boolean hasProtocol() {
        return protocol != null;
    }

    protected boolean checkProtocolSupported(Protocol pi) {
        // Compares the protocol's type and sub codes against what the protocol table allows for
        // this goods type.
        boolean support = Pact.instance.matchProtocol(model.getGoodsType(), pi.typeCode, pi.subCode);
        if (!support) {
            AppOlderDialog.createDialog(getContext()).show();
        }
        return support;
    }

    @Override
    public void destroy(boolean immediately) {
        stopTimer();
        // Broadcast registrations survive an ordinary destroy and are removed only when destroyed
        // immediately.
        updateBleBroadcast(false, immediately);
        super.destroy(immediately);
        transactions.clear();
        setDeviceFilter(false);
    }

    @Override
    public void onItemTypeChanged() {
        super.onItemTypeChanged();
        // With no sku image recorded, the default icon stays in place.
        String skuUrl = ThemeM.instance.getSkuResource(getSku(), getSpec()).getSkuUrl();
        if (TextUtils.isEmpty(skuUrl)) {
            return;
        }
        // The default icon serves as both placeholder and error image while the sku image loads.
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

    protected String getBleAddress() {
        // Returns an empty string when there is no model or no BLE settings.
        return model != null && model.bleExt != null ?
                model.bleExt.address : "";
    }

    protected String getBleName() {
        return model != null && model.bleExt != null ?
                model.bleExt.bleName : "";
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

    @Override
    public boolean isBleDevice() {
        return true;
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
    public boolean needLogin() {
        return false;
    }

    @Override
    protected boolean isWifiConnected() {
        return false;
    }

    @Override
    public boolean onBleBroadcast(EventBleBroadcast event) {
        if (model == null) return false;
        String sku = model.getSku();
        // A broadcast is handled only when its address equals this item's sku.
        if (!sku.equals(event.getAddress())) return false;
        String bleAddress = model.bleExt.address;
        String bleName = model.bleExt.bleName;
        BluetoothDevice eventDevice = event.getDevice();
        boolean matched = false;
        // 检查具体地址
        if (!TextUtils.isEmpty(bleAddress) && bleAddress.equals(eventDevice.getAddress())) {
            // 再次检查名字
            if (!TextUtils.isEmpty(bleName)) {
                matched = bleName.equals(eventDevice.getName());
            } else {
                matched = true;
            }
        } else if (!TextUtils.isEmpty(bleName) && bleName.equals(eventDevice.getName())) {
            // 地址不匹配时检查名字
            matched = true;
        }
        if (matched) {
            updateProtocolFromData(event.getScanRecord());
            setOnOffState(event.getScanRecord());
            LogInfra.Log.d("MainItem", "receiveBleData");
            // The broadcast's own timestamp drives isBleEnabled.
            lastBleTime = event.getTimestamp();
            bluetoothDevice = eventDevice;
            if (isShown()) {
                // Hidden items skip the icon redraw; the timer tick refreshes them later.
                updateBleIcon();
            }
        }
        return matched;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBTStatusEvent(BTStatusEvent event) {
        // Bluetooth off zeroes the sighting time, so the icon shows out of range at once.
        if (!event.getEnabled()) {
            lastBleTime = 0L;
            updateBleIcon();
        }
    }

    @Override
    public void onClickSwitchOff(View view) {
        // The connectability check runs first, so its toast takes priority over the protocol
        // check.
        if (checkBleConnectable() || isUnsupported(protocol)) {
            return;
        }
        if (bluetoothDevice != null) {
            showBleCommDialog(bluetoothDevice, false);
        }
    }

    @Override
    public void onClickSwitchOn(View view) {
        if (checkBleConnectable() || isUnsupported(protocol)) {
            return;
        }
        if (bluetoothDevice != null) {
            showBleCommDialog(bluetoothDevice, true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBleTimemillsUpdate(EventBleTimeMillsUpdate event) {
        // The event's time value is compared with the sku and its zone value with the device id.
        String sku = event.getTimeMills();
        String device = event.getTimeZone();
        if (TextUtils.isEmpty(sku) || TextUtils.isEmpty(device) || model == null) {
            return;
        }

        String currentSku = model.getSku();
        String currentDevice = model.getDevice();
        if (sku.equals(currentSku) && device.equals(currentDevice)) {
            // Without a broadcast yet, the device is taken from the stored address so switch
            // clicks have a target.
            if (bluetoothDevice == null && model.bleExt != null) {
                bluetoothDevice = BleController.getInstance().getRemoteDevice(model.bleExt.address);
            }
            lastBleTime = System.currentTimeMillis();
            if (isShown()) {
                updateBleIcon();
            }
        }
    }

    @Override
    public void onItemClick() {
        if (isUnsupported(protocol)) {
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
        JumpUtil.jumpWithBundle(getContext(), AdjustAc.class, bundle);
        // BLE is unregistered after starting the adjust screen.
        unregisterBle();
    }

    @Override
    protected void onItemLongClick() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onLightAddressResponse(LightAddressResponse response) {
        // Replies to other items' requests are ignored.
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        LogInfra.Log.w("MainItem", "onLightAddressResponse()");

        // The address adopted is the one sent in the request, and its legacy entry is cleared so
        // it is not sent again.
        String address = response.getRequest().getAddress();
        OldLightSkuAddressConfig.read().clearBleAddress(getBleName());
        setBleAddress(address);
    }

    @Override
    protected void onTimerTick() {
        super.onTimerTick();
        // Ticks redraw the icon, so it shows out of range once no broadcast arrives within the
        // window.
        updateBleIcon();
    }

    protected void setOnOffState(byte[] pureData) {
        // Only the second parsed value is used.
        int[] ints = BleUtil.parseSingleByteBroadcast(pureData);
        // -1 时不更新开关状态；1 为开
        if (-1 != ints[1]) {
            int type = ints[1];
            // Any value other than 0x01 counts as off; for example 0 stores off.
            boolean onOff = type == 0x01;
            DeviceSwitchConfig.read().setSwitch(model.getSku(), model.getDevice(),
                    onOff);
        }
    }

    @Override
    protected boolean isBleEnabled() {
        // Sighted means seen less than 30 s ago: 20 s ago gives 20000 < 30000, so true, while 31 s
        // ago gives false. The absolute value also covers a clock set backwards.
        return Math.abs(System.currentTimeMillis() - lastBleTime) < getBleRangeInIntervalTimeMills();
    }

    protected long getBleRangeInIntervalTimeMills() {
        return 30 * 1000;
    }
}
