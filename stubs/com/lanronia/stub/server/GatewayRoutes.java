/*
 * Stand-in for the cloud server's gateway area (not the real service), as
 * com.lanronia.gateway.gw.net.IGwNet declares it: the account's gateways and each gateway's
 * sub-devices. The stand-in's own convention: a bound device is a gateway when its settings carry
 * "gateway": true, and a sub-device names its gateway in its settings ("gatewaySku",
 * "gatewayDevice"). And which devices can join a gateway of a sku (the relations that the
 * server's catalogue holds, kept here per state: of(state).relations).
 */
package com.lanronia.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import static com.lanronia.stub.server.CloudServer.Exchange.ok;

public final class GatewayRoutes {

    /** The gateway data of one server state. */
    public static final class Data {
        /** By gateway sku, the devices that can join it: {sku, name, imgUrl}. */
        public final Map<String, List<JsonObject>> relations = new HashMap<>();
    }

    private static final Map<CloudState, Data> DATA = new WeakHashMap<>();

    private GatewayRoutes() {
    }

    /** The gateway data of a state (made empty on first use). */
    public static synchronized Data of(CloudState state) {
        return DATA.computeIfAbsent(state, st -> new Data());
    }

    static void register(CloudServer s) {
        s.session("GET", "app/v1/gateways", ex -> {
            JsonArray list = new JsonArray();
            synchronized (ex.state) {
                for (CloudState.Device d : ex.account.devices.values()) {
                    JsonElement g = d.settings.get("gateway");
                    if (g != null && g.isJsonPrimitive() && g.getAsBoolean()) {
                        list.add(d.toJson());
                    }
                }
            }
            return ok(list);
        });
        s.session("GET", "app/v1/gateway/sub-devices", ex -> {
            JsonArray list = new JsonArray();
            synchronized (ex.state) {
                for (CloudState.Device d : ex.account.devices.values()) {
                    if (ex.query("gatewaySku").equals(setting(d, "gatewaySku"))
                            && ex.query("gatewayDevice").equals(setting(d, "gatewayDevice"))) {
                        list.add(d.toJson());
                    }
                }
            }
            return ok(list);
        });
        s.session("GET", "app/v1/devices-relation", ex -> {
            JsonArray list = new JsonArray();
            synchronized (ex.state) {
                for (JsonObject r : of(ex.state).relations.getOrDefault(ex.query("sku"), new ArrayList<>())) {
                    list.add(r.deepCopy());
                }
            }
            return ok(list);
        });
    }

    private static String setting(CloudState.Device d, String name) {
        JsonElement e = d.settings.get(name);
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
    }
}
