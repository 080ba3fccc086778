package com.lanronia.plugv1.pact;

import android.content.Context;
import android.os.Bundle;

import com.lanronia.plugv1.ConsV1;
import com.lanronia.plugv1.adjust.AdjustAc;
import com.solritor.base2app.util.JumpUtil;

class MainItemV1 extends AbsMainItem {
    MainItemV1(Context context) {
        super(context);
    }

    @Override
    protected void openIotPage(IotExt first) {
        // Topic and mac come from the IoT entry passed in, and the rest from the model. Only the
        // target screen differs from MainItemV2.
        Bundle bundle = ConsV1.buildBundle(model.getGoodsType(), model.getSku(), model.getDevice(), model.getSpec(), model.getDeviceName(), first.topic, first.mac, model.getSoftVersion(), model.getHardVersion());
        JumpUtil.jump(getContext(), AdjustAc.class, bundle);
    }
}
