// Stand-in for AWS IoT's MQTT client (not served): connects to the in-memory IotBroker of this
// process instead of the cloud endpoint; subscribes and publishes through it.
package com.amazonaws.mobileconnectors.iot;

import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Uses the in-memory IotBroker, not an endpoint, keeping its subscribed callbacks so disconnect
 * can withdraw them.
 */
public class AWSIotMqttManager {
    private final String clientId;
    private final String endpoint;
    private final List<AWSIotMqttNewMessageCallback> subscriptions = new CopyOnWriteArrayList<>();
    private volatile boolean connected;
    private boolean autoReconnect = true;

    public AWSIotMqttManager(String clientId, String endpoint) {
        if (clientId == null || clientId.isEmpty() || endpoint == null || endpoint.isEmpty()) {
            throw new IllegalArgumentException("client id and endpoint are needed");
        }
        this.clientId = clientId;
        this.endpoint = endpoint;
    }

    /**
     * Whether a lost connection is reconnected by itself.
     */
    public void T(boolean autoReconnect) {
        this.autoReconnect = autoReconnect;
    }

    public void connect(KeyStore keyStore, AWSIotMqttClientStatusCallback callback) {
        if (keyStore == null) {
            throw new IllegalArgumentException("keystore is needed");
        }
        // Unlike the SDK, which connects over the network in the background, this reports
        // Connecting and then Connected at once.
        callback.onStatusChanged(AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus.Connecting, null);
        connected = true;
        callback.onStatusChanged(AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus.Connected, null);
    }

    public boolean disconnect() {
        if (!connected) {
            return false;
        }
        connected = false;
        for (AWSIotMqttNewMessageCallback callback : subscriptions) {
            IotBroker.get().unsubscribe(callback);
        }
        subscriptions.clear();
        return true;
    }

    public void publishString(String str, String topic, AWSIotMqttQos qos) {
        checkConnected();
        IotBroker.get().publish(topic, str.getBytes(StandardCharsets.UTF_8));
    }

    public void subscribeToTopic(String topic, AWSIotMqttQos qos, AWSIotMqttSubscriptionStatusCallback statusCallback,
                                 AWSIotMqttNewMessageCallback callback) {
        if (!connected) {
            statusCallback.onFailure(new IllegalStateException("not connected"));
            return;
        }
        IotBroker.get().subscribe(topic, callback);
        subscriptions.add(callback);
        statusCallback.onSuccess();
    }

    private void checkConnected() {
        if (!connected) {
            throw new IllegalStateException("client " + clientId + " is not connected to " + endpoint);
        }
    }
}
