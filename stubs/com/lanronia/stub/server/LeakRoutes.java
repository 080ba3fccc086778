/*
 * Stand-in for the cloud server's water-leak area (not the real service), as
 * com.lanronia.gateway.net.INet declares it: a leak sensor's warnings, newest first, and marking
 * them read. The stand-in's own convention: the devices' side keeps a sensor's warnings in its
 * settings as "warnings", an array of {time, message, read}.
 */
package com.lanronia.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import static com.lanronia.stub.server.CloudServer.Exchange.fail;
import static com.lanronia.stub.server.CloudServer.Exchange.ok;

final class LeakRoutes {

    private LeakRoutes() {
    }

    static void register(CloudServer s) {
        s.session("POST", "leak/rest/device/v1/warnMessage", ex -> {
            JsonArray page = new JsonArray();
            synchronized (ex.state) {
                JsonArray all = warnings(ex);
                if (all == null) {
                    return fail(AccountRoutes.REFUSED, "the device is not bound to this account");
                }
                long limit = ex.num("limit") > 0 ? ex.num("limit") : all.size();
                for (int i = 0; i < all.size() && page.size() < limit; i++) {
                    page.add(all.get(i).deepCopy());
                }
            }
            return ok(page);
        });
        s.session("POST", "leak/rest/device/v1/warnLifted", ex -> {
            synchronized (ex.state) {
                JsonArray all = warnings(ex);
                if (all == null) {
                    return fail(AccountRoutes.REFUSED, "the device is not bound to this account");
                }
                for (JsonElement w : all) {
                    w.getAsJsonObject().addProperty("read", true);
                }
            }
            return ok();
        });
    }

    private static JsonArray warnings(CloudServer.Exchange ex) {
        CloudState.Device d = ex.state.device(ex.str("sku"), ex.str("device"));
        if (d == null || d.owner != ex.account) {
            return null;
        }
        JsonElement w = d.settings.get("warnings");
        if (w == null || !w.isJsonArray()) {
            w = new JsonArray();
            d.settings.add("warnings", w);
        }
        return w.getAsJsonArray();
    }
}
