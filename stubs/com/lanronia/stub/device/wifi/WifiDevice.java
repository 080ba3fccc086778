// Stand-in for a Wi-Fi device on the cloud (the devices are not rebuilt): it sits on the
// in-memory MQTT broker (IotBroker, the AWS IoT stand-in) under its topic and answers the app's
// JSON commands there. The app publishes {"msg":{"transaction","accountTopic","cmd","cmdVersion",
// "data","type"}} (type 0 read, 1 write); the device answers on the accountTopic in its protocol
// version: V1/V2 {"proType","sku","device","cmd","transaction","type","cmdVersion","softVersion",
// "pactType","pactCode","state":{...}}, V0 {"proType":0,"msg":"<the same fields, data as JSON
// text>"}. A write changes the state (the data's "val" or "value" is kept under the command's name or the one field() gives it, other
// fields under their own; "turn" also sets "onOff", the switch as devices report it) and is
// answered with the state and "result":1, then the device reports its status (cmd "status"); a read is answered with the state (V1/V2 add "config": the fields config()
// sets, its "modeValue" the data of the last "mode" write, {} before one or a config("modeValue")).
// A command given to configCmd (a plug's "timer") is kept in "config" instead, and its write is
// answered as a read of it; a write carrying a "group" replaces that entry of the config's list.
// A run sets the state, reads the messages received and can push a status.
package com.lanronia.stub.device.wifi;

import com.amazonaws.mobileconnectors.iot.AWSIotMqttNewMessageCallback;
import com.amazonaws.mobileconnectors.iot.IotBroker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class WifiDevice implements AWSIotMqttNewMessageCallback {
    private final String sku;
    private final String device;
    private final String topic;
    private final int proType;
    private final JSONObject state = new JSONObject();
    private final List<JSONObject> received = new CopyOnWriteArrayList<>();
    private String softVersion = "1.00.00";
    private int pactType;
    private int pactCode;
    private volatile String lastAccountTopic;
    private final java.util.Map<String, String> fields = new java.util.concurrent.ConcurrentHashMap<>();
    private final JSONObject config = new JSONObject();
    private final java.util.Set<String> configCmds = java.util.concurrent.ConcurrentHashMap.newKeySet();

    /** A device of this SKU and id, listening on topic, answering in protocol version proType (0-2). */
    public WifiDevice(String sku, String device, String topic, int proType) {
        this.sku = sku;
        this.device = device;
        this.topic = topic;
        this.proType = proType;
    }

    public WifiDevice softVersion(String softVersion) {
        this.softVersion = softVersion;
        return this;
    }

    public WifiDevice pact(int pactType, int pactCode) {
        this.pactType = pactType;
        this.pactCode = pactCode;
        return this;
    }

    /** Keeps a write's "val" of cmd under field, for devices that report it under another name. */
    public WifiDevice field(String cmd, String field) {
        fields.put(cmd, field);
        return this;
    }

    /** Sets one field of the "config" the device reports (V1/V2), e.g. a plug's "timer" list. */
    public WifiDevice config(String key, Object value) {
        synchronized (state) {
            try {
                config.put(key, value);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return this;
    }

    /** Writes of cmd go to the config and are answered as a read of cmd. */
    public WifiDevice configCmd(String cmd) {
        configCmds.add(cmd);
        return this;
    }

    /** Sets one field of the status the device reports. */
    public WifiDevice state(String key, Object value) {
        synchronized (state) {
            try {
                state.put(key, value);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return this;
    }

    /** A copy of the status the device reports. */
    public JSONObject state() {
        synchronized (state) {
            try {
                return new JSONObject(state.toString());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public String topic() {
        return topic;
    }

    /** Connects to the broker: from now on it answers the messages on its topic. */
    public WifiDevice online() {
        IotBroker.get().subscribe(topic, this);
        return this;
    }

    /**
     * Leaves the broker: messages on its topic go unanswered. It returns once the answers it sent have reached the app,
     * and runs what they posted to the main looper: an answer handed to EventBus for the main thread after a job's last
     * looper run is lost with the looper's messages when the job ends, and EventBus, still waiting for it, hands no later
     * job's event to the main thread.
     */
    public void offline() {
        IotBroker.get().unsubscribe(this);
        // the broker hands messages out in order, on one thread: a marker comes after what was sent before it, and a
        // second one after what the deliveries before the first sent
        for (int round = 0; round < 2; round++) {
            java.util.concurrent.CountDownLatch delivered = new java.util.concurrent.CountDownLatch(1);
            AWSIotMqttNewMessageCallback marker = (t, data) -> delivered.countDown();
            IotBroker.get().subscribe("stub/delivered", marker);
            IotBroker.get().publish("stub/delivered", new byte[0]);
            try {
                if (!delivered.await(15, java.util.concurrent.TimeUnit.SECONDS)) {
                    throw new IllegalStateException("the broker delivered nothing in 15 s");
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } finally {
                IotBroker.get().unsubscribe(marker);
            }
        }
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The "msg" objects received on the topic, in order. */
    public List<JSONObject> received() {
        return new ArrayList<>(received);
    }

    /** Waits (real time) until count messages have arrived; returns those so far. */
    public List<JSONObject> awaitReceived(int count, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (received.size() < count && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        return received();
    }

    /** Pushes its status (cmd "status", as a read answer) to the account topic, as after a change on the device. */
    public void reportStatus(String accountTopic) {
        publish(accountTopic, "status", "", 0, 0, false);
    }

    @Override
    public void onMessageArrived(String topic, byte[] data) {
        JSONObject msg;
        try {
            msg = new JSONObject(new String(data, StandardCharsets.UTF_8)).optJSONObject("msg");
        } catch (JSONException e) {
            return;
        }
        if (msg == null) {
            return;
        }
        received.add(msg);
        String accountTopic = msg.optString("accountTopic", "");
        if (!accountTopic.isEmpty()) {
            lastAccountTopic = accountTopic;
        }
        String cmd = msg.optString("cmd", "");
        int type = msg.optInt("type", 0);
        if (type == 1) {
            apply(cmd, msg.optJSONObject("data"));
        }
        boolean asRead = configCmds.contains(cmd);
        if (!accountTopic.isEmpty()) {
            publish(accountTopic, cmd, msg.optString("transaction", ""), asRead ? 0 : type, msg.optInt("cmdVersion", 0), type == 1 && !asRead);
            if (type == 1 && !asRead) {
                // after a write the device reports its new status, as the control screens wait for
                reportStatus(accountTopic);
            }
        }
    }

    /** The account topic of the last message received (where its answers went). */
    public String lastAccountTopic() {
        return lastAccountTopic;
    }

    private void apply(String cmd, JSONObject data) {
        if (data == null) {
            return;
        }
        synchronized (state) {
            try {
                if ("mode".equals(cmd)) config.put("modeValue", data);
                if (configCmds.contains(cmd)) {
                    JSONArray list = config.optJSONArray(cmd);
                    if (list != null && data.has("group")) list.put(data.getInt("group"), data);
                    else config.put(cmd, data);
                    return;
                }
                for (Iterator<String> it = data.keys(); it.hasNext(); ) {
                    String key = it.next();
                    // a command's one value comes as "val" or (bulb v1's turn and brightness) "value"
                    boolean value = "val".equals(key) || "value".equals(key);
                    state.put(value ? fields.getOrDefault(cmd, cmd) : key, data.get(key));
                    if (value && "turn".equals(cmd)) {
                        // devices report their switch as "onOff"
                        state.put("onOff", data.get(key));
                    }
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private void publish(String to, String cmd, String transaction, int type, int cmdVersion, boolean write) {
        try {
            JSONObject status = state();
            status.put("result", 1);
            JSONObject answer = new JSONObject();
            answer.put("sku", sku);
            answer.put("device", device);
            answer.put("cmd", cmd);
            answer.put("transaction", transaction);
            answer.put("type", type);
            answer.put("cmdVersion", cmdVersion);
            JSONObject out;
            if (proType == 0) {
                answer.put("data", (write ? new JSONObject().put("result", 1) : status).toString());
                out = new JSONObject().put("proType", 0).put("msg", answer.toString());
            } else {
                answer.put("proType", proType);
                answer.put("softVersion", softVersion);
                answer.put("pactType", pactType);
                answer.put("pactCode", pactCode);
                answer.put("state", status);
                JSONObject conf;
                synchronized (state) {
                    conf = new JSONObject(config.toString());
                }
                if (!conf.has("modeValue")) conf.put("modeValue", new JSONObject());
                answer.put("config", conf);
                out = answer;
            }
            IotBroker.get().publish(to, out.toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
