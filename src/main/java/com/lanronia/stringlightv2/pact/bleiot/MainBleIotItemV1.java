/*
 * Variant of the dual BLE/IoT item that routes to AdjustAcV4. On top of the parent's ExtInfo, it
 * adds an Info4BleWifi bundle entry that also carries the Wi-Fi module's soft and hard versions.
 */
package com.lanronia.stringlightv2.pact.bleiot;

import android.content.Context;
import android.os.Bundle;

import com.lanronia.base2home.pact.support.Info4BleWifi;
import com.lanronia.stringlightv2.adjust.AdjustAcV4;

public class MainBleIotItemV1 extends MainBleIotItem {
    public MainBleIotItemV1(Context context) {
        super(context);
    }

    @Override
    protected void fillBundle(Bundle bundle) {
        // The parent's ExtInfo and from-type entries are kept; the extra parcelable only adds to
        // them.
        super.fillBundle(bundle);

        // Arguments are positional, so their order must follow Info4BleWifi's parameter list, and
        // the model must be a MainBleIotModel for the casts.
        bundle.putParcelable("intent_ac_key_info4BleWifi", new Info4BleWifi(
                model.getGoodsType(),
                model.getSku(),
                model.getDevice(),
                model.getDeviceName(),
                ((MainBleIotModel) model).ext.address,
                ((MainBleIotModel) model).ext.bleName,
                ((MainBleIotModel) model).getSoftVersion(),
                model.getHardVersion(),
                ((MainBleIotModel) model).ext.wifiMac,
                ((MainBleIotModel) model).ext.wifiSoftVersion,
                ((MainBleIotModel) model).ext.wifiHardVersion,
                ((MainBleIotModel) model).ext.topic
        ));
    }

    @Override
    protected Class<?> getAdjustAcClass() {
        return AdjustAcV4.class;
    }
}
