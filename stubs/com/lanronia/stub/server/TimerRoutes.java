/*
 * Stand-in for the cloud server's timer routes (not the real service), as ITimerNet declares them:
 * the timers that the user adds ({enable, cronExp, ctrType, scheduleExt, cmd}, each given the next
 * schedule id), changes and deletes by schedule id. They live with the CloudState they were made
 * in, so reset() drops them.
 */
package com.lanronia.stub.server;

import com.google.gson.JsonObject;

import static com.lanronia.stub.server.CloudServer.Exchange.fail;
import static com.lanronia.stub.server.CloudServer.Exchange.ok;

final class TimerRoutes {

    private TimerRoutes() {
    }

    static void register(CloudServer s) {
        s.session("POST", "account/rest/v1/schedules", ex -> {
            JsonObject timer = ex.body.deepCopy();
            int id = ex.state.timers.size() + 1;
            timer.addProperty("scheduleId", id);
            ex.state.timers.add(timer);
            JsonObject data = new JsonObject();
            data.addProperty("scheduleId", id);
            return ok(data);
        });
        s.session("PUT", "account/rest/v1/schedules", ex -> {
            JsonObject timer = timer(ex);
            if (timer == null) return fail(400, "no such timer");
            for (String name : new String[]{"enable", "cronExp", "cmd", "scheduleExt"}) {
                if (ex.body.has(name)) timer.add(name, ex.body.get(name));
            }
            return ok();
        });
        s.session("DELETE", "account/rest/v1/schedules", ex -> {
            JsonObject timer = timer(ex);
            if (timer == null) return fail(400, "no such timer");
            ex.state.timers.remove(timer);
            return ok();
        });
    }

    /** The timer whose id the query names, or null. */
    private static JsonObject timer(CloudServer.Exchange ex) {
        for (JsonObject t : ex.state.timers) {
            if (t.get("scheduleId").getAsString().equals(ex.query("scheduleId"))) return t;
        }
        return null;
    }
}
