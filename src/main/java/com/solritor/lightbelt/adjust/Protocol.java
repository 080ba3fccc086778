package com.solritor.lightbelt.adjust;

import com.solritor.lightbelt.sku.Sku;

/**
  这个类专门处理各种不同的硬件、软件版本带来的协议、功能差异
 */
public final class Protocol {
    private Protocol() {
    }

    /**
     * Skus outside needCheckHWVersionList always get false, whatever their version.
     */
    public static boolean isHwVersionSupported(String sku, String currentHwVersion, String checkHwVersion) {
        if (Sku.needCheckHWVersionList.contains(sku)) {
            return isVersionAtLeast(currentHwVersion, checkHwVersion);
        }

        return false;
    }

    private static boolean isVersionAtLeast(String currentHwVersion, String checkHwVersion) {
        try {
            // Dots are removed and the digits are compared as one integer. For example, "1.0.2"
            // gives 102 and "1.1.0" gives 110, so 102 >= 110 is false. A null or non-numeric
            // version lands in the catch and yields false.
            Integer hwInt = Integer.valueOf(currentHwVersion.replaceAll("\\.", ""));
            Integer checkHwInt = Integer.valueOf(checkHwVersion.replaceAll("\\.", ""));
            return hwInt >= checkHwInt;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Skus outside needCheckLimitVersionList always get false, whatever their version.
     */
    public static boolean isLimitVersionSupported(String sku, String currentHwVersion, String checkHwVersion) {
        if (Sku.needCheckLimitVersionList.contains(sku)) {
            return isVersionAtLeast(currentHwVersion, checkHwVersion);
        }

        return false;
    }
}
