/*
 * Stand-in for the cloud server's routes of the app's main tabs (not the real service): the
 * customer-service FAQs, the messages of the profile and device tabs, the light square (its
 * recommendation groups, square "recommendations", in pages after a group's id; a theme's detail with its first page of videos, and its videos, paged
 * after a video's id, from the square's "diyThemes", and the theme's videos whose description holds a search text; a DIY shared as a video), the savvy-user
 * deals (a deal's code handed out from its "codes", which only the server sees), the product catalogue, the user's new feedback (kept newest first with the feedbacks that
 * CommunityRoutes lists), and the return of goods
 * (an order looked up by its number, then a repair order committed for it), as ITabNet declares
 * them. Orders, FAQs and messages are what a test puts in CloudState. The device tab's scene groups
 * and their rhythms are GroupRoutes and RhythmRoutes, registered with these.
 */
package com.lanronia.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static com.lanronia.stub.server.CloudServer.Exchange.fail;
import static com.lanronia.stub.server.CloudServer.Exchange.ok;

final class HomeRoutes {

    /** The status with which an unknown order number is refused (CheckOrderResponse's). */
    static final int ORDER_INVALID = 400;

    /** How many of a theme's videos its detail holds at most (the page size of the app's requests for more). */
    static final int THEME_PAGE = 20;

    /** How many of a theme's videos one search answer holds at most (the app asks for more after the last one). */
    static final int SEARCH_PAGE = 10;

    private HomeRoutes() {
    }

    static void register(CloudServer s) {
        GroupRoutes.register(s);
        RhythmRoutes.register(s);
        s.open("GET", "bi/rest/v1/faqs", ex -> ok(ex.state.faqs));
        s.open("GET", "bi/rest/v1/messages", ex -> {
            JsonObject data = new JsonObject();
            data.add("list", ex.state.messages);
            return ok(data);
        });
        s.open("GET", "appco/v1/light-square", ex -> {
            JsonObject data = ex.state.square.deepCopy();
            if (!data.has("diyThemes")) {
                data.add("diyThemes", new JsonArray());
            }
            return ok(data);
        });
        s.open("GET", "appco/v1/light-square/recommendations", ex -> {
            JsonElement all = ex.state.square.get("recommendations");
            int lastId = Integer.parseInt(ex.query("lastId"));
            int limit = Integer.parseInt(ex.query("limit"));
            JsonArray page = new JsonArray();
            boolean started = lastId == -1;
            for (JsonElement e : all == null ? new JsonArray() : all.getAsJsonArray()) {
                if (!started) {
                    started = e.getAsJsonObject().get("recommendId").getAsInt() == lastId;
                } else if (page.size() < limit) {
                    page.add(e.deepCopy());
                }
            }
            JsonObject data = new JsonObject();
            data.add("recommendEffects", page);
            return ok(data);
        });
        s.open("GET", "appco/v1/light-square/themes", ex -> {
            JsonObject theme = theme(ex.state.square, Integer.parseInt(ex.query("themeId")));
            if (theme == null) {
                return fail(AccountRoutes.REFUSED, "no theme with this id");
            }
            JsonObject detail = theme.deepCopy();
            JsonElement videos = detail.remove("diyVideos");
            if (!detail.has("filters")) {
                detail.add("filters", new JsonArray());
            }
            JsonObject data = new JsonObject();
            data.add("theme", detail);
            // the first page of the theme's videos; the app asks for the next ones after the last
            JsonArray first = new JsonArray();
            for (JsonElement e : videos == null ? new JsonArray() : videos.getAsJsonArray()) {
                if (first.size() < THEME_PAGE) {
                    first.add(e);
                }
            }
            data.add("diyVideos", first);
            data.add("themeId", theme.get("themeId"));
            return ok(data);
        });
        s.open("GET", "appco/v1/light-square/themes/paging", ex -> {
            JsonObject theme = theme(ex.state.square, Integer.parseInt(ex.query("themeId")));
            int filterId = Integer.parseInt(ex.query("filterId"));
            JsonElement all = null;
            if (theme != null && filterId == -1) {
                all = theme.get("diyVideos");
            } else if (theme != null && theme.has("filters")) {
                for (JsonElement f : theme.getAsJsonArray("filters")) {
                    if (f.getAsJsonObject().get("filterId").getAsInt() == filterId) {
                        all = f.getAsJsonObject().get("diyVideos");
                    }
                }
            }
            int lastVideoId = Integer.parseInt(ex.query("lastVideoId"));
            int limit = Integer.parseInt(ex.query("limit"));
            JsonArray page = new JsonArray();
            boolean started = lastVideoId == -1;
            for (JsonElement e : all == null ? new JsonArray() : all.getAsJsonArray()) {
                if (!started) {
                    started = e.getAsJsonObject().get("videoId").getAsInt() == lastVideoId;
                } else if (page.size() < limit) {
                    page.add(e.deepCopy());
                }
            }
            JsonObject data = new JsonObject();
            data.add("diyVideos", page);
            return ok(data);
        });
        s.open("GET", "appco/v1/light-square/themes/searching", ex -> {
            JsonObject theme = theme(ex.state.square, Integer.parseInt(ex.query("themeId")));
            String text = ex.query("searchStr").trim().toLowerCase(java.util.Locale.ROOT);
            int lastVideoId = Integer.parseInt(ex.query("videoId"));
            JsonArray page = new JsonArray();
            boolean started = lastVideoId == -1;
            for (JsonElement e : theme == null || !theme.has("diyVideos") ? new JsonArray() : theme.getAsJsonArray("diyVideos")) {
                JsonObject video = e.getAsJsonObject();
                if (!started) {
                    started = video.get("videoId").getAsInt() == lastVideoId;
                } else if (page.size() < SEARCH_PAGE && video.has("des")
                        && video.get("des").getAsString().toLowerCase(java.util.Locale.ROOT).contains(text)) {
                    page.add(video.deepCopy());
                }
            }
            JsonObject data = new JsonObject();
            data.add("diyVideos", page);
            return ok(data);
        });
        // a DIY shared as a video: kept among the club's videos (LightRoutes), the caller's, with the DIY it shows
        s.session("POST", "app/v1/diy-videos", ex -> {
            JsonObject video = new JsonObject();
            video.addProperty("videoId", LightRoutes.of(ex.state).nextId++);
            video.addProperty("videoUrl", ex.str("video"));
            video.addProperty("coverUrl", ex.str("cover"));
            video.addProperty("des", ex.str("content"));
            video.addProperty("createTime", System.currentTimeMillis());
            JsonObject user = new JsonObject();
            user.addProperty("identityType", 2);
            user.addProperty("identity", String.valueOf(ex.account.id));
            video.add("user", user);
            JsonObject diy = new JsonObject();
            diy.addProperty("sku", ex.str("sku"));
            diy.addProperty("goodsType", ex.num("goodType"));
            diy.add("effectCodes", CloudState.array(ex.body.get("effectCodes")));
            diy.addProperty("diyEffect", ex.str("diyEffect"));
            video.add("diyObj", diy);
            LightRoutes.of(ex.state).videos.add(video);
            return ok();
        });
        s.open("GET", "bi/rest/v3/savvy-user-modules", ex -> ok(ex.state.savvyModules));
        s.session("GET", "bi/rest/v1/dealCodes/first", ex -> {
            JsonObject deal = deal(ex.state.savvyModules.get("moduleDisplay"), Integer.parseInt(ex.query("dealId")));
            JsonElement codes = deal == null ? null : deal.get("codes");
            if (codes == null || codes.getAsJsonArray().size() == 0) {
                return fail(AccountRoutes.REFUSED, "no code is left for this deal");
            }
            JsonObject data = new JsonObject();
            data.add("code", codes.getAsJsonArray().remove(0));
            deal.addProperty("available", codes.getAsJsonArray().size());
            return ok(data);
        });
        s.open("GET", "bi/rest/devices/v3/skus", ex -> {
            JsonObject answer = ok();
            answer.add("categories", ex.state.skuCategories);
            return answer;
        });
        s.session("POST", "bi/rest/v1/feedbacks", ex -> {
            if (ex.str("title").trim().isEmpty() || ex.str("productModel").trim().isEmpty()) {
                return fail(AccountRoutes.REFUSED, "the feedback has no title or product");
            }
            JsonObject feedback = ex.body.deepCopy();
            feedback.remove("transaction");
            feedback.addProperty("feedbackId", System.nanoTime());
            feedback.addProperty("time", System.currentTimeMillis());
            feedback.addProperty("reply", false);
            synchronized (ex.state) {
                JsonArray list = ex.state.feedbacks;
                list.add(feedback);
                for (int i = list.size() - 1; i > 0; i--) {
                    list.set(i, list.get(i - 1));
                }
                list.set(0, feedback);
            }
            return ok();
        });
        s.session("GET", "rest/v1/orders", ex -> {
            JsonObject order = ex.state.orders.get(ex.query("orderId").trim());
            if (order == null) {
                return fail(ORDER_INVALID, "no order with this number");
            }
            JsonObject data = order.deepCopy();
            data.addProperty("orderNum", ex.query("orderId").trim());
            return ok(data);
        });
        s.session("POST", "rest/v1/repairOrders", ex -> {
            if (!ex.state.orders.containsKey(ex.str("orderId"))) {
                return fail(ORDER_INVALID, "no order with this number");
            }
            JsonObject repair = ex.body.deepCopy();
            repair.remove("transaction");
            repair.addProperty("accountId", ex.account.id);
            ex.state.repairOrders.add(repair);
            return ok();
        });
    }

    /** The square's theme of that id among its "diyThemes", or null. */
    private static JsonObject theme(JsonObject square, int themeId) {
        JsonElement themes = square.get("diyThemes");
        for (JsonElement theme : themes == null ? new JsonArray() : themes.getAsJsonArray()) {
            if (theme.getAsJsonObject().get("themeId").getAsInt() == themeId) {
                return theme.getAsJsonObject();
            }
        }
        return null;
    }

    /** The deal of that id among the modules' deals ({title, data: [deal]}), or null. */
    private static JsonObject deal(JsonElement modules, int dealId) {
        for (JsonElement module : modules == null ? new JsonArray() : modules.getAsJsonArray()) {
            for (JsonElement deal : module.getAsJsonObject().getAsJsonArray("data")) {
                if (deal.getAsJsonObject().get("entityId").getAsInt() == dealId) {
                    return deal.getAsJsonObject();
                }
            }
        }
        return null;
    }
}
