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
            // The dot-separated parts are compared one by one as integers, a missing part counting
            // as 0. For example, "1.0.2" is lower than "1.1.0", so the result is false. A null or
            // non-numeric version lands in the catch and yields false.
            String[] hwParts = currentHwVersion.split("\\.");
            String[] checkHwParts = checkHwVersion.split("\\.");
            int len = Math.max(hwParts.length, checkHwParts.length);
            for (int i = 0; i < len; i++) {
                int hwInt = i < hwParts.length ? Integer.parseInt(hwParts[i]) : 0;
                int checkHwInt = i < checkHwParts.length ? Integer.parseInt(checkHwParts[i]) : 0;
                if (hwInt != checkHwInt) {
                    return hwInt > checkHwInt;
                }
            }
            return true;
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
