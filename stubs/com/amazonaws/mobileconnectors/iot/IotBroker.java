// Stand-in for AWS IoT's MQTT broker (not served): an in-memory broker in this process. Clients
// (AWSIotMqttManager) and device stand-ins subscribe to topics and publish to them; a message goes
// to every subscriber of its topic, on the broker's delivery thread, in publishing order.
package com.amazonaws.mobileconnectors.iot;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class IotBroker {
    private static final IotBroker INSTANCE = new IotBroker();

    private final Map<String, List<AWSIotMqttNewMessageCallback>> subscribers = new ConcurrentHashMap<>();
    private final ExecutorService delivery = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "IotBroker");
        t.setDaemon(true);
        return t;
    });

    public static IotBroker get() {
        return INSTANCE;
    }

    public void subscribe(String topic, AWSIotMqttNewMessageCallback callback) {
        List<AWSIotMqttNewMessageCallback> list = subscribers.computeIfAbsent(topic, t -> new CopyOnWriteArrayList<>());
        if (!list.contains(callback)) {
            list.add(callback);
        }
    }

    public void unsubscribe(AWSIotMqttNewMessageCallback callback) {
        for (List<AWSIotMqttNewMessageCallback> list : subscribers.values()) {
            list.remove(callback);
        }
    }

    public void publish(String topic, byte[] payload) {
        final byte[] data = payload.clone();
        delivery.execute(() -> {
            for (Map.Entry<String, List<AWSIotMqttNewMessageCallback>> entry : subscribers.entrySet()) {
                if (matches(entry.getKey(), topic)) {
                    for (AWSIotMqttNewMessageCallback callback : entry.getValue()) {
                        callback.onMessageArrived(topic, data.clone());
                    }
                }
            }
        });
    }

    /**
     * MQTT topic filters: '+' matches one level, a trailing '#' the rest.
     */
    static boolean matches(String filter, String topic) {
        String[] f = filter.split("/", -1);
        String[] t = topic.split("/", -1);
        for (int i = 0; i < f.length; i++) {
            if ("#".equals(f[i])) {
                return true;
            }
            if (i >= t.length || (!"+".equals(f[i]) && !f[i].equals(t[i]))) {
                return false;
            }
        }
        return f.length == t.length;
    }
}
