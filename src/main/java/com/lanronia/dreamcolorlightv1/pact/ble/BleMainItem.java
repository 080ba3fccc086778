/*
 * Home-list item for a Bluetooth LE light that tracks when the device was last heard and uses that
 * to allow or refuse switch taps and item clicks. bindModel restores a missing address, starts
 * broadcast listening by address or name, starts the timer and adds a device filter, and destroy
 * undoes these. onBleBroadcast and onEventBleTimeMillsUpdate refresh lastBleTime and bleDevice. On
 * each timer tick, isBleEnabled checks lastBleTime against a 30-second window. The protocol parsed
 * from scan records decides whether a tap goes ahead or the older-app dialog is shown.
 */
package com.lanronia.dreamcolorlightv1.pact.ble;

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
import com.lanronia.base2light.light.OldLightSkuAddressConfig;
import com.lanronia.ble.BleController;
import com.lanronia.ble.event.BTStatusEvent;
import com.lanronia.dreamcolorlightv1.ConsV1;
import com.lanronia.dreamcolorlightv1.adjust.AdjustAc;
import com.lanronia.dreamcolorlightv1.ble.BleCommDialog;
import com.lanronia.dreamcolorlightv1.pact.ExtResource;
import com.lanronia.dreamcolorlightv1.pact.Support;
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
     * Millisecond timestamp of the last matching broadcast or time update. It is set to zero when
     * Bluetooth is turned off, which makes isBleEnabled false.
     */
    private long lastBleTime;
    /**
     * Device from the last matching broadcast, or one looked up from the stored address. It stays
     * null until one arrives, and switch taps are refused while it is null.
     */
    private BluetoothDevice bleDevice;
    /**
     * Tags address requests so onLightAddressResponse only handles replies to this item's own
     * requests; it is cleared in destroy.
     */
    private Transactions transactions = new Transactions();
    /**
     * Protocol parsed from the latest scan record or created by checkGoodsProtocol. Null means
     * none is known yet, and then the support check does not block taps.
     */
    private Protocol protocol;

    public BleMainItem(Context context) {
        super(context);
    }

    /**
     * A null protocol counts as supported, so an unknown device is not blocked. A non-null one
     * goes through checkProtocolSupported, which also shows the dialog when it fails.
     */
    private boolean isUnsupportedProtocol(Protocol protocol) {
        return null == protocol ? false : !checkProtocolSupported(protocol);
    }

    /**
     * Runs only when logged in and the stored ext has no address. It looks up an address recorded
     * under the BLE name and uploads it. The reply in onLightAddressResponse writes the address
     * into the model and clears the record.
     */
    private void restoreBleAddress() {
        if (AccountConfig.read().isHadToken()) {
            BleExt bleExt = model.bleExt;
            if (null != bleExt && TextUtils.isEmpty(bleExt.address)) {
                String bleName = bleExt.bleName;
                String bleAddress = OldLightSkuAddressConfig.read().getBleAddress(bleName);
                if (!TextUtils.isEmpty(bleAddress)) {
                    requestLightAddress(model.getSku(), model.getDevice(), bleAddress);
                }
            }
        }
    }

    /**
     * Passed to BleCommDialog as a callback. It stores the created protocol in the field before
     * checking it, so later taps see that protocol.
     */
    private boolean checkGoodsProtocol(int typeCode, int subCode) {
        return checkProtocolSupported(protocol = GoodsType.createProtocol(typeCode, subCode));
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
    protected boolean isWifiConnected() {
        return false;
    }

    /**
     * Returns true, with a toast, when a tap must be refused: Bluetooth is off, there is no device
     * or model, or the last broadcast is older than the range window. In the out-of-range cases
     * the icon is refreshed so it matches the toast.
     */
    private boolean rejectIfBleUnavailable() {
        if (!BleController.getInstance().isBluetoothEnabled()) {
            showToast(R.string.b2light_main_operation_fail_ble_not_open);
            return true;
        } else if (null == bleDevice || null == model) {
            updateBleIcon();
            showToast(R.string.b2light_main_operation_fail_ble_not_range_in);
            return true;
        } else {
            if (!isBleEnabled()) {
                updateBleIcon();
                showToast(R.string.b2light_main_operation_fail_ble_not_range_in);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClickSwitchOff(View v) {
        if (rejectIfBleUnavailable()) {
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
        if (rejectIfBleUnavailable()) {
            return;
        }
        if (isUnsupportedProtocol(protocol)) {
            return;
        }

        if (bleDevice != null) {
            showBleCommDialog(bleDevice, true);
        }
    }

    @Override
    protected void onItemLongClick() {

    }

    @Override
    public boolean needLogin() {
        return false;
    }

    /**
     * hasProtocol tells the dialog whether a protocol is already known; if not, it can call
     * checkGoodsProtocol to fill one in.
     */
    private void showBleCommDialog(BluetoothDevice bleDevice, boolean turnOn) {
        BleCommDialog bleCommDialog = BleCommDialog.create(getContext(), bleDevice, this.model.getDevice(), getSku(), turnOn, hasProtocol(), this::checkGoodsProtocol);
        bleCommDialog.show();
    }

    /**
     * The model is set first because every later step reads it. Broadcast registration uses
     * whatever address is present now; an address that restoreBleAddress fills in later is not
     * re-registered here.
     */
    @Override
    public void bindModel(BleMainModel model) {
        this.model = model;
        restoreBleAddress();
        updateBroadcast(true, false);
        startTimer();
        updateDeviceFilter(true);
        updateThemeIcon(); //修改icon的图标
        Support.registerDiyOp(getGoodsType());
    }

    protected boolean hasProtocol() {
        return null != protocol;
    }

    /**
     * Asks Pact whether the model's goods type accepts the protocol's type and sub codes. On a
     * mismatch it shows the older-app dialog and returns false.
     */
    protected boolean checkProtocolSupported(Protocol protocol) {
        int goodsType = model.getGoodsType();
        if (Pact.instance.matchProtocol(goodsType, protocol.typeCode, protocol.subCode)) {
            return true;
        }
        AppOlderDialog.createDialog(getContext()).show();
        return false;
    }

    /**
     * true adds and false removes the same sku, address and name triple; it does nothing when
     * there is no model or ext.
     */
    private void updateDeviceFilter(boolean selected) {
        if (null == model) {
            return;
        }
        BleExt bleExt = model.bleExt;
        if (null == bleExt) {
            return;
        }
        String address = bleExt.address;
        String bleName = bleExt.bleName;
        if (selected) {
            DeviceFilter.shared.addFilter(getSku(), address, bleName);
        } else {
            DeviceFilter.shared.removeFilter(getSku(), address, bleName);
        }
    }

    private void updateThemeIcon() {
        ExtResource extResource = model.extResource;
        if (null != extResource) {
            ThemeM.instance.recordSkuResource(getSku(), getSpec(), extResource.skuUrl, extResource.headOnImg, extResource.headOffImg);
        }
    }




    /**
     * With flag true it registers by name when the address is empty, otherwise by address. With
     * flag false it unregisters both address and name only when force is set, so a non-forced
     * destroy leaves listening in place.
     */
    private void updateBroadcast(boolean flag, boolean force) {
        if (!isBleDevice() || null == model) {
            return;
        }
        BleExt bleExt = model.bleExt;
        if (null == bleExt) {
            return;
        }
        String address = bleExt.address;
        String bleName = bleExt.bleName;
        if (flag) {
            if (TextUtils.isEmpty(address)) {
                BleBroadcastController.getInstance().registerByBleName(getSku(), bleName);
            } else {
                BleBroadcastController.getInstance().register(getSku(), address, false);
            }
        } else if (force) {
            BleBroadcastController.getInstance().unregister(address);
            BleBroadcastController.getInstance().unregisterByBleName(bleName);
        }
    }

    @Override
    public void destroy(boolean force) {
        stopTimer();
        updateBroadcast(false, force);
        super.destroy(force);
        transactions.clear();
        updateDeviceFilter(false);
    }
    @Override
    public void onItemTypeChanged() {
        super.onItemTypeChanged();
        // Reads the sku URL recorded by updateThemeIcon. With no URL it shows the default sku
        // icon; otherwise Glide loads the URL, using the default icon as placeholder and error
        // image.
        String skuUrl = ThemeM.instance.getSkuResource(getSku(), getSpec()).getSkuUrl();
        if (TextUtils.isEmpty(skuUrl)) {
            ivIcon.setImageResource(getDefIcon());
        } else {
            RequestOptions options = new RequestOptions().centerCrop().error(ResUtil.getDrawable(getDefIcon()))
                    .placeholder(ResUtil.getDrawable(getDefIcon()));
            Glide.with(this)
                    .asBitmap()
                    .load(skuUrl)
                    .apply(options)
                    .into(ivIcon);
        }
    }



    protected String getBleName() {
        return null != model && null != model.bleExt ? model.bleExt.bleName : "";
    }


    private void requestLightAddress(String sku, String device, String address) {
        LightAddressRequest request = new LightAddressRequest(transactions.createTransaction(), sku, device, address);
        Cache.get(ILightNet.class).updateLightAddress(request).enqueue(new Network.IHCallBack<>(request));
    }


    @Override
    public int getDefIcon() {
        return ThemeM.getSkuIcon(getSku());
    }

    @Override
    public String getKey() {
        return null != model ? model.getKey() : "";
    }

    @Override
    public String getSku() {
        return model.getSku();
    }

    @Override
    protected void onTimerTick() {
        super.onTimerTick();
        updateBleIcon();
    }

    @Override
    public boolean onBleBroadcast(EventBleBroadcast broadcast) {
        if (null == model) {
            return false;
        }
        // Only broadcasts whose getAddress() equals this model's sku go any further.
        if (!model.getSku().equals(broadcast.getAddress())) {
            return false;
        }
        boolean flag = false;
        String address = model.bleExt.address;
        String bleName = model.bleExt.bleName;
        BluetoothDevice device = broadcast.getDevice();
        if (!TextUtils.isEmpty(address) && address.equals(device.getAddress())) {
            if (!TextUtils.isEmpty(bleName)) {
                flag = bleName.equals(device.getName());
            } else {
                flag = true;
            }
        } else if (!TextUtils.isEmpty(bleName) && bleName.equals(device.getName())) {
            flag = true;
        }
        // On a match the scan record updates the protocol and switch state, and the timestamp and
        // device are recorded. The icon is redrawn only while the view is shown.
        if (flag) {
            parseProtocol(broadcast.getScanRecord());
            setOnOffState(broadcast.getScanRecord());
            LogInfra.Log.d("MainItem", "receiveBleData");
            lastBleTime = broadcast.getTimestamp();
            bleDevice = device;
            if (isShown()) {
                updateBleIcon();
            }
        }
        return flag;
    }

    /**
     * Keeps the earlier protocol when this scan record yields none.
     */
    private void parseProtocol(byte[] scanRecord) {
        Protocol protocol = GoodsType.parseProtocolInfo(model.getGoodsType(), scanRecord);
        if (null != protocol) {
            this.protocol = protocol;
        }
    }

    /**
     * result[1] is the switch value: -1 means it is absent and nothing is stored, 1 means on, and
     * any other value means off.
     */
    protected void setOnOffState(byte[] bytes) {
        int[] result = BleUtil.parseSingleByteBroadcast(bytes);
        if (-1 != result[1]) {
            DeviceSwitchConfig.read().setSwitch(model.getSku(), model.getDevice(), result[1] == 1);
        }
    }


    /**
     * Uses the absolute difference, so a clock moved backwards still compares by distance.
     * Example: lastBleTime 10 000 ms ago gives 10 000 < 30 000, so in range. lastBleTime 0 gives a
     * huge difference, so out of range.
     */
    @Override
    protected boolean isBleEnabled() {
        return Math.abs(System.currentTimeMillis() - lastBleTime) < getBleRangeInIntervalTimeMills();
    }

    protected long getBleRangeInIntervalTimeMills() {
        return 30L * 1000L;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBTStatusEvent(BTStatusEvent state) {
        if (!state.getEnabled()) {
            lastBleTime = 0L;
            updateBleIcon();
        }
    }



    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBleTimeMillsUpdate(EventBleTimeMillsUpdate event) {
        String timeMills = event.getTimeMills();
        String timeZone = event.getTimeZone();
        if (TextUtils.isEmpty(timeMills) || TextUtils.isEmpty(timeZone)) {
            return;
        }
        if (null == model) {
            return;
        }
        String sku = model.getSku();
        String device = model.getDevice();
        if (timeMills.equals(sku) && timeZone.equals(device)) {
            if (null == bleDevice) {
                BleExt bleExt = model.bleExt;
                if (bleExt != null) {
                    bleDevice = BleController.getInstance().getRemoteDevice(bleExt.address);
                }
            }
            lastBleTime = System.currentTimeMillis();
            if (isShown()) {
                updateBleIcon();
            }
        }
    }

    @Override
    public void onItemClick() {
        if (isUnsupportedProtocol(protocol)) {
            return;
        }
        int goodsType = model.getGoodsType();
        String sku = model.getSku();
        String spec = model.getSpec();
        String device = model.getDevice();
        String deviceName = model.getDeviceName();
        Bundle bundle = ConsV1.buildArgs(goodsType, sku, spec, device, deviceName,
                model.bleExt.address, model.bleExt.bleName, model.getHardVersion(), model.getSoftVersion(),model.bleExt.ic);
        JumpUtil.jumpWithBundle(getContext(), AdjustAc.class, bundle);
        unregisterBle();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onLightAddressResponse(LightAddressResponse response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        LogInfra.Log.w("MainItem", "onLightAddressResponse()");
        String address = response.getRequest().getAddress();
        OldLightSkuAddressConfig.read().clearBleAddress(getBleName());
        setBleAddress(address);
    }

    /**
     * Does nothing without a model or ext; the new address is used for later clicks and filters.
     */
    private void setBleAddress(String address) {
        if (null != model) {
            BleExt bleExt = model.bleExt;
            if (null != bleExt) {
                bleExt.address = address;
            }
        }
    }
}
