/*
 * Works out which microphone mode a light's firmware allows and saves it per SKU and spec through
 * AbsMicFragmentV4. Only H6116, H6127 and H6161 can get beyond not_support.
 */
package com.lanronia.h6127.sku;

import android.text.TextUtils;

import com.lanronia.base2light.light.v1.AbsMicFragmentV4;
import com.solritor.base2app.infra.LogInfra;

public final class Support {
    private Support() {
    }

    public static void updateMicSupportStatus(String mainSku, String mainSpec, String versionSoft) {
        AbsMicFragmentV4.SupportMicStatus status = AbsMicFragmentV4.SupportMicStatus.not_support;
        try {
            int targetOrderSupport = 0;
            int targetColorSupport = 0;
            // "1.01.20" -> 10120
            int versionValue = TextUtils.isEmpty(versionSoft) ? 0 : Integer.parseInt(versionSoft.replace(".", ""));

            if (Sku.H6116.equals(mainSku) || Sku.H6127.equals(mainSku) || Sku.H6161.equals(mainSku)) {
                targetOrderSupport = 10600;
                targetColorSupport = 10120;
            }

            // H6161 gets the color mode from 10118 instead of 10120.
            if (Sku.H6161.equals(mainSku)) {
                targetColorSupport = 10118;
            }

            // E.g. H6127 with "1.06.00" gives 10600, so new order; "1.01.20" gives color order;
            // "1.01.19" stays not_support. An empty version counts as 0, and H6107 keeps both
            // targets at 0, so both are saved as not_support.
            if (targetOrderSupport != 0) {
                if (targetOrderSupport <= versionValue) {
                    status = AbsMicFragmentV4.SupportMicStatus.support_new_order;
                }else if (versionValue >= targetColorSupport) {
                    status = AbsMicFragmentV4.SupportMicStatus.support_color_order;
                }
            }
            AbsMicFragmentV4.saveSupportMicStatus(mainSku, mainSpec, status);

        } catch (Exception e) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i("MicFragment", "isSupportMicByPhone异常：" + e.getMessage());
            }
            e.printStackTrace();
        }

    }
}
