/*
 * Device settings fields read from JSON: the IoT topic and the MAC address.
 */
package com.lanronia.bulblightv1.pact;

import androidx.annotation.Keep;

@Keep
public class IotExt {
    public String topic;
    public String mac;
}
