/*
 * Reads a device's sku, identifiers, Bluetooth name and address, versions and ic number from
 * intent extras into a BleInfo. It then gives the base adjust screen three things: a V1 frame
 * bound to that info, a connect view chosen by sku, and header icons chosen by goods type.
 */
package com.lanronia.chassislightv1.adjust;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.lanronia.base2home.sku.SkuIcM;
import com.lanronia.base2light.pact.AbsPactAdjustAc4Ble;
import com.lanronia.base2light.pact.BleInfo;
import com.lanronia.base2light.pact.IFrame;
import com.lanronia.base2light.pact.IFrameResult;
import com.lanronia.chassislightv1.R;
import com.lanronia.chassislightv1.adjust.v1.FrameV1;
import com.lanronia.chassislightv1.pact.Support;
import com.lanronia.ui.component.ConnectUIV1;
import com.lanronia.ui.component.ConnectUIV2;
import com.solritor.base2app.util.ResUtil;

public class AdjustAc extends AbsPactAdjustAc4Ble {
    /**
     * Set in parseBleInfo and read later by createConnectUi.
     */
    private String sku;

    @NonNull
    @Override
    protected BleInfo parseBleInfo(Intent intent) {
        // Kept in the field as well as in BleInfo because createConnectUi compares it later.
        sku = intent.getStringExtra("intent_ac_adjust_sku");
        String device = intent.getStringExtra("intent_ac_adjust_device");
        String spec = intent.getStringExtra("intent_ac_adjust_spec");
        String deviceName = intent.getStringExtra("intent_ac_adjust_deviceName");
        // A missing int extra reads as 0. For ic, 0 triggers the sku default below.
        int goodsType = intent.getIntExtra("intent_ac_adjust_goodsType", 0);
        String bleAddress = intent.getStringExtra("intent_ac_adjust_bleAddress");
        String bleName = intent.getStringExtra("intent_ac_adjust_bleName");
        String versionSoft = intent.getStringExtra("intent_ac_adjust_versionSoft");
        String versionHard = intent.getStringExtra("intent_ac_adjust_versionHard");
        int ic = intent.getIntExtra("intent_ac_adjust_ic", 0);
        if (ic == 0) { // no ic passed in: use the sku's default
            ic = SkuIcM.getInstance().getDefIcNum(sku);
        }

        // Versions and the ic number are not constructor arguments, so they are set on the built
        // object afterwards.
        BleInfo bleInfo = new BleInfo(sku,
                goodsType,
                device,
                spec,
                deviceName,
                bleName,
                bleAddress);
        bleInfo.versionSoft = versionSoft;
        bleInfo.versionHard = versionHard;
        bleInfo.icNum = ic;
        return bleInfo;
    }

    @NonNull
    @Override
    protected IFrame createFrame(IFrameResult iFrameResult, BleInfo bleInfo) {
        return new FrameV1(iFrameResult, bleInfo);
    }

    /**
     * One sku, matched without regard to case, gets the second connect view, which takes an extra
     * hint text from resources. Every other sku gets the first view. Expects sku to have been set
     * by parseBleInfo.
     */
    @Override
    public ConnectUIV1 createConnectUi(CharSequence headTxt, CharSequence headDes, CharSequence mainTxt, boolean showImageLoop, CharSequence bottomLink) {
        if (sku.equalsIgnoreCase("H6184")) {
            return new ConnectUIV2(this, headTxt, headDes, mainTxt, ResUtil.getText(R.string.device_close_hint), showImageLoop, bottomLink);
        } else {
            return new ConnectUIV1(this, headTxt, headDes, mainTxt, showImageLoop, bottomLink);
        }
    }

    @Override
    protected String getLogTag() {
        return "AdjustAc";
    }

    @Override
    protected int[] getHeaderResIds() {
        // Icons depend on the goods type read from the intent, which is 0 when that extra was
        // absent.
        return Support.getNewLightTitleIcons(bleInfo.goodsType);
    }
}
