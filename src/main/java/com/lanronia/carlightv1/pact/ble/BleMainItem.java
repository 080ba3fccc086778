/*
 * Shows one Bluetooth-only light in the device list and tracks whether it is in range from scan
 * broadcasts. bindModel uploads any cached address, registers for broadcasts by address or by
 * name, starts the tick timer and adds a device filter. destroy undoes most of these steps. Each
 * matching broadcast updates the parsed protocol, the stored switch state, lastBleTime and
 * bleDevice, and the device counts as in range for 30 seconds after that. Switch taps pass
 * Bluetooth, range and protocol checks before a command dialog opens, and a row tap opens the
 * adjust screen with the model's identifiers.
 */
package com.lanronia.carlightv1.pact.ble;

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
import com.lanronia.carlightv1.adjust.AdjustAc;
import com.lanronia.carlightv1.ble.BleCommDialog;
import com.lanronia.carlightv1.pact.ExtResource;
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
     * Time in ms of the last accepted broadcast or time-sync event; it is set to zero when
     * Bluetooth is switched off, which makes isBleEnabled false.
     */
    private long lastBleTime;
    /**
     * Last device seen in a matching broadcast or looked up by address; switch taps do nothing
     * while it is null.
     */
    private BluetoothDevice bleDevice;
    /**
     * Tags outgoing address requests so that onLightAddressResponse can drop responses to other
     * items; it is cleared in destroy.
     */
    private Transactions transactions = new Transactions();
    /**
     * Parsed from scan records and null until a record carries protocol info; while it is null,
     * protocol checks are skipped.
     */
    private Protocol protocol;

    public BleMainItem(Context context) {
        super(context);
    }

    @Override
    public void bindModel(BleMainModel model) {
        this.model = model;
        // The address request is asynchronous, so the registration right after it still sees an
        // empty address and registers by name.
        restoreBleAddress();
        updateBleBroadcast(true, false);
        startTimer();
        updateDeviceFilter(true);
        applyThemeResource();
        DiyM.instance.registerOp(EffectOp4Ble.instance);
    }

    /**
     * Uploads a locally cached ble address when the model has none yet.
     */
    private void restoreBleAddress() {
        // Runs only when a login token exists. The cached address is looked up by ble name and
        // uploaded, and onLightAddressResponse fills in the model's address later.
        if (AccountConfig.read().isHadToken()) {
            BleExt ext = model.ext;
            if (null != ext) {
                if (TextUtils.isEmpty(ext.address)) {
                    String name = ext.bleName;
                    String address = OldLightSkuAddressConfig.read().getBleAddress(name);
                    if (!TextUtils.isEmpty(address)) {
                        requestLightAddress(model.getSku(), model.getDevice(), address);
                    }
                }
            }
        }
    }

    @Override
    public void destroy(boolean networkValid) {
        stopTimer();
        // networkValid is passed as force, so broadcasts are unregistered only when it is true.
        updateBleBroadcast(false, networkValid);
        super.destroy(networkValid);
        transactions.clear();
        updateDeviceFilter(false);
    }

    /**
     * Adds or removes the sku, address and name triple in the shared DeviceFilter; nothing happens
     * when the model or ext is missing.
     */
    private void updateDeviceFilter(boolean add) {
        if (model != null && model.ext != null) {
            BleExt ext = model.ext;
            String address = ext.address;
            String name = ext.bleName;
            if (add) {
                DeviceFilter.shared.addFilter(getSku(), address, name);
            } else {
                DeviceFilter.shared.removeFilter(getSku(), address, name);
            }
        }
    }

    @Override
    public boolean needLogin() {
        return false;
    }

    @Override
    public boolean isBleSupported() {
        return true;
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
    public void onItemTypeChanged() {
        super.onItemTypeChanged();
        // Uses the theme's remote sku image when one exists, with the default icon as placeholder
        // and error image; otherwise it shows the default icon directly.
        String skuUrl = ThemeM.instance.getSkuResource(getSku(), getSpec()).getSkuUrl();
        if (TextUtils.isEmpty(skuUrl)) {
            ivIcon.setImageResource(getDefIcon());
        } else {
            RequestOptions options = new RequestOptions().centerCrop()
                    .error(ResUtil.getDrawable(getDefIcon()))
                    .placeholder(ResUtil.getDrawable(getDefIcon()));
            Glide.with(this).asBitmap().load(skuUrl).apply(options).into(ivIcon);
        }
    }

    /**
     * Registers for ble broadcasts by address (or by name if no address is known),
     * or unregisters when {@code register} is false and {@code force} is set.
     */
    private void updateBleBroadcast(boolean register, boolean force) {
        if (!isBleDevice()) return;
        if (null == model) return;
        BleExt ext = model.ext;
        if (null == ext) return;
        String address = ext.address;
        String name = ext.bleName;
        if (register) {
            if (TextUtils.isEmpty(address)) {
                BleBroadcastController.getInstance().registerByBleName(getSku(), name);
            } else {
                BleBroadcastController.getInstance().register(getSku(), address, false);
            }
        } else if (force) {
            // Both the address and the name registration are dropped, because which one was used
            // at register time is not recorded.
            BleBroadcastController.getInstance().unregister(address);
            BleBroadcastController.getInstance().unregisterByBleName(name);
        }
    }

    protected boolean hasProtocol() {
        return protocol != null;
    }

    /**
     * As a side effect, shows the outdated-app dialog whenever the goods type does not match the
     * protocol's type and sub codes.
     */
    protected boolean isProtocolSupported(Protocol protocol) {
        int goodsType = model.getGoodsType();
        boolean support = Pact.instance.matchProtocol(goodsType, protocol.typeCode, protocol.subCode);
        if (!support) {
            AppOlderDialog dialog = AppOlderDialog.createDialog(getContext());
            dialog.show();
        }
        return support;
    }

    @Override
    public String getSku() {
        return model.getSku();
    }

    @Override
    public String getKey() {
        return null == model ? "" : model.getKey();
    }

    @Override
    public void onItemClick() {
        // A null protocol passes this check, so the adjust screen opens even before any broadcast
        // has been parsed.
        if (isUnsupportedProtocol(protocol)) return;
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_adjust_sku", model.getSku());
        bundle.putString("intent_ac_adjust_device", model.getDevice());
        bundle.putString("intent_ac_adjust_spec", model.getSpec());
        bundle.putInt("intent_ac_adjust_goodsType", model.getGoodsType());
        bundle.putString("intent_ac_adjust_deviceName", model.getDeviceName());
        bundle.putString("intent_ac_adjust_bleAddress", model.ext.address);
        bundle.putString("intent_ac_adjust_bleName", model.ext.bleName);
        JumpUtil.jumpWithBundle(getContext(), AdjustAc.class, bundle);
        unregisterBle();
    }

    @Override
    protected void onItemLongClick() {
    }

    @Override
    public void onClickSwitchOn(View view) {
        if (isBleUnavailable()) return;
        if (isUnsupportedProtocol(protocol)) return;
        if (bleDevice != null) {
            showBleCommDialog(bleDevice, true);
        }
    }

    /**
     * Null counts as supported; otherwise it defers to isProtocolSupported, which may show the
     * dialog.
     */
    private boolean isUnsupportedProtocol(Protocol protocol) {
        if (protocol == null) {
            return false;
        }
        return !isProtocolSupported(protocol);
    }

    /**
     * Replaces the item's protocol with one built from the dialog's two codes, then checks it. It
     * serves as the callback given to BleCommDialog.
     */
    private boolean isProtocolForGoodsType(int type1, int type2) {
        protocol = GoodsType.createProtocol(type1, type2);
        return isProtocolSupported(protocol);
    }

    /**
     * Returns true with a toast when Bluetooth is off. It also returns true, after refreshing the
     * icon, when no device has been seen or the last sighting is outside the range window.
     */
    private boolean isBleUnavailable() {
        if (!BleController.getInstance().isBluetoothEnabled()) {
            showToast(R.string.b2light_main_operation_fail_ble_not_open);
            return true;
        }
        boolean isBleUnavailable = null == bleDevice || null == model;
        if (isBleUnavailable || !isBleEnabled()) {
            updateBleIcon();
            showToast(R.string.b2light_main_operation_fail_ble_not_range_in);
            return true;
        }
        return false;
    }

    @Override
    public void onClickSwitchOff(View view) {
        if (isBleUnavailable()) return;
        if (isUnsupportedProtocol(protocol)) return;
        if (bleDevice != null) {
            showBleCommDialog(bleDevice, false);
        }
    }

    /**
     * hasProtocol tells the dialog whether a protocol was already parsed; the lambda lets the
     * dialog set and check one from codes it supplies.
     */
    private void showBleCommDialog(BluetoothDevice device, boolean isOn) {
        BleCommDialog.create(getContext(), device, model.getDevice(), getSku(), isOn,
                hasProtocol(),
                (type1, type2) -> isProtocolForGoodsType(type1, type2)).show();
    }

    @Override
    protected boolean isWifiConnected() {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBTStatusEvent(BTStatusEvent statusEvent) {
        // Only the off transition matters here: zeroing lastBleTime ends the in-range state at
        // once instead of after the 30-second window.
        if (!statusEvent.getEnabled()) {
            lastBleTime = 0;
            updateBleIcon();
        }
    }

    @Override
    protected void onTimerTick() {
        super.onTimerTick();
        // Refreshing on each tick lets the icon drop to out of range once no broadcast arrives
        // within the window.
        updateBleIcon();
    }

    @Override
    public boolean onBleBroadcast(EventBleBroadcast broadcast) {
        if (null == model) return false;
        if (!model.getSku().equals(broadcast.getAddress())) return false;
        String address = model.ext.address;
        String name = model.ext.bleName;
        BluetoothDevice device = broadcast.getDevice();
        // Match by address (and name if known), otherwise fall back to name only
        boolean receive;
        // Example: with an address set and the name empty, any device with that address is
        // accepted; when the address differs from the device's, a matching name alone still
        // accepts it.
        if (!TextUtils.isEmpty(address) && address.equals(device.getAddress())) {
            if (!TextUtils.isEmpty(name)) {
                receive = name.equals(device.getName());
            } else {
                receive = true;
            }
        } else if (!TextUtils.isEmpty(name) && name.equals(device.getName())) {
            receive = true;
        } else {
            receive = false;
        }
        if (receive) {
            updateProtocol(broadcast.getScanRecord());
            setOnOffState(broadcast.getScanRecord());
            LogInfra.Log.d("MainItem", "receiveBleData");
            // The broadcast's own timestamp, not the current time, feeds the range check.
            lastBleTime = broadcast.getTimestamp();
            bleDevice = device;
            if (isShown()) {
                updateBleIcon();
            }
        }
        return receive;
    }

    /**
     * The stored protocol is replaced only when the record parses to one, so an earlier value
     * survives records without protocol info.
     */
    private void updateProtocol(byte[] scanRecord) {
        Protocol protocol = GoodsType.parseProtocolInfo(model.getGoodsType(), scanRecord);
        if (protocol != null) {
            this.protocol = protocol;
        }
    }

    /**
     * The second entry of the parsed array is the switch state. -1 leaves the stored switch
     * untouched, 1 stores on, and any other value stores off.
     */
    protected void setOnOffState(byte[] bytes) {
        int[] type = BleUtil.parseSingleByteBroadcast(bytes);
        if (-1 != type[1]) {
            DeviceSwitchConfig.read().setSwitch(model.getSku(), model.getDevice(), type[1] == 1);
        }
    }

    @Override
    protected boolean isBleEnabled() {
        // Example: a last sighting at 100000 and now at 125000 gives 25000, under 30000, so the
        // device is in range. After lastBleTime is zeroed, the difference is the whole current
        // time and the check fails.
        long diff = System.currentTimeMillis() - lastBleTime;
        return Math.abs(diff) < getBleRangeInIntervalTimeMills();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBleTimemillsUpdate(EventBleTimeMillsUpdate event) {
        String timeMills = event.getTimeMills();
        String timeZone = event.getTimeZone();
        if (TextUtils.isEmpty(timeMills)) return;
        if (TextUtils.isEmpty(timeZone)) return;
        if (null == model) return;
        String sku = model.getSku();
        String device = model.getDevice();
        // Only an event whose two strings equal this item's sku and device counts as a sighting.
        // bleDevice is then looked up from the stored address if no broadcast has provided one.
        if (timeMills.equals(sku) && timeZone.equals(device)) {
            if (null == bleDevice) {
                BleExt ext = model.ext;
                if (null != ext) {
                    bleDevice = BleController.getInstance().getRemoteDevice(ext.address);
                }
            }
            lastBleTime = System.currentTimeMillis();
            if (isShown()) {
                updateBleIcon();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onLightAddressResponse(LightAddressResponse response) {
        if (!transactions.isMyTransaction(response)) return;
        LogInfra.Log.w("MainItem", "onLightAddressResponse()");
        String address = response.getRequest().getAddress();
        // The cached address is cleared under the ble name, and the request's address becomes the
        // model's, so later binds skip the upload.
        OldLightSkuAddressConfig.read().clearBleAddress(getBleName());
        setBleAddress(address);
    }

    /**
     * Window in ms after the last sighting during which the device counts as in range; subclasses
     * may override it.
     */
    protected long getBleRangeInIntervalTimeMills() {
        return 30 * 1000L;
    }

    /**
     * Enqueues the upload. onLightAddressResponse handles the reply and matches it by the
     * transaction created here.
     */
    private void requestLightAddress(String sku, String device, String address) {
        LightAddressRequest param = new LightAddressRequest(transactions.createTransaction(), sku, device, address);
        ILightNet iLightNet = Cache.get(ILightNet.class);
        iLightNet.updateLightAddress(param).enqueue(new Network.IHCallBack<>(param));
    }

    private void setBleAddress(String address) {
        if (null != model) {
            BleExt ext = model.ext;
            if (null != ext) {
                ext.address = address;
            }
        }
    }

    /**
     * Returns an empty string when the model or ext is missing.
     */
    protected String getBleAddress() {
        if (null != model) {
            BleExt ext = model.ext;
            if (null != ext) {
                return ext.address;
            }
        }
        return "";
    }

    /**
     * Returns an empty string when the model or ext is missing.
     */
    protected String getBleName() {
        if (null != model) {
            BleExt ext = model.ext;
            if (null != ext) {
                return ext.bleName;
            }
        }
        return "";
    }

    @Override
    public int getDefIcon() {
        return ThemeM.getSkuIcon(getSku());
    }

    /**
     * Records the model's sku image and head on/off images in the theme cache under sku and spec,
     * where onItemTypeChanged later reads them.
     */
    private void applyThemeResource() {
        ExtResource extResource = model.extResource;
        if (extResource != null) {
            ThemeM.instance.recordSkuResource(getSku(), getSpec(), extResource.skuUrl,
                    extResource.headOnImg, extResource.headOffImg);
        }
    }
}
