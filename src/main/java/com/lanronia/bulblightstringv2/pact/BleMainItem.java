/*
 * Drives one home-list row for a Bluetooth-only light. It learns whether the device is nearby from
 * BLE scan broadcasts and time-update events, shows that through the icon, and checks it before
 * the switch buttons act. bindModel registers the row for broadcasts, starts the refresh timer and
 * adds a device filter, and destroy undoes these, so the two must be paired. onBleBroadcast is the
 * main input: it sets bleDevice, lastBleTime, the parsed protocol and the stored switch state,
 * which the click handlers then read. A missing BLE address may be looked up in a saved config and
 * sent to the server, and the reply fills it in.
 */
package com.lanronia.bulblightstringv2.pact;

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
import com.lanronia.base2light.light.EventBleTimeMillsUpdate;
import com.lanronia.base2light.light.ILightNet;
import com.lanronia.base2light.light.LightAddressRequest;
import com.lanronia.base2light.light.LightAddressResponse;
import com.lanronia.base2light.light.LightBaseItemView;
import com.lanronia.base2light.light.LightBaseModel;
import com.lanronia.base2light.light.OldLightSkuAddressConfig;
import com.lanronia.ble.BleController;
import com.lanronia.ble.event.BTStatusEvent;
import com.lanronia.bulblightstringv2.adjust.AdjustAc;
import com.lanronia.bulblightstringv2.ble.BleCommDialog;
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
     * Device from the latest matching broadcast, or resolved from the stored address on a time
     * update; the switch dialogs open only when it is non-null.
     */
    private BluetoothDevice bleDevice;
    /**
     * Time of the last sighting in milliseconds; set to 0 when Bluetooth is turned off, so
     * isBleEnabled reports the device out of range.
     */
    private long lastBleTime;
    /**
     * Protocol last parsed from a broadcast or set through the communication dialog; null means
     * not yet known, which the click checks let through.
     */
    private Protocol protocol;
    /**
     * Tags the address request so onLightAddressResponse handles only this row's replies.
     */
    private Transactions transactions = new Transactions();

    public BleMainItem(Context context) {
        super(context);
    }

    /**
     * A null protocol counts as supported, so clicks made before any broadcast are not blocked;
     * otherwise a mismatch also shows AppOlderDialog via checkProtocolSupport.
     */
    private boolean isProtocolUnsupported(Protocol protocol) {
        if (protocol == null) {
            return false;
        }
        return !checkProtocolSupport(protocol);
    }

    /**
     * Runs only for logged-in accounts whose bleExt has no address. It looks the address up by BLE
     * name in the saved config and sends it to the server. onLightAddressResponse then clears the
     * saved entry and fills bleExt.address, so a later bind skips this step.
     */
    private void loadBleAddressFromConfig() {
        if (AccountConfig.read().isHadToken()) {
            final BleExt bleExt = model.bleExt;
            if (bleExt != null && TextUtils.isEmpty(bleExt.address)) {
                String bleName = bleExt.bleName;
                String bleAddress = OldLightSkuAddressConfig.read()
                        .getBleAddress(bleName);
                if (!TextUtils.isEmpty(bleAddress)) {
                    requestLightAddress(model.getSku(), model.getDevice(), bleAddress);
                }
            }
        }
    }

    /**
     * Called back from the communication dialog. It stores the protocol built from the reported
     * types in the field, so later clicks check against it, and shows AppOlderDialog if that
     * protocol does not match.
     */
    private boolean checkGoodsTypeSupport(int goodsType, int skuType) {
        protocol = GoodsType.createProtocol(goodsType, skuType);
        return checkProtocolSupport(protocol);
    }

    /**
     * Returns false only when Bluetooth is on, device and model are present and the last sighting
     * lies within the range window. With Bluetooth off it shows the not-open toast. In every other
     * case it refreshes the icon and shows the not-in-range toast.
     */
    private boolean isBleUnavailable() {
        if (BleController.getInstance().isBluetoothEnabled()) {
            if (bleDevice != null && null != model) {
                if (isBleEnabled()) {
                    return false;
                }
            } else {
                updateBleIcon();
                showToast(R.string.b2light_main_operation_fail_ble_not_range_in);
                return true;
            }
        } else {
            showToast(R.string.b2light_main_operation_fail_ble_not_open);
            return true;
        }
        // Reached when the device was seen, but too long ago, e.g. 45 s after the last broadcast
        // with a 30 s window.
        updateBleIcon();
        showToast(R.string.b2light_main_operation_fail_ble_not_range_in);
        return true;
    }

    /**
     * A broadcast that yields no protocol keeps the previous one instead of clearing it.
     */
    private void parseProtocol(byte[] broadcast) {
        Protocol protocol = GoodsType.parseProtocolInfo(model.getGoodsType(), broadcast);
        if (protocol != null) {
            this.protocol = protocol;
        }
    }

    /**
     * Adds or removes this row's SKU, address and name in the shared filter; does nothing without
     * a model or bleExt.
     */
    private void updateDeviceFilter(boolean addFilter) {
        LightBaseModel model = this.model;
        if (model != null) {
            BleExt bleExt = this.model.bleExt;
            if (bleExt != null) {
                String address = bleExt.address;
                String bleName = bleExt.bleName;
                if (addFilter) {
                    DeviceFilter.shared.addFilter(getSku(), address, bleName);
                } else {
                    DeviceFilter.shared.removeFilter(getSku(), address, bleName);
                }
            }
        }
    }

    /**
     * Registers by BLE name while no address is known, otherwise by address. Unregistering happens
     * only when force is set, and it covers both keys because either one may have been used to
     * register.
     */
    private void updateBleBroadcast(boolean register, boolean force) {
        if (isBleDevice() && model != null && model.bleExt != null) {
            BleExt bleExt = model.bleExt;
            String address = bleExt.address;
            String bleName = bleExt.bleName;
            if (register) {
                if (TextUtils.isEmpty(address)) {
                    BleBroadcastController.getInstance().registerByBleName(getSku(), bleName);
                    return;
                }
                BleBroadcastController.getInstance().register(getSku(), address, false);
                return;
            }
            if (force) {
                BleBroadcastController.getInstance().unregister(address);
                BleBroadcastController.getInstance().unregisterByBleName(bleName);
            }
        }
    }

    private void requestLightAddress(String sku, String device, String bleAddress) {
        LightAddressRequest request = new LightAddressRequest(transactions.createTransaction(), sku, device, bleAddress);
        Cache.get(ILightNet.class).updateLightAddress(request).enqueue(new Network.IHCallBack<>(request));
    }

    /**
     * The last argument lets the dialog check the goods and SKU types it obtains, which updates
     * the protocol field through checkGoodsTypeSupport.
     */
    private void showBleCommDialog(BluetoothDevice bleDevice, boolean isOn) {
        BleCommDialog.create(getContext(), bleDevice, model.getDevice(), getSku(), isOn, hasProtocol(), (goodsType, skuType) -> checkGoodsTypeSupport(goodsType, skuType)).show();
    }

    private void setBleAddress(String bleAddress) {
        LightBaseModel model = this.model;
        if (null != model) {
            BleExt bleExt = this.model.bleExt;
            if (bleExt != null) {
                bleExt.address = bleAddress;
            }
        }
    }

    /**
     * Records the server-provided image URLs with the theme, so onItemTypeChanged can load the SKU
     * image.
     */
    private void applyExtResource() {
        ExtResource extResource = model.extResource;
        if (extResource != null) {
            ThemeM.instance.recordSkuResource(getSku(), getSpec(), extResource.skuUrl, extResource.headOnImg, extResource.headOffImg);
        }
    }

    @Override
    public void bindModel(final BleMainModel model) {
        this.model = model;
        loadBleAddressFromConfig();
        updateBleBroadcast(true, false);
        startTimer();
        updateDeviceFilter(true);
        applyExtResource();
    }

    protected boolean hasProtocol() {
        return protocol != null;
    }

    protected boolean checkProtocolSupport(Protocol protocol) {
        // Matches the model's goods type against the protocol's type and sub codes; a mismatch
        // shows AppOlderDialog and returns false.
        if (Pact.instance.matchProtocol(model.getGoodsType(), protocol.typeCode, protocol.subCode)) {
            return true;
        }
        AppOlderDialog.createDialog(getContext()).show();
        return false;
    }

    @Override
    public void destroy(boolean force) {
        // Stops the timer and broadcast listening first, then clears this row's transactions and
        // removes the filter; broadcasts stay registered unless force is set.
        stopTimer();
        updateBleBroadcast(false, force);
        super.destroy(force);
        transactions.clear();

        updateDeviceFilter(false);
    }

    @Override
    public void onItemTypeChanged() {
        super.onItemTypeChanged();
        // Uses the recorded SKU image URL if there is one, with the default icon as placeholder
        // and as fallback when loading fails.
        String url = ThemeM.instance.getSkuResource(getSku(), getSpec()).getSkuUrl();
        if (TextUtils.isEmpty(url)) {
            ivIcon.setImageResource(getDefIcon());
        } else {
            RequestOptions options = new RequestOptions().centerCrop().error(ResUtil.getDrawable(getDefIcon())).placeholder(ResUtil.getDrawable(getDefIcon()));
            Glide.with(this).asBitmap()
                    .load(url)
                    .apply(options)
                    .into(ivIcon);
        }
    }

    /**
     * Returns an empty string, not null, when the model or bleExt is missing; an existing but
     * unset address is returned as it is.
     */
    protected String getBleAddress() {
        LightBaseModel model = this.model;
        if (model != null) {
            BleExt bleExt = this.model.bleExt;
            if (bleExt != null) {
                return bleExt.address;
            }
        }
        return "";
    }

    protected String getBleName() {
        LightBaseModel model = this.model;
        if (model != null) {
            BleExt bleExt = this.model.bleExt;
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

    /**
     * Claims a broadcast for this row. A matching address wins, but if a name is stored it must
     * match too; without an address match, the name alone decides. E.g. with stored AA and "X",
     * device AA named "Y" is rejected and device BB named "X" is accepted. On a match it updates
     * protocol, switch state, sighting time and device, and repaints only when visible.
     */
    @Override
    public boolean onBleBroadcast(EventBleBroadcast event) {
        if (model == null) {
            return false;
        }
        if (!model.getSku().equals(event.getAddress())) {
            return false;
        }
        String currentAddress = model.bleExt.address;
        String bleName = model.bleExt.bleName;
        final BluetoothDevice device = event.getDevice();
        boolean isBelong = false;
        if (!TextUtils.isEmpty(currentAddress) && currentAddress.equals(device.getAddress())) {   // 优先按蓝牙地址匹配 其次为蓝牙名称
            if (!TextUtils.isEmpty(bleName)) {
                isBelong = bleName.equals(device.getName());
            } else {
                isBelong = true;
            }
        } else if (!TextUtils.isEmpty(bleName) && bleName.equals(device.getName())) {
            isBelong = true;
        }
        if (isBelong) {
            parseProtocol(event.getScanRecord());
            setOnOffState(event.getScanRecord());
            LogInfra.Log.d("MainItem", "receiveBleData");
            lastBleTime = event.getTimestamp();
            this.bleDevice = device;
            if (isShown()) {
                updateBleIcon();
            }
        }
        return isBelong;
    }

    /**
     * Uses the absolute gap, so a timestamp ahead of the clock still counts. E.g. seen 10 000 ms
     * ago: 10 000 < 30 000, so the device is in range.
     */
    @Override
    protected boolean isBleEnabled() {
        return Math.abs(System.currentTimeMillis() - lastBleTime) < getBleRangeInIntervalTimeMills();
    }

    /**
     * Range window of 30 000 ms; subclasses can override it.
     */
    protected long getBleRangeInIntervalTimeMills() {
        return 30 * 1000;
    }

    @Override
    public boolean isBleSupported() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBTStatusEvent(BTStatusEvent event) {
        if (!event.getEnabled()) {
            lastBleTime = 0;
            updateBleIcon();
        }
    }

    @Override
    protected void onItemLongClick() {

    }

    @Override
    public void onClickSwitchOff(View v) {
        // Both switch handlers run the same checks, and they do nothing when no device has been
        // seen yet.
        if (isBleUnavailable()) return;
        if (isProtocolUnsupported(protocol)) return;
        BluetoothDevice bleDevice = this.bleDevice;
        if (bleDevice != null) {
            showBleCommDialog(bleDevice, false);
        }
    }

    @Override
    public void onClickSwitchOn(View v) {
        if (isBleUnavailable()) return;
        if (isProtocolUnsupported(protocol)) return;
        BluetoothDevice bleDevice = this.bleDevice;
        if (bleDevice != null) {
            showBleCommDialog(bleDevice, true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBleTimemillsUpdate(EventBleTimeMillsUpdate event) {
        String sku = event.getTimeMills();
        String device = event.getTimeZone();
        if (TextUtils.isEmpty(sku) || TextUtils.isEmpty(device)) {
            return;
        }
        if (model == null) {
            return;
        }
        if (!sku.equals(model.getSku()) || !device.equals(model.getDevice())) {
            return;
        }
        if (this.bleDevice == null) {
            if (model.bleExt != null) {
                this.bleDevice = BleController.getInstance().getRemoteDevice(model.bleExt.address);
            }
        }
        this.lastBleTime = System.currentTimeMillis();
        if (isShown()) {
            updateBleIcon();
        }
    }

    @Override
    public void onItemClick() {
        if (isProtocolUnsupported(protocol)) return;
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_adjust_sku", model.getSku());
        bundle.putString("intent_ac_adjust_device", model.getDevice());
        bundle.putString("intent_ac_adjust_spec", model.getSpec());
        bundle.putInt("intent_ac_adjust_goodsType", model.getGoodsType());
        bundle.putString("intent_ac_adjust_deviceName", model.getDeviceName());
        bundle.putString("intent_ac_adjust_bleAddress", model.bleExt.address);
        bundle.putString("intent_ac_adjust_bleName", model.bleExt.bleName);
        bundle.putString("intent_ac_adjust_version_soft", model.getSoftVersion());
        bundle.putString("intent_ac_adjust_version_hard", model.getHardVersion());
        JumpUtil.jumpWithBundle(getContext(), AdjustAc.class, bundle);
        unregisterBle();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onLightAddressResponse(LightAddressResponse event) {
        if (!transactions.isMyTransaction(event)) {
            return;
        }
        LogInfra.Log.w("MainItem", "onLightAddressResponse()");
        String address = event.getRequest().getAddress();
        OldLightSkuAddressConfig.read().clearBleAddress(getBleName());
        setBleAddress(address);
    }

    @Override
    protected void onTimerTick() {
        super.onTimerTick();
        updateBleIcon();
    }

    /**
     * Index 1 of the parsed broadcast holds the switch state: -1 leaves the stored value
     * unchanged, 1 means on and any other value means off.
     */
    protected void setOnOffState(byte[] broadcast) {
        int[] progress = BleUtil.parseSingleByteBroadcast(broadcast);
        if (-1 != progress[1]) {
            DeviceSwitchConfig.read().setSwitch(model.getSku(), model.getDevice(), 1 == progress[1]);
        }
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
