/*
 * Plain data holder for a voice message notice; @Keep protects its fields from shrinking.
 */
package com.lanronia.doorbell.device.voice;

import androidx.annotation.Keep;

@Keep
public class VoiceInfo {

    public String type;
    public String message;
    public String deviceName;
    public String url;
    public String triggerTime;
}
