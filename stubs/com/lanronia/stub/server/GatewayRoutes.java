/*
 * Stand-in for the cloud server's gateway area (not the real service), as
 * com.lanronia.gateway.gw.net.IGwNet declares it: the account's gateways and each gateway's
 * sub-devices. The stand-in's own convention: a bound device is a gateway when its settings carry
 * "gateway": true, and a sub-device names its gateway in its settings ("gatewaySku",
 * "gatewayDevice").
 */
package com.lanronia.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import static com.lanronia.stub.server.CloudServer.Exchange.ok;

final class GatewayRoutes {

    private GatewayRoutes() {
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
    }

    private static String setting(CloudState.Device d, String name) {
        JsonElement e = d.settings.get(name);
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
    }
}
