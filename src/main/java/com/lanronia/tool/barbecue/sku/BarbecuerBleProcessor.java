/*
 * Recognizes H5055 devices in BLE scan results and starts the connection flow when the user picks
 * one. parse checks the advertisement bytes for the sku, derives a device id and name, and returns
 * a model or null. onItemClick confirms the model's sku is one BarbecuerMaker supports, rebuilds a
 * short model key from the MAC address, and opens ConnectDialog.
 */
package com.lanronia.tool.barbecue.sku;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;

import com.lanronia.base2home.main.ble.BleParseUtil;
import com.lanronia.base2home.main.choose.BaseBleDeviceModel;
import com.lanronia.base2home.main.choose.BaseBleProcessor;
import com.lanronia.base2home.sku.ISkuItem;
import com.lanronia.base2home.util.ByteUtil;
import com.lanronia.ble.event.ScanEvent;
import com.lanronia.tool.barbecue.custom.ConnectDialog;

import java.util.List;

public class BarbecuerBleProcessor extends BaseBleProcessor {
    /**
     * Returns null for any record that is missing, too short or from another sku, so callers can
     * treat null as "not this device".
     */
    @Override
    public BaseBleDeviceModel parse(ScanEvent event) {
        try {
            byte[] manBytes = event.getScanRecord();
            if (manBytes == null || manBytes.length < 10) {
                return null;
            }

            // The bytes at offsets 5 and 6 hold the sku code; they are hex-encoded and prefixed
            // with "H" before the comparison.
            byte[] skuBytes = new byte[2];
            System.arraycopy(manBytes, 5, skuBytes, 0, 2);
            String sku = "H" + ByteUtil.bytesToHexString(skuBytes);
            if (!"H5055".equals(sku)) {
                return null;
            }
            byte[] deviceIds = new byte[2];
            // The device id suffix comes from the bytes at offsets 10 and 11 and is joined to the
            // sku with an underscore, e.g. sku H5055 and suffix text "ABCD" give "H5055_ABCD".
            System.arraycopy(manBytes, 10, deviceIds, 0, 2);
            String deviceId = sku + "_" + ByteUtil.bytesToHexString(deviceIds);
            String bleName = BleParseUtil.buildBleName(manBytes);

            return new BaseBleDeviceModel(event.getDevice(), deviceId, bleName, sku, event.getRssi());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns false without showing anything when the sku is unsupported; otherwise it shows the
     * dialog and returns true.
     */
    @Override
    public boolean onItemClick(Activity activity, BaseBleDeviceModel baseBleDeviceModel, boolean shouldRegistSku) {

        List<ISkuItem> supportMakers = new BarbecuerMaker().getSupportMakers();
        boolean isSupport = false;
        for (ISkuItem skuItem : supportMakers) {
            if (skuItem.getSku().equals(baseBleDeviceModel.getSku())) {
                isSupport = true;
                break;
            }
        }
        if (!isSupport) {
            return false;
        }

        // Short scan ids are replaced by one built from the last three MAC octets, e.g.
        // AA:BB:CC:DD:EE:FF gives "solritor_H5055_DDEEFF". That id is exactly 20 characters, so it
        // is never rewritten again.
        if (baseBleDeviceModel.getModelKey().length() < 20) {
            String address = baseBleDeviceModel.getDevice().getAddress();
            String[] split = address.split(":");
            String topic = split[split.length - 3] + split[split.length - 2] + split[split.length - 1];
            baseBleDeviceModel.setModelKey("solritor_H5055_" + topic);
        }

        BluetoothDevice bleDevice = baseBleDeviceModel.getDevice();
        String bleName = baseBleDeviceModel.getBleName();

        ConnectDialog connectDialog = ConnectDialog.newInstance(activity,
                bleDevice,
                baseBleDeviceModel.getSku(), bleName, baseBleDeviceModel.getModelKey());
        connectDialog.show();
        return true;
    }


}
