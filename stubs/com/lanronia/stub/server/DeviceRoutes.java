/*
 * Stand-in for the cloud server's device-list area (not the real service): the account's device
 * list (with its voice-assistant groups), bind and unbind, the shared settings path (name, Wi-Fi MAC, protocol, ... merged into the
 * device's settings, which it answers), device topics, Wi-Fi checks, the device tab's ads and invite popup, firmware checks
 * and the voice-assistant guides per sku, as
 * IDeviceNet, ITabNet and IUpdateNet declare them.
 */
package com.lanronia.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import static com.lanronia.stub.server.CloudServer.Exchange.fail;
import static com.lanronia.stub.server.CloudServer.Exchange.ok;

final class DeviceRoutes {

    /** Body fields that name the request or the device, not a setting. */
    private static final Set<String> NOT_SETTINGS = Set.of("transaction", "key", "view", "sku", "device");

    private DeviceRoutes() {
    }

    static void register(CloudServer s) {
        s.session("POST", "device/rest/devices/v1/list", ex -> {
            JsonArray list = new JsonArray();
            for (CloudState.Device d : ex.account.devices.values()) {
                list.add(d.toJson());
            }
            // the account's voice-assistant groups are listed as devices of the group sku
            for (JsonObject group : AlexaGroupRoutes.groups(ex.state, ex.account).values()) {
                CloudState.Device g = new CloudState.Device(AlexaGroupRoutes.GROUP_SKU, group.get("device").getAsString());
                g.deviceName = group.get("deviceName").getAsString();
                list.add(g.toJson());
            }
            JsonObject o = ok();
            o.add("devices", list);
            return o;
        });
        s.session("GET", "bi/rest/v1/skus", ex -> {
            Set<String> skus = new LinkedHashSet<>();
            for (CloudState.Device d : ex.account.devices.values()) {
                skus.add(d.sku);
            }
            JsonArray list = new JsonArray();
            skus.forEach(list::add);
            return ok(list);
        });
        s.session("POST", "device/rest/devices/v1/bind", DeviceRoutes::bind);
        s.session("POST", "device/rest/devices/v1/unbind", ex -> unbind(ex, ex.str("sku"), ex.str("device")));
        s.session("DELETE", "appsku/v1/device-unbind", ex -> unbind(ex, ex.query("sku"), ex.query("device")));
        // whether the device is held by another account (the app then keeps it and shows the message)
        s.session("GET", "appsku/v1/pickup-boxs/device-exists", ex -> {
            CloudState.Device d = ex.state.device(ex.query("sku"), ex.query("device"));
            boolean otherOwner = d != null && d.owner != ex.account;
            JsonObject data = new JsonObject();
            data.addProperty("exist", otherOwner ? 1 : 0);
            JsonObject o = ok(data);
            if (otherOwner) {
                o.addProperty("message", "this device is bound to another account");
            }
            return o;
        });
        s.session("POST", "device/rest/devices/v1/settings", ex -> {
            CloudState.Device d = own(ex, ex.str("sku"), ex.str("device"));
            if (d == null) {
                return notBound();
            }
            JsonObject fields = new JsonObject();
            for (Map.Entry<String, JsonElement> e : ex.body.entrySet()) {
                if (!NOT_SETTINGS.contains(e.getKey())) {
                    fields.add(e.getKey(), e.getValue());
                }
            }
            ex.state.mergeSettings(d, fields);
            return settings(d);
        });
        s.session("POST", "device/rest/devices/v1/updateWifiVersion", ex -> {
            CloudState.Device d = own(ex, ex.str("sku"), ex.str("device"));
            if (d == null) {
                return notBound();
            }
            JsonObject fields = new JsonObject();
            fields.addProperty("wifiHardVersion", ex.str("wifiHard"));
            fields.addProperty("wifiSoftVersion", ex.str("wifiSoft"));
            ex.state.mergeSettings(d, fields);
            return ok();
        });
        s.session("POST", "device/rest/devices/v1/updateVersion", ex -> {
            CloudState.Device d = own(ex, ex.str("sku"), ex.str("device"));
            if (d == null) {
                return notBound();
            }
            d.versionSoft = ex.str("versionSoft");
            d.versionHard = ex.str("versionHard");
            return ok();
        });
        s.session("POST", "device/rest/devices/v1/appDeviceTopic", ex -> {
            CloudState.Device d = own(ex, ex.str("sku"), ex.str("device"));
            if (d == null) {
                return notBound();
            }
            JsonObject o = ok();
            o.addProperty("topic", d.topic());
            return o;
        });
        // the device tab's ads, for visitors too, with the update time that the new-configs answer
        // gives; and the invite popup (type notice)
        s.open("GET", "bi/rest/v1/configs", ex -> {
            if ("notice".equals(ex.query("type"))) {
                return ok(ex.state.invite == null ? JsonNull.INSTANCE : ex.state.invite.deepCopy());
            }
            if (!"ads".equals(ex.query("type"))) {
                return fail(AccountRoutes.REFUSED, "no such config type");
            }
            JsonObject data = new JsonObject();
            data.addProperty("updateTime", ex.state.configUpdates.getOrDefault(1, 0L));
            data.add("ads", ex.state.ads.deepCopy());
            return ok(data);
        });
        // the voice-assistant guides of a sku, each with whether the account is linked with its assistant
        s.open("GET", "bi/rest/v2/smarthome-guides", ex -> {
            JsonArray guides = new JsonArray();
            for (JsonElement e : ex.state.smartHomeGuides.getOrDefault(ex.query("sku"), new JsonArray())) {
                JsonObject guide = e.getAsJsonObject().deepCopy();
                int type = guide.has("guideType") ? guide.get("guideType").getAsInt() : -1;
                guide.addProperty("status", ex.account == null ? 3 : ex.account.skillLinks.contains(type) ? 1 : 2);
                guides.add(guide);
            }
            JsonObject data = new JsonObject();
            data.add("userGuide", guides);
            return ok(data);
        });
        // the app checks a device's firmware with or without a session
        s.open("POST", "device/rest/devices/v1/checkVersion", DeviceRoutes::checkVersion);
        s.session("POST", "device/rest/deviceWifi/v1/wifiCheck", ex -> {
            CloudState.Device d = ex.state.device(ex.str("sku"), ex.str("device"));
            JsonObject o = ok();
            o.addProperty("connectedWifi", d != null && d.connectedAt > 0 && d.connectedAt >= ex.num("time"));
            return o;
        });
    }

    /**
     * An update when the server's firmware for the sku (CloudState.firmware) is for the device's
     * hardware version and its soft version is above the device's.
     */
    private static JsonObject checkVersion(CloudServer.Exchange ex) {
        JsonObject release = ex.state.firmware.get(ex.str("sku"));
        boolean newer = release != null && release.get("versionHard").getAsString().equals(ex.str("versionHard"))
                && compareVersions(release.get("versionSoft").getAsString(), ex.str("versionSoft")) > 0;
        JsonObject check = newer ? release.deepCopy() : new JsonObject();
        check.addProperty("needUpdate", newer);
        check.addProperty("sku", ex.str("sku"));
        JsonObject o = ok();
        o.add("checkVersion", check);
        return o;
    }

    /** Compares dotted versions ("1.02.00") part by part as numbers. */
    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.isEmpty() ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    /**
     * Binds the device to the account. A device that another account holds stays with it: the
     * answer says otherBound. Settings text (deviceExt) is merged into the device's settings.
     */
    private static JsonObject bind(CloudServer.Exchange ex) {
        String sku = ex.str("sku");
        String device = ex.str("device");
        if (sku.isEmpty() || device.isEmpty()) {
            return fail(AccountRoutes.REFUSED, "the device is not named");
        }
        CloudState.Device d = ex.state.device(sku, device);
        JsonObject o = ok();
        if (d != null && d.owner != null && d.owner != ex.account) {
            o.addProperty("bound", false);
            o.addProperty("otherBound", true);
            return o;
        }
        o.addProperty("bound", d != null && d.owner == ex.account);
        o.addProperty("otherBound", false);
        ex.state.bind(ex.account, sku, device, b -> {
            if (!ex.str("spec").isEmpty()) {
                b.spec = ex.str("spec");
            }
            if (!ex.str("versionHard").isEmpty()) {
                b.versionHard = ex.str("versionHard");
            }
            if (!ex.str("versionSoft").isEmpty()) {
                b.versionSoft = ex.str("versionSoft");
            }
            ex.state.mergeSettings(b, ex.body.get("deviceExt"));
        });
        return o;
    }

    private static JsonObject unbind(CloudServer.Exchange ex, String sku, String device) {
        CloudState.Device d = own(ex, sku, device);
        if (d == null) {
            return notBound();
        }
        ex.state.unbind(d);
        return ok();
    }

    /**
     * The stored settings with the device's name and versions: as a JSON text, the form most
     * settings answers declare, or as an object where the area's answer declares one (doorbells).
     */
    private static JsonObject settings(CloudState.Device d) {
        JsonObject o = ok();
        JsonObject all = d.settings.deepCopy();
        for (String[] f : new String[][]{{"sku", d.sku}, {"device", d.device}, {"deviceName", d.deviceName},
                {"versionSoft", d.versionSoft}, {"versionHard", d.versionHard}}) {
            o.addProperty(f[0], f[1]);
            all.addProperty(f[0], f[1]);
        }
        if (DoorbellRoutes.SKUS.contains(d.sku)) {
            o.add("settings", all);
        } else {
            o.addProperty("settings", d.settings.toString());
        }
        return o;
    }

    /** The device if the session's account holds it, else null. */
    private static CloudState.Device own(CloudServer.Exchange ex, String sku, String device) {
        CloudState.Device d = ex.state.device(sku, device);
        return d != null && d.owner == ex.account ? d : null;
    }

    private static JsonObject notBound() {
        return fail(AccountRoutes.REFUSED, "the device is not bound to this account");
    }
}
