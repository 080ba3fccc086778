/*
 * Plugs H5010 scales into the shared BLE scan-and-choose flow. parse turns a scan result into a
 * QNBleDevice. For a recognised device it derives a name from the MAC, saves the device in
 * ScaleApi, posts the QNBleDevice on EventBus and returns a ScaleDeviceModel. onItemClick accepts
 * only SKUs that ScaleMaker supports. It may redirect to login first, then rebuilds the QN device
 * from the model's raw scan data and opens ConnectDialog.
 */
package com.lanronia.scalev1.add;

import android.app.Activity;

import com.lanronia.base2home.main.choose.BaseBleDeviceModel;
import com.lanronia.base2home.main.choose.BaseBleProcessor;
import com.lanronia.base2home.sku.ISkuItem;
import com.lanronia.ble.event.ScanEvent;
import com.lanronia.scalev1.manager.ScaleApi;
import com.lanronia.scalev1.sku.ScaleMaker;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.yolanda.health.qnblesdk.constant.CheckStatus;
import com.yolanda.health.qnblesdk.out.QNBleApi;
import com.yolanda.health.qnblesdk.out.QNBleDevice;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class H5010BleProcessor extends BaseBleProcessor {

    private List<String> skus = new ArrayList<>();

    /**
     * The supported SKUs are copied once from ScaleMaker, so onItemClick works against a fixed
     * list.
     */
    public H5010BleProcessor() {
        for (ISkuItem iSkuItem : new ScaleMaker().getSupportMakers()) {
            skus.add(iSkuItem.getSku());
        }
    }

    @Override
    public boolean onItemClick(Activity activity, BaseBleDeviceModel model, boolean isDiscover) {
        String sku = model.getSku();
        if (!skus.contains(sku)) {
            // Returns false for any model whose SKU is not in that list.
            return false;
        }
        if (jumpToLoginIfNeeded(activity)) {
            return true;
        }

        // The cast assumes the model came from parse, which is the only code here that creates
        // ScaleDeviceModel.
        ScaleDeviceModel scaleDeviceModel = (ScaleDeviceModel) model;

        // The check callback only logs non-OK codes; the result is used as returned.
        QNBleDevice device3 = QNBleApi.getInstance(BaseApplication.getContext()).buildDevice(scaleDeviceModel.getDevice(), scaleDeviceModel.getRssi(), scaleDeviceModel.getPayload(), (code, s) -> {
            if (code != CheckStatus.OK.getCode()) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("H5010BleProcessor", "onItemClick() code = " + code + " ; s = " + s);
                }
            }
        });

        // Passes a fixed SKU and display name; only the BLE name comes from the model.
        ConnectDialog.create(activity, device3, "H5010", "Smart Body Fat Scale", scaleDeviceModel.getBleName()).show();
        return true;
    }

    @Override
    public BaseBleDeviceModel parse(ScanEvent scanEvent) {
        QNBleDevice device3 = QNBleApi.getInstance(BaseApplication.getContext()).buildDevice(scanEvent.getDevice(), scanEvent.getRssi(), scanEvent.getScanRecord(), (code, s) -> {
            if (code != CheckStatus.OK.getCode()) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("H5010BleProcessor", "parse() code = " + code + " ; s = " + s);
                }
            }
        });
        // buildDevice returns null for scans it does not recognise, and those yield no model.
        if (device3 != null) {
            // Needs a 17-character colon-separated MAC. Example: "AA:BB:CC:DD:EE:FF" gives
            // substring(12,14) = "EE" and substring(15,17) = "FF", so the name is "H5010_EEFF". A
            // shorter string throws.
            String deviceName = "H5010_" + device3.getMac().substring(12, 14) + device3.getMac().substring(15, 17);
            // Saved at scan time, before any click, so DeviceNameAc can later find the device
            // through ScaleApi.getDevice.
            ScaleApi.INSTANCE.saveDevice("H5010", device3.getMac(), deviceName, device3.getMac(), device3);
            EventBus.getDefault().post(device3);
            // The derived name is used both as the model's device id and as its display name, and
            // the raw scan record is kept as the payload.
            return new ScaleDeviceModel(scanEvent.getDevice(), deviceName, deviceName, "H5010", scanEvent.getRssi(), scanEvent.getScanRecord());
        }
        return null;
    }
}
