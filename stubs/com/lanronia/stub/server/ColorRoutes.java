/*
 * Stand-in for the cloud server's routes of the user's saved colours (not the real service), as
 * ISkuNet declares them on one path: GET reads them as curColors, PUT replaces them with the
 * request's curColors, POST adds the request's newColors. Each colour is kept as the app sends it
 * ({colorSet, brightnessSet, effectName, viewType}).
 */
package com.lanronia.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static com.lanronia.stub.server.CloudServer.Exchange.ok;

final class ColorRoutes {

    private static final String PATH = "appco/v1/colour-mode/colors";

    private ColorRoutes() {
    }

    private static JsonArray list(JsonObject body, String name) {
        JsonElement e = body == null ? null : body.get(name);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static void register(CloudServer s) {
        s.session("GET", PATH, ex -> {
            JsonObject data = new JsonObject();
            synchronized (ex.state) {
                data.add("curColors", ex.state.colors.deepCopy());
            }
            return ok(data);
        });
        s.session("PUT", PATH, ex -> {
            synchronized (ex.state) {
                while (ex.state.colors.size() > 0) {
                    ex.state.colors.remove(0);
                }
                ex.state.colors.addAll(list(ex.body, "curColors").deepCopy());
            }
            return ok();
        });
        s.session("POST", PATH, ex -> {
            synchronized (ex.state) {
                ex.state.colors.addAll(list(ex.body, "newColors").deepCopy());
            }
            return ok();
        });
    }
}
