/*
 * Derives microphone support from a dotted firmware version string and saves the result for the
 * given model code and topic.
 */
package com.lanronia.h612526.sku;

import android.text.TextUtils;

import com.lanronia.base2light.light.v1.AbsMicFragmentV4;

public final class Support {
    private Support() {
    }

    public static void updateMicSupport(String sku, String topic, String softVersion) {
        AbsMicFragmentV4.SupportMicStatus supportStatus = AbsMicFragmentV4.SupportMicStatus.not_support;
        try {
            // An empty version returns before anything is saved, so a status stored earlier is
            // kept.
            if (TextUtils.isEmpty(softVersion)) return;
            // The dots are removed and the digits read as one number: "1.00.11" becomes 10011.
            String versionStr = softVersion.replace(".", "");
            int softVersionInt = Integer.parseInt(versionStr);
            int newVersion = 0;
            int colorVersion = 0;
            if ("H6125".equals(sku) || "H6126".equals(sku) ) {
                // For these codes, a parsed version of 99999 or higher gives the new order, 10011
                // to 99998 gives the color order, and lower values stay not supported. Any other
                // code keeps newVersion at 0 and saves not supported.
                newVersion = 99999;
                colorVersion = 10011;
            }

            if (newVersion != 0) {
                if (newVersion <= softVersionInt) {
                    supportStatus = AbsMicFragmentV4.SupportMicStatus.support_new_order;
                } else {
                    if (softVersionInt >= colorVersion) {
                        supportStatus = AbsMicFragmentV4.SupportMicStatus.support_color_order;
                    }
                }
            }
            AbsMicFragmentV4.saveSupportMicStatus(sku, topic, supportStatus);
        } catch (Exception exception) {
            // A version that is not all digits once the dots are removed (for example "1.0a")
            // fails to parse, and nothing is saved.
            exception.printStackTrace();
        }
    }
}
