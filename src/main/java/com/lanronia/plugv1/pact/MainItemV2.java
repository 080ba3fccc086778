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
        // This builds the same bundle as MainItemV1, but opens AdjustAcV2 instead of AdjustAc.
        Bundle bundle = ConsV1.buildBundle(pact.getGoodsType(), pact.getSku(), pact.getDevice(), pact.getSpec(), pact.getDeviceName(), first.topic, first.mac, pact.getVersionSoft(), pact.getVersionHard());
        JumpUtil.jump(getContext(), AdjustAcV2.class, bundle);
    }
}
