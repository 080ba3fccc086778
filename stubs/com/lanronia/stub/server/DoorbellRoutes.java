/*
 * Stand-in for the cloud server's doorbell area (not the real service), as
 * com.lanronia.doorbell.net.IDoorbellNet declares it: a doorbell's calls and left messages after
 * a time, oldest first, a page at most "limit" long. The stand-in's own convention: the devices'
 * side keeps a doorbell's messages in its settings as "messages", an array of {id, time, type
 * (0 call, 1 message), duration, callStatus, voiceUrl, unread}, oldest first. The shared
 * settings path (DeviceRoutes) answers a doorbell's settings as an object, as SettingsResponse
 * declares them. A doorbell's ringing call: the devices' side keeps it in its settings as "call",
 * {callId, status} (0 ringing, then the app's answer: 1 answered, 3 hung up, 4 rejected); a call is
 * valid to check while it rings, and each answer is kept as its status.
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
        s.session("POST", "doorbell/rest/devices/v1/checkCall", ex -> {
            JsonObject o = ok();
            synchronized (ex.state) {
                JsonObject call = call(ex);
                o.addProperty("enable", call != null && call.get("status").getAsInt() == 0);
            }
            return o;
        });
        s.session("POST", "doorbell/rest/devices/v1/callStatus", ex -> {
            JsonObject record = new JsonObject();
            synchronized (ex.state) {
                JsonObject call = call(ex);
                if (call == null) {
                    return fail(AccountRoutes.REFUSED, "no such call");
                }
                call.addProperty("status", ex.num("status"));
                record.addProperty("checkNum", 1);
                record.addProperty("rejectNum", ex.num("status") == 4 ? 1 : 0);
            }
            JsonObject data = new JsonObject();
            data.add("callRecord", record);
            return ok(data);
        });
    }

    /** The call of the request's callId among the account's doorbells, or null. */
    private static JsonObject call(CloudServer.Exchange ex) {
        for (CloudState.Device d : ex.account.devices.values()) {
            JsonElement call = d.settings.get("call");
            if (SKUS.contains(d.sku) && call != null && call.isJsonObject()
                    && ex.str("callId").equals(call.getAsJsonObject().get("callId").getAsString())) {
                return call.getAsJsonObject();
            }
        }
        return null;
    }
}
