// Stand-in for AWS IoT's MQTT client (not served): quality of service of a publish or subscription.
package com.amazonaws.mobileconnectors.iot;

public enum AWSIotMqttQos {
    QOS0, QOS1
}
