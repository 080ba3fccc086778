/*
 * Recognises this device family in BLE scan results and starts adding one when the user picks it.
 * parse accepts only a 62-byte scan record from a named device that splits into at least four
 * records, whose second record matches a fixed three-byte pattern. The first record supplies the
 * sku and a global id, and a non-zero goods type also needs a protocol that can be parsed.
 * onItemClick opens the connect dialog only if Support accepts the goods type and protocol.
 */
package com.lanronia.thmultiblev1.add;

import android.app.Activity;
import android.text.TextUtils;

import com.lanronia.base2home.main.choose.BaseBleDeviceModel;
import com.lanronia.base2home.main.choose.BaseBleProcessor;
import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.base2home.pact.GoodsType;
import com.lanronia.base2home.pact.Pact;
import com.lanronia.base2home.pact.Protocol;
import com.lanronia.ble.event.ScanEvent;
import com.lanronia.thmultiblev1.pact.Support;
import com.solritor.base2app.infra.LogInfra;

import java.util.List;

public class BleBroadcastProcessorV1 extends BaseBleProcessor {
    @Override
    public BaseBleDeviceModel parse(ScanEvent event) {
        byte[] scanRecord = event.getScanRecord();
        String bleName = event.getDevice().getName();
        if (scanRecord == null || scanRecord.length != 62 || TextUtils.isEmpty(bleName)) {
            return null;
        }
        List<byte[]> splitRecords = BleUtil.splitRecords(scanRecord);
        // Records 0, 1 and 3 are read below, so a split with fewer than four entries rejects the
        // scan.
        if (splitRecords == null || splitRecords.size() < 4) {
            return null;
        }
        byte[] bytes = splitRecords.get(1);
        if (!isTargetBroadcast(bytes)) {
            return null;
        }

        //获取sku
        String[] ids = splitIds(splitRecords.get(0));
        if (ids == null) {
            return null;
        }
        BaseBleDeviceModel deviceModel = new BaseBleDeviceModel(event.getDevice(), ids[1], bleName, ids[0], event.getRssi());
        //广播协议信息
        byte[] p = splitRecords.get(3);
        // Goods type 0 skips protocol parsing, so the model is returned with no protocol set, and
        // onItemClick then depends on Support.matchesProtocol accepting that.
        int type = Pact.instance.getGoodsType(ids[0]);
        deviceModel.goodsType = type;
        if (type != 0) {
            Protocol protocol = GoodsType.parseProtocolInfo(type, scanRecord);
            // A non-zero type whose protocol cannot be parsed drops the device from the results.
            if (protocol == null) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.w("BleBroadcastProcessorV1", "parse() goodsType = " + type + " ; bleName = " + bleName + " 无法解析出广播协议！！scanRecord = " + BleUtil.bytesToHexDump(event.getScanRecord()));
                }
                return null;
            }
            deviceModel.protocol = protocol;
        }
        return deviceModel;
    }

    @Override
    public boolean onItemClick(Activity activity, BaseBleDeviceModel model, boolean needDeepScan) {
        final int goodsType = model.goodsType;
        // Returns true once the dialog is shown, and false when the goods type or protocol is not
        // supported.
        if (Support.matchesProtocol(goodsType, model.protocol)) {
            AddInfo addInfo = new AddInfo(goodsType, model.getSku(), model.getBleName(), model.getDevice().getAddress());
            addInfo.deviceName = "Indoor Thermometer";
            ConnectDialogV1.newInstance(activity, model.getDevice(), addInfo).show();
            return true;
        }
        return false;
    }

    /*
     * 判断是否为目标广播
     * */
    private boolean isTargetBroadcast(byte[] bytes) {
        if (bytes != null && bytes.length == 3) {
            return bytes[0] == 0x03
                    && bytes[1] == -120
                    && bytes[2] == -20;
        }
        return false;
    }

    /**
     * Expects exactly 10 bytes: byte 0 is skipped, bytes 1 to 5 form the sku and bytes 6 to 9 the
     * id. The result is {sku, sku + "_" + id}.
     */
    private String[] splitIds(byte[] values) {
        if (values == null || values.length != 10) {
            return null;
        }
        byte[] skuValues = new byte[5];
        System.arraycopy(values, 1, skuValues, 0, 5);
        //全球唯一idValues
        byte[] idValues = new byte[4];
        System.arraycopy(values, 6, idValues, 0, 4);
        String sku = BleUtil.bytesToString(skuValues);
        String global = sku + "_" + BleUtil.bytesToString(idValues);
        return new String[]{sku, global};
    }
}
