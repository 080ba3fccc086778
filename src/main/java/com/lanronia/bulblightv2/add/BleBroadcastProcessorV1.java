/*
 * Handles a tap on a scanned BLE device. When this module supports the device's goods type and
 * protocol, it copies the scan details into an AddInfo and opens the connect dialog.
 */
package com.lanronia.bulblightv2.add;

import android.app.Activity;

import com.lanronia.base2home.main.choose.BaseBleDeviceModel;
import com.lanronia.base2home.main.choose.BaseBleProcessor;
import com.lanronia.base2home.pact.Protocol;
import com.lanronia.bulblightv2.pact.Support;

public class BleBroadcastProcessorV1 extends BaseBleProcessor {

    @Override
    public boolean onItemClick(Activity activity, BaseBleDeviceModel item, boolean changeWifi) {
        int goodsType = item.goodsType;
        Protocol protocol = item.protocol;
        // Unsupported pairs return false with no side effects; true reports that this processor
        // took the item.
        if (Support.isSupportedProtocol(goodsType, protocol)) {
            AddInfo info = new AddInfo();
            info.sku = item.getSku();
            info.goodsType = goodsType;
            // The protocol's typeCode and subCode become pactType and pactCode, which later go
            // into the bind settings JSON.
            info.pactType = protocol.typeCode;
            info.pactCode = protocol.subCode;
            info.deviceName = item.getDeviceName();
            info.bleName = item.getBleName();
            info.bleAddress = item.getDevice().getAddress();
            ConnectDialog.newInstance(activity, item.getDevice(), info).show();
            return true;
        }
        return false;
    }

}
