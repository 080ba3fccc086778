/*
 * Variant item that opens AdjustAcV3 and passes device identity, Bluetooth address, name and
 * versions as one Info4Ble parcel.
 */
package com.lanronia.stringlightv2.pact.ble;

import android.content.Context;
import android.os.Bundle;

import com.lanronia.base2home.pact.support.Info4Ble;
import com.lanronia.stringlightv2.adjust.AdjustAcV3;

public class MainBleItemV1 extends MainBleItem {
    public MainBleItemV1(Context context) {
        super(context);
    }

    @Override
    protected Class<?> getAdjustAcClass() {
        return AdjustAcV3.class;
    }

    @Override
    protected void addExtras(Bundle bundle) {
        bundle.putParcelable("intent_ac_key_info4Ble", new Info4Ble(
                this.model.getGoodsType(),
                this.model.getSku(),
                this.model.getDevice(),
                this.model.getDeviceName(),
                this.model.bindExt.address,
                this.model.bindExt.bleName,
                this.model.getSoftVersion(),
                this.model.getHardVersion()
        ));
    }
}
