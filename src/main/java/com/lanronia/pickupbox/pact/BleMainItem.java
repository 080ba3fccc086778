/*
 * Drives one home-list item for a Bluetooth-only device. Binding requests a stored address when
 * one is missing, registers for scan broadcasts by address or by name, starts the timer and adds a
 * device filter; destroy reverses these. Matching broadcasts record the protocol, power state,
 * timestamp and BluetoothDevice, and the item counts as in range for 30 seconds after the last
 * contact. A click opens the adjust screen, while switch taps check Bluetooth, range and protocol
 * support before opening a command dialog whose callback can replace the stored protocol. EventBus
 * events refresh the contact time, reset it when Bluetooth turns off, and apply a server address
 * response.
 */
package com.lanronia.pickupbox.pact;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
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
import com.lanronia.base2light.light.OldLightSkuAddressConfig;
import com.lanronia.ble.BleController;
import com.lanronia.ble.event.BTStatusEvent;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.pickupbox.adjust.AdjustAc;
import com.lanronia.pickupbox.ble.BleCommDialog;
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
     * Time of the last matching broadcast or time update. It becomes 0 when Bluetooth turns off,
     * which makes isBleEnabled false.
     */
    private long lastBleTime;
    /**
     * Tags address requests so onLightAddressResponse only acts on this item's own responses. It
     * is cleared on destroy.
     */
    private final Transactions transactions = new Transactions();
    /**
     * Set from a matched broadcast or looked up by stored address; while it is null, switch taps
     * stop at checkBleReady.
     */
    private BluetoothDevice bleDevice;

    public BleMainItem(Context context) {
        super(context);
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
    protected boolean isWifiConnected() {
        return false;
    }

    @Override
    public boolean isBleSupported() {
        return true;
    }

    @Override
    public void bindModel(BleMainModel model) {
        // The model must be set first, since every step below reads it.
        this.model = model;
        loadBleAddress();
        // With the address still empty, this registers by name. An address that arrives later from
        // the server is only written into the model here, not registered.
        updateBleBroadcast(true, false);
        startTimer();
        updateDeviceFilter(true);
        loadSkuIcon();
    }

    private void loadSkuIcon() {
        BleMainModel bleMainModel = (BleMainModel) this.model;
        ExtResource extResource = bleMainModel.extResource;
        if (extResource != null) {
            // Records this SKU and spec's image URLs so onItemTypeChanged can load the SKU image
            // later.
            ThemeM.instance.recordSkuResource(getSku(),getSpec(),extResource.skuUrl,extResource.headOnImg,extResource.headOffImg);
        }

    }

    /**
     * Runs only for a logged-in account and a known extension with an empty address. It looks up
     * an address saved for the name and, if one is found, sends it to the server for this device;
     * the reply is handled in onLightAddressResponse.
     */
    private void loadBleAddress() {
        AccountConfig config = AccountConfig.read();
        if (config.isHadToken()) {
            BleMainModel bleMainModel = (BleMainModel) this.model;
            BleExt bleExt = bleMainModel.bleExt;
            if (bleExt != null && TextUtils.isEmpty(bleExt.address)) {
                String bleName = bleExt.bleName;
                OldLightSkuAddressConfig skuAddressConfig = OldLightSkuAddressConfig.read();
                String bleAddress = skuAddressConfig.getBleAddress(bleName);
                if (!TextUtils.isEmpty(bleAddress)) {
                    requestLightAddress(model.getSku(), model.getDevice(), bleAddress);
                }
            }
        }
    }

    @Override
    protected void onTimerTick() {
        super.onTimerTick();
        updateBleIcon();
    }

    @Override
    protected boolean isBleEnabled() {
        // In range while the last contact is under 30 seconds old. Example: last contact at 100000
        // and now at 120000 gives 20000 < 30000, so true; now at 131000 gives 31000, so false.
        return Math.abs(System.currentTimeMillis() - lastBleTime) < getBleRangeInIntervalTimeMills();
    }

    protected long getBleRangeInIntervalTimeMills() {
        // Half a minute, 30000 ms; subclasses may override this window.
        return DateUtils.MINUTE_IN_MILLIS / 2;
    }

    /**
     * The last protocol parsed from a broadcast or reported by the command dialog. It is null
     * until then, and a null protocol lets actions pass the support check.
     */
    private Protocol protocol;

    protected boolean hasProtocol() {
        return protocol != null;
    }

    protected boolean checkSupported(Protocol protocol) {
        int goodsType = model.getGoodsType();
        // When goods type and codes match no registered protocol, this shows an AppOlderDialog and
        // reports unsupported.
        if (Pact.instance.matchProtocol(goodsType, protocol.typeCode, protocol.subCode)) {
            return true;
        } else {
            AppOlderDialog.createDialog(getContext()).show();
            return false;
        }
    }

    private boolean isUnsupported(Protocol protocol) {
        // No known protocol counts as supported, so the action goes ahead.
        if (protocol == null) return false;
        return !checkSupported(protocol);
    }

    @Override
    public void destroy(boolean unbind) {
        stopTimer();
        // Broadcast registrations are dropped only when unbind is true.
        updateBleBroadcast(false, unbind);
        super.destroy(unbind);
        // Clears pending address transactions after the base class teardown.
        transactions.clear();
        updateDeviceFilter(false);
    }

    @Override
    public void onItemTypeChanged() {
        super.onItemTypeChanged();
        String skuUrl = ThemeM.instance.getSkuResource(getSku(),getSpec()).getSkuUrl();
        // Without a recorded SKU image URL, the existing icon is left as it is.
        if (TextUtils.isEmpty(skuUrl)){
            return;
        }

        // The default SKU icon shows while loading and stays if loading fails.
        RequestOptions options =  new RequestOptions().centerCrop().error(ResUtil.getDrawable(getDefIcon())).placeholder(ResUtil.getDrawable(getDefIcon()));
        Glide.with(this).asBitmap().load(skuUrl).apply(options).into(ivIcon);

    }

    @Override
    public int getDefIcon() {

        return ThemeM.getSkuIcon(getSku());
    }

    protected String getBleAddress() {
        if (model != null) {
            BleExt bleExt = ((BleMainModel) model).bleExt;
            if (bleExt != null) {
                return bleExt.address;
            }
        }
        // Returns an empty string when there is no model or extension. A present extension may
        // still return a null or empty address.
        return "";
    }

    protected String getBleName() {
        if (model != null) {
            BleExt bleExt = ((BleMainModel) model).bleExt;
            if (bleExt != null) {
                return bleExt.bleName;
            }
        }
        return "";
    }

    /**
     * Adds the current address and name to the shared device filter on bind and removes them on
     * destroy.
     */
    private void updateDeviceFilter(boolean bind) {
        if (model != null) {
            BleExt bleExt = ((BleMainModel) model).bleExt;
            if (bleExt != null) {
                String address = bleExt.address;
                String bleName = bleExt.bleName;
                if (bind) {
                    DeviceFilter.shared.addFilter(getSku(), address, bleName);
                } else {
                    DeviceFilter.shared.removeFilter(getSku(), address, bleName);
                }
            }
        }
    }

    @Override
    public boolean needLogin() {
        return true;
    }

    /**
     * On bind, registers by name when no address is known and by address otherwise. On destroy,
     * and only with unbind, drops both the address and the name registrations, since either may
     * have been used.
     */
    private void updateBleBroadcast(boolean bind, boolean unbind) {
        if (isBleDevice() && model != null) {
            BleExt bleExt = ((BleMainModel) model).bleExt;
            if (bleExt != null) {
                String address = bleExt.address;
                String bleName = bleExt.bleName;
                if (bind) {
                    if (TextUtils.isEmpty(address)) {
                        BleBroadcastController.getInstance().registerByBleName(getSku(), bleName);
                    } else {
                        BleBroadcastController.getInstance().register(getSku(), address, false);
                    }
                } else if (unbind) {
                    BleBroadcastController.getInstance().unregister(address);
                    BleBroadcastController.getInstance().unregisterByBleName(bleName);
                }
            }
        }
    }

    @Override
    public boolean onBleBroadcast(EventBleBroadcast broadcast) {
        if (model == null) return false;
        // Ignores broadcasts whose getAddress value differs from this model's SKU.
        if (!((BleMainModel) model).getSku().equals(broadcast.getAddress())) {
            return false;
        }
        BleExt bleExt = ((BleMainModel) model).bleExt;
        String address = bleExt.address;
        String bleName = bleExt.bleName;
        BluetoothDevice device = broadcast.getDevice();
        boolean match = false;
        // A matching known address also needs a matching known name. Otherwise a known name alone
        // decides, as in the other light items. With neither, nothing matches.
        if (!TextUtils.isEmpty(address) && address.equals(device.getAddress())) {
            if (!TextUtils.isEmpty(bleName)) {
                match = bleName.equals(device.getName());
            } else {
                match = true;
            }
        } else if (!TextUtils.isEmpty(bleName)) {
            match = bleName.equals(device.getName());
        }
        if (match) {
            // The same scan record feeds both the protocol parser and the power-state parser.
            byte[] data = broadcast.getScanRecord();
            parseProtocol(data);
            setOnOffState(data);
            LogInfra.Log.d("MainItem", "receiveBleData");
            // Takes the broadcast's own timestamp rather than the current time.
            lastBleTime = broadcast.getTimestamp();
            bleDevice = device;
            // The icon redraws here only while the view is shown; otherwise it is left to
            // onTimerTick.
            if (isShown()) {
                updateBleIcon();
            }
        }
        return match;
    }

    private void parseProtocol(byte[] scanRecord) {
        // A failed parse keeps the earlier protocol instead of clearing it.
        Protocol protocol = GoodsType.parseProtocolInfo(model.getGoodsType(), scanRecord);
        if (protocol != null) {
            this.protocol = protocol;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBleTimemillsUpdate(EventBleTimeMillsUpdate update) {
        String sku = update.getTimeMills();
        String device = update.getTimeZone();
        if (TextUtils.isEmpty(sku) || TextUtils.isEmpty(device) || model == null) {
            return;
        }

        String modelSku = ((BleMainModel) model).getSku();
        String modelDevice = model.getDevice();
        if (sku.equals(modelSku) && device.equals(modelDevice)) {
            // Without a prior broadcast, this looks up the device by its stored address so switch
            // taps have a target.
            if (bleDevice == null) {
                BleExt bleExt = ((BleMainModel) model).bleExt;
                if (bleExt != null) {
                    bleDevice = BleController.getInstance().getRemoteDevice(bleExt.address);
                }
            }
            // Uses the current time, unlike broadcasts, which supply their own timestamp.
            lastBleTime = System.currentTimeMillis();
            if (isShown()) {
                updateBleIcon();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBTStatusEvent(BTStatusEvent event) {
        boolean enabled = event.getEnabled();
        if (!enabled) {
            // Zero puts the item out of range at once, so isBleEnabled stays false until the next
            // contact.
            lastBleTime = 0;
            updateBleIcon();
        }
    }

    @Override
    protected void onItemLongClick() {

    }

    @Override
    public void onItemClick() {
        // Stops when a known protocol is unsupported; checkSupported has already shown the dialog.
        if (isUnsupported(protocol)) return;
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_adjust_sku", model.getSku());
        bundle.putString("intent_ac_adjust_device", model.getDevice());
        bundle.putString("intent_ac_adjust_spec", model.getSpec());
        bundle.putInt("intent_ac_adjust_goodsType", model.getGoodsType());
        bundle.putString("intent_ac_adjust_deviceName", model.getDeviceName());
        // Passes the current address, which is still empty if no server response has set it.
        bundle.putString("intent_ac_adjust_bleAddress", ((BleMainModel) model).bleExt.address);
        bundle.putString("intent_ac_adjust_bleName", ((BleMainModel) model).bleExt.bleName);
        JumpUtil.jumpWithBundle(getContext(), AdjustAc.class, bundle);
        unregisterBle();
    }

    @Override
    public String getKey() {
        return model != null ? ((BleMainModel) model).getKey() : "";
    }

    @Override
    public String getSku() {
        // This requires a bound model; unlike getKey, it has no null check.
        return model.getSku();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onLightAddressResponse(LightAddressResponse response) {
        // Runs on the main thread. Responses to other items' requests are ignored.
        if (!transactions.isMyTransaction(response)) return;
        LogInfra.Log.w("MainItem", "onLightAddressResponse()");
        // The address comes from the original request, not from response data.
        String address = response.getRequest().getAddress();
        OldLightSkuAddressConfig skuAddressConfig = OldLightSkuAddressConfig.read();
        // Clears the address saved under this name, then writes the address into the model.
        skuAddressConfig.clearBleAddress(getBleName());
        setBleAddress(address);
    }

    /**
     * Writes into the model's extension object. With no model or extension, the address is
     * dropped.
     */
    private void setBleAddress(String address) {
        if (model != null) {
            BleExt bleExt = ((BleMainModel) model).bleExt;
            if (bleExt != null) {
                bleExt.address = address;
            }
        }
    }

    private void requestLightAddress(String sku, String device, String address) {
        // A new transaction id tags the request so the response can be matched back to this item.
        LightAddressRequest request = new LightAddressRequest(transactions.createTransaction(), sku, device, address);
        ILightNet accountNet = Cache.get(ILightNet.class);
        accountNet.updateLightAddress(request).enqueue(new Network.IHCallBack<>(request));
    }

    @Override
    public void onClickSwitchOff(View icv) {
        // Readiness is checked before protocol support, so an out-of-range tap shows the range
        // toast rather than the support dialog.
        if (checkBleReady()) return;
        if (isUnsupported(protocol)) return;
        if (bleDevice != null) {
            showBleCommDialog(bleDevice, false);
        }
    }

    @Override
    public void onClickSwitchOn(View icvSwitch) {
        if (checkBleReady()) return;
        if (isUnsupported(protocol)) return;
        if (bleDevice != null) {
            showBleCommDialog(bleDevice, true);
        }
    }

    /**
     * Returns true when the action must stop. Bluetooth off shows one toast. A missing device or
     * model, or no contact within 30 seconds, refreshes the icon and shows the out-of-range toast.
     */
    private boolean checkBleReady() {
        if (!BleController.getInstance().isBluetoothEnabled()) {
            showToast(R.string.b2light_main_operation_fail_ble_not_open);
            return true;
        }
        if (bleDevice == null || model == null || !isBleEnabled()) {
            updateBleIcon();
            showToast(com.lanronia.pickupbox.R.string.b2light_main_operation_fail_ble_not_range_in);
            return true;
        }
        return false;
    }

    private void showBleCommDialog(BluetoothDevice bluetoothDevice, boolean isOn) {
        // The dialog is told whether a protocol is already known. Its callback reports type and
        // sub codes, which replace the stored protocol and are then checked for support.
        BleCommDialog bleCommDialog = BleCommDialog.create(getContext(),
                bluetoothDevice,
                model.getDevice(),
                getSku(),
                isOn,
                hasProtocol(),
                (typeCode,subCode) -> {
                    return checkGoodsType(typeCode, subCode);
                });
        bleCommDialog.show();
    }

    private boolean checkGoodsType(int typeCode, int subCode) {
        // The protocol is overwritten even when unsupported, so later taps also stop at the
        // support check.
        protocol = GoodsType.createProtocol(typeCode, subCode);
        return checkSupported(protocol);
    }

    protected void setOnOffState(byte[] scanRecord) {
        // Example: data[1] of 1 records on, -1 leaves the stored switch unchanged, and any other
        // value, such as 0, records off.
        int[] data = BleUtil.parseSingleByteBroadcast(scanRecord);
        // index 1 holds the power state, -1 when absent
        if (-1 != data[1]) {
            boolean isOn = data[1] == 1;
            DeviceSwitchConfig.read().setSwitch(model.getSku(), model.getDevice(), isOn);
        }
    }
}
