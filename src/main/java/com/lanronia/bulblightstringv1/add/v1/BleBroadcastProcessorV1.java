/*
 * Handles a tap on a scanned BLE device. When Support.isProtocolSupported3 accepts its goods type
 * and protocol, it copies the sku, goods type, protocol typeCode and subCode (as pactType and
 * pactCode), names and MAC address into a new AddInfo, shows a ConnectDialog for that device, and
 * returns true. Otherwise it returns false and does nothing. The pactType and pactCode copied here
 * later feed BindExt and Support.getGridSize.
 */
package com.lanronia.bulblightstringv1.add.v1;

import android.app.Activity;

import com.lanronia.base2home.main.choose.BaseBleDeviceModel;
import com.lanronia.base2home.main.choose.BaseBleProcessor;
import com.lanronia.base2home.pact.Protocol;
import com.lanronia.bulblightstringv1.pact.Support;

public class BleBroadcastProcessorV1 extends BaseBleProcessor {
    @Override
    public boolean onItemClick(Activity context, BaseBleDeviceModel model, boolean isOldProtocol) {
        int goodsType = model.goodsType;
        Protocol protocol = model.protocol;
        boolean flag = Support.isProtocolSupported3(goodsType,protocol);
        if (flag) {
            AddInfo addInfo = new AddInfo();
            addInfo.sku = model.getSku();
            addInfo.goodsType = goodsType;
            addInfo.pactType = protocol.typeCode;
            addInfo.pactCode = protocol.subCode;
            addInfo.deviceName = model.getDeviceName();
            addInfo.bleName = model.getBleName();
            addInfo.bleAddress = model.getDevice().getAddress();
            ConnectDialog.create(context, model.getDevice(), addInfo).show();
            return true;
        }
        return false;
    }
}
