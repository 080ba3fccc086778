/*
 * Stand-in for the cloud server's thermo-hygrometer data area (not the real service): uploads of
 * readings, loading them back page by page, clearing them and asking for an export by e-mail, as
 * com.lanronia.temhum.net.INet declares them (the H5075's uploads by their own path), the widgets'
 * last reading of each device (IWidgetNet); and binding thermo-hygrometers, one or a group in
 * one request, with their settings, as com.lanronia.base2newth.net.IThNet declares it, whose
 * uploads carry the readings as "tem,hum,time" items joined by "|" (th/v2 apps/datas, lastdatas);
 * loading them back (th/v2 data-tasks, data-links) is a task per time range whose link is a file of
 * the readings in the range in that same form, as base2newth.data.AbsDownloadOp parses it.
 */
package com.lanronia.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

import static com.lanronia.stub.server.CloudServer.Exchange.ok;

final class ThRoutes {

    private ThRoutes() {
    }

    static void register(CloudServer s) {
        CloudServer.Route upload = ex -> {
            JsonArray stored = datas(ex);
            Set<Long> times = new HashSet<>();
            for (JsonElement e : stored) {
                times.add(e.getAsJsonObject().get("time").getAsLong());
            }
            JsonElement sent = ex.body.get("datas");
            if (sent != null && sent.isJsonArray()) {
                for (JsonElement e : sent.getAsJsonArray()) {
                    if (times.add(e.getAsJsonObject().get("time").getAsLong())) {
                        stored.add(e);
                    }
                }
            }
            return ok();
        };
        s.session("POST", "th/rest/devices/v1/data/upload", upload);
        // the H5075's uploads come by a path of their own
        s.session("POST", "th/rest/h5075/v1/app-datas", upload);
        // the widgets' last reading of each device asked for that the account holds: the newer of
        // its uploaded readings' last and the last one it reported
        s.session("POST", "app/th/v1/lastdatas", ex -> {
            JsonArray list = new JsonArray();
            JsonElement devices = ex.body.get("devices");
            for (JsonElement e : devices != null && devices.isJsonArray() ? devices.getAsJsonArray() : new JsonArray()) {
                JsonObject asked = e.getAsJsonObject();
                CloudState.Device d = ex.state.device(asked.get("sku").getAsString(), asked.get("device").getAsString());
                JsonObject last = d == null || d.owner != ex.account ? null : lastReading(ex.state, d);
                if (last != null) {
                    last.addProperty("sku", d.sku);
                    last.addProperty("device", d.device);
                    if (d.settings.has("battery")) {
                        last.add("battery", d.settings.get("battery"));
                    }
                    list.add(last);
                }
            }
            return ok(list);
        });
        s.session("POST", "th/v2/apps/datas", ex -> {
            JsonArray stored = datas(ex);
            synchronized (ex.state) {
                Set<Long> times = new HashSet<>();
                for (JsonElement e : stored) {
                    times.add(e.getAsJsonObject().get("time").getAsLong());
                }
                for (String item : ex.str("datas").split("\\|")) {
                    JsonObject reading = reading(item, "time");
                    if (reading != null && times.add(reading.get("time").getAsLong())) {
                        stored.add(reading);
                    }
                }
            }
            return ok();
        });
        s.session("PUT", "th/v2/lastdatas", ex -> {
            CloudState.Device d = ex.state.device(ex.str("sku"), ex.str("device"));
            JsonObject last = reading(ex.str("datas"), "lastTime");
            if (d != null && d.owner == ex.account && last != null) {
                d.lastDeviceData = last.toString();
            }
            return ok();
        });
        s.session("POST", "th/rest/devices/v1/data/load", ex -> {
            JsonArray stored = datas(ex);
            int from = (int) Math.min(Math.max(ex.num("index"), 0), stored.size());
            int limit = (int) ex.num("limit");
            int to = limit > 0 ? Math.min(stored.size(), from + limit) : stored.size();
            JsonArray page = new JsonArray();
            for (int i = from; i < to; i++) {
                page.add(stored.get(i));
            }
            JsonObject o = ok();
            o.addProperty("index", to);
            o.addProperty("dataClearTime", ex.state.thClearTimes.getOrDefault(key(ex), 0L));
            o.add("datas", page);
            return o;
        });
        s.session("POST", "th/rest/devices/v1/data/clear", ex -> {
            synchronized (ex.state) {
                ex.state.thDatas.remove(key(ex));
                ex.state.thClearTimes.put(key(ex), System.currentTimeMillis());
            }
            return ok();
        });
        s.session("POST", "app/v2/bind", ex -> bind(ex, ex.str("sku"), ex.str("device"), ex.body.get("deviceExt")));
        s.session("POST", "app/v1/multi-bind", ex -> {
            JsonObject o = ok();
            JsonElement devices = ex.body.get("bindDevices");
            if (devices != null && devices.isJsonArray()) {
                for (JsonElement e : devices.getAsJsonArray()) {
                    JsonObject d = e.getAsJsonObject();
                    o = bind(ex, ex.str("sku"), d.get("device").getAsString(), d.get("deviceExt"));
                    if (o.getAsJsonObject("data").get("otherBound").getAsBoolean()) {
                        return o;
                    }
                }
            }
            return o;
        });
        s.session("POST", "th/v2/data-tasks", ex -> {
            JsonObject task = new JsonObject();
            task.addProperty("key", key(ex));
            task.add("timeRange", ex.body.get("timeRange"));
            ex.state.thTasks.add(task);
            JsonObject data = new JsonObject();
            data.addProperty("dataClearTime", ex.state.thClearTimes.getOrDefault(key(ex), 0L));
            JsonArray ids = new JsonArray();
            ids.add(ex.state.thTasks.size());
            data.add("taskIds", ids);
            return ok(data);
        });
        s.session("GET", "th/v2/data-links", ex -> {
            JsonArray links = new JsonArray();
            for (String id : ex.queries("taskIds")) {
                String file = taskFile(ex.state, id);
                JsonObject link = new JsonObject();
                link.addProperty("taskId", Long.parseLong(id));
                link.addProperty("state", file == null ? 3 : file.isEmpty() ? 2 : 1); // error, no data, done
                if (file != null && !file.isEmpty()) {
                    JsonArray urls = new JsonArray();
                    urls.add(ex.url.resolve("/th/v2/data-files/" + id).toString());
                    link.add("links", urls);
                }
                links.add(link);
            }
            return ok(links);
        });
        s.open("GET", "th/v2/data-files/{id}", ex -> {
            String file = taskFile(ex.state, ex.pathVar("id"));
            return file == null ? CloudServer.Exchange.fail(404, "no such file") : CloudServer.Exchange.text(file);
        });
        s.session("POST", "th/rest/devices/v1/data/export", ex -> {
            synchronized (ex.state) {
                ex.state.thExports.add(ex.body);
            }
            return ok();
        });
    }

    /** Binds the device to the session's account with its settings, unless another account holds it. */
    private static JsonObject bind(CloudServer.Exchange ex, String sku, String device, JsonElement settings) {
        JsonObject data = new JsonObject();
        JsonObject o = ok(data);
        CloudState.Device d = ex.state.device(sku, device);
        data.addProperty("otherBound", d != null && d.owner != null && d.owner != ex.account);
        if (!data.get("otherBound").getAsBoolean()) {
            ex.state.bind(ex.account, sku, device, b -> ex.state.mergeSettings(b, settings));
        }
        return o;
    }

    /** The device's newest reading {tem, hum, time}: its last uploaded or its last reported one; null when it has none. */
    private static JsonObject lastReading(CloudState state, CloudState.Device d) {
        JsonObject last = null;
        for (JsonElement e : state.thDatas.getOrDefault(CloudState.key(d.sku, d.device), new JsonArray())) {
            if (last == null || e.getAsJsonObject().get("time").getAsLong() > last.get("time").getAsLong()) {
                last = e.getAsJsonObject();
            }
        }
        JsonElement data = com.google.gson.JsonParser.parseString(d.lastDeviceData);
        JsonObject reported = data.isJsonObject() ? data.getAsJsonObject() : new JsonObject();
        if (reported.has("lastTime") && (last == null || reported.get("lastTime").getAsLong() > last.get("time").getAsLong())) {
            last = new JsonObject();
            last.add("tem", reported.get("tem"));
            last.add("hum", reported.get("hum"));
            last.add("time", reported.get("lastTime"));
        }
        return last == null ? null : last.deepCopy();
    }

    /** One "tem,hum,time" item as {tem, hum, timeName}; null when it has not three numbers. */
    private static JsonObject reading(String item, String timeName) {
        String[] f = item == null ? new String[0] : item.split(",");
        if (f.length != 3) {
            return null;
        }
        try {
            JsonObject o = new JsonObject();
            o.addProperty("tem", Integer.parseInt(f[0].trim()));
            o.addProperty("hum", Integer.parseInt(f[1].trim()));
            o.addProperty(timeName, Long.parseLong(f[2].trim()));
            return o;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A task's readings within its time range as "tem,hum,time" items joined by "|"; null for no such task. */
    private static String taskFile(CloudState state, String id) {
        int i;
        try {
            i = Integer.parseInt(id) - 1;
        } catch (NumberFormatException e) {
            return null;
        }
        if (i < 0 || i >= state.thTasks.size()) {
            return null;
        }
        JsonObject task = state.thTasks.get(i);
        JsonObject range = task.getAsJsonObject("timeRange");
        StringBuilder file = new StringBuilder();
        for (JsonElement e : state.thDatas.getOrDefault(task.get("key").getAsString(), new JsonArray())) {
            JsonObject r = e.getAsJsonObject();
            long time = r.get("time").getAsLong();
            if (time >= range.get("start").getAsLong() && time <= range.get("end").getAsLong()) {
                file.append(file.length() > 0 ? "|" : "").append(r.get("tem")).append(',').append(r.get("hum")).append(',').append(time);
            }
        }
        return file.toString();
    }

    private static String key(CloudServer.Exchange ex) {
        return CloudState.key(ex.str("sku"), ex.str("device"));
    }

    private static JsonArray datas(CloudServer.Exchange ex) {
        synchronized (ex.state) {
            return ex.state.thDatas.computeIfAbsent(key(ex), k -> new JsonArray());
        }
    }
}
