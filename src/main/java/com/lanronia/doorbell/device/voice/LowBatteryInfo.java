/*
 * Plain data holder for a low-battery warning; @Keep protects its fields from shrinking.
 */
package com.lanronia.doorbell.device.voice;

import androidx.annotation.Keep;

@Keep
public class LowBatteryInfo {

    public String type;
    public String message;
    public String deviceName;
    public long warnTime;
}
