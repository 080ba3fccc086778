/*
 * Main-list card for a BLE-only light. Binding a model registers for BLE advertisement broadcasts,
 * starts a timer and adds a device filter, and destroy undoes these. Each matching broadcast
 * updates the parsed protocol, the stored on/off state and lastDataTime, and the device counts as
 * in range for 30 seconds after its last data. Switch taps and item clicks first check Bluetooth,
 * range and protocol support, then open the comm dialog or the adjust screen. A missing BLE
 * address is recovered from old local config through a server request.
 */
package com.lanronia.bulblightstringv1.pact.ble;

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
import com.lanronia.bulblightstringv1.adjust.AdjustAc;
import com.lanronia.bulblightstringv1.ble.BleCommDialog;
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
     * Last device seen in a matching broadcast or looked up by address. checkBleReady blocks
     * switch actions while it is null.
     */
    private BluetoothDevice bluetoothDevice;
    /**
     * Timestamp of the last data. It is set to 0 when Bluetooth turns off, so the device reads as
     * out of range.
     */
    private long lastDataTime;
    /**
     * Last protocol parsed from a broadcast or set through the comm dialog. Null means unknown,
     * and an unknown protocol does not block actions.
     */
    private Protocol protocol;

    public BleMainItem(Context context) {
        super(context);
    }

    /**
     * Tags address requests so that onLightAddressResponse can skip responses that are not this
     * item's.
     */
    private Transactions transactions = new Transactions();

    @Override
    public void bindModel(BleMainModel model) {
        this.model = model;
        restoreBleAddress();
        updateBleBroadcast(true, false);
        startTimer();
        updateDeviceFilter(true);
        applyThemeResource();

        DiyM.instance.registerOp(EffectOp4Ble.INSTANCE);
    }

    /**
     * A null protocol counts as supported, so actions go ahead before any broadcast is parsed.
     * Otherwise isProtocolSupported decides, and it may show the dialog.
     */
    private boolean isProtocolUnsupported(Protocol protocol){
        if (protocol == null){
            return false;
        }
        return !isProtocolSupported(protocol);
    }

    /**
     * Callback for the comm dialog. It stores the created protocol as a side effect, so
     * hasProtocol is true afterwards, then checks it.
     */
    private boolean checkGoodsProtocol(int goodsType, int skuType) {
        protocol = GoodsType.createProtocol(goodsType,skuType);
        return isProtocolSupported(protocol);
    }
    protected boolean hasProtocol(){
        return protocol != null;
    }
    /**
     * Asks Pact whether the model's goods type lists this type and sub code. On a miss it also
     * shows the update dialog, so every false result is shown to the user.
     */
    protected boolean isProtocolSupported(Protocol cxVal) {
        int goodsVal = model.getGoodsType();
        if (Pact.instance.matchProtocol(goodsVal, cxVal.typeCode, cxVal.subCode)) {
            return true;
        }
        AppOlderDialog.createDialog(getContext()).show();
        return false;
    }

    /**
     * Keeps the last known protocol when the scan record cannot be parsed.
     */
    private void applyBleData(byte[] data) {
        Protocol protocol = GoodsType.parseProtocolInfo(model.getGoodsType(), data);
        if (protocol != null) {
            this.protocol = protocol;
        }
    }

    /**
     * Runs only when logged in and the model has BLE info but no address. The old address stored
     * under the BLE name is sent to the server, and onLightAddressResponse then writes it into the
     * model.
     */
    private void restoreBleAddress() {
        if (AccountConfig.read().isHadToken()) {
            if (model.bleExt != null) {
                if (TextUtils.isEmpty(model.bleExt.address)) {
                    String mac = model.bleExt.bleName;
                    String address = OldLightSkuAddressConfig.read().getBleAddress(mac);
                    if (!TextUtils.isEmpty(address)) {
                        requestLightAddress(model.getSku(), model.getDevice(), address);
                    }
                }
            }
        }
    }

    private void updateDeviceFilter(boolean add) {
        if (model != null && model.bleExt != null) {
            String bleAddress = model.bleExt.address;
            String bleName = model.bleExt.bleName;
            if (add) {
                DeviceFilter.shared.addFilter(getSku(), bleAddress, bleName);
            } else {
                DeviceFilter.shared.removeFilter(getSku(), bleAddress, bleName);
            }
        }
    }

    /**
     * With no address, the broadcast is registered by BLE name. Unregistering happens only when
     * register is false and remove is true, and then both the address entry and the name entry are
     * dropped.
     */
    private void updateBleBroadcast(boolean register, boolean remove) {
        if (isBleDevice() && model != null) {
            if (model.bleExt != null) {
                String bleAddress = model.bleExt.address;
                String bleName = model.bleExt.bleName;
                if (register) {
                    if (TextUtils.isEmpty(bleAddress)) {
                        BleBroadcastController.getInstance().registerByBleName(getSku(), bleName);
                    } else {
                        BleBroadcastController.getInstance().register(getSku(), bleAddress, false);
                    }
                } else if (remove) {
                    BleBroadcastController.getInstance().unregister(bleAddress);
                    BleBroadcastController.getInstance().unregisterByBleName(bleName);
                }
            }
        }
    }

    @Override
    public void destroy(boolean removeItem) {
        stopTimer();
        updateBleBroadcast(false, removeItem);
        super.destroy(removeItem);
        transactions.clear();
        updateDeviceFilter(false);
    }

    @Override
    public void onItemTypeChanged() {
        super.onItemTypeChanged();
        // Falls back to the default sku icon when no URL was recorded. Glide also shows that icon
        // while loading and on failure.
        String skuUrl = ThemeM.instance.getSkuResource(getSku(), getSpec()).getSkuUrl();
        if (TextUtils.isEmpty(skuUrl)) {
            ivIcon.setImageResource(getDefIcon());
        } else {
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .error(ResUtil.getDrawable(getDefIcon()))
                    .placeholder(ResUtil.getDrawable(getDefIcon()));
            Glide.with(this)
                    .asBitmap()
                    .load(skuUrl)
                    .apply(options)
                    .into(ivIcon);
        }
    }

    @Override
    protected boolean isBleEnabled() {
        // Example: data 10 s ago gives 10000 < 30000, so the device is in range. A lastDataTime of
        // 0 gives a huge gap, so it is out of range. Math.abs also counts a timestamp up to 30 s
        // ahead of the clock as in range.
        long intervalTimeMills = getBleRangeInIntervalTimeMills();
        return Math.abs(System.currentTimeMillis() - lastDataTime) < intervalTimeMills;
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
    protected void onTimerTick() {
        super.onTimerTick();
        updateBleIcon();
    }

    /**
     * hasProtocol tells the dialog whether a protocol is already known, and checkGoodsProtocol
     * lets the dialog set one and check it.
     */
    private void showCommDialog(BluetoothDevice device, boolean onOff) {
        BleCommDialog.create(
                getContext(),
                device,
                model.getDevice(),
                getSku(),
                onOff,
                hasProtocol(),
                this::checkGoodsProtocol
        ).show();
    }

    public void onItemClick() {
        if (isProtocolUnsupported(protocol)) return;

        // The adjust screen is started with the model's identity, goods type, versions, BLE
        // address and BLE name as extras. This item's BLE registration is dropped afterwards.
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

    @Override
    protected void onItemLongClick() {
    }

    private void applyThemeResource() {
        if (model.extResource != null) {
            ThemeM.instance.recordSkuResource(getSku(), getSpec(), model.extResource.skuUrl, model.extResource.headOnImg, model.extResource.headOffImg);
        }
    }

    private void requestLightAddress(String sku, String device, String address) {
        // A new transaction from this item's Transactions ties the response back to this item.
        LightAddressRequest request = new LightAddressRequest(transactions.createTransaction(), sku, device, address);
        Cache.get(ILightNet.class).updateLightAddress(request).enqueue(new Network.IHCallBack<>(request));
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onLightAddressResponse(LightAddressResponse response) {
        if (!transactions.isMyTransaction(response)) return;

        LogInfra.Log.w("MainItem", "onLightAddressResponse()");
        LightAddressRequest request = response.getRequest();
        String address = request.getAddress();
        OldLightSkuAddressConfig.read().clearBleAddress(getBleName());
        setBleAddress(address);
    }

    private void setBleAddress(String address) {
        if (model != null && model.bleExt != null) {
            model.bleExt.address = address;
        }
    }

    /**
     * Both getters return an empty string when there is no model or no BLE info.
     */
    protected String getBleAddress() {
        if (model != null && model.bleExt != null)
            return model.bleExt.address;
        return "";
    }

    protected String getBleName() {
        if (model != null && model.bleExt != null)
            return model.bleExt.bleName;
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
    public boolean onBleBroadcast(EventBleBroadcast event) {
        if (model == null) return false;
        if (!model.getSku().equals(event.getAddress())) {
            return false;
        }
        String lightBleAddress = model.bleExt.address;
        String lightBleName = model.bleExt.bleName;
        boolean isAddressEqual = false;
        boolean isNameEqual = false;
        BluetoothDevice device = event.getDevice();
        if (!TextUtils.isEmpty(lightBleAddress) && lightBleAddress.equals(device.getAddress())) {
            isAddressEqual = true;
            if (!TextUtils.isEmpty(lightBleName)) {
                isNameEqual = lightBleName.equals(device.getName());
            } else {
                isNameEqual = true;
            }
        } else if (!TextUtils.isEmpty(lightBleName) && lightBleName.equals(device.getName())) {
            isAddressEqual = true;
            isNameEqual = true;
        }

        boolean matched = isAddressEqual && isNameEqual;
        if (matched) {
            applyBleData(event.getScanRecord());
            setOnOffState(event.getScanRecord());
            LogInfra.Log.d("MainItem", "receiveBleData");
            // The event's timestamp, not the current clock, starts the 30 second range window.
            lastDataTime = event.getTimestamp();
            bluetoothDevice = device;
            // The icon is refreshed here only when the item is visible. Otherwise onTimerTick
            // refreshes it.
            if (isShown()) {
                updateBleIcon();
            }
        }
        return matched;
    }

    protected void setOnOffState(byte[] data) {
        // Index 1 of the parsed broadcast is the switch state: -1 leaves the stored state
        // unchanged, 1 means on, and any other value means off.
        int[] parsedBytes = BleUtil.parseSingleByteBroadcast(data);
        if (-1 != parsedBytes[1]) {
            DeviceSwitchConfig.read().setSwitch(model.getSku(), model.getDevice(), parsedBytes[1] == 1);
        }
    }

    /**
     * Subclasses can override this range window, which is 30 seconds here.
     */
    protected long getBleRangeInIntervalTimeMills() {
        return 30000L;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBTStatusEvent(BTStatusEvent event) {
        // Zeroing lastDataTime makes isBleEnabled false at once, so the icon shows out of range.
        if (!event.getEnabled()) {
            lastDataTime = 0L;
            updateBleIcon();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBleTimemillsUpdate(EventBleTimeMillsUpdate event) {
        String sku = event.getTimeMills();
        String device = event.getTimeZone();
        if (TextUtils.isEmpty(sku) || TextUtils.isEmpty(device)) return;
        if (model == null) return;
        if (sku.equals(model.getSku()) && device.equals(model.getDevice())) {
            if (bluetoothDevice == null) {
                BleExt ext = model.bleExt;
                if (ext != null) {
                    this.bluetoothDevice = BleController.getInstance().getRemoteDevice(ext.address);
                }
            }
            lastDataTime = System.currentTimeMillis();
            if (isShown()) {
                updateBleIcon();
            }
        }
    }

    @Override
    public void onClickSwitchOn(View view) {
        if (checkBleReady()) return;
        if (isProtocolUnsupported(protocol)) return;

        if (bluetoothDevice != null) {
            showCommDialog(bluetoothDevice, true);
        }
    }

    @Override
    public void onClickSwitchOff(View view) {
        if (checkBleReady()) return;
        if (isProtocolUnsupported(protocol)) return;

        if (bluetoothDevice != null) {
            showCommDialog(bluetoothDevice, false);
        }
    }

    /**
     * Returns true when the action must stop, after showing why: Bluetooth is off, or there is no
     * device, no model or no recent data.
     */
    private boolean checkBleReady() {
        // 蓝牙未打开
        if (!BleController.getInstance().isBluetoothEnabled()) {
            showToast(R.string.b2light_main_operation_fail_ble_not_open);
            return true;
        }

        // 未检测到设备
        // 不在蓝牙连接范围内
        if (bluetoothDevice == null || model == null || !isBleEnabled()) {
            updateBleIcon();
            showToast(R.string.b2light_main_operation_fail_ble_not_range_in);
            return true;
        }

        return false;
    }
}
