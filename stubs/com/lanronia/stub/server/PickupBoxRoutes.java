/*
 * Stand-in for the cloud server's pick-up box area (not the real service), as
 * com.lanronia.pickupbox.adjust.net.IPickUpNet declares it. The lights a box may take: every
 * device bound to the account other than the box itself, with the BLE name and address its
 * settings hold. The stand-in's own convention: a box keeps its lights in its settings as
 * "pickupDevices", an array of {sku, device}; the save adds "add", removes "del", or with "clear"
 * empties it.
 */
package com.lanronia.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static com.lanronia.stub.server.CloudServer.Exchange.fail;
import static com.lanronia.stub.server.CloudServer.Exchange.ok;

final class PickupBoxRoutes {

    private PickupBoxRoutes() {
    }

    static void register(CloudServer s) {
        s.session("GET", "appsku/v1/pickup-boxs/support-devices", ex -> {
            JsonArray lights = new JsonArray();
            synchronized (ex.state) {
                for (CloudState.Device d : ex.account.devices.values()) {
                    if (d.sku.equals(ex.query("sku")) && d.device.equals(ex.query("device"))) {
                        continue;
                    }
                    JsonObject o = new JsonObject();
                    o.addProperty("sku", d.sku);
                    o.addProperty("device", d.device);
                    o.addProperty("spec", d.spec);
                    o.addProperty("name", d.deviceName);
                    o.addProperty("bleSoftVersion", d.versionSoft);
                    o.addProperty("bleHardVersion", d.versionHard);
                    o.add("bleName", d.settings.get("bleName"));
                    o.add("bleAddress", d.settings.get("address"));
                    lights.add(o);
                }
            }
            JsonObject data = new JsonObject();
            data.add("deviceObjs", lights);
            return ok(data);
        });
        s.session("POST", "appsku/v1/pickup-boxs/group-devices", ex -> {
            synchronized (ex.state) {
                JsonObject box = ex.body.has("pubox") ? ex.body.getAsJsonObject("pubox") : new JsonObject();
                CloudState.Device d = ex.state.device(str(box, "sku"), str(box, "device"));
                if (d == null || d.owner != ex.account) {
                    return fail(AccountRoutes.REFUSED, "the box is not bound to this account");
                }
                JsonArray kept = new JsonArray();
                JsonElement old = d.settings.get("pickupDevices");
                if (old != null && old.isJsonArray() && !"true".equals(ex.str("clear"))) {
                    for (JsonElement e : old.getAsJsonArray()) {
                        if (!contains(ex.body.get("del"), e)) {
                            kept.add(e);
                        }
                    }
                }
                JsonElement add = ex.body.get("add");
                if (add != null && add.isJsonArray() && !"true".equals(ex.str("clear"))) {
                    for (JsonElement e : add.getAsJsonArray()) {
                        if (!contains(kept, e)) {
                            kept.add(e);
                        }
                    }
                }
                d.settings.add("pickupDevices", kept);
            }
            return ok();
        });
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static boolean contains(JsonElement list, JsonElement one) {
        if (list == null || !list.isJsonArray()) {
            return false;
        }
        for (JsonElement e : list.getAsJsonArray()) {
            if (str(e.getAsJsonObject(), "sku").equals(str(one.getAsJsonObject(), "sku"))
                    && str(e.getAsJsonObject(), "device").equals(str(one.getAsJsonObject(), "device"))) {
                return true;
            }
        }
        return false;
    }
}
