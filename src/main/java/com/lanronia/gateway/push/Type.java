/*
 * Whitelist of push types accepted by Msg: exactly Leaked, BatteryLow and MsForceBind. The match
 * is case-sensitive, and null or empty types are rejected.
 */
package com.lanronia.gateway.push;

import android.text.TextUtils;

public final class Type {
//    Type 类型,
//	  Leaked 漏
//	  MsForceBind 重新绑定添加
//    BatteryLow 电量不足

    public static boolean isSupportedType(String type) {
        if (TextUtils.isEmpty(type)){
            return false;
        }
        if ("Leaked".equals(type)) {
            return true;
        } else if ("BatteryLow".equals(type)) {
            return true;
        } else if ("MsForceBind".equals(type)){
            return true;
        }
        return false;
    }


}
