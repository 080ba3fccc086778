/*
 * Decides from the firmware version whether a device supports the new mic command and stores the
 * result through AbsMicFragmentV4.
 */
package com.lanronia.h6182.sku;

import android.text.TextUtils;
import android.util.SparseArray;

import com.lanronia.base2light.light.v1.AbsMicFragmentV4;

import java.util.HashMap;

public final class Support {

    private Support() {

    }

    static {
        new HashMap<>();
        new SparseArray<>();
    }


    public static void updateMicStatus(String sku, String device, String versionSoft) {
        AbsMicFragmentV4.SupportMicStatus supportMicStatus = AbsMicFragmentV4.SupportMicStatus.not_support;
        try {
            // An empty version returns before anything is stored, so an earlier status stays.
            if (TextUtils.isEmpty(versionSoft)) {
                return;
            }
            // Dots are removed before parsing: "1.04.05" becomes 10405 and meets the threshold,
            // while "1.4.5" becomes 145 and stays unsupported; text that does not parse is caught
            // below and nothing is stored.
            int version = Integer.parseInt(versionSoft.replace(".", ""));
            /* Minimum firmware version that supports the new mic command; 0 means unsupported */
            int newVersion = 0;
            if ("H6182".equals(sku)) {
                newVersion = 10405;
            }
            // Other skus keep threshold 0 and are stored as not supported.
            supportMicStatus = newVersion == 0 ? supportMicStatus : version >= newVersion ? AbsMicFragmentV4.SupportMicStatus.support_new_order : supportMicStatus;
            AbsMicFragmentV4.setSupportMicStatus(sku, device, supportMicStatus);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
