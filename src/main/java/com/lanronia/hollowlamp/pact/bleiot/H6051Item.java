/*
 * Device card item whose SKU comes from the model: it opens BLE or IoT command dialogs and packs
 * device details for the screen it opens next. Each dialog receives a check callback that takes
 * the goods and wifi values the dialog supplies, rebuilds the shared protocol field with
 * GoodsType.createProtocol and asks isProtocolSupported about it. fillJumpBundle extends the base
 * bundle with an ExtInfo built from the model, and it needs that model to be a BleIotModel.
 */
package com.lanronia.hollowlamp.pact.bleiot;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Bundle;

import com.lanronia.base2home.pact.GoodsType;
import com.lanronia.base2home.theme.ThemeM;
import com.lanronia.hollowlamp.add.ExtInfo;
import com.lanronia.hollowlamp.adjust.AdjustAcV1;
import com.lanronia.hollowlamp.ble.BleCommDialog;
import com.lanronia.hollowlamp.iot.IotCommDialog;
import com.lanronia.hollowlamp.pact.Support;

public class H6051Item extends AbsBleIotMain {
    public H6051Item(Context context) {
        super(context);
    }

    @Override
    protected void connectBle(BluetoothDevice bidt, String bleAddress, boolean connectWifi) {
        // The dialog gets hasProtocol() and a method reference, so support is decided later
        // against whatever goods and wifi values the dialog passes to isBleGoodsSupported.
        BleCommDialog.create(getContext(), bidt, model.getDevice(), getSku(), connectWifi, hasProtocol(), this::isBleGoodsSupported).show();
    }

    private boolean isBleGoodsSupported(int goods, int wifi) {
        // Overwrites the shared protocol field before the check, so the last values checked stay
        // stored even when the check fails.
        protocol = GoodsType.createProtocol(goods, wifi);
        return isProtocolSupported(protocol);
    }

    @Override
    protected void sendIotSwitch(String topic, String device, String sku, boolean on) {
        IotCommDialog.createDialog(getContext(), sku, device, topic, on, hasProtocol(), this::isIotGoodsSupported).show();
    }

    private boolean isIotGoodsSupported(int goods, int wifi) {
        // Same steps as the BLE check, so whichever dialog checked last decides what the protocol
        // field holds.
        protocol = GoodsType.createProtocol(goods, wifi);
        return isProtocolSupported(protocol);
    }

    @Override
    protected void fillJumpBundle(Bundle bundle) {
        super.fillJumpBundle(bundle);
        ExtInfo extInfo = new ExtInfo();
        extInfo.sku = model.getSku();
        extInfo.device = model.getDevice();
        extInfo.spec = model.getSpec();
        extInfo.goodsType = model.getGoodsType();
        extInfo.deviceName = model.getDeviceName();
        // Name input is capped at a fixed 22, while the Wi‑Fi limits below come from Support.
        extInfo.deviceNameInputLimit = 22;
        // This cast, like the ones below, throws ClassCastException unless model is a BleIotModel.
        extInfo.bleAddress = ((BleIotModel) model).ext.address;
        extInfo.bleName = ((BleIotModel) model).ext.bleName;
        extInfo.topic = ((BleIotModel) model).ext.topic;
        extInfo.wifiMac = ((BleIotModel) model).ext.wifiMac;
        // Index 0 is used as the SSID limit and index 1 as the password limit, so the array needs
        // at least two entries.
        int[] wifiInput = Support.getOpCodes();
        extInfo.wifiSsidInputLimit = wifiInput[0];
        extInfo.wifiPasswordInputLimit = wifiInput[1];
        extInfo.ic = ((BleIotModel) model).ext.ic;
        bundle.putParcelable("intent_ac_ext_info", extInfo);
        bundle.putInt("intent_ac_key_from_type", 1);
    }

    @Override
    protected Class getAdjustAcClass() {
        return AdjustAcV1.class;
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
