/*
 * Stand-in for the cloud server's family-member and body-scale areas (not the real service), as
 * com.lanronia.base2home.user.IUserNet and com.lanronia.scalev1.net.IScNet declare them: the
 * account's members (the people who weigh themselves or skip), each listed with its latest
 * scale record, and the scale records themselves (upload, latest, history, delete).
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

import static com.lanronia.stub.server.CloudServer.Exchange.fail;
import static com.lanronia.stub.server.CloudServer.Exchange.ok;

public final class ScaleRoutes {

    /** The members and scale records of one server state. */
    public static final class Data {
        /** Members' userInfo objects by account id, in the order added. */
        public final Map<Integer, List<JsonObject>> members = new HashMap<>();
        /** Scale records (as the app uploads them, with recordId) by member id, oldest first. */
        public final Map<Integer, List<JsonObject>> records = new HashMap<>();
        /** Ids of deleted records by member id. */
        public final Map<Integer, List<Integer>> deleted = new HashMap<>();
        int nextMemberId = 1;
        int nextRecordId = 1;
    }

    private static final Map<CloudState, Data> DATA = new WeakHashMap<>();

    private ScaleRoutes() {
    }

    /** The member and scale data of a state (made empty on first use). */
    public static synchronized Data of(CloudState state) {
        return DATA.computeIfAbsent(state, s -> new Data());
    }

    static void register(CloudServer s) {
        s.session("POST", "app/v1/members", ex -> {
            Data d = of(ex.state);
            synchronized (d) {
                JsonObject member = ex.body.deepCopy();
                int id = d.nextMemberId++;
                member.addProperty("userId", id);
                d.members.computeIfAbsent(ex.account.id, k -> new ArrayList<>()).add(member);
                JsonObject data = new JsonObject();
                data.addProperty("userId", id);
                return ok(data);
            }
        });
        s.session("PUT", "app/v1/members", ex -> {
            Data d = of(ex.state);
            synchronized (d) {
                JsonObject member = member(d, ex, (int) ex.num("userId"));
                if (member == null) {
                    return fail(400, "no such member");
                }
                for (Map.Entry<String, JsonElement> e : ex.body.entrySet()) {
                    member.add(e.getKey(), e.getValue());
                }
                return ok();
            }
        });
        s.session("DELETE", "app/v1/members/{memberId}", ex -> {
            Data d = of(ex.state);
            synchronized (d) {
                JsonObject member = member(d, ex, Integer.parseInt(ex.pathVar("memberId")));
                if (member == null) {
                    return fail(400, "no such member");
                }
                d.members.get(ex.account.id).remove(member);
                return ok();
            }
        });
        s.session("GET", "app/v1/members/informations", ex -> {
            Data d = of(ex.state);
            synchronized (d) {
                JsonArray users = new JsonArray();
                for (JsonObject member : d.members.getOrDefault(ex.account.id, new ArrayList<>())) {
                    JsonObject user = new JsonObject();
                    user.add("userInfo", member);
                    List<JsonObject> recs = d.records.get(member.get("userId").getAsInt());
                    if (recs != null && !recs.isEmpty()) {
                        JsonObject last = recs.get(recs.size() - 1);
                        JsonObject latest = new JsonObject();
                        for (String k : new String[]{"time", "weight", "bmi", "bodyFatRate"}) {
                            latest.add(k, last.get(k));
                        }
                        user.add("scaleRecords", latest);
                    }
                    users.add(user);
                }
                return ok(users);
            }
        });
        s.session("POST", "app/v1/scales/datas", ex -> {
            Data d = of(ex.state);
            synchronized (d) {
                JsonArray ids = new JsonArray();
                List<JsonObject> recs = d.records.computeIfAbsent((int) ex.num("userId"), k -> new ArrayList<>());
                JsonElement sent = ex.body.get("scaleData");
                if (sent != null && sent.isJsonArray()) {
                    for (JsonElement e : sent.getAsJsonArray()) {
                        JsonObject record = e.getAsJsonObject().deepCopy();
                        int id = d.nextRecordId++;
                        record.addProperty("recordId", id);
                        recs.add(record);
                        ids.add(id);
                    }
                }
                return ok(ids);
            }
        });
        s.session("GET", "app/v1/scales/last-records", ex -> {
            Data d = of(ex.state);
            synchronized (d) {
                List<JsonObject> recs = d.records.get(Integer.parseInt(ex.query("userId")));
                return recs == null || recs.isEmpty() ? ok() : ok(recs.get(recs.size() - 1));
            }
        });
        // the records that the phone does not hold yet: after its latest record id and time,
        // oldest first, at most limit
        s.session("GET", "app/v1/scales/records", ex -> {
            Data d = of(ex.state);
            synchronized (d) {
                long time = ex.query("time").isEmpty() ? 0 : Long.parseLong(ex.query("time"));
                int after = ex.query("recordId").isEmpty() ? 0 : Integer.parseInt(ex.query("recordId"));
                int limit = ex.query("limit").isEmpty() ? Integer.MAX_VALUE : Integer.parseInt(ex.query("limit"));
                JsonArray out = new JsonArray();
                for (JsonObject r : d.records.getOrDefault(Integer.parseInt(ex.query("userId")), new ArrayList<>())) {
                    if (out.size() < limit && r.get("recordId").getAsInt() > after && r.get("time").getAsLong() > time) {
                        out.add(r);
                    }
                }
                return ok(out);
            }
        });
        s.session("DELETE", "app/v1/scales/records", ex -> {
            Data d = of(ex.state);
            synchronized (d) {
                int userId = Integer.parseInt(ex.query("userId"));
                List<String> ids = ex.queries("recordIds");
                List<JsonObject> recs = d.records.getOrDefault(userId, new ArrayList<>());
                for (String id : ids) {
                    int recordId = Integer.parseInt(id);
                    if (recs.removeIf(r -> r.get("recordId").getAsInt() == recordId)) {
                        d.deleted.computeIfAbsent(userId, k -> new ArrayList<>()).add(recordId);
                    }
                }
                return ok();
            }
        });
        // which records were deleted (ids) and the highest record id given out
        s.session("GET", "app/v1/scales/datas", ex -> {
            Data d = of(ex.state);
            synchronized (d) {
                JsonObject data = new JsonObject();
                JsonArray ids = new JsonArray();
                for (int id : d.deleted.getOrDefault(Integer.parseInt(ex.query("userId")), new ArrayList<>())) {
                    ids.add(id);
                }
                data.add("ids", ids);
                data.addProperty("maxId", d.nextRecordId - 1);
                return ok(data);
            }
        });
    }

    private static JsonObject member(Data d, CloudServer.Exchange ex, int id) {
        for (JsonObject m : d.members.getOrDefault(ex.account.id, new ArrayList<>())) {
            if (m.get("userId").getAsInt() == id) {
                return m;
            }
        }
        return null;
    }
}
