/*
 * Records, through AbsMicFragmentV4.setSupportMicStatus, whether the microphone feature uses the
 * new command order for a device.
 */
package com.lanronia.h6104.sku;

import android.text.TextUtils;

import com.lanronia.base2light.light.v1.AbsMicFragmentV4;

public final class Support {
    private Support() {

    }


    public static void updateMicSupport(String sku, String device, String version) {
        AbsMicFragmentV4.SupportMicStatus status = AbsMicFragmentV4.SupportMicStatus.not_support;
        try {
            // An empty version returns before any status is set, so whatever was stored before
            // stays.
            if (TextUtils.isEmpty(version)) {
                return;
            }
            // Dots are removed before parsing, so "1.01.40" becomes 10140, which is below the
            // H6104 threshold of 99999 and gives not_support. An unparsable string is caught and
            // also leaves the status unset.
            int softVersion = Integer.parseInt(version.replace(".", ""));
            int newOrderSoftVersion = 0;
            if (Sku.skuH6104.equals(sku)) {
                newOrderSoftVersion = 99999;
            }
            if (newOrderSoftVersion != 0 && newOrderSoftVersion <= softVersion) {
                status = AbsMicFragmentV4.SupportMicStatus.support_new_order;
            }
            AbsMicFragmentV4.setSupportMicStatus(sku, device, status);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
