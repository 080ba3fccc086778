// Stand-in for AWS IoT's MQTT client (not served): told whether a subscription took.
package com.amazonaws.mobileconnectors.iot;

public interface AWSIotMqttSubscriptionStatusCallback {
    void onSuccess();

    void onFailure(Throwable throwable);
}
