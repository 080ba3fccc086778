/*
 * Handles a click on a scanned BLE device. If Support accepts the advertised goods type and
 * protocol, it copies the device's identifiers into an AddInfo, opens ConnectDialog and returns
 * true. Otherwise it returns false and does nothing else.
 */
package com.lanronia.pact_tvlightv3.add;

import android.app.Activity;

import com.lanronia.base2home.main.choose.BaseBleDeviceModel;
import com.lanronia.base2home.main.choose.BaseBleProcessor;
import com.lanronia.base2home.pact.Protocol;
import com.lanronia.pact_tvlightv3.pact.Support;

public class BleBroadcastProcessorV1 extends BaseBleProcessor {
    @Override
    public boolean onItemClick(Activity activity, BaseBleDeviceModel modelV1, boolean scanAc) {
        int pactType = modelV1.goodsType;
        Protocol protocol = modelV1.protocol;
        if (Support.isSupportedProtocol(pactType, protocol)) {
            AddInfo addInfo = new AddInfo();
            addInfo.sku = modelV1.getSku();
            addInfo.goodsType = pactType;
            // The protocol's typeCode and subCode become pactType and pactCode, which
            // ConnectDialog later writes into the bind JSON.
            addInfo.pactType = protocol.typeCode;
            addInfo.pactCode = protocol.subCode;
            addInfo.deviceName = modelV1.getDeviceName();
            addInfo.bleName = modelV1.getBleName();
            addInfo.bleAddress = modelV1.getDevice().getAddress();

            ConnectDialog.create(activity, modelV1.getDevice(), addInfo).show();
            return true;
        }
        return false;
    }
}
