/*
 * Renders one goods type 12 BLE light in the main device list and drives on/off actions over BLE.
 * bindModel starts the item: it may upload a locally stored address, registers for scanner
 * broadcasts, starts the refresh timer, adds a device filter, records theme icons and registers
 * the effect op, and destroy undoes these steps. Matching broadcasts update the cached
 * BluetoothDevice, the parsed protocol, the stored switch state and lastBroadcastTime. The device
 * counts as in range while that time is under 30 seconds old. Clicks check Bluetooth, range and
 * protocol before opening the command dialog or the adjust screen.
 */
package com.lanronia.tvlightv1.pact;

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
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.tvlightv1.adjust.AdjustAcV1;
import com.lanronia.tvlightv1.ble.BleCommDialog;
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
     * Protocol parsed from the latest matching broadcast or set by the command dialog. It stays
     * null until then, and a null protocol does not block actions.
     */
    private Protocol protocol;
    /**
     * Tags address upload requests so that onLightAddressResponse can tell which replies belong to
     * this item. It is cleared in destroy.
     */
    private Transactions transactions = new Transactions();
    /**
     * Last BluetoothDevice seen for this item. It is null until a broadcast matches or a time
     * update event supplies one.
     */
    private BluetoothDevice bleDevice;
    /**
     * Time of the last sign of the device, reset to 0 when Bluetooth turns off. isBleEnabled
     * compares it with the current time.
     */
    private long lastBroadcastTime;

    public BleMainItem(Context context) {
        super(context);
    }

    /**
     * A null protocol counts as not unsupported, so actions go ahead before any broadcast has been
     * parsed. A non-null protocol goes through isProtocolSupported, which may show the old-app
     * dialog.
     */
    private boolean isProtocolUnsupported(Protocol protocol) {
        if (protocol == null) {
            return false;
        }
        return !isProtocolSupported(protocol);
    }

    /**
     * 设备设置中没有蓝牙地址时，上传本地保存的地址
     */
    private void fillBleAddress() {
        // Runs only for a logged-in account. The saved address is looked up by BLE name and is
        // applied locally only when the server reply arrives.
        if (AccountConfig.read().isHadToken()) {
            BleExt bleExt = model.bleExt;
            if (bleExt != null && TextUtils.isEmpty(bleExt.address)) {
                String bleName = bleExt.bleName;
                String address = OldLightSkuAddressConfig.read().getBleAddress(bleName);
                if (!TextUtils.isEmpty(address)) {
                    requestLightAddress(model.getSku(), model.getDevice(), address);
                }
            }
        }
    }

    private boolean checkProtocol(int typeCode, int subCode) {
        // Called back by the command dialog. The field is replaced even when the new protocol
        // turns out to be unsupported.
        protocol = GoodsType.createProtocol(typeCode, subCode);
        if (!isProtocolSupported(protocol)) {
            return false;
        }
        return true;
    }

    /**
     * Returns true when the action must stop, after showing the reason: Bluetooth is off, there is
     * no device or model yet, or no broadcast arrived within the range window.
     */
    private boolean checkBleReady() {
        if (!BleController.getInstance().isBluetoothEnabled()) {
            showToast(R.string.b2light_main_operation_fail_ble_not_open);
            return true;
        }
        if (bleDevice == null || model == null) {
            updateBleIcon();
            showToast(R.string.b2light_main_operation_fail_ble_not_range_in);
            return true;
        }
        if (!isBleEnabled()) {
            updateBleIcon();
            showToast(R.string.b2light_main_operation_fail_ble_not_range_in);
            return true;
        }
        return false;
    }

    private void updateProtocol(byte[] bytes) {
        // A scan record that does not parse keeps the previous protocol.
        Protocol protocol = GoodsType.parseProtocolInfo(model.getGoodsType(), bytes);
        if (protocol != null) {
            this.protocol = protocol;
        }
    }

    /**
     * add is true from bindModel and false from destroy, so the filter holds this device only
     * while the item is alive.
     */
    private void updateDeviceFilter(boolean add) {
        if (model != null) {
            BleExt bleExt = model.bleExt;
            if (bleExt != null) {
                String address = bleExt.address;
                String bleName = bleExt.bleName;
                if (add) {
                    DeviceFilter.shared.addFilter(getSku(), address, bleName);
                } else {
                    DeviceFilter.shared.removeFilter(getSku(), address, bleName);
                }
            }
        }
    }

    private void updateBleBroadcast(boolean register, boolean refreshIfNeeded) {
        if (isBleDevice()) {
            if (model != null) {
                BleExt bleExt = model.bleExt;
                if (bleExt != null) {
                    String address = bleExt.address;
                    String bleName = bleExt.bleName;
                    if (register) {
                        // Without a stored address, the device can only be recognised by its
                        // advertised name.
                        if (TextUtils.isEmpty(address)) {
                            BleBroadcastController.getInstance().registerByBleName(getSku(), bleName);
                        } else {
                            BleBroadcastController.getInstance().register(getSku(), address, false);
                        }
                    } else if (refreshIfNeeded) {
                        BleBroadcastController.getInstance().unregister(address);
                        BleBroadcastController.getInstance().unregisterByBleName(bleName);
                    }
                }
            }
        }
    }

    private void requestLightAddress(String sku, String device, String address) {
        // The transaction id lets the response handler ignore replies meant for other items.
        LightAddressRequest request = new LightAddressRequest(transactions.createTransaction(), sku, device, address);
        Cache.get(ILightNet.class).updateLightAddress(request).enqueue(new Network.IHCallBack<>(request));
    }

    private void showBleCommDialog(BluetoothDevice bleDevice, boolean open) {
        // Through the last lambda, the dialog reports the codes it reads, and checkProtocol stores
        // and validates them.
        BleCommDialog.create(getContext(), bleDevice, model.getDevice(), getSku(), open, hasProtocol(),
                (typeCode, subCode) -> checkProtocol(typeCode, subCode))
                .show();
    }

    private void setBleAddress(String address) {
        if (model != null) {
            BleExt bleExt = model.bleExt;
            if (bleExt != null) {
                bleExt.address = address;
            }
        }
    }

    private void applyThemeIcon() {
        ExtResource extResource = model.extResource;
        if (extResource != null) {
            ThemeM.instance.recordSkuResource(getSku(), getSpec(), extResource.skuUrl, extResource.headOnImg, extResource.headOffImg);
        }
    }

    @Override
    public void bindModel(BleMainModel model) {
        // The model must be set first because each following step reads it.
        this.model = model;
        fillBleAddress();
        updateBleBroadcast(true, false);
        startTimer();
        updateDeviceFilter(true);
        applyThemeIcon();
        // Registers the shared singleton op with the DIY manager each time a model is bound.
        DiyM.instance.registerOp(EffectOp4Ble.instance);
    }

    protected boolean hasProtocol() {
        return protocol != null;
    }

    protected boolean isProtocolSupported(Protocol protocol) {
        // On a mismatch this also shows the old-app dialog before returning false.
        int goodsType = model.getGoodsType();
        if (Pact.instance.matchProtocol(goodsType, protocol.typeCode, protocol.subCode)) {
            return true;
        }
        AppOlderDialog.createDialog(getContext()).show();
        return false;
    }

    @Override
    public void destroy(boolean logout) {
        // Timer and broadcasts stop before the base view is destroyed. Pending transactions are
        // then dropped so that late address replies are ignored, and the device filter entry is
        // removed last.
        stopTimer();
        updateBleBroadcast(false, logout);
        super.destroy(logout);
        transactions.clear();
        updateDeviceFilter(false);
    }

    @Override
    public void onItemTypeChanged() {
        super.onItemTypeChanged();
        // If applyThemeIcon recorded no sku URL, the default icon stays. Otherwise Glide loads the
        // URL and shows the default icon while loading and on failure.
        String skuUrl = ThemeM.instance.getSkuResource(getSku(), getSpec()).getSkuUrl();
        if (TextUtils.isEmpty(skuUrl)) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .error(ResUtil.getDrawable(getDefIcon()))        // 加载失败显示 res 中的图片
                .placeholder(ResUtil.getDrawable(getDefIcon()));    // 加载时显示 res 中的图片
        Glide.with(this)
                .asBitmap()
                .load(skuUrl)
                .apply(options)
                .into(ivIcon);
    }

    /**
     * Returns an empty string when there is no model or no BleExt.
     */
    protected String getBleAddress() {
        if (model != null) {
            BleExt bleExt = model.bleExt;
            if (bleExt != null) {
                return bleExt.address;
            }
        }
        return "";
    }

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
    public String getKey() {
        if (model != null) {
            return model.getKey();
        }
        return "";
    }

    @Override
    public String getSku() {
        return model.getSku();
    }

    @Override
    public boolean onBleBroadcast(EventBleBroadcast event) {
        if (model == null) {
            return false;
        }
        // Broadcasts for other skus are rejected before any address or name comparison.
        if (!model.getSku().equals(event.sku)) {
            return false;
        }
        boolean match = false;
        String address = model.bleExt.address;
        String bleName = model.bleExt.bleName;
        BluetoothDevice device = event.getDevice();
        // If the stored address equals the device's address, a stored name must also equal the
        // advertised name. Otherwise the name alone decides. For example, stored address A and
        // name N match a device A/N but not A/M, and with no stored address a device X/N matches
        // on N.
        if (!TextUtils.isEmpty(address) && address.equals(device.getAddress())) {
            if (!TextUtils.isEmpty(bleName)) {
                match = bleName.equals(device.getName());
            } else {
                match = true;
            }
        } else {
            if (!TextUtils.isEmpty(bleName) && bleName.equals(device.getName())) {
                match = true;
            }
        }
        // On a match, the scan record feeds both the protocol and the switch state, and the
        // broadcast timestamp renews the in-range window.
        if (match) {
            updateProtocol(event.getScanRecord());
            setOnOffState(event.getScanRecord());
            LogInfra.Log.d("MainItem", "receiveBleData");
            lastBroadcastTime = event.getTimestamp();
            bleDevice = device;
            // The icon is redrawn now only if the item is visible; onTimerTick also redraws it.
            if (isShown()) {
                updateBleIcon();
            }
        }
        return match;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBTStatusEvent(BTStatusEvent event) {
        boolean enabled = event.getEnabled();
        // Zeroing the timestamp makes isBleEnabled false at once, so the icon shows out of range
        // without waiting 30 seconds.
        if (!enabled) {
            lastBroadcastTime = 0;
            updateBleIcon();
        }
    }

    @Override
    public void onClickSwitchOff(View v) {
        // Same guards as onClickSwitchOn, but the dialog opens with open set to false.
        if (checkBleReady()) {
            return;
        }
        if (isProtocolUnsupported(protocol)) {
            return;
        }
        if (bleDevice != null) {
            showBleCommDialog(bleDevice, false);
        }
    }

    @Override
    public void onClickSwitchOn(View v) {
        if (checkBleReady()) {
            return;
        }
        if (isProtocolUnsupported(protocol)) {
            return;
        }
        if (bleDevice != null) {
            showBleCommDialog(bleDevice, true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBleTimemillsUpdate(EventBleTimeMillsUpdate event) {
        // The event's getTimeMills value is compared with the sku and its getTimeZone value with
        // the device id. Both must be non-empty and match this model.
        String sku = event.getTimeMills();
        String device = event.getTimeZone();
        if (TextUtils.isEmpty(sku) || TextUtils.isEmpty(device)) {
            return;
        }
        if (model == null) {
            return;
        }
        String deviceSku = model.getSku();
        String deviceDevice = model.getDevice();
        if (sku.equals(deviceSku) && device.equals(deviceDevice)) {
            // With no earlier broadcast, the device is taken from the stored address so that the
            // switch buttons can open the dialog.
            if (bleDevice == null) {
                BleExt bleExt = model.bleExt;
                if (bleExt != null) {
                    bleDevice = BleController.getInstance().getRemoteDevice(bleExt.address);
                }
            }
            // Uses the phone clock, while broadcasts store the event timestamp. Both are compared
            // with System.currentTimeMillis in isBleEnabled.
            lastBroadcastTime = System.currentTimeMillis();
            if (isShown()) {
                updateBleIcon();
            }
        }
    }

    @Override
    public void onItemClick() {
        // Only a known protocol that fails the check blocks opening the adjust screen.
        if (isProtocolUnsupported(protocol)) {
            return;
        }
        Bundle bundle = new Bundle();
        // These extra keys carry everything the adjust screen receives. The BLE address may be
        // empty if none has been stored yet.
        bundle.putString("intent_ac_adjust_sku", model.getSku());
        bundle.putString("intent_ac_adjust_device", model.getDevice());
        bundle.putString("intent_ac_adjust_spec", model.getSpec());
        bundle.putInt("intent_ac_adjust_goodsType", model.getGoodsType());
        bundle.putString("intent_ac_adjust_deviceName", model.getDeviceName());
        bundle.putString("intent_ac_adjust_bleAddress", model.bleExt.address);
        bundle.putString("intent_ac_adjust_bleName", model.bleExt.bleName);
        bundle.putString("intent_ac_adjust_versionSoft", model.getSoftVersion());
        bundle.putString("intent_ac_adjust_versionHard", model.getHardVersion());
        JumpUtil.jumpWithBundle(getContext(), AdjustAcV1.class, bundle);
        unregisterBle();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onLightAddressResponse(LightAddressResponse response) {
        // Replies to other items' requests are dropped. This runs on the main thread.
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        LogInfra.Log.w("MainItem", "onLightAddressResponse()");
        String address = response.getRequest().getAddress();
        // When a reply to this item arrives, the saved copy is cleared and the address is written
        // to the in-memory BleExt.
        OldLightSkuAddressConfig.read().clearBleAddress(getBleName());
        setBleAddress(address);
    }

    @Override
    protected void onItemLongClick() {

    }

    @Override
    protected void onTimerTick() {
        super.onTimerTick();
        updateBleIcon();
    }

    protected void setOnOffState(byte[] data) {
        // Index 1 of the parsed broadcast holds the switch state. -1 means absent and leaves the
        // stored state unchanged, 1 stores on, and any other value stores off.
        int[] result = BleUtil.parseSingleByteBroadcast(data);
        if (-1 != result[1]) {
            DeviceSwitchConfig.read().setSwitch(model.getSku(), model.getDevice(), result[1] == 1);
        }
    }

    @Override
    protected boolean isBleEnabled() {
        // The difference is taken as an absolute value, so a timestamp slightly ahead of the clock
        // still counts. With lastBroadcastTime at 0 the difference is huge and the result is
        // false.
        return Math.abs(System.currentTimeMillis() - lastBroadcastTime) < getBleRangeInIntervalTimeMills();
    }

    protected long getBleRangeInIntervalTimeMills() {
        // Range window of 30 000 ms; subclasses may override it.
        return 30 * 1000;
    }

    @Override
    public boolean isBleDevice() {
        // Fixed capability flags: a BLE-only device that needs no login and never reports Wi-Fi.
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
}
