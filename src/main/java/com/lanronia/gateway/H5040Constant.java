/*
 * Checks SKUs and firmware versions for the H5040, H5041 and H5054 gateways. Dotted version
 * strings are compared as integers formed by removing the dots. For example, "1.04.08" becomes
 * 10408, and null, empty or non-numeric text becomes 0. For two of the checks an empty SKU is
 * treated as a default model.
 */
package com.lanronia.gateway;

import android.text.TextUtils;

public final class H5040Constant {

    /**
     * Support H5040 and H5041
     */
    public static boolean isH5040Series(String sku){
        if(TextUtils.isEmpty(sku)){
            return false;
        }
        return "H5040".equals(sku) || "H5041".equals(sku);
    }
    /**
     * An empty sku counts as H5040. H5040 needs a firmware upgrade when the version is empty,
     * or when it is below 1.4.5 and either of the two values is above 31.
     */
    public static boolean needsFirmwareUpgrade(String sku, String version, int appVersion, int deviceVersion){
        // A null or empty sku falls back to H5040, so it is checked against the H5040 rule.
        String tempSku = "H5040";
        if (!TextUtils.isEmpty(sku)) {
            tempSku = sku;
        }
        if("H5040".equals(tempSku)){
            if(TextUtils.isEmpty(version)){
                return true;
            }

            // For example, "1.04.04" gives 10404, which is below the threshold, so an upgrade is
            // needed when either value exceeds 31.
            int v_code = parseVersion(version);
            //10405 is the code of 1.4.5
            return v_code < 10405 && (appVersion > 31 || deviceVersion > 31);
        }
        return false;
    }
    
    /**
     * Removes every dot and parses the remaining digits, so "1.04.05" becomes 10405 while "1.4.5"
     * becomes 145; empty input and any parse exception both yield 0.
     */
    private static int parseVersion(String version) {
        if(TextUtils.isEmpty(version)){
            return 0;
        }
        try {
            String fakeVersion = version.replace(".", "");
            return Integer.parseInt(fakeVersion);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Unlike the other checks, a null or empty sku is not given a default here and returns false;
     * H5041 passes regardless of version.
     */
    public static boolean isNewVersionSupported(String sku, String version){
        if("H5040".equals(sku)) {
            return parseVersion(version) >= 10408;
        } else if ("H5041".equals(sku)) {
            return true;
        }

        return false;
    }

    /**
     * A null or empty sku is treated as H5054; an empty version fails, and otherwise "1.05.01"
     * (10501) or above passes.
     */
    public static boolean isH5054Supported(String sku, String version){
        String tempSku = "H5054";
        if (!TextUtils.isEmpty(sku)) {
            tempSku = sku;
        }

        if ("H5054".equals(tempSku)) {
            if (TextUtils.isEmpty(version)) {
                return false;
            }

            int fake = parseVersion(version);
            return fake >= 10501;
        }
        
        return false;
    }

}
