/*
 * Stand-in for the cloud server's alarm records of the door and window sensors and the baby
 * monitors (not the real service), as com.lanronia.h502324.net.INet and
 * com.lanronia.h721214.net.INet declare them: a device's alarm records, a page at most "limit"
 * long after the record whose id is the cursor "alarmId" (0: from the first). The stand-in's own
 * convention: the devices' side keeps a device's alarm records in its settings as
 * "alarmRecords", an array of {alarmId, time, alarmType}, newest first.
 */
package com.lanronia.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static com.lanronia.stub.server.CloudServer.Exchange.fail;
import static com.lanronia.stub.server.CloudServer.Exchange.ok;

final class AlarmRecordRoutes {

    private AlarmRecordRoutes() {
    }

    static void register(CloudServer s) {
        s.session("GET", "device/rest/v1/magnetic-senses/alarmRecords", AlarmRecordRoutes::page);
        s.session("GET", "device/rest/v1/babymonitor/alarmRecords", AlarmRecordRoutes::page);
    }

    private static JsonObject page(CloudServer.Exchange ex) {
        JsonArray page = new JsonArray();
        synchronized (ex.state) {
            CloudState.Device d = ex.state.device(ex.query("sku"), ex.query("device"));
            if (d == null || d.owner != ex.account) {
                return fail(AccountRoutes.REFUSED, "the device is not bound to this account");
            }
            long cursor = Long.parseLong(ex.query("alarmId"));
            long limit = Long.parseLong(ex.query("limit"));
            JsonElement all = d.settings.get("alarmRecords");
            boolean after = cursor == 0;
            if (all != null && all.isJsonArray()) {
                for (JsonElement r : all.getAsJsonArray()) {
                    if (after && page.size() < limit) {
                        page.add(r.deepCopy());
                    }
                    after |= r.getAsJsonObject().get("alarmId").getAsLong() == cursor;
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("alarmRecords", page);
        return ok(data);
    }
}
