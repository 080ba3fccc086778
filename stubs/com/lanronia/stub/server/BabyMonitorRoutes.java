/*
 * Stand-in for the cloud server's baby-monitor area (not the real service), as
 * com.lanronia.h721214.net.INet declares it: the lullabies that a monitor of a sku and firmware
 * version plays (the catalogue, kept here per state: of(state).songs by "sku/versionSoft", each
 * {songId, songName}). The monitors' alarm records are in AlarmRecordRoutes.
 */
package com.lanronia.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import static com.lanronia.stub.server.CloudServer.Exchange.ok;

public final class BabyMonitorRoutes {

    /** The baby-monitor data of one server state. */
    public static final class Data {
        /** By "sku/versionSoft", the lullabies: {songId, songName}. */
        public final Map<String, List<JsonObject>> songs = new HashMap<>();
    }

    private static final Map<CloudState, Data> DATA = new WeakHashMap<>();

    private BabyMonitorRoutes() {
    }

    /** The baby-monitor data of a state (made empty on first use). */
    public static synchronized Data of(CloudState state) {
        return DATA.computeIfAbsent(state, st -> new Data());
    }

    static void register(CloudServer s) {
        s.session("GET", "device/rest/v1/babymonitor/songs", ex -> {
            JsonArray list = new JsonArray();
            synchronized (ex.state) {
                for (JsonObject song : of(ex.state).songs.getOrDefault(ex.query("sku") + "/" + ex.query("versionSoft"), new ArrayList<>())) {
                    list.add(song.deepCopy());
                }
            }
            JsonObject data = new JsonObject();
            data.add("songList", list);
            return ok(data);
        });
    }
}
