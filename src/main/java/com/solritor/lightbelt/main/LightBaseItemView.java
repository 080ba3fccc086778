/*
 * Abstract home-screen list item for one light, built around a LightBaseModel: it shows the name,
 * the icon and the Wi-Fi and Bluetooth status, and offers on and off buttons. Binding a model does
 * four things: it fills in a missing Bluetooth address from the locally stored table and the
 * server, registers the device with the broadcast controller and the device filter, and then
 * redraws. Scan events from LightBleBroadcastImp update the model's last scan time. That time
 * drives isInBleRange, which decides the Bluetooth icon and whether the switches may open
 * CommDialog. destroy undoes the registrations, and subclasses supply the icon, Wi-Fi support and
 * the hooks.
 */
package com.solritor.lightbelt.main;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.main.ItemEventView;
import com.lanronia.base2home.main.ble.BleBroadcastController;
import com.lanronia.base2home.main.choose.DeviceFilter;
import com.lanronia.ble.BleController;
import com.lanronia.ble.event.BTStatusEvent;
import com.lanronia.home.account.config.AccountConfig;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.network.Transactions;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.add.net.ILightNet;
import com.solritor.lightbelt.add.net.LightAddressRequest;
import com.solritor.lightbelt.add.net.LightAddressResponse;
import com.solritor.lightbelt.adjust.AdjustLightActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页Item视图父类，包含所有基础。
 */
public abstract class LightBaseItemView<T extends LightBaseModel> extends ItemEventView<T> {
    private static final String logTag = LightBaseItemView.class.getSimpleName();

    @BindView(R.id.device_name)
    TextView tvName;
    @BindView(R.id.icon)
    ImageView imIcon;
    @BindView(R.id.wifi_status)
    ImageView imWifiStatus;
    @BindView(R.id.blue_status)
    ImageView imBlueStatus;
    @BindView(R.id.qa_btn)
    View qaBtn;
    /**
     * Last scanned device that matched this model; set only by scan events, and it must be
     * non-null before either switch dialog can open.
     */
    protected BluetoothDevice bleDevice;
    /**
     * Stays the first bound instance, because later binds merge into it, so its last scan time
     * survives rebinding.
     */
    protected T model;
    /**
     * Tags address update requests so that onLightAddressResponse only handles responses to this
     * view's own requests; cleared in destroy.
     */
    private Transactions transactions = new Transactions();

    public LightBaseItemView(Context context) {
        super(context);
    }

    @Override
    protected View getQaView() {
        return qaBtn;
    }

    @Override
    public boolean isBleSupported() {
        return supportsBleBroadcast();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.lightbelt_main_light_base_item;
    }

    /**
     * Needs a bound model; the Bluetooth icon shows only while the last scan is at most 30 seconds
     * old.
     */
    public void updateUi() {
        tvName.setText(model.getName());
        imIcon.setImageResource(getIconRes());
        refreshWifiStatus();
        int visible = model.isInBleRange() ? VISIBLE : GONE;
        imBlueStatus.setVisibility(visible);
    }

    protected void refreshWifiStatus() {
        // imWifiStatus is null once unbind has cleared the binding, so this check skips the update
        // then.
        if(imWifiStatus != null) {
            boolean supported = isWifiSupported();
            int visibility = supported ? VISIBLE : GONE;
            imWifiStatus.setVisibility(visibility);
            if (supported) {
                int res = isWifiConnected() ? R.mipmap.home_icon_network : R.mipmap.home_icon_network_un;
                imWifiStatus.setImageResource(res);
            }
        }
    }

    @Override
    public void bindModel(T model) {
        try {
            if (this.model == null) {
                this.model = model;
                return;
            }
            this.mergeModel(model);
        } finally {
            loadBleAddress();
            updateBleBroadcast();
            addDeviceFilter();
            updateUi();
        }
    }

    private void addDeviceFilter() {
        if (this.model == null) {
            return;
        }
        String address = this.model.getBleAddress();
        String name = this.model.getBleName();
        DeviceFilter.shared.addFilter(getSku(), address, name);
    }

    private void removeDeviceFilter() {
        if (this.model == null) {
            return;
        }
        String address = this.model.getBleAddress();
        String name = this.model.getBleName();
        DeviceFilter.shared.removeFilter(getSku(), address, name);
    }

    private void loadBleAddress() {
        // Acts only when the model has no Bluetooth address and the account has a token. It then
        // looks up an address saved under the model's Bluetooth name and, if there is one, sends
        // it to the server; the model is changed only when the response arrives.
        if (!TextUtils.isEmpty(model.getBleAddress())) {
            return;
        }
        AccountConfig config = AccountConfig.read();
        if (config.isHadToken()) {
            OldLightSkuAddressConfig oldLightSkuAddressConfig = OldLightSkuAddressConfig.read();
            String address = oldLightSkuAddressConfig.getBleAddress(model.getBleName());
            if (!TextUtils.isEmpty(address)) {
                requestLightAddress(address);
            }
        }
    }

    private void requestLightAddress(String address) {
        String sku = model.getSku();
        String device = model.getDevice();
        LightAddressRequest request = new LightAddressRequest(transactions.createTransaction(), sku, device, address);
        Cache.get(ILightNet.class)
                .updateLightAddress(request)
                .enqueue(new Network.IHCallBack<LightAddressResponse>(request));
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onLightAddressResponse(LightAddressResponse response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        LogInfra.Log.w(logTag, "onLightAddressResponse()");
        String address = response.getRequest().getAddress();
        OldLightSkuAddressConfig oldLightSkuAddressConfig = OldLightSkuAddressConfig.read();
        oldLightSkuAddressConfig.clearBleAddress(model.getBleName());
        model.getExt().getDeviceSettings().address = address;
    }

    private void updateBleBroadcast() {
        // Without an address the device can only be matched by its Bluetooth name, so it registers
        // by name; otherwise it registers by address. afterModelSet runs at the end whether or not
        // broadcast is supported, which is before the filter is added and the UI redrawn.
        if (supportsBleBroadcast()) {
            String address = model.getBleAddress();
            if (TextUtils.isEmpty(address)) {
                //蓝牙地址为空
                String bleName = model.getBleName();
                BleBroadcastController.getInstance().registerByBleName(model.getSku(), bleName);
            } else {
                //蓝牙地址不为空
                BleBroadcastController.getInstance().register(model.getSku(), address, false);
            }
        }
        afterModelSet();
    }

    /**
     * Copies only ext and name, so lastScanTime and any other state of the held model stay as they
     * were.
     */
    protected void mergeModel(T model) {
        this.model.setExt(model.getExt());
        this.model.setName(model.getName());
    }

    @Override
    public void destroy(boolean isChangeScene) {
        beforeDestroy();
        if (supportsBleBroadcast()) {
            if (this.model != null) {
                String address = this.model.getBleAddress();
                BleBroadcastController.getInstance().unregister(address);
            }
        }
        super.destroy(isChangeScene);
        transactions.clear();
        removeDeviceFilter();
    }

    @Override
    protected void onItemClick() {
        Bundle b = new Bundle();
        b.putString("intent_ac_key_sku", model.getSku());
        b.putString("intent_ac_key_device_uuid", model.getDevice());
        b.putString("intent_ac_key_device_name", model.getName());
        b.putString("intent_ac_key_device_bluetooth_address", model.getBleAddress());
        b.putString("intent_ac_key_ble_name", model.getBleName());
        putExtras(b);
        JumpUtil.jump(getContext(), getTargetClass(), b);
        afterJump();
    }

    protected Class getTargetClass() {
        return AdjustLightActivity.class;
    }

    @Override
    public String getKey() {
        return model.getKey();
    }

    protected boolean supportsBleBroadcast() {
        return true;
    }

    @Override
    protected void onItemLongClick() {

    }

    @Override
    protected void onTimerTick() {
        super.onTimerTick();
        if (model != null) {
            boolean rangeIn = model.isInBleRange();
            if (imBlueStatus != null) {
                imBlueStatus.setVisibility(rangeIn ? VISIBLE : GONE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBTStatusEvent(BTStatusEvent event) {
        if (event.getEnabled()) return;
        if (model != null) {
            model.setLastScanTime(0);
            if (imBlueStatus != null) {
                imBlueStatus.setVisibility(GONE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onLightBleScanEvent(LightBleScanEvent event) {
        if (model == null) return;
        String targetAddress = model.getBleAddress();
        String targetName = model.getBleName();
        boolean matchAddress = !TextUtils.isEmpty(targetAddress) && targetAddress.equals(event.device.getAddress());
        boolean matchName = !matchAddress && !TextUtils.isEmpty(targetName) && targetName.equals(event.device.getName());
        if (!(matchName || matchAddress)) return;
        model.setLastScanTime(event.timestamp);
        long currentTimeMillis = System.currentTimeMillis();
        LogInfra.Log.i(logTag, "onLightBleScanEvent() Time difference = " + Math.abs(currentTimeMillis - event.timestamp));
        this.bleDevice = event.device;

        updateRangeWhenShown();
    }

    private void updateRangeWhenShown() {
        // Views may only be touched on the UI thread, so the refresh is posted. If the item is not
        // shown nothing is posted, and the icon waits for the next redraw or timer tick.
        boolean shown = isShown();
        LogInfra.Log.i(logTag, "shown = " + shown);
        if (shown) {
            CaughtRunnable runnable = new CaughtRunnable() {
                @Override
                protected void runSafe() {
                    updateBleRangeStatus();
                }
            };

            post(runnable);
        }
    }

    private void updateBleRangeStatus() {
        boolean rangeIn = model != null && model.isInBleRange();
        LogInfra.Log.i(logTag, "bleRangeIn = " + rangeIn);
        int visibility = rangeIn ? VISIBLE : GONE;
        if (imBlueStatus != null) imBlueStatus.setVisibility(visibility);
    }

    /**
     * Returns true when the switch action must stop: Bluetooth is off, no device has been scanned,
     * or the device is out of range. In the last two cases the icon is refreshed too, since it can
     * still show in range between ticks.
     */
    protected boolean checkOperable(boolean showToast) {
        if (!BleController.getInstance().isBluetoothEnabled()) {
            if (showToast) showToast(R.string.lightbelt_main_operation_fail_ble_not_open);
            return true;
        }
        if (bleDevice == null || model == null || !model.isInBleRange()) {
            updateBleRangeStatus();
            if (showToast) showToast(R.string.lightbelt_main_operation_fail_ble_not_range_in);
            return true;
        }
        return false;
    }

    @OnClick(R.id.switch_on)
    public void onClickSwitchOn(View view) {
        if (checkOperable(true)) {
            return;
        }
        CommDialog.create(getContext(), bleDevice, getSku(), true).show();
    }

    @OnClick(R.id.switch_off)
    public void onClickSwitchOff(View view) {
        if (checkOperable(true)) {
            return;
        }
        CommDialog.create(getContext(), bleDevice, getSku(), false).show();
    }

    public abstract int getIconRes();

    /**
     * Default is false; it is only read when isWifiSupported returns true.
     */
    protected boolean isWifiConnected() {
        return false;
    }

    protected abstract boolean isWifiSupported();

    protected void putExtras(Bundle extras) {
        // do nothing
    }

    @Override
    public int getSpanSize() {
        return 2;
    }

    @Override
    public void onItemTypeChanged() {
    }

    /** Hooks around binding, jumping and destroying, for the item views of the skus. */
    protected void afterModelSet() {
    }

    protected void afterJump() {
    }

    protected void beforeDestroy() {
    }
}
