/*
 * Stand-in for the cloud server's circadian-rhythm routes of a scene group (not the real service),
 * as IScenesNet declares them: the group's time rules (each a time of day and the device commands
 * it runs), adding, changing and deleting a rule, the rhythm's switch and repeat days, and the
 * preview, which sends each command to its device's topic on the in-memory MQTT broker at once.
 * A rule is kept on its group (GroupRoutes) as "iotRuleGroups".
 */
package com.lanronia.stub.server;

import com.amazonaws.mobileconnectors.iot.IotBroker;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

import static com.lanronia.stub.server.CloudServer.Exchange.fail;
import static com.lanronia.stub.server.CloudServer.Exchange.ok;

final class RhythmRoutes {

    private static final String RULES = "app/v1/circadian-rhythms/time-rules";
    private static int nextId = 1;

    private RhythmRoutes() {
    }

    static void register(CloudServer s) {
        s.session("GET", RULES, ex -> {
            JsonObject group = GroupRoutes.groups(ex).get(queryInt(ex, "gId"));
            if (group == null) {
                return noGroup();
            }
            JsonObject detail = group.deepCopy();
            detail.remove("devices");
            if (!detail.has("repeat")) {
                detail.add("repeat", new JsonArray());
            }
            detail.add("iotRuleGroups", rules(group));
            return ok(detail);
        });
        s.session("POST", RULES, ex -> {
            JsonObject group = GroupRoutes.groups(ex).get((int) ex.num("gId"));
            if (group == null) {
                return noGroup();
            }
            JsonObject rule = new JsonObject();
            rule.addProperty("iotRuleId", nextId());
            rule.addProperty("hour", ex.num("hour"));
            rule.addProperty("minute", ex.num("minute"));
            JsonArray actionIds = new JsonArray();
            rule.add("iotRules", withActionIds(ex.body.get("iotRules"), actionIds));
            rules(group).add(rule);
            JsonObject data = new JsonObject();
            data.addProperty("iotRuleId", rule.get("iotRuleId").getAsInt());
            data.add("iotRuleActionIds", actionIds);
            return ok(data);
        });
        s.session("PUT", RULES, ex -> {
            JsonObject group = GroupRoutes.groups(ex).get((int) ex.num("gId"));
            JsonObject rule = group == null ? null : rule(group, (int) ex.num("iotRuleId"));
            if (rule == null) {
                return fail(AccountRoutes.REFUSED, "no such rule");
            }
            rule.addProperty("hour", ex.num("hour"));
            rule.addProperty("minute", ex.num("minute"));
            JsonArray actionIds = new JsonArray();
            rule.add("iotRules", withActionIds(ex.body.get("iotRules"), actionIds));
            JsonObject data = new JsonObject();
            data.add("iotRuleActionIds", actionIds);
            return ok(data);
        });
        s.session("DELETE", RULES, ex -> {
            JsonObject group = GroupRoutes.groups(ex).get(queryInt(ex, "gId"));
            JsonObject rule = group == null ? null : rule(group, queryInt(ex, "iotRuleId"));
            if (rule == null) {
                return fail(AccountRoutes.REFUSED, "no such rule");
            }
            rules(group).remove(rule);
            return ok();
        });
        s.session("PUT", "app/v1/circadian-rhythms/enable", ex -> {
            JsonObject group = GroupRoutes.groups(ex).get((int) ex.num("gId"));
            if (group == null) {
                return noGroup();
            }
            group.addProperty("enable", ex.num("enable"));
            return ok();
        });
        s.session("PUT", "app/v1/circadian-rhythms/time-repeats", ex -> {
            JsonObject group = GroupRoutes.groups(ex).get((int) ex.num("gId"));
            if (group == null) {
                return noGroup();
            }
            JsonElement repeat = ex.body.get("repeat");
            group.add("repeat", repeat != null && repeat.isJsonArray() ? repeat : new JsonArray());
            return ok();
        });
        s.session("POST", "app/v1/circadian-rhythms/commands", ex -> {
            JsonElement msgs = ex.body.get("iotSendMsgs");
            if (msgs != null && msgs.isJsonArray()) {
                for (JsonElement m : msgs.getAsJsonArray()) {
                    JsonObject msg = m.getAsJsonObject();
                    if (msg.has("topic") && msg.has("iotMsg")) {
                        IotBroker.get().publish(msg.get("topic").getAsString(),
                                msg.get("iotMsg").getAsString().getBytes(StandardCharsets.UTF_8));
                    }
                }
            }
            return ok();
        });
    }

    private static synchronized int nextId() {
        return nextId++;
    }

    /** The rules, with a new action id for each rule that has none (listed in actionIds). */
    private static JsonArray withActionIds(JsonElement iotRules, JsonArray actionIds) {
        JsonArray rules = iotRules != null && iotRules.isJsonArray() ? iotRules.getAsJsonArray().deepCopy() : new JsonArray();
        Set<Integer> seen = new HashSet<>();
        for (JsonElement e : rules) {
            JsonObject rule = e.getAsJsonObject();
            int id = rule.has("iotRuleActionId") ? rule.get("iotRuleActionId").getAsInt() : 0;
            if (id == 0 || !seen.add(id)) {
                id = nextId();
                rule.addProperty("iotRuleActionId", id);
                actionIds.add(id);
            }
        }
        return rules;
    }

    private static JsonArray rules(JsonObject group) {
        if (!group.has("iotRuleGroups")) {
            group.add("iotRuleGroups", new JsonArray());
        }
        return group.getAsJsonArray("iotRuleGroups");
    }

    private static JsonObject rule(JsonObject group, int ruleId) {
        for (JsonElement e : rules(group)) {
            if (e.getAsJsonObject().get("iotRuleId").getAsInt() == ruleId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static int queryInt(CloudServer.Exchange ex, String name) {
        try {
            return Integer.parseInt(ex.query(name));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static JsonObject noGroup() {
        return fail(AccountRoutes.REFUSED, "no such group");
    }
}
