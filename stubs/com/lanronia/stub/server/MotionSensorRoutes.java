/*
 * Stand-in for the cloud server's motion-sensor area (not the real service), as
 * com.lanronia.h5026.detail.IDetailNet declares it: arming and disarming a bound sensor, kept in
 * its settings ("armingState", 1 armed, 0 disarmed).
 */
package com.lanronia.stub.server;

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
    }
}
