/*
 * Stand-in for the cloud server's scene-group routes (not the real service), as the device tab's
 * IScenesNet declares them: an account's groups (id, name, type, enabled, devices), adding,
 * renaming and deleting one, setting its devices, its details (with the timers saved for it at
 * TimerRoutes), and the account's devices that a group may hold (each with its IoT topic). The groups live with the
 * CloudState they were made in, so reset() drops them.
 */
package com.lanronia.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

import static com.lanronia.stub.server.CloudServer.Exchange.fail;
import static com.lanronia.stub.server.CloudServer.Exchange.ok;

final class GroupRoutes {

    /** Groups by id, per account id, per state (a new state after reset() has none). */
    private static final Map<CloudState, Map<Integer, Map<Integer, JsonObject>>> GROUPS = new WeakHashMap<>();
    private static int nextGroupId = 1;

    private GroupRoutes() {
    }

    /** The groups of the exchange's account, in the order they were added. */
    static synchronized Map<Integer, JsonObject> groups(CloudServer.Exchange ex) {
        return GROUPS.computeIfAbsent(ex.state, s -> new LinkedHashMap<>())
                .computeIfAbsent(ex.account.id, id -> new LinkedHashMap<>());
    }

    static void register(CloudServer s) {
        s.session("POST", "account/rest/v2/groups", ex -> {
            if (ex.str("name").trim().isEmpty()) {
                return fail(AccountRoutes.REFUSED, "the group has no name");
            }
            JsonObject group = new JsonObject();
            int id;
            synchronized (GroupRoutes.class) {
                id = nextGroupId++;
            }
            group.addProperty("gId", id);
            group.addProperty("name", ex.str("name").trim());
            group.addProperty("type", ex.num("type"));
            group.addProperty("enable", 1);
            group.add("devices", new JsonArray());
            groups(ex).put(id, group);
            JsonObject data = new JsonObject();
            data.addProperty("gId", id);
            return ok(data);
        });
        s.session("GET", "account/rest/v2/groups-devices", ex -> {
            JsonArray list = new JsonArray();
            groups(ex).values().forEach(list::add);
            return ok(list);
        });
        s.session("PUT", "account/rest/v2/groups", ex -> {
            JsonObject group = groups(ex).get(groupId(ex));
            if (group == null) {
                return noGroup();
            }
            group.addProperty("name", ex.str("name").trim());
            return ok();
        });
        s.session("DELETE", "account/rest/v2/groups", ex ->
                groups(ex).remove(groupId(ex)) == null ? noGroup() : ok());
        s.session("POST", "account/rest/v2/groups/devices", ex -> {
            JsonObject group = groups(ex).get(groupId(ex));
            if (group == null) {
                return noGroup();
            }
            JsonElement devices = ex.body.get("devices");
            group.add("devices", devices != null && devices.isJsonArray() ? devices : new JsonArray());
            return ok();
        });
        s.session("GET", "account/rest/v2/groups/details", ex -> {
            JsonObject group = groups(ex).get(groupId(ex));
            if (group == null) {
                return noGroup();
            }
            JsonObject details = group.deepCopy();
            details.add("schedules", schedules(ex, groupId(ex)));
            return ok(details);
        });
        s.session("GET", "account/rest/v2/gtypes/devices", ex -> {
            JsonArray list = new JsonArray();
            for (CloudState.Device d : ex.account.devices.values()) {
                JsonObject o = new JsonObject();
                o.addProperty("sku", d.sku);
                o.addProperty("device", d.device);
                o.addProperty("name", d.deviceName);
                o.addProperty("spec", d.spec);
                o.addProperty("versionSoft", d.versionSoft);
                o.addProperty("versionHard", d.versionHard);
                o.addProperty("goodsType", d.goodsType);
                // the group's screens send each device's commands to its topic
                o.addProperty("topic", d.topic());
                list.add(o);
            }
            return ok(list);
        });
        s.session("GET", "app/v1/groups/skus", ex -> {
            JsonArray skus = new JsonArray();
            for (CloudState.Device d : ex.account.devices.values()) {
                if (!skus.contains(new JsonPrimitive(d.sku))) {
                    skus.add(d.sku);
                }
            }
            JsonObject data = new JsonObject();
            data.add("skus", skus);
            return ok(data);
        });
    }

    private static int groupId(CloudServer.Exchange ex) {
        try {
            return Integer.parseInt(ex.query("gId"));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The timers saved for the group (TimerRoutes), whose scheduleExt is {"gId":id}. */
    private static JsonArray schedules(CloudServer.Exchange ex, int groupId) {
        JsonArray list = new JsonArray();
        for (JsonObject t : ex.state.timers) {
            JsonElement ext = t.get("scheduleExt");
            if (ext == null || !ext.isJsonPrimitive()) continue;
            try {
                JsonElement e = JsonParser.parseString(ext.getAsString());
                if (e.isJsonObject() && e.getAsJsonObject().has("gId")
                        && e.getAsJsonObject().get("gId").getAsInt() == groupId) {
                    list.add(t.deepCopy());
                }
            } catch (RuntimeException notJson) {
                // another kind of timer (a device's)
            }
        }
        return list;
    }

    private static JsonObject noGroup() {
        return fail(AccountRoutes.REFUSED, "no such group");
    }
}
