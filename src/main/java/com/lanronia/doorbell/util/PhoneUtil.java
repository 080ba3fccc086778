/*
 * Reports whether the phone is busy with a call, meaning off-hook or ringing. It returns false
 * when the telephony service cannot be obtained.
 */
package com.lanronia.doorbell.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.solritor.base2app.BaseApplication;

public class PhoneUtil {
    public static boolean isInCall() {
        TelephonyManager systemService = (TelephonyManager) BaseApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (systemService == null) {
            return false;
        } else {
            if (TelephonyManager.CALL_STATE_OFFHOOK == systemService.getCallState()) {
                return true;
            }
            if (TelephonyManager.CALL_STATE_RINGING == systemService.getCallState()) {
                return true;
            }
            return false;
        }
    }
}
