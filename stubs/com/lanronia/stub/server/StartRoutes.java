/*
 * Stand-in for the cloud server's routes that the app calls as it starts and opens its main tabs
 * (not the real service): the phone client's settings, push token and device skus, its uploads,
 * the remote config times and skins, the 24-hour clock switch, the points summary and phone of
 * the account. What the phone reports is kept per client uuid (header "clientId") in CloudState.
 */
package com.lanronia.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.Map;

import static com.lanronia.stub.server.CloudServer.Exchange.fail;
import static com.lanronia.stub.server.CloudServer.Exchange.ok;

final class StartRoutes {

    private StartRoutes() {
    }

    static void register(CloudServer s) {
        s.session("POST", "account/rest/account/v1/client/settings", ex -> {
            JsonObject client = report(ex, ex.header("clientId"));
            client.addProperty("accountId", ex.account.id);
            return ok();
        });
        s.session("POST", "account/rest/account/v1/client/setPushToken", ex -> {
            if (ex.str("pushToken").isEmpty()) {
                return fail(AccountRoutes.REFUSED, "the push token is empty");
            }
            report(ex, ex.header("clientId")).addProperty("accountId", ex.account.id);
            return ok();
        });
        s.open("POST", "bi/rest/v1/clientSkus", ex -> {
            report(ex, ex.str("client"));
            return ok();
        });
        s.open("POST", "bi/rest/v1/client-messages", ex -> {
            ex.state.client(ex.header("clientId")).addProperty("lastSeen", System.currentTimeMillis());
            return ok();
        });
        s.open("POST", "bi/rest/v1/clients/datas", ex -> append(ex, "uploadData"));
        s.open("POST", "bi/rest/v1/analysis-data/wifi", ex -> append(ex, "wifiRecords"));
        s.open("GET", "bi/rest/v1/new-configs", ex -> {
            JsonArray list = new JsonArray();
            for (String type : ex.queries("types")) {
                try {
                    Long time = ex.state.configUpdates.get(Integer.parseInt(type));
                    if (time != null) {
                        JsonObject o = new JsonObject();
                        o.addProperty("type", Integer.parseInt(type));
                        o.addProperty("updateTime", time);
                        list.add(o);
                    }
                } catch (NumberFormatException ignored) {
                }
            }
            return ok(list);
        });
        // the published skin (CloudState.skin); without one the app keeps its own look
        s.open("GET", "app/v2/skins", ex -> ok(ex.state.skin == null ? JsonNull.INSTANCE : ex.state.skin.deepCopy()));
        s.session("GET", "app/v1/hour-clock", ex -> {
            if (ex.account.hourClock == null) {
                return ok(JsonNull.INSTANCE);
            }
            JsonObject d = new JsonObject();
            d.addProperty("open", ex.account.hourClock);
            return ok(d);
        });
        s.session("PUT", "app/v1/hour-clock", ex -> {
            ex.account.hourClock = ex.num("status") == 1 ? 1 : 0;
            return ok();
        });
        s.session("GET", "su-points/v1/su-infos", ex -> {
            JsonObject d = new JsonObject();
            d.addProperty("savvyUser", ex.account.historyPoints > 0);
            d.addProperty("totalPoints", ex.account.points);
            d.addProperty("historyAllPoints", ex.account.historyPoints);
            return ok(d);
        });
        s.session("GET", "app/v1/phones", ex -> {
            JsonObject d = new JsonObject();
            d.addProperty("phone", ex.account.phone);
            return ok(d);
        });
    }

    /** Keeps the body's fields (but the transaction) as what the client reported. */
    private static JsonObject report(CloudServer.Exchange ex, String uuid) {
        JsonObject client = ex.state.client(uuid);
        for (Map.Entry<String, JsonElement> e : ex.body.entrySet()) {
            if (!e.getKey().equals("transaction")) {
                client.add(e.getKey(), e.getValue());
            }
        }
        return client;
    }

    /** Adds the body to the client's list under the given name. */
    private static JsonObject append(CloudServer.Exchange ex, String name) {
        JsonObject client = ex.state.client(ex.header("clientId"));
        if (!client.has(name)) {
            client.add(name, new JsonArray());
        }
        client.getAsJsonArray(name).add(ex.body);
        return ok();
    }
}
