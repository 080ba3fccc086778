/*
 * Stand-in for the cloud server's points-centre routes (not the real service), as IVipNet declares
 * them: the signed-in user's points record ({recordId, type, content, createTime, points}), newest
 * first, in pages that start after recordId (-1: from the first) and hold at most limit records;
 * the delivery addresses that the user adds (each given the next address id), edits and deletes
 * by address id; and the exchange of
 * goods for points, granted (goodsStatus 0, the account's points paying the goods' points) or
 * refused for too few points (goodsStatus 3). A granted exchange becomes an exchange record
 * ({recordId, content, goodsUrl, createTime, points, audit}) in review (audit state 0), listed
 * newest first in pages like the points record, with its address in the record's detail; undoing
 * one in review (audit state 3) gives its points back. The centre's sites ({site, country, url})
 * and each site's goods are what a test puts in CloudState; the centre answers the site asked for
 * when it has it, else its first.
 */
package com.lanronia.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static com.lanronia.stub.server.CloudServer.Exchange.fail;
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
        s.session("PUT", "su-points/v1/shipping-address", ex -> {
            synchronized (ex.state) {
                JsonObject old = address(ex.state, ex.str("addressId"));
                if (old == null) return fail(400, "no such address");
                ex.state.addresses.set(ex.state.addresses.indexOf(old), ex.body.deepCopy());
            }
            return ok();
        });
        s.session("DELETE", "su-points/v1/shipping-address", ex -> {
            synchronized (ex.state) {
                JsonObject old = address(ex.state, ex.query("addressId"));
                if (old == null) return fail(400, "no such address");
                ex.state.addresses.remove(old);
            }
            return ok();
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
                    JsonObject record = ex.body.deepCopy();
                    record.addProperty("recordId", ex.state.exchanges.size() + 1);
                    record.addProperty("createTime", System.currentTimeMillis());
                    JsonObject audit = new JsonObject();
                    audit.addProperty("state", 0);
                    record.add("audit", audit);
                    ex.state.exchanges.add(record);
                    data.addProperty("goodsStatus", 0);
                }
            }
            return ok(data);
        });
        s.session("GET", "su-points/v1/su/center-infos", ex -> {
            JsonObject data = new JsonObject();
            synchronized (ex.state) {
                String site = "";
                for (JsonElement e : ex.state.sites) {
                    String code = e.getAsJsonObject().get("site").getAsString();
                    if (site.isEmpty() || code.equals(ex.query("site"))) site = code;
                }
                data.addProperty("savvyUser", ex.account.historyPoints > 0);
                data.addProperty("totalPoints", ex.account.points);
                data.addProperty("defSite", site);
                JsonArray addresses = new JsonArray();
                for (JsonObject a : ex.state.addresses) addresses.add(a.deepCopy());
                data.add("addresses", addresses);
                data.add("goods", goods(ex.state, site));
                data.add("sites", ex.state.sites.deepCopy());
            }
            return ok(data);
        });
        s.session("GET", "su-points/v1/site-goods", ex -> {
            JsonObject data = new JsonObject();
            synchronized (ex.state) {
                data.add("goods", goods(ex.state, ex.query("site")));
            }
            return ok(data);
        });
        s.session("GET", "su-points/v1/exchange-records", ex -> {
            long after = Long.parseLong(ex.query("recordId"));
            int limit = Integer.parseInt(ex.query("limit"));
            JsonArray page = new JsonArray();
            synchronized (ex.state) {
                for (int i = ex.state.exchanges.size() - 1; i >= 0 && page.size() < limit; i--) {
                    JsonObject r = record(ex.state.exchanges.get(i));
                    if (after == -1 || r.get("recordId").getAsLong() < after) page.add(r);
                }
            }
            JsonObject data = new JsonObject();
            data.add("records", page);
            return ok(data);
        });
        s.session("GET", "su-points/v1/exchange-records/detail", ex -> {
            synchronized (ex.state) {
                JsonObject e = exchange(ex.state, ex.query("recordId"));
                if (e == null) return fail(400, "no such exchange record");
                JsonObject data = record(e);
                data.add("address", e.get("address").deepCopy());
                return ok(data);
            }
        });
        s.session("PUT", "su-points/v1/exchange-applys", ex -> {
            synchronized (ex.state) {
                JsonObject e = exchange(ex.state, ex.query("recordId"));
                if (e == null) return fail(400, "no such exchange record");
                JsonObject audit = e.getAsJsonObject("audit");
                if (audit.get("state").getAsInt() != 0) return fail(400, "the exchange is no longer in review");
                audit.addProperty("state", 3);
                audit.addProperty("auditTime", System.currentTimeMillis());
                audit.addProperty("failDes", "Cancelled by the user");
                ex.account.points += e.getAsJsonObject("goods").get("points").getAsInt();
                JsonObject data = new JsonObject();
                data.add("audit", audit.deepCopy());
                return ok(data);
            }
        });
    }

    private static JsonArray goods(CloudState state, String site) {
        JsonArray goods = state.siteGoods.get(site);
        return goods == null ? new JsonArray() : goods.deepCopy();
    }

    private static JsonObject address(CloudState state, String addressId) {
        for (JsonObject a : state.addresses) {
            if (a.get("addressId").getAsString().equals(addressId)) return a;
        }
        return null;
    }

    private static JsonObject exchange(CloudState state, String recordId) {
        for (JsonObject e : state.exchanges) {
            if (e.get("recordId").getAsString().equals(recordId)) return e;
        }
        return null;
    }

    /** An exchange as the records list it. */
    private static JsonObject record(JsonObject exchange) {
        JsonObject goods = exchange.getAsJsonObject("goods");
        JsonObject r = new JsonObject();
        r.add("recordId", exchange.get("recordId"));
        r.add("content", goods.get("content"));
        r.add("goodsUrl", goods.get("url"));
        r.add("createTime", exchange.get("createTime"));
        r.add("points", goods.get("points"));
        r.add("audit", exchange.get("audit").deepCopy());
        return r;
    }
}
