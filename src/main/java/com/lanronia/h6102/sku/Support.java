/*
 * Works out and stores whether an H6102's firmware supports the mic feature, and in which order
 * format.
 */
package com.lanronia.h6102.sku;

import android.text.TextUtils;

import com.lanronia.base2light.light.v1.AbsMicFragmentV4;

public final class Support {
    private Support() {
    }

    public static void updateMicStatus(String sku, String deviceId, String version) {
        AbsMicFragmentV4.SupportMicStatus status = AbsMicFragmentV4.SupportMicStatus.not_support;
        try {
            // An empty or null version returns here and saves nothing.
            if (TextUtils.isEmpty(version)) {
                return;
            }
            // Dots are stripped before parsing, so "1.01.12" becomes 10112. A non-numeric version
            // throws, the exception is caught below, and nothing is saved.
            int soft = Integer.parseInt(version.replace(".", ""));
            int supportVersion = 0;
            int supportVersionNewOrder = 0;
            if (Sku.H6102.equals(sku)) {
                supportVersion = 10112;
                supportVersionNewOrder = 10600;
            }
            // For other SKUs supportVersion stays 0 and not_support is saved. For H6102, 10600 or
            // above gives support_new_order, 10112 to 10599 gives support_color_order, and
            // anything lower gives not_support.
            if (supportVersion != 0) {
                if (supportVersionNewOrder <= soft) {
                    status = AbsMicFragmentV4.SupportMicStatus.support_new_order;
                } else if (soft >= supportVersion) {
                    status = AbsMicFragmentV4.SupportMicStatus.support_color_order;
                }
            }
            AbsMicFragmentV4.saveSupportMicStatus(sku, deviceId, status);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
