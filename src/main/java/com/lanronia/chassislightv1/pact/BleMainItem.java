/*
 * Shows one Bluetooth light in the device list and tracks whether it is in range. bindModel
 * restores a missing address, registers the item with BleBroadcastController and DeviceFilter,
 * starts the timer and registers EffectOp; destroy undoes these steps. Broadcasts that match the
 * stored address or name update the protocol, the switch state and lastBleTimeMillis. The timer
 * then redraws the Bluetooth icon, which counts as in range for 30 seconds after the last
 * sighting. Switch clicks open an on/off dialog only when Bluetooth is on, the device was seen
 * recently and any known protocol is supported; a row click opens the adjust screen.
 */
package com.lanronia.chassislightv1.pact;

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
import com.lanronia.chassislightv1.adjust.AdjustAc;
import com.lanronia.chassislightv1.ble.BleCommDialog;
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
     * Time of the last matching broadcast or time update, reset to 0 when Bluetooth turns off.
     * isBleEnabled compares it with the current time.
     */
    private long lastBleTimeMillis;

    /**
     * Tags address requests so that onLightAddressResponse accepts only this item's replies. It is
     * cleared in destroy.
     */
    private Transactions transactions = new Transactions();
    /**
     * The last device seen in a broadcast, or looked up by address on a time update. Switch clicks
     * need it to open the dialog.
     */
    private BluetoothDevice bleDevice;
    /**
     * Set from the latest broadcast that carries protocol info, or from the switch dialog's
     * isGoodsSupported callback. It stays null until one of these happens.
     */
    private Protocol protocol;

    public BleMainItem(Context context) {
        super(context);
    }

    /**
     * A null protocol counts as supported, so clicks go ahead before any broadcast has been seen.
     * A known protocol that fails to match also shows AppOlderDialog, through isProtocolSupported.
     */
    private boolean isProtocolUnsupported(Protocol protocol) {
        if (protocol == null) {
            return false;
        }
        return !isProtocolSupported(protocol);
    }

    /**
     * Acts only for a logged-in account whose BleExt has no address. It looks up an address saved
     * under the Bluetooth name and sends it in an update request; the reply arrives in
     * onLightAddressResponse.
     */
    private void restoreBleAddress() {
        if (!AccountConfig.read().isHadToken()) {
            return;
        }
        BleExt bleExt = model.bleExt;
        if (bleExt != null) {
            if (TextUtils.isEmpty(bleExt.address)) {
                String bleName = bleExt.bleName;
                String bleAddress = OldLightSkuAddressConfig.read().getBleAddress(bleName);
                if (!TextUtils.isEmpty(bleAddress)) {
                    requestLightAddress(model.getSku(), model.getDevice(), bleAddress);
                }
            }
        }
    }

    @Override
    public void bindModel(BleMainModel model) {
        // The model must be set first, because every step after it reads the model.
        this.model = model;
        restoreBleAddress();
        updateBleBroadcast(true, false);
        startTimer();
        updateDeviceFilter(true);
        applyThemeIcons();
        // Each bind registers the same EffectOp singleton with DiyM.
        DiyM.instance.registerOp(EffectOp.instance);
    }

    protected boolean isProtocolSupported(Protocol protocol) {
        int goodsType = model.getGoodsType();
        // Asks Pact whether this goods type accepts the protocol's type and sub code. A mismatch
        // also shows AppOlderDialog as a side effect.
        boolean isSupport = Pact.instance.matchProtocol(goodsType, protocol.typeCode, protocol.subCode);
        if (!isSupport) {
            AppOlderDialog.createDialog(getContext()).show();
        }
        return isSupport;
    }

    protected boolean hasProtocol() {
        return protocol != null;
    }

    /**
     * Callback for BleCommDialog. It stores the protocol built from major and minor, so later
     * clicks check it, and returns whether that protocol is supported.
     */
    private boolean isGoodsSupported(int major, int minor) {
        protocol = GoodsType.createProtocol(major, minor);
        return isProtocolSupported(protocol);
    }

    @Override
    public void destroy(boolean createOrReBind) {
        // Reverses bindModel. Broadcast registrations are removed only when createOrReBind is
        // true, as updateBleBroadcast shows.
        stopTimer();
        updateBleBroadcast(false, createOrReBind);
        super.destroy(createOrReBind);
        transactions.clear();
        updateDeviceFilter(false);
    }

    @Override
    public void onItemTypeChanged() {
        super.onItemTypeChanged();
        // Loads the themed icon URL for this sku and spec, showing the default icon while loading
        // or on error. With no URL, the icon is left unchanged.
        String lightIcon = ThemeM.instance.getSkuResource(getSku(), getSpec()).getSkuUrl();
        if (TextUtils.isEmpty(lightIcon)) {
            return;
        }
        RequestOptions options = new RequestOptions().centerCrop()
                .error(ResUtil.getDrawable(getDefIcon()))
                .placeholder(ResUtil.getDrawable(getDefIcon()));
        Glide.with(this)//
                .asBitmap()//
                .load(lightIcon)//
                .apply(options)//
                .into(ivIcon);
    }


    /**
     * states[1] carries the switch state. A value of -1 skips the update; 1 saves on, and any
     * other value saves off.
     */
    protected void setOnOffState(byte[] scanRecord) {
        int[] states = BleUtil.parseSingleByteBroadcast(scanRecord);
        if (-1 != states[1]) {
            DeviceSwitchConfig.read().setSwitch(model.getSku(), model.getDevice(), states[1] == 1);
        }
    }

    private void updateProtocol(byte[] scanRecord) {
        // A broadcast without protocol info keeps the protocol already known.
        Protocol tmpProtocol = GoodsType.parseProtocolInfo(model.getGoodsType(), scanRecord);
        if (tmpProtocol != null) {
            protocol = tmpProtocol;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBTStatusEvent(BTStatusEvent event) {
        // Resetting the time to 0 makes isBleEnabled false at once, so the icon shows out of
        // range.
        if (!event.getEnabled()) {
            lastBleTimeMillis = 0;
            updateBleIcon();
        }
    }

    @Override
    public boolean onBleBroadcast(EventBleBroadcast event) {
        // Returns true only for this item's device. The sku must equal the event address. Then the
        // device must match the stored address, and also the stored name if one is set; if the
        // address doesn't match, a stored name alone can match. Example: the address matches but
        // the names differ, so the result is false and the name branch is not tried.
        if (model == null) {
            return false;
        }
        if (!model.getSku().equals(event.getAddress())) {
            return false;
        }
        String bleAddress = model.bleExt.address;
        String bleName = model.bleExt.bleName;
        BluetoothDevice device = event.getDevice();
        boolean eventAddressEquals = false;
        if (!TextUtils.isEmpty(bleAddress) && bleAddress.equals(device.getAddress())) {
            if (!TextUtils.isEmpty(bleName)) {
                eventAddressEquals = bleName.equals(device.getName());
            } else {
                eventAddressEquals = true;
            }
        } else if (!TextUtils.isEmpty(bleName) && bleName.equals(device.getName())) {
            eventAddressEquals = true;
        }
        if (eventAddressEquals) {
            updateProtocol(event.getScanRecord());
            setOnOffState(event.getScanRecord());
            LogInfra.Log.d("MainItem", "receiveBleData");
            // Starts the 30-second in-range window. The icon is redrawn now only if the view is
            // visible; otherwise the timer tick redraws it.
            lastBleTimeMillis = event.getTimestamp();
            bleDevice = device;
            if (isShown()) {
                updateBleIcon();
            }
        }
        return eventAddressEquals;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onLightAddressResponse(LightAddressResponse response) {
        // Ignores responses to requests this item did not create. Runs on the main thread.
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        LogInfra.Log.w("MainItem", "onLightAddressResponse()");
        // The address that was sent in the request is written into the model's BleExt, after the
        // saved entry for this Bluetooth name is cleared.
        String address = response.getRequest().getAddress();
        OldLightSkuAddressConfig.read().clearBleAddress(getBleName());
        setBleAddress(address);
    }

    private void requestLightAddress(String sku, String device, String bleAddress) {
        // createTransaction ties the request to this item, so the filter in onLightAddressResponse
        // matches its reply.
        LightAddressRequest request = new LightAddressRequest(transactions.createTransaction(), sku, device, bleAddress);
        Cache.get(ILightNet.class)//
                .updateLightAddress(request)//
                .enqueue(new Network.IHCallBack<>(request));//
    }

    @Override
    public void onItemClick() {
        // Only a known but unsupported protocol blocks the jump; no Bluetooth or range check is
        // made here. After opening AdjustAc, the item calls unregisterBle.
        if (isProtocolUnsupported(protocol)) {
            return;
        }
        Bundle args = new Bundle();
        args.putString("intent_ac_adjust_sku", model.getSku());
        args.putString("intent_ac_adjust_device", model.getDevice());
        args.putString("intent_ac_adjust_spec", model.getSpec());
        args.putInt("intent_ac_adjust_goodsType", model.getGoodsType());
        args.putString("intent_ac_adjust_deviceName", model.getDeviceName());
        args.putString("intent_ac_adjust_bleAddress", model.bleExt.address);
        args.putString("intent_ac_adjust_bleName", model.bleExt.bleName);
        args.putInt("intent_ac_adjust_ic", model.bleExt.ic);
        JumpUtil.jumpWithBundle(getContext(), AdjustAc.class, args);
        unregisterBle();
    }

    /**
     * Returns true and shows a toast when a switch command can't be sent. That happens when
     * Bluetooth is off, when no device or model is known, or when the last sighting is older than
     * 30 seconds. The icon is refreshed in the last two cases.
     */
    private boolean checkBleUnavailable() {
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

    @Override
    public void onClickSwitchOn(View v) {
        if (checkBleUnavailable()) {
            return;
        }
        if (isProtocolUnsupported(protocol)) {
            return;
        }
        if (bleDevice != null) {
            showCommDialog(bleDevice, true);
        }
    }

    @Override
    public void onClickSwitchOff(View v) {
        if (checkBleUnavailable()) {
            return;
        }
        if (isProtocolUnsupported(protocol)) {
            return;
        }
        if (bleDevice != null) {
            showCommDialog(bleDevice, false);
        }
    }

    private void showCommDialog(BluetoothDevice bleDevice, boolean onOff) {
        // hasProtocol tells the dialog whether a protocol is already known. isGoodsSupported is
        // passed in so the dialog can store and check a protocol it obtains.
        BleCommDialog.create(//
                getContext(), //
                bleDevice, //
                getSku(), //
                model.getDevice(), //
                onOff, //
                hasProtocol(), //
                this::isGoodsSupported//
        ).show();
    }

    @Override
    protected boolean isWifiConnected() {
        return false;
    }

    @Override
    protected void onItemLongClick() {
    }

    @Override
    public boolean needLogin() {
        return false;
    }

    protected String getBleAddress() {
        if (model != null) {
            BleExt extModel = model.bleExt;
            if (extModel != null) {
                return extModel.address;
            }
        }
        return "";
    }

    private void setBleAddress(String bleAddress) {
        if (model != null) {
            BleExt extModel = model.bleExt;
            if (extModel != null) {
                extModel.address = bleAddress;
            }
        }
    }

    protected String getBleName() {
        if (model != null) {
            BleExt extModel = model.bleExt;
            if (extModel != null) {
                return extModel.bleName;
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
    public boolean isWifiDevice() {
        return false;
    }

    @Override
    public boolean isBleDevice() {
        return true;
    }

    @Override
    public boolean isBleSupported() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBleTimemillsUpdate(EventBleTimeMillsUpdate event) {
        // Names are used as given: getTimeMills is compared with the sku and getTimeZone with the
        // device id. Both must be non-empty and match for the update to apply.
        String modelName = event.getTimeMills();
        String timeZone = event.getTimeZone();
        if (TextUtils.isEmpty(modelName) || TextUtils.isEmpty(timeZone)) {
            return;
        }
        if (model == null) {
            return;
        }
        String sku = model.getSku();
        String wifiTimeZone = model.getDevice();
        if (modelName.equals(sku) && timeZone.equals(wifiTimeZone)) {
            // If no broadcast has been seen, the device is looked up from the stored address, so
            // switch clicks can still open the dialog.
            if (bleDevice == null) {
                BleExt extModel = model.bleExt;
                if (extModel != null) {
                    bleDevice = BleController.getInstance().getRemoteDevice(extModel.address);
                }
            }
            // Counts as a sighting and opens a fresh 30-second window.
            lastBleTimeMillis = System.currentTimeMillis();
            if (isShown()) {
                updateBleIcon();
            }
        }
    }

    protected long getBleRangeInIntervalTimeMills() {
        // The in-range window is 30 000 ms; subclasses can override it.
        return 30 * 1000;
    }

    @Override
    protected boolean isBleEnabled() {
        long eventTimeMillis = System.currentTimeMillis();
        // Because of Math.abs, a timestamp up to 30 seconds in the future also counts as in range.
        // Example: a sighting 10 000 ms ago gives true, and one 31 000 ms ago gives false.
        return Math.abs(eventTimeMillis - lastBleTimeMillis) < getBleRangeInIntervalTimeMills();
    }

    @Override
    protected void onTimerTick() {
        super.onTimerTick();
        updateBleIcon();
    }


    /**
     * bindModel adds and destroy removes the same sku, address and name, so the two calls must see
     * the same BleExt values.
     */
    private void updateDeviceFilter(boolean add) {
        if (model != null) {
            BleExt extModel = model.bleExt;
            if (extModel != null) {
                String address = extModel.address;
                String bleName = extModel.bleName;
                if (add) {
                    DeviceFilter.shared.addFilter(getSku(), address, bleName);
                } else {
                    DeviceFilter.shared.removeFilter(getSku(), address, bleName);
                }
            }
        }
    }

    /**
     * Adding registers by address when one is stored, and by name otherwise. Removing happens only
     * when createOrReBind is true, and drops both the address and the name registrations.
     */
    private void updateBleBroadcast(boolean add, boolean createOrReBind) {
        if (!isBleDevice()) {
            return;
        }
        if (model == null) {
            return;
        }
        BleExt extModel = model.bleExt;
        if (extModel == null) {
            return;
        }
        String modelBleAddress = extModel.address;
        String modelBleName = extModel.bleName;
        if (add) {
            if (TextUtils.isEmpty(modelBleAddress)) {
                BleBroadcastController.getInstance().registerByBleName(getSku(), modelBleName);
            } else {
                BleBroadcastController.getInstance().register(getSku(), modelBleAddress, false);
            }
        } else if (createOrReBind) {
            BleBroadcastController.getInstance().unregister(modelBleAddress);
            BleBroadcastController.getInstance().unregisterByBleName(modelBleName);
        }
    }

    private void applyThemeIcons() {
        // Records the model's themed URLs with ThemeM, so that onItemTypeChanged can later read
        // getSkuUrl for this sku and spec.
        ExtResource extModel = model.extResource;
        if (extModel != null) {
            ThemeM.instance.recordSkuResource(getSku(), getSpec(), extModel.skuUrl, extModel.headOnImg, extModel.headOffImg);
        }
    }

    @Override
    public String getSku() {
        // Needs a bound model; there is no null check here.
        return model.getSku();
    }
}
