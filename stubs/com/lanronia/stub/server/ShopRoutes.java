/*
 * Stand-in for the cloud server's shop route (not the real service): what a device page offers
 * for its skus, as ISiteNet declares it: the guide video, the store listings ({marketName,
 * listingUrl}) and the questions ({id, title, h5URL}). The guide of each sku is what a test puts
 * in CloudState; the answer joins the guides of the skus asked for.
 */
package com.lanronia.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static com.lanronia.stub.server.CloudServer.Exchange.ok;

final class ShopRoutes {

    private ShopRoutes() {
    }

    static void register(CloudServer s) {
        s.open("GET", "bi/rest/v1/listings", ex -> {
            JsonObject data = new JsonObject();
            JsonArray listings = new JsonArray();
            JsonArray faqs = new JsonArray();
            String video = "";
            synchronized (ex.state) {
                for (String sku : ex.queries("sku")) {
                    JsonObject guide = ex.state.guides.get(sku);
                    if (guide == null) continue;
                    if (guide.has("listings")) listings.addAll(guide.getAsJsonArray("listings"));
                    if (guide.has("faqList")) faqs.addAll(guide.getAsJsonArray("faqList"));
                    JsonElement v = guide.get("video");
                    if (video.isEmpty() && v != null) video = v.getAsString();
                }
            }
            data.addProperty("video", video);
            data.add("listings", listings);
            data.add("faqList", faqs);
            return ok(data);
        });
    }
}
