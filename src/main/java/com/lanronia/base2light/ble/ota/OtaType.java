/*
 * Maps a hardware version string to a firmware update type. The string must be exactly 7
 * characters in three dot-separated parts, and the first part picks the chip family while the
 * second picks the variant.
 */
package com.lanronia.base2light.ble.ota;

import android.text.TextUtils;

import androidx.annotation.Nullable;

/**
 * 固件升级的类型
 */
public enum OtaType {
    /**
     * 泰凌微
     */
    Telink,
    /**
     * bk芯片固件升级
     */
    BK_01,
    /**
     * FRK芯片固件升级
     */
    FRK_01,
    FRK_02;

    public static boolean isBKOtaV1(String hardVersion) {
        OtaType otaType = parseHardVersion(hardVersion);
        return BK_01.equals(otaType);
    }

    public static boolean isFRKOtaV1(String hardVersion) {
        OtaType otaType = parseHardVersion(hardVersion);
        return FRK_01.equals(otaType) || FRK_02.equals(otaType);
    }

    @Nullable
    public static OtaType parseHardVersion(String hardVersion) {
        if (TextUtils.isEmpty(hardVersion)) return null;
        if (hardVersion.length() != 7) return null;
        // split takes a regular expression, so the dot is escaped.
        String[] split = hardVersion.split("\\.");
        if (split.length != 3) return null;
        // The third part is ignored: 3.02.10 gives FRK_02, any string starting with 1 gives
        // Telink, and 2.03.00 gives null.
        String part1 = split[0];//1 2 3
        String part2 = split[1];
        if ("1".equals(part1)) return Telink;
        if ("2".equals(part1)) {
            if ("01".equals(part2)) return BK_01;//others return null
            return null;
        }
        if ("3".equals(part1)) {
            if ("01".equals(part2)) return FRK_01;
            if ("02".equals(part2)) return FRK_02;//others return null
        }
        return null;
    }
}
