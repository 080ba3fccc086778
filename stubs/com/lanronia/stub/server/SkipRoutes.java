/*
 * Stand-in for the cloud server's skipping-rope area (not the real service): uploads of skipping
 * sessions, as com.lanronia.skipv1.net.ISkipNet declares them. Each session gets the next id,
 * which the answer gives in the order sent.
 */
package com.lanronia.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static com.lanronia.stub.server.CloudServer.Exchange.ok;

final class SkipRoutes {

    private SkipRoutes() {
    }

    static void register(CloudServer s) {
        s.session("POST", "app/v1/skip-ropes/datas", ex -> {
            JsonArray ids = new JsonArray();
            JsonElement sent = ex.body.get("datas");
            synchronized (ex.state) {
                JsonArray stored = ex.state.skipDatas.computeIfAbsent((int) ex.num("userId"), k -> new JsonArray());
                if (sent != null && sent.isJsonArray()) {
                    for (JsonElement e : sent.getAsJsonArray()) {
                        JsonObject session = e.getAsJsonObject().deepCopy();
                        int id = ex.state.nextSkipId++;
                        session.addProperty("skipId", id);
                        stored.add(session);
                        ids.add(id);
                    }
                }
            }
            return ok(ids);
        });
    }
}
