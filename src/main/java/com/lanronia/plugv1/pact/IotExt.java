/*
 * Holds a device's IoT topic, used for reads and commands, and its Wi-Fi MAC.
 */
package com.lanronia.plugv1.pact;

import androidx.annotation.Keep;

@Keep
public class IotExt {
    public String topic;
    public String mac;
}
