/*
 * A home-list card for a Bluetooth-only light, tracking whether the device is in range from its
 * broadcasts and sending switch commands through a dialog. bindModel sets the model and then
 * starts the item's work: it restores a stored address, registers to receive broadcasts, starts
 * the timer, adds a device filter, records sku images and registers the shared effect op. A
 * matching broadcast updates the protocol, the stored on/off state, lastSeenTime and bleDevice,
 * and these fields then decide what the switch taps and the item click may do. destroy undoes the
 * timer, filter, transactions and, when the screen is off, the broadcast registration.
 */
package com.lanronia.pact_tvlightv3.pact;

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
import com.lanronia.pact_tvlightv3.adjust.AdjustAcV1;
import com.lanronia.pact_tvlightv3.ble.BleCommDialog;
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
     * Tags address uploads so that onLightAddressResponse handles only this item's replies;
     * cleared in destroy so that late replies are dropped.
     */
    private final Transactions transactions = new Transactions();
    /**
     * Time of the last matching broadcast or time update. It is set to 0 when Bluetooth turns off,
     * which puts the item out of range at once.
     */
    private long lastSeenTime;
    /**
     * Stays null until a goods-type check or a parsed broadcast supplies a protocol; while it is
     * null, isUnsupportedProtocol lets actions through.
     */
    private Protocol protocol;
    /**
     * The device from the last matching broadcast, or one built from the stored address in
     * onEventBleTimemillsUpdate; switch taps need it to be non-null.
     */
    private BluetoothDevice bleDevice;

    public BleMainItem(Context context) {
        super(context);
    }

    @Override
    protected boolean isWifiConnected() {
        return false;
    }

    // the device counts as in range while its last broadcast is recent enough
    @Override
    protected boolean isBleEnabled() {
        // For example, a broadcast 12 s ago gives 12000 < 30000, so the device is in range.
        // Math.abs also accepts a timestamp a little ahead of the clock.
        return Math.abs(System.currentTimeMillis() - lastSeenTime) < getBleRangeInIntervalTimeMills();
    }

    /**
     * Width of the in-range window in milliseconds (30 s); subclasses may override it.
     */
    protected long getBleRangeInIntervalTimeMills() {
        return 30 * 1000;
    }

    @Override
    public boolean isBleSupported() {
        return true;
    }

    /**
     * A null protocol counts as supported, so taps work before any protocol is known. Otherwise it
     * defers to checkProtocol, which shows a dialog on a mismatch.
     */
    private boolean isUnsupportedProtocol(Protocol protocol) {
        if (protocol == null) {
            return false;
        }

        return !checkProtocol(protocol);
    }

    /**
     * Runs only when logged in and when bleExt exists without an address. The address saved under
     * the BLE name is sent to the server, and the model gets it only when the reply arrives.
     */
    private void restoreBleAddress() {
        if (AccountConfig.read().isHadToken()) {
            BleExt ext = model.bleExt;
            if (ext == null || !TextUtils.isEmpty(ext.address)) {
                return;
            }

            String bleName = ext.bleName;
            String bleAddress = OldLightSkuAddressConfig.read().getBleAddress(bleName);
            if (!TextUtils.isEmpty(bleAddress)) {
                requestLightAddress(model.getSku(), model.getDevice(), bleAddress);
            }
        }
    }

    /**
     * Passed to BleCommDialog as a callback. It also stores the created protocol in the field, so
     * later taps are checked against it.
     */
    private boolean checkGoodsType(int goodsType, int subType) {
        protocol = GoodsType.createProtocol(goodsType, subType);
        return checkProtocol(protocol);
    }

    /**
     * Returns true to mean "abort". The checks run in order (Bluetooth off, then no device or
     * model, then out of range) and each one shows its own toast.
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

    /**
     * A failed parse (null) keeps the previously known protocol.
     */
    private void updateProtocol(byte[] data) {
        Protocol protocol = GoodsType.parseProtocolInfo(model.getGoodsType(), data);
        if (protocol != null) {
            this.protocol = protocol;
        }
    }

    private void updateDeviceFilter(boolean isAdd) {
        if (model == null || model.bleExt == null) {
            return;
        }

        String bleAddress = model.bleExt.address;
        String bleName = model.bleExt.bleName;
        if (isAdd) {
            DeviceFilter.shared.addFilter(getSku(), bleAddress, bleName);
        } else {
            DeviceFilter.shared.removeFilter(getSku(), bleAddress, bleName);
        }
    }

    /**
     * Registering uses the name when no address is known and the address otherwise. Unregistering
     * happens only when isScreenOff, and it clears both the address and the name registration; any
     * other destroy leaves them in place.
     */
    private void updateBleBroadcast(boolean isAdd, boolean isScreenOff) {
        if (!isBleDevice()) {
            return;
        }

        if (model == null || model.bleExt == null) {
            return;
        }

        String bleAddress = model.bleExt.address;
        String bleName = model.bleExt.bleName;
        if (isAdd) {
            if (TextUtils.isEmpty(bleAddress)) {
                BleBroadcastController.getInstance().registerByBleName(getSku(), bleName);
            } else {
                BleBroadcastController.getInstance().register(getSku(), bleAddress, false);
            }
        } else if (isScreenOff) {
            BleBroadcastController.getInstance().unregister(bleAddress);
            BleBroadcastController.getInstance().unregisterByBleName(bleName);
        }
    }

    private void requestLightAddress(String sku, String device, String address) {
        LightAddressRequest request = new LightAddressRequest(transactions.createTransaction(), sku, device, address);
        Cache.get(ILightNet.class).updateLightAddress(request).enqueue(new Network.IHCallBack<>(request));
    }

    private void showBleCommDialog(BluetoothDevice ble, boolean isOpen) {
        // hasProtocol tells the dialog whether a protocol is already known, and checkGoodsType
        // lets it check a goods type reported by the device.
        BleCommDialog.create(getContext(), ble, model.getDevice(), getSku(), isOpen, hasProtocol(), this::checkGoodsType).show();
    }

    private void setBleAddress(String bleAddress) {
        if (model == null || model.bleExt == null) {
            return;
        }

        model.bleExt.address = bleAddress;
    }

    /**
     * With no extResource, no sku images are recorded.
     */
    private void loadSkuIcon() {
        ExtResource ext = model.extResource;
        if (ext == null) {
            return;
        }

        ThemeM.instance.recordSkuResource(getSku(), getSpec(), ext.skuUrl, ext.headOnImg, ext.headOffImg);
    }

    @Override
    public String getSku() {
        return model.getSku();
    }

    @Override
    public String getKey() {
        if (model != null) {
            return model.getKey();
        }
        // An empty key stands for an item with no bound model.
        return "";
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
    public boolean needLogin() {
        return false;
    }

    @Override
    protected void onItemLongClick() {
        // needn't do anything
    }

    @Override
    public void bindModel(BleMainModel model) {
        // The model must be set first, because every step below reads it.
        this.model = model;
        restoreBleAddress();
        updateBleBroadcast(true, false);
        startTimer();
        updateDeviceFilter(true);
        loadSkuIcon();
        DiyM.instance.registerOp(EffectOp4Ble.instance);
    }

    @Override
    public boolean onBleBroadcast(EventBleBroadcast event) {
        if (model == null) {
            return false;
        }

        if (!model.getSku().equals(event.sku)) {
            return false;
        }

        String bleAddress = model.bleExt.address;
        String bleName = model.bleExt.bleName;
        BluetoothDevice ble = event.getDevice();

        // An address match counts only if the known name also matches, or if no name is stored;
        // otherwise a name match alone is enough. For example, with address empty and name "X", a
        // broadcast named "X" matches.
        boolean result = false;
        if (!TextUtils.isEmpty(bleAddress) && bleAddress.equals(ble.getAddress())) {
            if (!TextUtils.isEmpty(bleName)) {
                result = bleName.equals(ble.getName());
            } else {
                result = true;
            }
        } else if (!TextUtils.isEmpty(bleName) && bleName.equals(ble.getName())) {
            result = true;
        }

        if (result) {
            // The same scan record is parsed twice: once for the protocol and once for the on/off
            // byte.
            updateProtocol(event.getScanRecord());
            setOnOffState(event.getScanRecord());
            LogInfra.Log.d("MainItem", "receiveBleData");

            // This uses the broadcast's own timestamp, not the current time.
            lastSeenTime = event.getTimestamp();

            bleDevice = ble;

            // Hidden items skip the redraw; onTimerTick refreshes the icon later.
            if (isShown()) {
                updateBleIcon();
            }
        }
        return result;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBTStatusEvent(BTStatusEvent event) {
        // Resetting lastSeenTime to 0 makes isBleEnabled false right away, without waiting for the
        // 30 s window to run out.
        if (!event.getEnabled()) {
            lastSeenTime = 0;
            updateBleIcon();
        }
    }

    @Override
    public void onClickSwitchOff(View v) {
        // Each step returns early: Bluetooth readiness first, then the protocol gate, then the
        // dialog with isOpen false.
        if (checkBleReady()) {
            return;
        }

        if (isUnsupportedProtocol(protocol)) {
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

        if (isUnsupportedProtocol(protocol)) {
            return;
        }

        if (bleDevice != null) {
            showBleCommDialog(bleDevice, true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBleTimemillsUpdate(EventBleTimeMillsUpdate event) {
        // The two event values are compared with the model's sku and device, and both must be
        // non-empty.
        String sku = event.getTimeMills();
        String device = event.getTimeZone();
        if (TextUtils.isEmpty(sku) || TextUtils.isEmpty(device)) {
            return;
        }

        if (model != null) {
            String modelSku = model.getSku();
            String modelDevice = model.getDevice();
            if (sku.equals(modelSku) && device.equals(modelDevice)) {
                // With no broadcast seen yet, a device handle is built from the stored address.
                // Setting lastSeenTime to now keeps the item in range for the next window.
                if (bleDevice == null) {
                    BleExt f = model.bleExt;
                    if (f != null) {
                        bleDevice = BleController.getInstance().getRemoteDevice(f.address);
                    }
                }
                lastSeenTime = System.currentTimeMillis();
                if (isShown()) {
                    updateBleIcon();
                }
            }
        }
    }

    @Override
    public int getDefIcon() {
        return ThemeM.getSkuIcon(getSku());
    }

    @Override
    public void onItemClick() {
        // After the protocol gate, the model's identity, address and versions are packed into the
        // bundle for AdjustAcV1. Broadcast handling for this item is then unregistered.
        if (isUnsupportedProtocol(protocol)) {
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
        JumpUtil.jumpWithBundle(getContext(), AdjustAcV1.class, bundle);

        unregisterBle();
    }

    protected boolean hasProtocol() {
        return protocol != null;
    }

    /**
     * The check is against the Pact registry for the model's goods type. Every mismatch shows the
     * older-app dialog and returns false.
     */
    protected boolean checkProtocol(Protocol protocol) {
        int goodsType = model.getGoodsType();
        if (Pact.instance.matchProtocol(goodsType, protocol.typeCode, protocol.subCode)) {
            return true;
        }

        AppOlderDialog.createDialog(getContext()).show();
        return false;
    }

    /**
     * Delivered on the main thread. Responses from other items' transactions are ignored. On a
     * reply, the name-keyed stored address is cleared and the address becomes the model's.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onLightAddressResponse(LightAddressResponse event) {
        if (!transactions.isMyTransaction(event)) {
            return;
        }

        LogInfra.Log.w("MainItem", "onLightAddressResponse()");
        LightAddressRequest request = event.getRequest();
        String bleAddress = request.getAddress();
        OldLightSkuAddressConfig.read().clearBleAddress(getBleName());
        setBleAddress(bleAddress);
    }

    @Override
    protected void onTimerTick() {
        // Each tick redraws the icon, so the item drops out of range once the window passes
        // without broadcasts.
        super.onTimerTick();
        updateBleIcon();
    }

    @Override
    public void destroy(boolean isScreenOff) {
        // The timer stops first, so no tick runs against an item that is being torn down.
        stopTimer();
        updateBleBroadcast(false, isScreenOff);
        super.destroy(isScreenOff);
        transactions.clear();
        updateDeviceFilter(false);
    }

    @Override
    public void onItemTypeChanged() {
        super.onItemTypeChanged();

        // An empty sku URL leaves the current icon. Otherwise Glide loads the image, showing the
        // default icon while it loads and if it fails.
        String skuUrl = ThemeM.instance.getSkuResource(getSku(), getSpec()).getSkuUrl();
        if (TextUtils.isEmpty(skuUrl)) {
            return;
        }

        RequestOptions options = new RequestOptions().centerCrop()
                .error(ResUtil.getDrawable(getDefIcon()))
                .placeholder(ResUtil.getDrawable(getDefIcon()));
        Glide.with(this)
                .asBitmap()
                .load(skuUrl)
                .apply(options)
                .into(ivIcon);
    }

    protected void setOnOffState(byte[] data) {
        // Index 1 holds the switch state. -1 leaves the stored switch unchanged, 1 means on, and
        // any other value means off.
        int[] state = BleUtil.parseSingleByteBroadcast(data);
        if (-1 != state[1]) {
            boolean on = 1 == state[1];
            DeviceSwitchConfig.read().setSwitch(model.getSku(), model.getDevice(), on);
        }
    }

    protected String getBleAddress() {
        // Returns an empty string when no model or bleExt is bound.
        return model != null && model.bleExt != null ? model.bleExt.address : "";
    }

    protected String getBleName() {
        return model != null && model.bleExt != null ? model.bleExt.bleName : "";
    }
}
