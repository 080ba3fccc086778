/*
 * Handles a tap on a scanned BLE device. When Support.isProtocolSupported5 accepts the model's
 * goods type and protocol, it packs the model's details into an AddInfoV2 and opens the connect
 * dialog that starts the add-device flow.
 */
package com.lanronia.bulblightstringv1.add.v2;

import android.app.Activity;

import com.lanronia.base2home.main.choose.BaseBleDeviceModel;
import com.lanronia.base2home.main.choose.BaseBleProcessor;
import com.lanronia.base2home.pact.Protocol;
import com.lanronia.bulblightstringv1.pact.Support;

public class BleBroadcastProcessorV2 extends BaseBleProcessor {
    @Override
    public boolean onItemClick(Activity context, BaseBleDeviceModel model, boolean isManual) {
        int type = model.goodsType;
        Protocol protocol = model.protocol;
        // Returning false for an unsupported pair leaves the tap unhandled here. True means the
        // tap was consumed, either by the login redirect or by opening the dialog.
        boolean supported = Support.isProtocolSupported5(type, protocol);
        if (supported) {
            if (jumpToLoginIfNeeded(context)) {
                return true;
            }
            AddInfoV2 addInfo = new AddInfoV2();
            addInfo.sku = model.getSku();
            addInfo.goodsType = type;
            addInfo.bleName = model.getBleName();
            addInfo.bleAddress = model.getDevice().getAddress();
            addInfo.deviceName = model.getDeviceName();
            addInfo.pactType = protocol.typeCode;
            addInfo.pactCode = protocol.subCode;
            ConnectDialogV2.create(context, model.getDevice(), addInfo).show();
            return true;
        }
        return false;
    }
}
