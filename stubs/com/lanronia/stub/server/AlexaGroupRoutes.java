/*
 * Stand-in for the cloud server's voice-assistant group routes (not the real service), as the
 * light-belt module's IAlexaNet declares them: an account's groups (sku, device id, name, member
 * devices), adding, renaming and deleting one, moving a device into a group or out of all, and a
 * group's details (its name and its members as bound devices with their IoT topics). The device
 * list (DeviceRoutes) lists each group under GROUP_SKU. The groups live with the CloudState they
 * were made in, so reset() drops them.
 */
package com.lanronia.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

import static com.lanronia.stub.server.CloudServer.Exchange.fail;
import static com.lanronia.stub.server.CloudServer.Exchange.ok;

public final class AlexaGroupRoutes {
    /** The sku under which the account's groups are listed. */
    public static final String GROUP_SKU = "G0000";

    /** Groups by device id, per account id, per state (a new state after reset() has none). */
    private static final Map<CloudState, Map<Integer, Map<String, JsonObject>>> GROUPS = new WeakHashMap<>();
    private static int nextGroup = 1;

    private AlexaGroupRoutes() {
    }

    /** The groups of the account, in the order they were added (a test may add one as the app would). */
    public static synchronized Map<String, JsonObject> groups(CloudState state, CloudState.Account account) {
        return GROUPS.computeIfAbsent(state, s -> new LinkedHashMap<>()).computeIfAbsent(account.id, id -> new LinkedHashMap<>());
    }

    /** Adds a group of that name to the account; returns it. */
    public static JsonObject add(CloudState state, CloudState.Account account, String name) {
        JsonObject group = new JsonObject();
        String device;
        synchronized (AlexaGroupRoutes.class) {
            device = "group-" + nextGroup++;
        }
        group.addProperty("sku", GROUP_SKU);
        group.addProperty("device", device);
        group.addProperty("deviceName", name);
        group.add("devices", new JsonArray());
        groups(state, account).put(device, group);
        return group;
    }

    private static JsonObject list(CloudServer.Exchange ex) {
        JsonArray list = new JsonArray();
        groups(ex.state, ex.account).values().forEach(list::add);
        JsonObject o = ok();
        o.add("groups", list);
        return o;
    }

    static void register(CloudServer s) {
        s.session("POST", "account/rest/group/v1/list", AlexaGroupRoutes::list);
        s.session("POST", "account/rest/group/v1/add", ex -> {
            if (ex.str("deviceName").trim().isEmpty()) {
                return fail(AccountRoutes.REFUSED, "the group has no name");
            }
            add(ex.state, ex.account, ex.str("deviceName").trim());
            return list(ex);
        });
        s.session("POST", "account/rest/group/v1/delete", ex -> {
            if (groups(ex.state, ex.account).remove(ex.str("device")) == null) {
                return fail(AccountRoutes.REFUSED, "no such group");
            }
            return ok();
        });
        s.session("POST", "account/rest/group/v1/setting", ex -> {
            JsonObject group = groups(ex.state, ex.account).get(ex.str("device"));
            if (group == null || ex.str("deviceName").trim().isEmpty()) {
                return fail(AccountRoutes.REFUSED, "no such group or no name");
            }
            group.addProperty("deviceName", ex.str("deviceName").trim());
            return ok();
        });
        // the device leaves every group, then joins the named one (none when groupDevice is empty)
        s.session("POST", "account/rest/group/v1/deviceChange", ex -> {
            String sku = ex.str("sku");
            String device = ex.str("device");
            JsonObject target = groups(ex.state, ex.account).get(ex.str("groupDevice"));
            if (!ex.str("groupDevice").isEmpty() && target == null) {
                return fail(AccountRoutes.REFUSED, "no such group");
            }
            for (JsonObject group : groups(ex.state, ex.account).values()) {
                JsonArray kept = new JsonArray();
                for (JsonElement member : group.getAsJsonArray("devices")) {
                    JsonObject m = member.getAsJsonObject();
                    if (!(sku.equals(m.get("sku").getAsString()) && device.equals(m.get("device").getAsString()))) {
                        kept.add(m);
                    }
                }
                group.add("devices", kept);
            }
            if (target != null) {
                JsonObject member = new JsonObject();
                member.addProperty("sku", sku);
                member.addProperty("device", device);
                target.getAsJsonArray("devices").add(member);
            }
            return ok();
        });
        // the group's name and its members among the account's bound devices, each with its topic
        s.session("POST", "account/rest/group/v1/load", ex -> {
            JsonObject group = groups(ex.state, ex.account).get(ex.str("device"));
            if (group == null) {
                return fail(AccountRoutes.REFUSED, "no such group");
            }
            JsonArray devices = new JsonArray();
            for (JsonElement member : group.getAsJsonArray("devices")) {
                JsonObject m = member.getAsJsonObject();
                CloudState.Device d = ex.account.devices.get(m.get("sku").getAsString() + "_" + m.get("device").getAsString());
                if (d == null) {
                    continue;
                }
                JsonObject o = new JsonObject();
                o.addProperty("sku", d.sku);
                o.addProperty("device", d.device);
                o.addProperty("deviceName", d.deviceName);
                o.addProperty("versionSoft", d.versionSoft);
                o.addProperty("versionHard", d.versionHard);
                JsonObject ext = new JsonObject();
                ext.addProperty("topic", d.topic());
                o.add("deviceExt", ext);
                devices.add(o);
            }
            JsonObject settings = new JsonObject();
            settings.addProperty("deviceName", group.get("deviceName").getAsString());
            JsonObject o = ok();
            o.add("devices", devices);
            o.add("settings", settings);
            return o;
        });
    }
}
