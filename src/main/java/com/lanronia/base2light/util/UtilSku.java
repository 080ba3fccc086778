package com.lanronia.base2light.util;

/**
 * Version names "a.bb.cc" (soft and hard versions that a light reports) as comparable numbers:
 * "1.04.00" is 10400, "1.01.35" is 10135. A missing or malformed name is 0. The callers name the
 * one parse under several names.
 */
public final class UtilSku {
    private UtilSku() {
    }

    public static int parseVersion(String version) {
        if (version == null) {
            return 0;
        }
        String[] parts = version.trim().split("\\.");
        if (parts.length != 3) {
            return 0;
        }
        try {
            int major = Integer.parseInt(parts[0]);
            int minor = Integer.parseInt(parts[1]);
            int patch = Integer.parseInt(parts[2]);
            return major * 10000 + minor * 100 + patch;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int parseVersionCode(String version) {
        return parseVersion(version);
    }

    public static int versionToInt(String version) {
        return parseVersion(version);
    }

    public static int parseSkuNum(String version) {
        return parseVersion(version);
    }

    public static int getVersionCode(String version) {
        return parseVersion(version);
    }

    public static int getSoftVersion(String version) {
        return parseVersion(version);
    }
}
