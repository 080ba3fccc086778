/*
 * Stand-in for the cloud server's doorbell area (not the real service), as
 * com.lanronia.doorbell.net.IDoorbellNet declares it: a doorbell's calls and left messages after
 * a time, oldest first, a page at most "limit" long. The stand-in's own convention: the devices'
 * side keeps a doorbell's messages in its settings as "messages", an array of {id, time, type
 * (0 call, 1 message), duration, callStatus, voiceUrl, unread}, oldest first. The shared
 * settings path (DeviceRoutes) answers a doorbell's settings as an object, as SettingsResponse
 * declares them.
 */
package com.lanronia.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Set;

import static com.lanronia.stub.server.CloudServer.Exchange.fail;
import static com.lanronia.stub.server.CloudServer.Exchange.ok;

final class DoorbellRoutes {

    /** The doorbells' skus. */
    static final Set<String> SKUS = Set.of("H7205");

    private DoorbellRoutes() {
    }

    static void register(CloudServer s) {
        s.session("POST", "doorbell/rest/devices/v1/messages", ex -> {
            JsonArray page = new JsonArray();
            synchronized (ex.state) {
                CloudState.Device d = ex.state.device(ex.str("sku"), ex.str("device"));
                if (d == null || d.owner != ex.account) {
                    return fail(AccountRoutes.REFUSED, "the device is not bound to this account");
                }
                JsonElement all = d.settings.get("messages");
                long after = ex.num("lastTime");
                long limit = ex.num("limit") > 0 ? ex.num("limit") : Long.MAX_VALUE;
                if (all != null && all.isJsonArray()) {
                    for (JsonElement m : all.getAsJsonArray()) {
                        if (page.size() < limit && m.getAsJsonObject().get("time").getAsLong() > after) {
                            page.add(m.deepCopy());
                        }
                    }
                }
            }
            JsonObject o = ok();
            o.add("messages", page);
            return o;
        });
    }
}
