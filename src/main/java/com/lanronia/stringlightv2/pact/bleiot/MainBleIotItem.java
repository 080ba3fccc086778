/*
 * Device-list item for a light reachable over both BLE and IoT. It packs the device's identity,
 * addresses and versions into the Bundle handed to the adjust screen (AdjustAcV2), and opens a BLE
 * or IoT communication dialog for connecting. Both dialogs get a callback that turns a reported
 * pactType/pactCode into a protocol, stores it in the inherited protocol field and answers whether
 * that protocol is supported. Every ext-data read casts model to MainBleIotModel, so the item only
 * works with that model type.
 */
package com.lanronia.stringlightv2.pact.bleiot;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Bundle;

import com.lanronia.base2home.pact.GoodsType;
import com.lanronia.base2home.theme.ThemeM;
import com.lanronia.stringlightv2.add.ExtInfo;
import com.lanronia.stringlightv2.adjust.AdjustAcV2;
import com.lanronia.stringlightv2.ble.BleCommDialog;
import com.lanronia.stringlightv2.iot.IotCommDialog;
import com.lanronia.stringlightv2.pact.Support;

public class MainBleIotItem extends AbsBleIotMain {


    public MainBleIotItem(Context context) {
        super(context);
    }

    /**
     * Side effect: the created protocol stays in the inherited field even when it is unsupported,
     * so later readers see the last reported pair.
     */
    private boolean matchBleGoods(int pactType, int pactCode) {
        return isPactSupported(protocol = GoodsType.createProtocol(pactType, pactCode));
    }

    /**
     * Behaves exactly like matchBleGoods, but gives the IoT dialog its own callback.
     */
    private boolean matchIotGoods(int pactType, int pactCode) {
        return isPactSupported(protocol = GoodsType.createProtocol(pactType, pactCode));
    }

    @Override
    protected void fillBundle(Bundle bundle) {
        // Parent entries are written first, so any same key set below replaces them.
        super.fillBundle(bundle);
        ExtInfo extInfo = new ExtInfo();
        extInfo.sku = model.getSku();
        extInfo.device = model.getDevice();
        extInfo.spec = model.getSpec();
        extInfo.goodsType = model.getGoodsType();
        extInfo.deviceName = model.getDeviceName();
        // Fixed device-name length limit, unlike the Wi-Fi limits, which come from Support.
        extInfo.deviceNameInputLimit = 22;
        extInfo.bleAddress = ((MainBleIotModel) model).ext.address;
        extInfo.bleName = ((MainBleIotModel) model).ext.bleName;
        extInfo.topic = ((MainBleIotModel) model).ext.topic;
        extInfo.wifiMac = ((MainBleIotModel) model).ext.wifiMac;
        extInfo.versionSoft = ((MainBleIotModel) model).getSoftVersion();
        extInfo.versionHard = model.getHardVersion();

        // Index 0 becomes the SSID limit and index 1 the password limit, so the array must hold at
        // least two entries.
        int[] defaultFlags = Support.getDefaultFlags();
        extInfo.wifiSsidInputLimit = defaultFlags[0];
        extInfo.wifiPasswordInputLimit = defaultFlags[1];

        bundle.putParcelable("intent_ac_ext_info", extInfo);
        // The from-type is fixed at 1 for this item and for MainBleIotItemV1, which does not
        // override it.
        bundle.putInt("intent_ac_key_from_type", 1);
    }

    @Override
    protected Class<?> getAdjustAcClass() {
        return AdjustAcV2.class;
    }

    @Override
    protected void connectBle(BluetoothDevice device, boolean isConnected) {
        // The current hasProtocol() state goes along with the device, and the lambda lets the
        // dialog resolve a reported pactType/pactCode through matchBleGoods.
        BleCommDialog dialog = BleCommDialog.create(getContext(), device, model.getDevice(), getSku(), isConnected, hasProtocol(), (pactType, pactCode) -> matchBleGoods(pactType, pactCode));
        dialog.show();
    }

    @Override
    protected void sendIotSwitch(String topic, String device, String sku, boolean isConnected) {
        // IotCommDialog.create takes sku before device and then topic, which is not the parameter
        // order of this method.
        IotCommDialog dialog = IotCommDialog.create(getContext(), sku, device, topic, isConnected, hasProtocol(), (pactType, pactCode) -> matchIotGoods(pactType, pactCode));
        dialog.show();
    }

    @Override
    protected String getCheckOnlineCmd() {
        return "online";
    }

    @Override
    public int getDefIcon() {
        return ThemeM.getSkuIcon(getSku());
    }

    @Override
    public String getSku() {
        return model.getSku();
    }
}
