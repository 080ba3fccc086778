/*
 * Reports whether a phone call is active or ringing by reading the call state from the telephony
 * service of the app-wide context, and answers false when that service is unavailable.
 */
package com.lanronia.audio_process.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.solritor.base2app.BaseApplication;

public class PhoneUtil {
    /**
     * 判断手机是否正在通话
     *
     * @return true:正在通话，false反之
     */
    public static boolean isInCall() {
        TelephonyManager telephonyManager = (TelephonyManager) BaseApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return false;
        }
        return (TelephonyManager.CALL_STATE_OFFHOOK == telephonyManager.getCallState()
                || TelephonyManager.CALL_STATE_RINGING == telephonyManager.getCallState());
    }
}
