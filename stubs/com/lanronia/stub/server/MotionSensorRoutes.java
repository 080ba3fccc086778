/*
 * Stand-in for the cloud server's motion-sensor area (not the real service), as
 * com.lanronia.h5026.detail.IDetailNet declares it: arming and disarming a bound sensor, kept in
 * its settings ("armingState", 1 armed, 0 disarmed), and the sensor's details: its arming, BLE
 * address and name, heart interval (minutes, settings "heartIntervalTime"), whether it is online
 * (it has connected to the cloud) and its alarm records (the devices' side keeps them in its
 * settings as "alarmRecords", newest first: {messageId, time, alarmTime, warnMessage, imgUrl}),
 * and the alarm records after a time, oldest first, a page at most "limit" long.
 */
package com.lanronia.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static com.lanronia.stub.server.CloudServer.Exchange.fail;
import static com.lanronia.stub.server.CloudServer.Exchange.ok;

final class MotionSensorRoutes {

    private MotionSensorRoutes() {
    }

    static void register(CloudServer s) {
        s.session("PUT", "device/rest/v1/motion-sensors/arming-state", ex -> {
            CloudState.Device d;
            synchronized (ex.state) {
                d = ex.state.device(ex.str("sku"), ex.str("device"));
                if (d == null || d.owner != ex.account) {
                    return fail(AccountRoutes.REFUSED, "the device is not bound to this account");
                }
                d.settings.addProperty("armingState", (int) ex.num("armingState"));
            }
            JsonObject data = new JsonObject();
            data.addProperty("armingState", (int) ex.num("armingState"));
            data.addProperty("defendingRemainTime", 0);
            return ok(data);
        });
        s.session("GET", "device/rest/v1/motion-sensors/details", ex -> {
            JsonObject data = new JsonObject();
            synchronized (ex.state) {
                CloudState.Device d = ex.state.device(ex.query("sku"), ex.query("device"));
                if (d == null || d.owner != ex.account) {
                    return fail(AccountRoutes.REFUSED, "the device is not bound to this account");
                }
                data.addProperty("armingState", intOf(d.settings, "armingState"));
                data.addProperty("defendingRemainTime", 0);
                data.add("schedules", new JsonArray());
                data.addProperty("heartIntervalTime", intOf(d.settings, "heartIntervalTime"));
                data.addProperty("online", d.connectedAt > 0);
                for (String key : new String[]{"address", "bleName"}) {
                    if (d.settings.has(key)) data.add(key, d.settings.get(key).deepCopy());
                }
                JsonElement records = d.settings.get("alarmRecords");
                data.add("alarmRecords", records != null && records.isJsonArray() ? records.deepCopy() : new JsonArray());
            }
            return ok(data);
        });
        s.session("GET", "device/rest/v1/motion-sensors/alarm-datas", ex -> {
            JsonArray page = new JsonArray();
            synchronized (ex.state) {
                CloudState.Device d = ex.state.device(ex.query("sku"), ex.query("device"));
                if (d == null || d.owner != ex.account) {
                    return fail(AccountRoutes.REFUSED, "the device is not bound to this account");
                }
                long after = Long.parseLong(ex.query("time"));
                long limit = Long.parseLong(ex.query("limit"));
                JsonElement records = d.settings.get("alarmRecords");
                if (records != null && records.isJsonArray()) {
                    JsonArray all = records.getAsJsonArray();
                    for (int i = all.size() - 1; i >= 0 && page.size() < limit; i--) {
                        if (all.get(i).getAsJsonObject().get("time").getAsLong() > after) {
                            page.add(all.get(i).deepCopy());
                        }
                    }
                }
            }
            return ok(page);
        });
    }

    private static int intOf(JsonObject settings, String key) {
        JsonElement e = settings.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsInt() : 0;
    }
}
