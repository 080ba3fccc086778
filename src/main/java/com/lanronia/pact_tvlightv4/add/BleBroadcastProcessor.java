/*
 * Handles a tap on a scanned BLE device. If Support accepts the device's goods type and protocol,
 * it checks login, fills an AddInfoV1 from the scan model and opens a ConnectDialog with it.
 * Otherwise it returns false and does nothing else.
 */
package com.lanronia.pact_tvlightv4.add;

import android.app.Activity;

import com.lanronia.base2home.main.choose.BaseBleDeviceModel;
import com.lanronia.base2home.main.choose.BaseBleProcessor;
import com.lanronia.base2home.pact.Protocol;
import com.lanronia.pact_tvlightv4.pact.Support;

public class BleBroadcastProcessor extends BaseBleProcessor {

    @Override
    public boolean onItemClick(Activity activity, BaseBleDeviceModel bleDeviceModel, boolean isCloudBind) {
        int goodsType = bleDeviceModel.goodsType;
        Protocol protocol = bleDeviceModel.protocol;
        if (Support.isProtocolSupported(goodsType, protocol)) {
            // If a login screen is needed, the click still counts as handled, but no dialog opens
            // and no AddInfoV1 is built.
            if (jumpToLoginIfNeeded(activity)) {
                return true;
            }
            AddInfoV1 model = new AddInfoV1();
            model.sku = bleDeviceModel.getSku();
            model.goodsType = goodsType;
            // The protocol's typeCode and subCode are copied into pactType and pactCode, so the
            // dialog gets the protocol without the Protocol object.
            model.pactType = protocol.typeCode;
            model.pactCode = protocol.subCode;
            model.deviceName = bleDeviceModel.getDeviceName();
            model.bleName = bleDeviceModel.getBleName();
            model.bleAddress = bleDeviceModel.getDevice().getAddress();
            // The dialog gets the scanned device object itself and the model, which already holds
            // that device's address.
            ConnectDialog.create(activity, bleDeviceModel.getDevice(), model).show();
            return true;
        }
        return false;
    }
}
