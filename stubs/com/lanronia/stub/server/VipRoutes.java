/*
 * Stand-in for the cloud server's points-centre routes (not the real service), as IVipNet declares
 * them: the signed-in user's points record ({recordId, type, content, createTime, points}), newest
 * first, in pages that start after recordId (-1: from the first) and hold at most limit records;
 * the delivery addresses that the user adds (each given the next address id); and the exchange of
 * goods for points, granted (goodsStatus 0, the account's points paying the goods' points) or
 * refused for too few points (goodsStatus 3). Records are what a test puts in CloudState.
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
        s.session("POST", "su-points/v1/shipping-address", ex -> {
            JsonObject data = new JsonObject();
            synchronized (ex.state) {
                JsonObject address = ex.body.deepCopy();
                long id = ex.state.addresses.size() + 1;
                address.addProperty("addressId", id);
                ex.state.addresses.add(address);
                data.addProperty("addressId", id);
            }
            return ok(data);
        });
        s.session("POST", "su-points/v1/exchange-applys", ex -> {
            JsonObject goods = ex.body.getAsJsonObject("goods");
            int price = goods.get("points").getAsInt();
            JsonObject data = new JsonObject();
            data.addProperty("points", price);
            synchronized (ex.state) {
                if (ex.account.points < price) {
                    data.addProperty("goodsStatus", 3);
                } else {
                    ex.account.points -= price;
                    ex.state.exchanges.add(ex.body.deepCopy());
                    data.addProperty("goodsStatus", 0);
                }
            }
            return ok(data);
        });
    }
}
