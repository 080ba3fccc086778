/*
 * Turns BLE scan results into device models and starts adding a device when one is tapped. parse
 * filters on the advertised name and the goods type, then reads the protocol from the scan record.
 * onItemClick checks that the protocol is supported and that the user is logged in, copies the
 * model's details into an AddInfo and opens the connect dialog.
 */
package com.lanronia.pickupbox.add;

import android.app.Activity;
import android.text.TextUtils;

import com.lanronia.base2home.main.choose.BaseBleDeviceModel;
import com.lanronia.base2home.main.choose.BaseBleProcessor;
import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.base2home.pact.GoodsType;
import com.lanronia.base2home.pact.Pact;
import com.lanronia.base2home.pact.Protocol;
import com.lanronia.ble.event.ScanEvent;
import com.lanronia.pickupbox.pact.Support;
import com.solritor.base2app.infra.LogInfra;

public class BleBroadcastProcessor extends BaseBleProcessor {
    @Override
    public boolean onItemClick(Activity activity, BaseBleDeviceModel model, boolean isBind) {
        int goodsType = model.goodsType;
        Protocol protocol = model.protocol;
        // Returning false reports the click as not handled by this processor.
        if (!Support.isSupportedProtocol(goodsType, protocol)) {
            return false;
        }
        // If a login redirect happens, the click still counts as handled and no dialog opens.
        if (jumpToLoginIfNeeded(activity)) {
            return true;
        }
        AddInfo addInfo = new AddInfo();
        addInfo.sku = model.getSku();
        addInfo.goodsType = goodsType;
        addInfo.pactType = protocol.typeCode;
        addInfo.pactCode = protocol.subCode;
        addInfo.deviceName = Support.getDisplayName(goodsType, model.getSku(), model.getModelKey());
        addInfo.bleName = model.getBleName();
        addInfo.address = model.getDevice().getAddress();
        ConnectDialog.create(activity, model.getDevice(), addInfo).show();
        return true;
    }

    @Override
    public BaseBleDeviceModel parse(ScanEvent event) {
        String bleName = event.getDevice().getName();
        // The name must contain "GV" anywhere and have at least 11 characters, because indices up
        // to 11 are read. For example, "GVXXXXXYYYY" gives sku "XXXXX" and key "XXXXX_YYYY", while
        // a 10-character name is rejected here instead of throwing at substring(7, 11).
        if (TextUtils.isEmpty(bleName) || !bleName.contains("GV") || bleName.length() < 11) return null;
        // characters 2..6 hold the sku, characters 7..10 the device suffix
        String sku = bleName.substring(2, 7);
        String deviceKey = sku + "_" + bleName.substring(7, 11);
        BaseBleDeviceModel deviceModel = new BaseBleDeviceModel(event.getDevice(),
                deviceKey, bleName, sku, event.getRssi());
        deviceModel.goodsType = Pact.instance.getGoodsType(sku);
        // A goods type other than 32 is dropped before the scan record is parsed.
        if (deviceModel.goodsType != 32) return null;

        Protocol protocol = GoodsType.parseProtocolInfo(deviceModel.goodsType, event.getScanRecord());
        // Without a parsable protocol the device is dropped, and the raw scan record is logged as
        // a hex dump.
        if (protocol == null) {
            if (LogInfra.openLog()) {
                LogInfra.Log.w("PickupBoxBroadcastProcessor", "parse() goodsType = " + deviceModel.goodsType + " ; bleName = " + bleName + " 无法解析出广播协议！！scanRecord = " + BleUtil.bytesToHexDump(event.getScanRecord()));
            }
            return null;
        } else {
            if (LogInfra.openLog()) {
                LogInfra.Log.w("PickupBoxBroadcastProcessor", "parse() pactType = " + protocol.typeCode + " ; pactCode = " + protocol.subCode);
            }
        }
        deviceModel.protocol = protocol;
        return deviceModel;
    }
}
