/*
 * Shows one BLE-only lamp on the home list and tracks its state from BLE advertisements instead of
 * Wi-Fi. bindModel registers a broadcast filter and starts the timer. onBleBroadcast then matches
 * each advertisement to this item, updates the protocol, switch state and battery icon, and stamps
 * lastBleTime. isBleEnabled and the timer-driven updateBleIcon use that time to decide whether the
 * lamp is in range. Switch taps check Bluetooth, range and protocol before opening BleCommDialog.
 * Tapping the item opens AdjustAcV2. For a logged-in user whose lamp has no address, a locally
 * saved older address is sent to the server and copied into the model when the reply comes back.
 */
package com.lanronia.hollowlamp.pact.ble;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanronia.base2home.R2;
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
import com.lanronia.base2home.util.UIUtil;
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
import com.lanronia.hollowlamp.Cons;
import com.lanronia.hollowlamp.NotificationTimeConfig;
import com.lanronia.hollowlamp.adjust.AdjustAcV2;
import com.lanronia.hollowlamp.ble.BleCommDialog;
import com.lanronia.hollowlamp.ble.EffectOp4Ble;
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
     * Bound by the generated view binding; kept hidden by updateBleIcon until battery data has
     * arrived.
     */
    @BindView(R2.id.iv_battery)
    ImageView ivBattery;
    /**
     * Set by the first advertisement that carries battery flags and never cleared, so the battery
     * icon stays allowed for this item's lifetime.
     */
    private boolean bleDataReceived;

    /**
     * Tags outgoing address requests so onLightAddressResponse can pick out this item's replies;
     * cleared in destroy.
     */
    private Transactions transactions = new Transactions();
    /**
     * Last protocol parsed from an advertisement or chosen in the comm dialog; while null, the
     * switch and click paths treat the lamp as supported.
     */
    private Protocol protocol;
    // 蓝牙相关
    private long lastBleTime;
    /**
     * Device from the last matching advertisement, or looked up by address on a time-sync event;
     * the switch buttons need it to open the dialog.
     */
    private BluetoothDevice bleDevice;

    public BleMainItem(Context context) {
        super(context);
    }

    /**
     * Returns "" rather than null when the model or its ext is missing.
     */
    protected String getBleAddress() {
        return model != null && model.ext != null ? model.ext.address : "";
    }

    protected String getBleName() {
        return model != null && model.ext != null ? model.ext.bleName : "";
    }

    @Override
    public boolean isBleDevice() {
        return true;
    }

    @Override
    protected boolean isWifiConnected() {
        return false;
    }

    @Override
    public boolean isWifiDevice() {
        return false;
    }

    /**
     * Stores the model first because every following step reads it. It then fetches a missing
     * address, registers broadcast matching, starts the timer, adds the device filter, records
     * theme images, and registers the shared BLE effect op.
     */
    @Override
    public void bindModel(BleMainModel model) {
        this.model = model;
        loadBleAddress();
        updateBroadcast(true, false);
        startTimer();
        updateFavorite(true);
        applyThemeImages();
        DiyM.instance.registerOp(EffectOp4Ble.instance);
    }

    /**
     * Runs only for a logged-in user whose model has an ext with an empty address. It looks up an
     * older saved address by BLE name and sends it to the server only when one exists.
     */
    private void loadBleAddress() {
        if (AccountConfig.read().isHadToken() && model.ext != null && TextUtils.isEmpty(model.ext.address)) {
            String bleName = model.ext.bleName;
            String bleAddress = OldLightSkuAddressConfig.read().getBleAddress(bleName);
            if (!TextUtils.isEmpty(bleAddress)) {
                requestLightAddress(model.getSku(), model.getDevice(), bleAddress);
            }
        }
    }

    @Override
    public boolean isBleSupported() {
        return true;
    }

    protected boolean hasProtocol() {
        return protocol != null;
    }

    /**
     * Checks the item's goods type against the protocol's type and sub code; on a mismatch it also
     * shows the app-update dialog, so callers get both the refusal and the prompt.
     */
    protected boolean checkProtocolSupport(Protocol protocol) {
        int skuType = model.getGoodsType();
        boolean authorize = Pact.instance.matchProtocol(skuType, protocol.typeCode, protocol.subCode);
        if (!authorize) {
            AppOlderDialog.createDialog(getContext()).show();
        }
        return authorize;
    }

    /**
     * In range means the last matching advertisement is less than the interval old. With 30000 ms,
     * an advertisement 10 s ago gives 10000 < 30000 and counts as in range; one 45 s ago does not.
     * Math.abs also covers timestamps slightly ahead of the clock.
     */
    @Override
    protected boolean isBleEnabled() {
        long deltaTime = Math.abs(System.currentTimeMillis() - lastBleTime);
        return deltaTime < getBleRangeInIntervalTimeMills();
    }

    protected long getBleRangeInIntervalTimeMills() {
        return 30000;
    }

    /**
     * Returns true when the action must stop. It shows a toast when Bluetooth is off, or when no
     * device, no model or no recent advertisement is present, and refreshes the BLE icon in that
     * case.
     */
    private boolean checkBleAvailable() {
        if (!BleController.getInstance().isBluetoothEnabled()) {
            showToast(R.string.b2light_main_operation_fail_ble_not_open);
            return true;
        }
        if (bleDevice == null || model == null || !isBleEnabled()) {
            updateBleIcon();
            showToast(R.string.b2light_main_operation_fail_ble_not_range_in);
            return true;
        }
        return false;
    }

    /**
     * Broadcast filters are removed only on a forced destroy; a normal destroy keeps them
     * registered. The favorite filter is always removed.
     */
    @Override
    public void destroy(boolean forceDestroy) {
        unregisterBle();
        updateBroadcast(false, forceDestroy);
        super.destroy(forceDestroy);
        transactions.clear();
        updateFavorite(false);
    }

    /**
     * Keeps the current icon when the theme has no URL; otherwise loads it with the default icon
     * as both placeholder and error image.
     */
    @Override
    public void onItemTypeChanged() {
        super.onItemTypeChanged();
        String iconUrl = ThemeM.instance.getSkuResource(getSku(), getSpec()).getSkuUrl();
        if (TextUtils.isEmpty(iconUrl)) {
            return;
        }
        int defIcon = getDefIcon();
        RequestOptions options = new RequestOptions().centerCrop().error(ResUtil.getDrawable(defIcon)).placeholder(ResUtil.getDrawable(defIcon));
        Glide.with(this).asBitmap().load(iconUrl).apply(options).into(ivIcon);
    }

    @Override
    public int getDefIcon() {
        return ThemeM.getSkuIcon(getSku());
    }

    @Override
    public String getSku() {
        return model.getSku();
    }

    @Override
    public String getKey() {
        return model != null ? model.getKey() : "";
    }

    /**
     * When Bluetooth is turned off, zeroing lastBleTime makes isBleEnabled false at once, so the
     * icon drops without waiting 30 s.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBTStatusEvent(BTStatusEvent event) {
        if (!event.getEnabled()) {
            this.lastBleTime = 0;
            updateBleIcon();
        }
    }

    /**
     * Accepts only events with both strings non-empty and equal to this model's sku and device. It
     * then counts as a fresh sighting: the device is resolved if needed and lastBleTime is
     * stamped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBleTimemillsUpdate(EventBleTimeMillsUpdate event) {
        String timemills = event.getTimeMills();
        String timezone = event.getTimeZone();
        if (TextUtils.isEmpty(timemills) || TextUtils.isEmpty(timezone)) {
            return;
        }
        if (null == model) {
            return;
        }
        String sku = model.getSku();
        String device = model.getDevice();
        if (!timemills.equals(sku) || !timezone.equals(device)) {
            return;
        }
        // A sighting through this event can arrive before any advertisement, so the device is
        // resolved from the stored address to let the switch buttons work.
        if (bleDevice == null && model != null && model.ext != null) {
            bleDevice = BleController.getInstance().getRemoteDevice(model.ext.address);
        }
        lastBleTime = System.currentTimeMillis();
        if (isShown()) {
            updateBleIcon();
        }
    }

    /**
     * First compares the model's sku with the broadcast's getAddress value, then matches the
     * device. With an address stored, the address must match and, if a name is stored, the name
     * too. With no address, the name alone decides. Returns whether this item claimed the
     * broadcast.
     */
    @Override
    public boolean onBleBroadcast(EventBleBroadcast broadcast) {
        if (model == null) {
            return false;
        }
        if (!model.getSku().equals(broadcast.getAddress())) {
            return false;
        }
        String address = model.ext.address;
        String bleName = model.ext.bleName;
        BluetoothDevice device = broadcast.getDevice();
        boolean equal = false;
        if (!TextUtils.isEmpty(address) && address.equals(device.getAddress())) {
            if (!TextUtils.isEmpty(bleName)) {
                equal = bleName.equals(device.getName());
            } else {
                equal = true;
            }
        } else if (!TextUtils.isEmpty(bleName) && bleName.equals(device.getName())) {
            equal = true;
        }
        // Only a matched advertisement updates state; the timestamp is taken from the broadcast
        // rather than the clock, so isBleEnabled measures age from when it was received.
        if (equal) {
            updateProtocol(broadcast.getScanRecord());
            setOnOffState(broadcast.getScanRecord());
            handleBatteryData(broadcast.getScanRecord());
            LogInfra.Log.d("MainItem", "receiveBleData");
            this.lastBleTime = broadcast.getTimestamp();
            this.bleDevice = device;
            if (isShown()) {
                updateBleIcon();
            }
        }
        return equal;
    }

    /**
     * Shows the battery only when all three hold: a BLE device, an advertisement within the range
     * interval, and battery data seen at least once.
     */
    @Override
    protected void updateBleIcon() {
        super.updateBleIcon();
        if (ivBattery != null) {
            ivBattery.setVisibility(isBleDevice() && isBleEnabled() && bleDataReceived ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Re-checking on each tick makes the icons disappear once advertisements stop for longer than
     * the range interval.
     */
    @Override
    protected void onTimerTick() {
        super.onTimerTick();
        updateBleIcon();
    }

    @Override
    public boolean needLogin() {
        return false;
    }

    @Override
    public int getLayoutRes() {
        return com.lanronia.hollowlamp.R.layout.hollowlamp_h6055_device_item;
    }

    /**
     * A second flag of -1 means the advertisement carries no switch state and the stored value is
     * kept; 1 saves on, any other value saves off.
     */
    protected void setOnOffState(byte[] scanRecord) {
        int[] flags = BleUtil.parseSingleByteBroadcast(scanRecord);
        if (-1 != flags[1]) {
            DeviceSwitchConfig.read().setSwitch(model.getSku(), model.getDevice(), 1 == flags[1]);
        }
    }

    @Override
    protected void onItemLongClick() {

    }

    /**
     * An unsupported protocol shows the update dialog and stops here. Otherwise the device's
     * identity and BLE address and name are passed to the adjust screen.
     */
    @Override
    public void onItemClick() {
        if (isProtocolUnsupported(protocol)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_adjust_sku", model.getSku());
        bundle.putString("intent_ac_adjust_device", model.getDevice());
        bundle.putString("intent_ac_adjust_spec", model.getSpec());
        bundle.putInt("intent_ac_adjust_goodsType", model.getGoodsType());
        bundle.putString("intent_ac_adjust_deviceName", model.getDeviceName());
        bundle.putString("intent_ac_adjust_bleAddress", model.ext.address);
        bundle.putString("intent_ac_adjust_bleName", model.ext.bleName);
        JumpUtil.jumpWithBundle(getContext(), AdjustAcV2.class, bundle);
        // This item stops its BLE listening once the adjust screen takes over.
        unregisterBle();
    }

    /**
     * The field is copied to a local before the null check and the dialog call.
     */
    @Override
    public void onClickSwitchOn(View v) {
        if (checkBleAvailable()) {
            return;
        }
        if (isProtocolUnsupported(protocol)) {
            return;
        }
        BluetoothDevice bleDevice = this.bleDevice;
        if (bleDevice != null) {
            showBleCommDialog(bleDevice, true);
        }
    }

    /**
     * An unknown protocol counts as supported; a known one runs checkProtocolSupport, which may
     * show the update dialog.
     */
    private boolean isProtocolUnsupported(Protocol protocol) {
        return protocol == null ? false : !checkProtocolSupport(protocol);
    }

    @Override
    public void onClickSwitchOff(View v) {
        if (checkBleAvailable()) {
            return;
        }
        if (isProtocolUnsupported(protocol)) {
            return;
        }
        BluetoothDevice bleDevice = this.bleDevice;
        if (bleDevice != null) {
            showBleCommDialog(bleDevice, false);
        }
    }

    /**
     * Advertisements without parsable protocol info keep the previous protocol rather than
     * clearing it.
     */
    private void updateProtocol(byte[] scanRecord) {
        Protocol tmpProtocol = GoodsType.parseProtocolInfo(model.getGoodsType(), scanRecord);
        if (tmpProtocol != null) {
            this.protocol = tmpProtocol;
        }
    }

    /**
     * Adds or removes this device's sku, address and name in the shared device filter; does
     * nothing without model ext data.
     */
    private void updateFavorite(boolean favorite) {
        if (model != null && model.ext != null) {
            String address = model.ext.address;
            String bleName = model.ext.bleName;
            if (favorite) {
                DeviceFilter.shared.addFilter(getSku(), address, bleName);
            } else {
                DeviceFilter.shared.removeFilter(getSku(), address, bleName);
            }
        }
    }

    /**
     * With no address, matching is registered by BLE name; otherwise by address. Unregistering
     * clears both, but only when forceDestroy is set.
     */
    private void updateBroadcast(boolean register, boolean forceDestroy) {
        if (isBleDevice() && model != null && model.ext != null) {
            String address = model.ext.address;
            String bleName = model.ext.bleName;
            if (register) {
                if (TextUtils.isEmpty(address)) {
                    BleBroadcastController.getInstance().registerByBleName(getSku(), bleName);
                } else {
                    BleBroadcastController.getInstance().register(getSku(), address, false);
                }
            } else if (forceDestroy) {
                BleBroadcastController.getInstance().unregister(address);
                BleBroadcastController.getInstance().unregisterByBleName(bleName);
            }
        }
    }

    /**
     * Parsed flags: a first flag of 1 means battery data is present. A non-zero second flag
     * selects icon -1. Otherwise the third flag 0x10, 0x20, 0x30 or 0x40 maps to levels 1 to 4,
     * and anything else to 5. For example, 0x30 gives icon 3 and a false 50% mark. Only 0x10
     * triggers the low-battery notice, and only 0x40 and above store the 50% mark as reached.
     */
    private void handleBatteryData(byte[] scanRecord) {
        int[] flags = BleUtil.parseFlagsBroadcast(scanRecord);
        if (flags[0] == 1) {
            bleDataReceived = true;
            // Reloads the themed icon each time battery data arrives.
            onItemTypeChanged();
            if (flags[1] != 0) {
                setBatteryIcon(-1);
            } else if (flags[2] == 0x10) {
                setBatteryIcon(1);
                NotificationTimeConfig.read().setReachBattery50(model.getSku(), model.getDevice(), false);
                Cons.notifyLowBatteryIfNeeded(model.getSku(), model.getDevice(), model.getDeviceName());
            } else if (flags[2] == 0x20) {
                setBatteryIcon(2);
                NotificationTimeConfig.read().setReachBattery50(model.getSku(), model.getDevice(), false);

            } else if (flags[2] == 0x30) {
                setBatteryIcon(3);
                NotificationTimeConfig.read().setReachBattery50(model.getSku(), model.getDevice(), false);
            } else if (flags[2] == 0x40) {
                setBatteryIcon(4);
                NotificationTimeConfig.read().setReachBattery50(model.getSku(), model.getDevice(), true);
            } else {
                setBatteryIcon(5);
                NotificationTimeConfig.read().setReachBattery50(model.getSku(), model.getDevice(), true);
            }
        }
    }

    private void setBatteryIcon(int batteryLevel) {
        ivBattery.setImageResource(UIUtil.getMiniBatteryIcon(batteryLevel));
    }

    /**
     * 请求ble addr
     **/
    private void requestLightAddress(String sku, String device, String address) {
        // The reply comes back through onLightAddressResponse; the transaction ties it to this
        // item.
        LightAddressRequest request = new LightAddressRequest(transactions.createTransaction(), sku, device, address);
        ILightNet iLightNet = Cache.get(ILightNet.class);
        iLightNet.updateLightAddress(request).enqueue(new Network.IHCallBack<>(request));
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onLightAddressResponse(LightAddressResponse response) {
        // Runs on the main thread. Responses for other items' transactions are ignored.
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        LogInfra.Log.w("MainItem", "onLightAddressResponse()");
        // The address saved into the model is the one sent in the request, and the old saved entry
        // for this BLE name is cleared so it is not sent again.
        String result = response.getRequest().getAddress();
        OldLightSkuAddressConfig.read().clearBleAddress(getBleName());
        saveBleAddress(result);
    }

    /**
     * The lambda lets the dialog report the type and sub code it reads from the lamp, which then
     * go through isGoodsTypeSupported.
     */
    private void showBleCommDialog(BluetoothDevice bleDevice, boolean onOff) {
        BleCommDialog.create(
                getContext(),
                bleDevice,
                model.getDevice(),
                getSku(),
                onOff,
                hasProtocol(),
                (typeCode, subCode) -> isGoodsTypeSupported(typeCode, subCode)
        ).show();
    }

    /**
     * Builds a protocol from the reported codes, keeps it as this item's protocol for later taps,
     * and checks it, showing the update dialog on a mismatch.
     */
    private boolean isGoodsTypeSupported(int typeCode, int subCode) {
        Protocol protocol = GoodsType.createProtocol(typeCode, subCode);
        protocol = this.protocol = protocol;
        return checkProtocolSupport(protocol);
    }

    /**
     * Only the in-memory model is updated here; nothing is written to storage.
     */
    private void saveBleAddress(String address) {
        if (model != null && model.ext != null) {
            model.ext.address = address;
        }
    }

    /**
     * Records the model's theme URLs for this sku and spec so onItemTypeChanged can later find the
     * icon URL.
     */
    private void applyThemeImages() {
        if (model.extResource != null) {
            ThemeM.instance.recordSkuResource(
                    getSku(),
                    getSpec(),
                    model.extResource.skuUrl,
                    model.extResource.headOnImg,
                    model.extResource.headOffImg
            );
        }
    }
}
