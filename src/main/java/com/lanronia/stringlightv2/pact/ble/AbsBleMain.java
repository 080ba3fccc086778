/*
 * Drives a home-list item for a Bluetooth light seen through its advertisements. bindModel may
 * send a request to attach an address cached under the Bluetooth name, registers broadcast
 * listening by address or name, starts the tick timer, adds a scan filter, records theme images
 * and registers the effect operator; destroy stops the timer, the listening and the filter. Each
 * accepted advertisement refreshes protocol, switch state, lastBleTime and bleDevice, and the item
 * counts as in range while lastBleTime is recent. Switch taps are refused when Bluetooth is off,
 * the device is out of range or its protocol is unsupported; subclasses supply the command dialog
 * and the detail screen.
 */
package com.lanronia.stringlightv2.pact.ble;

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
import com.lanronia.stringlightv2.pact.BleBindExt;
import com.lanronia.stringlightv2.pact.ExtResource;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.network.Transactions;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ResUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbsBleMain extends LightBaseItemView<MainBleModel> {
    /**
     * Simple name of the concrete subclass, used as the log tag.
     */
    protected String tag;
    /**
     * Tracks the requests this item sends, so onLightAddressResponse can tell its own responses
     * apart; cleared in destroy.
     */
    protected Transactions transactions = new Transactions();
    /**
     * Last protocol parsed from an advertisement or built in the command dialog; it stays null
     * until then, and a null protocol is not treated as unsupported.
     */
    protected Protocol protocol;
    /**
     * Time of the last accepted advertisement or time update; set to 0 when Bluetooth turns off,
     * which puts the item out of range.
     */
    protected long lastBleTime;
    /**
     * Device from the last accepted advertisement, or looked up by bound address on a time update;
     * switch taps do nothing while it is null.
     */
    private BluetoothDevice bleDevice;

    public AbsBleMain(Context context) {
        super(context);
        tag = getClass().getSimpleName();
    }

    @Override
    public void bindModel(MainBleModel model) {
        // Set first, because every later step reads the model and its bindExt.
        this.model = model;
        loadCachedBleAddress();
        // Registers only; the second flag matters only for unregistering. With an empty address
        // this registers by Bluetooth name, because the cached-address request above fills the
        // address only when its response event arrives.
        updateBroadcast(true, false);
        startTimer();
        updateDeviceFilter(true);
        updateTheme();
        updateAcOp();
    }

    private void updateAcOp() {
        // Every bound item registers the same shared instance, which applies color, DIY and scene
        // effects to devices of its goods type.
        DiyM.instance.registerOp(EffectOp4Ble.instance);
    }

    private boolean isUnsupportedProtocol(Protocol protocol) {
        // A null protocol counts as supported, so actions go ahead before any advertisement has
        // been parsed; a non-null unsupported one also shows the update dialog through
        // checkProtocolSupported.
        if (protocol == null) return false;
        return !checkProtocolSupported(protocol);
    }

    private void loadCachedBleAddress() {
        // Runs only when signed in, with bind data present and no address stored yet.
        if (!AccountConfig.read().isHadToken()) {
            return;
        }
        BleBindExt bindExt = model.bindExt;
        if (bindExt == null) {
            return;
        }
        if (!TextUtils.isEmpty(bindExt.address)) {
            return;
        }
        String bleName = bindExt.bleName;
        // Looks up an address saved earlier under this Bluetooth name; nothing is sent when none
        // is found.
        String address = OldLightSkuAddressConfig.read().getBleAddress(bleName);
        if (!TextUtils.isEmpty(address)) {
            String sku = model.getSku();
            String device = model.getDevice();
            // The address reaches bindExt only when onLightAddressResponse receives the matching
            // response.
            requestLightAddress(sku, device, address);
        }
    }

    private void requestLightAddress(String sku, String device, String address) {
        // The new transaction lets transactions.isMyTransaction match the response back to this
        // item.
        LightAddressRequest request = new LightAddressRequest(transactions.createTransaction(), sku, device, address);
        Cache.get(ILightNet.class).updateLightAddress(request).enqueue(new Network.IHCallBack<>(request));
    }

    private void updateTheme() {
        ExtResource extResource = model.extResource;
        // Without extended resources no theme entry is recorded here, and onItemTypeChanged shows
        // the default icon unless a URL is already stored for this sku and spec.
        if (extResource != null) {
            ThemeM.instance.recordSkuResource(getSku(), getSpec(), extResource.skuUrl, extResource.headOnImg, extResource.headOffImg);
        }
    }

    protected boolean hasProtocol() {
        return protocol != null;
    }

    @Override
    public boolean needLogin() {
        return false;
    }

    /**
     * Checks the protocol's type and sub code against this item's goods type; on a mismatch it
     * shows the update dialog before returning false, so any caller that gets false has already
     * informed the user.
     */
    protected boolean checkProtocolSupported(Protocol protocol) {
        int goodsType = model.getGoodsType();
        if (Pact.instance.matchProtocol(goodsType, protocol.typeCode, protocol.subCode)) {
            return true;
        }
        AppOlderDialog.createDialog(getContext()).show();
        return false;
    }

    @Override
    protected boolean isWifiConnected() {
        return false;
    }

    @Override
    public void destroy(boolean lastStub) {
        // Timer and listening stop before the base teardown; broadcasts are unregistered only when
        // lastStub is true, so with false the registration stays. The transaction list is cleared
        // after the base call and the scan filter is removed last.
        stopTimer();
        updateBroadcast(false, lastStub);
        super.destroy(lastStub);
        transactions.clear();
        updateDeviceFilter(false);
    }

    @Override
    protected void onItemLongClick() {

    }

    @Override
    public void onItemTypeChanged() {
        super.onItemTypeChanged();
        // With no sku URL recorded, the default icon is set directly; otherwise Glide loads the
        // URL center-cropped, with the same default icon as placeholder and as error image.
        final String skuUrl = ThemeM.instance.getSkuResource(getSku(), getSpec()).getSkuUrl();
        int skuIcon = getDefIcon();
        if (TextUtils.isEmpty(skuUrl)) {
            ivIcon.setImageResource(skuIcon);
            return;
        }
        RequestOptions options = new RequestOptions().centerCrop().error(ResUtil.getDrawable(skuIcon)).
                placeholder(ResUtil.getDrawable(skuIcon));

        Glide.with(this).
                asBitmap()
                .load(skuUrl)
                .apply(options)
                .into(ivIcon);
    }

    @Override
    public String getKey() {
        // Empty key before a model is bound.
        return model != null ? model.getKey() : "";
    }

    /**
     * Both getters return empty text when the model or its bind data is missing; otherwise the
     * stored value is returned as it is, which may itself be empty.
     */
    protected String getBleAddress() {
        if (model != null) {
            BleBindExt bindExt = model.bindExt;
            if (bindExt != null) {
                return bindExt.address;
            }
        }
        return "";
    }

    protected String getBleName() {
        if (model != null) {
            BleBindExt bindExt = model.bindExt;
            if (bindExt != null) {
                return bindExt.bleName;
            }
        }
        return "";
    }

    @Override
    protected boolean isBleEnabled() {
        // In range means lastBleTime lies less than the window away in either direction: 10 000 ms
        // ago gives 10 000 < 30 000, in range, while 0 after Bluetooth turns off is far past the
        // window.
        return (Math.abs(System.currentTimeMillis() - lastBleTime)) < getBleRangeInIntervalTimeMills();
    }

    /**
     * Range window in milliseconds; subclasses may override it.
     */
    protected long getBleRangeInIntervalTimeMills() {
        return 30000L;
    }

    private void updateBroadcast(boolean register, boolean unregister) {
        // Does nothing for items that are not Bluetooth devices, before binding, or without bind
        // data.
        if (!isBleDevice() || null == model) return;
        BleBindExt bindExt = model.bindExt;
        if (bindExt == null) return;
        String address = bindExt.address;
        String bleName = bindExt.bleName;
        if (register) {
            // Without an address, listening is keyed by sku and Bluetooth name; with one, by sku
            // and address.
            if (TextUtils.isEmpty(address)) {
                BleBroadcastController.getInstance().registerByBleName(getSku(), bleName);
            } else {
                BleBroadcastController.getInstance().register(getSku(), address, false);
            }
        } else if (unregister) {
            BleBroadcastController.getInstance().unregister(address);
            BleBroadcastController.getInstance().unregisterByBleName(bleName);
        }
    }

    @Override
    public boolean onBleBroadcast(EventBleBroadcast broadcast) {
        if (model == null) return false;
        if (!model.getSku().equals(broadcast.getAddress())) return false;
        boolean handle;
        BleBindExt bindExt = model.bindExt;
        final String address = bindExt.address;
        final String bleName = bindExt.bleName;
        BluetoothDevice bleDevice = broadcast.getDevice();

        // When no address is stored or the advertiser's address differs, the Bluetooth name alone
        // must match; when the address matches, a stored name must match too, and with no stored
        // name the address is enough. For example, stored address A and name N with an advertiser
        // B named N: accepted by name.
        if (TextUtils.isEmpty(address) || !address.equals(bleDevice.getAddress())) {
            handle = !TextUtils.isEmpty(bleName) && bleName.equals(bleDevice.getName());
        } else {
            if (!TextUtils.isEmpty(bleName)) {
                handle = bleName.equals(bleDevice.getName());
            } else {
                handle = true;
            }
        }

        if (handle) {
            byte[] broadcastBytes = broadcast.getScanRecord();
            // parseProtocol keeps the previous protocol when this record yields none.
            parseProtocol(broadcastBytes);
            setOnOffState(broadcastBytes);
            LogInfra.Log.d(tag, "receiveBleData");
            // Uses the broadcast's own timestamp, which isBleEnabled compares with the current
            // time.
            lastBleTime = broadcast.getTimestamp();
            this.bleDevice = bleDevice;
            // Hidden items skip the refresh here; onTimerTick refreshes the icon on each tick
            // anyway.
            if (isShown()) {
                updateBleIcon();
            }
        }
        return handle;
    }

    private void parseProtocol(byte[] broadcastBytes) {
        Protocol protocol = GoodsType.parseProtocolInfo(model.getGoodsType(), broadcastBytes);
        if (protocol != null) {
            this.protocol = protocol;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBTStatusEvent(BTStatusEvent event) {
        // Only the Bluetooth-off event matters: zeroing lastBleTime makes isBleEnabled false at
        // once, and the icon is refreshed even when hidden.
        if (!event.getEnabled()) {
            lastBleTime = 0;
            updateBleIcon();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBleTimeMillsUpdate(EventBleTimeMillsUpdate event) {
        String timeMill = event.getTimeMills();
        String timeZone = event.getTimeZone();
        if (TextUtils.isEmpty(timeMill) || TextUtils.isEmpty(timeZone)) {
            return;
        }
        if (null == model) {
            return;
        }
        String sku = model.getSku();
        String device = model.getDevice();
        if (!timeMill.equals(sku) || !timeZone.equals(device)) {
            return;
        }
        // When no advertisement has supplied a device yet, one is looked up from the bound address
        // so switch taps can go ahead.
        if (bleDevice == null) {
            BleBindExt bindExt = model.bindExt;
            if (bindExt != null) {
                bleDevice = BleController.getInstance().getRemoteDevice(bindExt.address);
            }
        }
        // Counts as fresh contact, so the item stays in range for one window measured from now.
        lastBleTime = System.currentTimeMillis();
        if (isShown()) {
            updateBleIcon();
        }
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

    @Override
    public void onClickSwitchOff(View v) {
        // Checks run in order: Bluetooth on and in range, each with a toast; protocol supported,
        // which may show the update dialog; then a known device, which fails silently.
        if (isBleNotReady()) return;
        if (isUnsupportedProtocol(protocol)) return;
        if (bleDevice == null) return;
        showCommDialog(bleDevice, false);
    }

    @Override
    public void onClickSwitchOn(View v) {
        if (isBleNotReady()) return;
        if (isUnsupportedProtocol(protocol)) return;
        if (bleDevice == null) return;
        showCommDialog(bleDevice, true);
    }

    protected abstract void showCommDialog(BluetoothDevice device, boolean on);

    protected abstract Class<?> getAdjustAcClass();

    @Override
    public void onItemClick() {
        // Only the protocol gates the detail screen; Bluetooth state and range are not checked
        // here.
        if (isUnsupportedProtocol(protocol)) return;
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_sku", getSku());
        bundle.putString("intent_ac_key_device_uuid", model.getDevice());
        bundle.putString("intent_ac_key_device_name", model.getDeviceName());

        bundle.putString("intent_ac_key_device_bluetooth_address", getBleAddress());
        bundle.putString("intent_ac_key_ble_name", getBleName());
        // Subclass extras are added after the common keys, so a subclass key with the same name
        // replaces the common value.
        addExtras(bundle);
        JumpUtil.jump(getContext(), getAdjustAcClass(), bundle);
        unregisterBle();
    }

    /**
     * Hook for subclasses; empty here.
     */
    protected void addExtras(Bundle bundle) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onLightAddressResponse(LightAddressResponse response) {
        // Runs on the main thread. Responses to other items' requests are dropped here.
        if (!transactions.isMyTransaction(response)) return;
        LogInfra.Log.w(tag, "onLightAddressResponse()");
        String address = response.getRequest().getAddress();
        //清除旧的key
        OldLightSkuAddressConfig.read().clearBleAddress(getBleName());
        //保存新的
        saveBleAddress(address);
    }

    /**
     * Updates only the bind data held by the model; nothing happens without a model or bind data.
     */
    private void saveBleAddress(String address) {
        if (model != null) {
            BleBindExt bindExt = model.bindExt;
            if (bindExt != null) {
                bindExt.address = address;
            }
        }
    }

    @Override
    protected void onTimerTick() {
        // Refreshing on each tick lets the icon go out of range once lastBleTime ages past the
        // window with no new advertisements.
        super.onTimerTick();
        updateBleIcon();
    }

    protected void setOnOffState(byte[] broadcast) {
        // Index 1 of the parsed record is the switch state: -1 means none was found and is
        // ignored, 1 stores on, and any other value stores off.
        int[] result = BleUtil.parseSingleByteBroadcast(broadcast);
        int state = result[1];
        if (-1 == state) {
            return;
        }
        DeviceSwitchConfig.read().setSwitch(model.getSku(), model.getDevice(), state == 1);
    }

    /**
     * Returns true and shows a hint when Bluetooth is off or the device is out of range.
     */
    private boolean isBleNotReady() {
        if (!BleController.getInstance().isBluetoothEnabled()) {
            showToast(R.string.b2light_main_operation_fail_ble_not_open);
            return true;
        }
        // Out of range also covers no device seen yet and no model; the icon is refreshed before
        // the hint so it shows the current state.
        boolean range = bleDevice == null || model == null || !isBleEnabled();
        if (range) {
            updateBleIcon();
            showToast(R.string.b2light_main_operation_fail_ble_not_range_in);
            return true;
        }
        return false;
    }

    /**
     * Adds or removes the same sku, address and name triple; skipped before binding or without
     * bind data.
     */
    private void updateDeviceFilter(boolean add) {
        if (null == model) return;
        BleBindExt bindExt = model.bindExt;
        if (bindExt == null) return;
        String bleAddress = bindExt.address;
        String bleName = bindExt.bleName;
        if (add) {
            DeviceFilter.shared.addFilter(getSku(), bleAddress, bleName);
        } else {
            DeviceFilter.shared.removeFilter(getSku(), bleAddress, bleName);
        }
    }
}
