/*
 * Opens the AdjustAcV2 screen for an IoT entry, passing a bundle that combines the model's goods
 * type, sku, device, spec, name and versions with the entry's topic and mac.
 */
package com.lanronia.plugv1.pact;

import android.content.Context;
import android.os.Bundle;

import com.lanronia.plugv1.ConsV1;
import com.lanronia.plugv1.adjust.AdjustAcV2;
import com.solritor.base2app.util.JumpUtil;

class MainItemV2 extends AbsMainItem {
    MainItemV2(Context context) {
        super(context);
    }

    @Override
    protected void openIotPage(IotExt first) {
        Bundle bundle = ConsV1.buildBundle(model.getGoodsType(), model.getSku(), model.getDevice(), model.getSpec(), model.getDeviceName(), first.topic, first.mac, model.getSoftVersion(), model.getHardVersion());
        JumpUtil.jump(getContext(), AdjustAcV2.class, bundle);
    }
}
