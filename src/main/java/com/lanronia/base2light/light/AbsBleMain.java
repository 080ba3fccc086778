/*
 * Shows a list item for a Bluetooth-only light. It tracks whether the light is nearby from
 * broadcast scans and matching time events, keeps its on/off state from scan records, and hands
 * switch taps to a subclass. bindModel fills in a missing address through the server, registers
 * broadcasts by address or name, starts the icon-refresh timer and adds a device filter; destroy
 * reverses these steps. lastSeenTime and bleDevice are written by the matching event handlers and
 * read by isBleEnabled, checkBleReady and the switch clicks.
 */
package com.lanronia.base2light.light;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.lanronia.base2home.main.ble.BleBroadcastController;
import com.lanronia.base2home.main.ble.EventBleBroadcast;
import com.lanronia.base2home.main.choose.DeviceFilter;
import com.lanronia.base2home.onOff.DeviceSwitchConfig;
import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.base2light.R;
import com.lanronia.base2light.ac.BleDeviceSetting;
import com.lanronia.ble.BleController;
import com.lanronia.ble.event.BTStatusEvent;
import com.lanronia.home.account.config.AccountConfig;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.network.Transactions;
import com.solritor.base2app.util.JumpUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbsBleMain extends LightBaseItemView<MainBleModel> {

    /**
     * Time of the last matching sighting. A value of 0 makes isBleEnabled false.
     */
    protected long lastSeenTime;
    /**
     * Tags outgoing address requests so that onLightAddressResponse accepts only this item's
     * responses.
     */
    protected Transactions transactions = new Transactions();
    protected String logTag = getClass().getSimpleName();

    private BluetoothDevice bleDevice;

    public AbsBleMain(Context context) {
        super(context);
    }

    /**
     * Only applies when the account has a token and the setting has no address. The address stored
     * locally under the BLE name is sent to the server, and the response saves it into the
     * setting.
     */
    private void restoreBleAddress() {
        if (AccountConfig.read().isHadToken()) {
            BleDeviceSetting bleSetting = model.getBleSetting();
            if (bleSetting != null) {
                if (TextUtils.isEmpty(bleSetting.getAddress())) {
                    String bleName = bleSetting.getBleName();
                    String bleAddress = OldLightSkuAddressConfig.read().getBleAddress(bleName);
                    if (!TextUtils.isEmpty(bleAddress)) {
                        requestLightAddress(model.getSku(), model.getDevice(), bleAddress);
                    }
                }
            }
        }
    }

    /**
     * Returns true when the switch must NOT proceed, showing a toast for the reason. It fails when
     * Bluetooth is off or the device has not been seen within the range window.
     */
    private boolean checkBleReady() {
        boolean bluetoothEnabled = BleController.getInstance().isBluetoothEnabled();
        if (!bluetoothEnabled) {
            showToast(R.string.b2light_main_operation_fail_ble_not_open);
            return true;
        }
        boolean notRangeIn = bleDevice == null || model == null || !isBleEnabled();
        if (notRangeIn) {
            updateBleIcon();
            showToast(R.string.b2light_main_operation_fail_ble_not_range_in);
            return true;
        }
        return false;
    }

    private void updateDeviceFilter(boolean isAdd) {
        if (model == null) {
            return;
        }
        BleDeviceSetting bleSetting = model.getBleSetting();
        if (bleSetting == null) {
            return;
        }
        String address = bleSetting.getAddress();
        String bleName = bleSetting.getBleName();
        if (isAdd) {
            DeviceFilter.shared.addFilter(getSku(), address, bleName);
        } else {
            DeviceFilter.shared.removeFilter(getSku(), address, bleName);
        }
    }

    private void updateBleBroadcast(boolean register, boolean isDestroy) {
        if (!isBleDevice()) {
            return;
        }
        if (model == null) {
            return;
        }
        BleDeviceSetting bleSetting = model.getBleSetting();
        if (bleSetting == null) {
            return;
        }
        String address = bleSetting.getAddress();
        String bleName = bleSetting.getBleName();
        if (register) {
            // With no stored address, broadcasts are matched by BLE name.
            if (TextUtils.isEmpty(address)) {
                BleBroadcastController.getInstance().registerByBleName(getSku(), bleName);
            } else {
                BleBroadcastController.getInstance().register(getSku(), address, false);
            }
        } else if (isDestroy) {
            BleBroadcastController.getInstance().unregister(address);
            BleBroadcastController.getInstance().unregisterByBleName(bleName);
        }
    }

    private void requestLightAddress(String sku, String uuid, String address) {
        // The transaction created here is what isMyTransaction later checks against.
        LightAddressRequest request = new LightAddressRequest(transactions.createTransaction(), sku, uuid, address);
        ILightNet lightNet = Cache.get(ILightNet.class);
        lightNet.updateLightAddress(request).enqueue(new Network.IHCallBack<>(request));
    }

    private void saveBleAddress(String address) {
        if (model == null) {
            return;
        }
        BleDeviceSetting bleSetting = model.getBleSetting();
        if (bleSetting == null) {
            return;
        }
        bleSetting.setAddress(address);
    }

    @Override
    public void bindModel(MainBleModel lightBaseModel) {
        this.model = lightBaseModel;
        // restoreBleAddress only sends a request, so the broadcast registration below still uses
        // the current (possibly empty) address.
        restoreBleAddress();
        updateBleBroadcast(true, false);
        startTimer();
        updateDeviceFilter(true);
    }

    protected abstract Class<?> getAdjustAcClass();

    /**
     * 进入调光页面,添加其他参数
     */
    protected void addExtraData(Bundle bundle) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "beforeJumpAddExtData() bundle = " + bundle);
        }
    }

    @Override
    public void destroy(boolean isDestroy) {
        // Undoes bindModel's timer, broadcast and filter steps.
        stopTimer();
        updateBleBroadcast(false, isDestroy);
        super.destroy(isDestroy);
        transactions.clear();
        updateDeviceFilter(false);
    }

    /**
     * Returns "" only when the model or setting is missing; otherwise it returns the setting's
     * address as stored, which may itself be empty.
     */
    protected String getBleAddress() {
        if (model == null) {
            return "";
        }
        BleDeviceSetting bleSetting = model.getBleSetting();
        if (bleSetting == null) {
            return "";
        }
        return bleSetting.getAddress();
    }

    protected String getBleName() {
        if (model == null) {
            return "";
        }
        BleDeviceSetting bleSetting = model.getBleSetting();
        if (bleSetting == null) {
            return "";
        }
        return bleSetting.getBleName();
    }

    @Override
    public String getKey() {
        return model != null ? model.getKey() : "";
    }

    @Override
    protected boolean isBleEnabled() {
        // True while the last sighting is within the window. With the default 30000 ms, a sighting
        // 12 s ago gives 12000 < 30000, so the light counts as in range; at 31 s it does not.
        return Math.abs(System.currentTimeMillis() - lastSeenTime) < getBleRangeInIntervalTimeMills();
    }

    @Override
    protected boolean isWifiConnected() {
        return false;
    }

    /**
     * 认为蓝牙在附近的时间间隔在该范围内
     */
    protected long getBleRangeInIntervalTimeMills() {
        return 30 * 1000;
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
    public boolean onBleBroadcast(EventBleBroadcast event) {
        if (model == null) {
            return false;
        }
        // The event's getAddress value is compared with the model's sku, so broadcasts for other
        // skus are rejected before any device checks.
        if (!model.getSku().equals(event.getAddress())) {
            return false;
        }
        boolean isEquals = false;
        // Requires a non-null BLE setting once the sku matches.
        String address = model.getBleSetting().getAddress();
        String bleName = model.getBleSetting().getBleName();
        BluetoothDevice device = event.getDevice();
        // With a stored address, the device address must match, and the name must match too if one
        // is stored. Without an address match, a stored name alone is enough. For example, address
        // equal but name "A" against device "B" gives no match.
        if (!TextUtils.isEmpty(address) && address.equals(device.getAddress())) {
            if (!TextUtils.isEmpty(bleName)) {
                isEquals = bleName.equals(device.getName());
            } else {
                isEquals = true;
            }
        } else if (!TextUtils.isEmpty(bleName) && bleName.equals(device.getName())) {
            isEquals = true;
        }
        if (isEquals) {
            byte[] scanRecord = event.getScanRecord();
            // A matching broadcast updates the on/off state, the last-seen time and the device
            // that the switch clicks use.
            setOnOffState(scanRecord);
            lastSeenTime = event.getTimestamp();
            bleDevice = device;
            if (isShown()) {
                updateBleIcon();
            }
        }
        return isEquals;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBTStatusEvent(BTStatusEvent event) {
        if (!event.getEnabled()) {
            // Bluetooth turning off resets the sighting, so the item shows as out of range at
            // once.
            lastSeenTime = 0L;
            updateBleIcon();
        }
    }

    @Override
    public void onClickSwitchOff(View view) {
        boolean notReady = checkBleReady();
        if (notReady) {
            return;
        }
        // Reached only after checkBleReady has confirmed that bleDevice and model are set.
        if (bleDevice != null) {
            switchBle(bleDevice, model.getDevice(), false);
        }
    }

    protected abstract void switchBle(BluetoothDevice bleDevice, String device, boolean on);

    @Override
    public void onClickSwitchOn(View view) {
        boolean notReady = checkBleReady();
        if (notReady) {
            return;
        }
        if (bleDevice != null) {
            switchBle(bleDevice, model.getDevice(), true);
        }
    }

    @Override
    protected void onItemLongClick() {
        //ignore
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBleTimemillsUpdate(EventBleTimeMillsUpdate currentTimeMills) {
        String aTimeMills = currentTimeMills.getTimeMills();
        String aTimeZone = currentTimeMills.getTimeZone();
        if (TextUtils.isEmpty(aTimeMills) || TextUtils.isEmpty(aTimeZone)) {
            return;
        }
        if (model == null) {
            return;
        }
        String device = model.getSku();
        String timezone = model.getDevice();

        // As written, the event's time-mills string must equal the model's sku, and its time-zone
        // string must equal the device id.
        if (aTimeMills.equals(device) && aTimeZone.equals(timezone)) {
            // Without a prior broadcast, the device is resolved from the stored address so the
            // switch clicks have a target.
            if (bleDevice == null) {
                BleDeviceSetting bleSetting = model.getBleSetting();
                if (bleSetting != null) {
                    String address = bleSetting.getAddress();
                    bleDevice = BleController.getInstance().getRemoteDevice(address);
                }
            }
            // Uses the local clock, unlike onBleBroadcast, which takes the event's timestamp.
            lastSeenTime = System.currentTimeMillis();
            if (isShown()) {
                updateBleIcon();
            }
        }
    }

    @Override
    public void onItemClick() {
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_sku",getSku());
        bundle.putString("intent_ac_key_device_uuid",model.getDevice());
        bundle.putString("intent_ac_key_device_name",model.getDeviceName());
        bundle.putString("intent_ac_key_device_bluetooth_address",getBleAddress());
        bundle.putString("intent_ac_key_ble_name",getBleName());
        // Assumes the model and its BLE setting are present, because ic is read from the setting
        // directly.
        BleDeviceSetting bleSetting = model.getBleSetting();
        int icCode = bleSetting.ic;
        bundle.putInt("intent_ac_key_ic",icCode);
        addExtraData(bundle);
        JumpUtil.jump(getContext(), getAdjustAcClass(), bundle, new int[0]);
        unregisterBle();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onLightAddressResponse(LightAddressResponse response) {
        // Runs on the main thread; only responses to requests created by this item are used.
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        LogInfra.Log.w(logTag, "onLightAddressResponse()");
        String address = response.getRequest().getAddress();
        // The locally kept address for this BLE name is dropped once the server has accepted it,
        // and the request's address becomes the setting's address.
        OldLightSkuAddressConfig.read().clearBleAddress(getBleName());
        saveBleAddress(address);
    }

    @Override
    protected void onTimerTick() {
        super.onTimerTick();
        // Refreshes the icon on every tick, so an item drops out of range once the window passes
        // even without new events.
        updateBleIcon();
    }

    protected void setOnOffState(byte[] scanRecord) {
        int[] ints = BleUtil.parseSingleByteBroadcast(scanRecord);
        // Index 1 of the parsed broadcast holds the switch state: -1 leaves the stored value
        // unchanged, 1 stores on, and any other value stores off.
        if (-1 != ints[1]) {
            DeviceSwitchConfig.read().setSwitch(model.getSku(), model.getDevice(), 1 == ints[1]);
        }
    }
}
