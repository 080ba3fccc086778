/*
 * Claims a tapped BLE scan result when Support reports its goods type and protocol as V1 or V2
 * supported. In either case it may first redirect to login. Otherwise it fills an AddInfo from the
 * scan model and opens ConnectDialog. Both branches return true so the tap counts as handled, and
 * an unsupported device returns false for other processors.
 */
package com.lanronia.bulblightv3.add;

import android.app.Activity;

import com.lanronia.base2home.main.choose.BaseBleDeviceModel;
import com.lanronia.base2home.main.choose.BaseBleProcessor;
import com.lanronia.base2home.pact.Protocol;
import com.lanronia.bulblightv3.pact.Support;

public class BleBroadcastProcessor extends BaseBleProcessor {
    @Override
    public boolean onItemClick(Activity activity, BaseBleDeviceModel model, boolean h6009Show) {
        int goodsType = model.goodsType;
        Protocol protocol = model.protocol;
        if (Support.isV1Supported(goodsType, protocol)) {
            // If jumpToLoginIfNeeded redirects, the tap still counts as handled but no dialog
            // opens.
            if (jumpToLoginIfNeeded(activity)) return true;
            AddInfo addInfo = new AddInfo();
            addInfo.sku = model.getSku();
            addInfo.goodsType = goodsType;
            addInfo.pactType = protocol.typeCode;
            addInfo.pactCode = protocol.subCode;
            // V1 devices get a fixed display name instead of the name from the scan model.
            addInfo.deviceName = "Dimmable LED Bulb";
            addInfo.bleName = model.getBleName();
            addInfo.bleAddress = model.getDevice().getAddress();
            ConnectDialog.create(activity, model.getDevice(), addInfo).show();
            return true;
        }

        // The V1 check runs first, so a device that matches both is handled as V1.
        if (Support.isV2Supported(goodsType, protocol)) {
            if (jumpToLoginIfNeeded(activity)) return true;
            AddInfo addInfo = new AddInfo();
            addInfo.sku = model.getSku();
            addInfo.goodsType = goodsType;
            addInfo.pactType = protocol.typeCode;
            addInfo.pactCode = protocol.subCode;
            addInfo.deviceName = model.getDeviceName();
            addInfo.bleName = model.getBleName();
            addInfo.bleAddress = model.getDevice().getAddress();
            ConnectDialog.create(activity, model.getDevice(), addInfo).show();
            return true;

        }

        return false;
    }
}
