/*
 * Stand-in for the cloud server's points-centre route of the points record (not the real service),
 * as IVipNet declares it: the signed-in user's records ({recordId, type, content, createTime,
 * points}), newest first, in pages that start after recordId (-1: from the first) and hold at most
 * limit records. The records are what a test puts in CloudState.
 */
package com.lanronia.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static com.lanronia.stub.server.CloudServer.Exchange.ok;

final class VipRoutes {

    private VipRoutes() {
    }

    static void register(CloudServer s) {
        s.session("GET", "su-points/v1/points-records", ex -> {
            long after = Long.parseLong(ex.query("recordId"));
            int limit = Integer.parseInt(ex.query("limit"));
            JsonArray page = new JsonArray();
            boolean started = after == -1;
            synchronized (ex.state) {
                for (JsonElement e : ex.state.pointRecords) {
                    if (!started) {
                        started = e.getAsJsonObject().get("recordId").getAsLong() == after;
                        continue;
                    }
                    if (page.size() == limit) break;
                    page.add(e.deepCopy());
                }
            }
            JsonObject data = new JsonObject();
            data.add("pointRecords", page);
            return ok(data);
        });
    }
}
