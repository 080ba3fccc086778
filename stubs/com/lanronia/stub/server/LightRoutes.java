/*
 * Stand-in for the cloud server's light routes (not the real service), as base2light's Retrofit
 * interfaces declare them: the colour and effect libraries, the scenes per sku and the ones an
 * account keeps as its own (IEffectNet,
 * IScenesV1Net), the account's DIY effects in their groups (moved between them), the club videos' DIYs it keeps as shared ones and the ones a light's DIY mode shows (IDiyNet), the club's videos, their DIY previews, collecting and sharing, their likes
 * and comments (IClubNet), users' homepages (with their first page of posts), following a user and the followed users' news
 * (IHomepageNet, IFollowingNet), and the community search (ISearchNet). A user is an account
 * (identity = its id, identityType 2, nickname from its profile) or a phone (identityType 1).
 * The libraries, videos and posts are what a test puts in of(state); the rest is kept as the app
 * sends it. The data lives with the CloudState it was made in, so reset() drops it.
 */
package com.lanronia.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.Predicate;

import static com.lanronia.stub.server.CloudServer.Exchange.fail;
import static com.lanronia.stub.server.CloudServer.Exchange.ok;

public final class LightRoutes {

    /** The light data of one state. */
    public static final class Data {
        /** Colour library: categories {categoryId, categoryName, colors: [...]}. */
        public final JsonArray colorLibrary = new JsonArray();
        /** Effect library categories {categoryName, scenes: [...]} by sku. */
        public final Map<String, JsonArray> effectLibraries = new HashMap<>();
        /** Scene categories by sku. */
        public final Map<String, JsonArray> scenes = new HashMap<>();
        /** The scene categories that an account saved as its own, by "account id:attributes id". */
        public final Map<String, JsonArray> myScenes = new HashMap<>();
        /** The attributes id of a sku's scenes, by sku. */
        public final Map<String, Integer> attributes = new HashMap<>();
        /** Club videos {videoId, des, createTime, user: {identity, identityType}, ...}, newest last. */
        public final List<JsonObject> videos = new ArrayList<>();
        /** Community posts {postId, title, time, userInfo: {identity, identityType}}, newest last. */
        public final List<JsonObject> posts = new ArrayList<>();
        /** Comments by video id. */
        public final Map<Integer, JsonArray> comments = new HashMap<>();
        /** The users ("type:identity") who like a video, by video id. */
        public final Map<Integer, Set<String>> likes = new HashMap<>();
        /** Followed users ("type:identity") by follower ("type:identity"). */
        public final Map<String, Set<String>> follows = new HashMap<>();
        /** The DIY groups {groupId, groupName, diys: [...]} by account id. */
        public final Map<Integer, JsonArray> diyGroups = new HashMap<>();
        /** The effect ids of the DIYs that a light's DIY mode shows, by "account id:key" (key: the sku, or the goods type when one is given). */
        public final Map<String, JsonArray> diyModes = new HashMap<>();
        int nextId = 1;
    }

    /** The posts a page of a user's homepage holds (IHomepageNet.perPageNum). */
    private static final int HOMEPAGE_POSTS = 50;

    /** The picture of a user who has set none. */
    public static final String DEFAULT_AVATAR = "https://assets.example/deals-img/dc112a4bc2cdf50a04f9f6bd5f077798-my_pics_avatar_default.png";

    private static final Map<CloudState, Data> DATA = new WeakHashMap<>();

    private LightRoutes() {
    }

    /** The light data of a state (made empty on first use). */
    public static synchronized Data of(CloudState state) {
        return DATA.computeIfAbsent(state, s -> new Data());
    }

    static void register(CloudServer s) {
        // the points of a light's calibration, as placed on its camera's snapshot (kept in the calls)
        s.session("POST", "bi/rest/v1/calibrationPoints", ex -> ok());
        s.open("GET", "appsku/v1/color-libraries", ex -> ok(of(ex.state).colorLibrary.deepCopy()));
        s.open("GET", "appsku/v1/light-effect-libraries", ex -> {
            JsonObject data = new JsonObject();
            data.add("categories", listOf(of(ex.state).effectLibraries, ex.query("sku")));
            return ok(data);
        });
        s.open("GET", "app/v1/scenario-configurations", ex -> {
            JsonObject data = new JsonObject();
            data.add("sceneCategories", listOf(of(ex.state).scenes, ex.query("sku")));
            return ok(data);
        });
        // the account's own scenes of a sku (as it saved them, else the sku's scenes)
        s.session("GET", "appsku/v1/scences", ex -> {
            JsonObject data = new JsonObject();
            int attributesId = of(ex.state).attributes.computeIfAbsent(ex.query("sku"), sku -> of(ex.state).nextId++);
            data.addProperty("attributesId", attributesId);
            JsonArray mine = of(ex.state).myScenes.get(ex.account.id + ":" + attributesId);
            data.add("categories", mine != null ? mine.deepCopy() : listOf(of(ex.state).scenes, ex.query("sku")));
            return ok(data);
        });
        // saved by ids for the sku's attributes id: each scene is taken whole from the effect
        // libraries or the skus' scenes
        s.session("POST", "appsku/v1/scences", ex -> {
            JsonObject scene = ex.body.has("scence") ? ex.body.getAsJsonObject("scence") : new JsonObject();
            int attributesId = scene.has("attributesId") ? scene.get("attributesId").getAsInt() : 0;
            if (!of(ex.state).attributes.containsValue(attributesId)) {
                return fail(AccountRoutes.REFUSED, "no such attributes");
            }
            JsonArray categories = new JsonArray();
            for (JsonElement e : CloudState.array(scene.get("categories"))) {
                JsonObject saved = e.getAsJsonObject();
                JsonObject category = new JsonObject();
                category.addProperty("categoryId", saved.get("categoryId").getAsInt());
                category.add("categoryName", saved.get("name"));
                JsonArray scenes = new JsonArray();
                for (JsonElement id : CloudState.array(saved.get("scences"))) {
                    JsonObject known = knownScene(ex, id.getAsJsonObject().get("sceneId").getAsInt());
                    if (known == null) {
                        return fail(AccountRoutes.REFUSED, "no such scene");
                    }
                    scenes.add(known);
                }
                category.add("scenes", scenes);
                categories.add(category);
            }
            of(ex.state).myScenes.put(ex.account.id + ":" + attributesId, categories);
            return ok();
        });
        registerDiy(s);
        registerCommunity(s);
    }

    /** A scene of that id in any sku's effect library or scenes. */
    private static JsonObject knownScene(CloudServer.Exchange ex, int sceneId) {
        List<JsonArray> sources = new ArrayList<>(of(ex.state).effectLibraries.values());
        sources.addAll(of(ex.state).scenes.values());
        for (JsonArray categories : sources) {
            for (JsonElement c : categories) {
                for (JsonElement sc : CloudState.array(c.getAsJsonObject().get("scenes"))) {
                    if (sc.getAsJsonObject().get("sceneId").getAsInt() == sceneId) {
                        return sc.getAsJsonObject().deepCopy();
                    }
                }
            }
        }
        return null;
    }

    private static JsonArray listOf(Map<String, JsonArray> bySku, String sku) {
        JsonArray list = bySku.get(sku);
        return list == null ? new JsonArray() : list.deepCopy();
    }

    private static void registerDiy(CloudServer s) {
        s.session("GET", "appsku/v1/diys/groups-diys", ex -> {
            JsonObject data = new JsonObject();
            data.add("diys", diyGroups(ex).deepCopy());
            return ok(data);
        });
        s.session("POST", "appsku/v1/diys/new-diys", ex -> {
            JsonArray ids = new JsonArray();
            for (JsonElement e : CloudState.array(ex.body.get("effects"))) {
                JsonObject diy = e.getAsJsonObject().deepCopy();
                int id = of(ex.state).nextId++;
                diy.addProperty("effectId", id);
                group(ex, diy.has("groupId") ? diy.get("groupId").getAsInt() : 0).getAsJsonArray("diys").add(diy);
                ids.add(id);
            }
            JsonObject data = new JsonObject();
            data.add("effectIds", ids);
            return ok(data);
        });
        s.session("PUT", "appsku/v1/diys/new-diys", ex -> {
            for (JsonElement e : CloudState.array(ex.body.get("effects"))) {
                JsonObject edit = e.getAsJsonObject();
                JsonObject diy = removeDiy(ex, edit.get("effectId").getAsInt());
                if (diy == null) {
                    return fail(AccountRoutes.REFUSED, "no such diy");
                }
                edit.entrySet().forEach(f -> diy.add(f.getKey(), f.getValue().deepCopy()));
                group(ex, diy.has("groupId") ? diy.get("groupId").getAsInt() : 0).getAsJsonArray("diys").add(diy);
            }
            return ok();
        });
        // the account's own DIY groups: the deleted ones go with their DIYs, a new one (id 0) gets an id
        s.session("POST", "appsku/v1/diys/groups", ex -> {
            JsonArray groups = diyGroups(ex);
            for (JsonElement deleted : CloudState.array(ex.body.get("deleteGroupIds"))) {
                for (int i = groups.size() - 1; i >= 0; i--) {
                    if (groups.get(i).getAsJsonObject().get("groupId").getAsInt() == deleted.getAsInt()) {
                        groups.remove(i);
                    }
                }
            }
            JsonArray ids = new JsonArray();
            for (JsonElement e : CloudState.array(ex.body.get("groups"))) {
                JsonObject edit = e.getAsJsonObject();
                int groupId = edit.has("groupId") ? edit.get("groupId").getAsInt() : 0;
                if (groupId == 0) {
                    groupId = of(ex.state).nextId++;
                    ids.add(groupId);
                }
                group(ex, groupId).addProperty("groupName", edit.has("groupName") ? edit.get("groupName").getAsString() : "");
            }
            JsonObject data = new JsonObject();
            data.add("ids", ids);
            return ok(data);
        });
        // the DIYs that the DIY mode shows: read, or set by the ids sent; the answer's key names the list
        s.session("GET", "appsku/v1/diys/diy-modes", ex -> diyModes(ex, ex.query("sku"), queryInt(ex, "goodsType"), null));
        s.session("POST", "appsku/v1/diys/diy-modes", ex -> diyModes(ex, ex.str("sku"), (int) ex.num("goodsType"), CloudState.array(ex.body.get("effectIds"))));
        // DIYs moved into one of the account's groups
        s.session("PUT", "appsku/v1/diys/diy-groups", ex -> {
            int groupId = (int) ex.num("groupId");
            for (JsonElement id : CloudState.array(ex.body.get("effectIds"))) {
                JsonObject diy = removeDiy(ex, id.getAsInt());
                if (diy == null) {
                    return fail(AccountRoutes.REFUSED, "no such diy");
                }
                diy.addProperty("groupId", groupId);
                group(ex, groupId).getAsJsonArray("diys").add(diy);
            }
            return ok();
        });
        // a club video's DIY kept as the account's own shared DIY (default group), then renamed or moved
        s.session("POST", "appsku/v1/diys/diy-share", ex -> {
            JsonArray ids = new JsonArray();
            for (JsonElement e : CloudState.array(ex.body.get("share"))) {
                JsonObject share = e.getAsJsonObject();
                JsonObject video = video(ex, share.get("videoId").getAsInt());
                if (video == null || !video.has("diyObj")) {
                    return fail(AccountRoutes.REFUSED, "no such DIY video");
                }
                ids.add(addSharedDiy(ex, video, share));
            }
            JsonObject data = new JsonObject();
            data.add("effectIds", ids);
            return ok(data);
        });
        s.session("PUT", "appsku/v1/diys/diy-share", ex -> {
            for (JsonElement e : CloudState.array(ex.body.get("shareDiys"))) {
                JsonObject edit = e.getAsJsonObject();
                JsonObject diy = removeDiy(ex, edit.get("effectId").getAsInt());
                if (diy == null) {
                    return fail(AccountRoutes.REFUSED, "no such diy");
                }
                diy.add("diyName", edit.get("diyName"));
                diy.add("coverUrl", edit.get("coverUrl"));
                diy.add("groupId", edit.get("groupId"));
                group(ex, diy.get("groupId").getAsInt()).getAsJsonArray("diys").add(diy);
            }
            return ok();
        });
        s.session("DELETE", "app/rest/v1/diy", ex -> {
            for (String id : ex.queries("effectId")) {
                removeDiy(ex, Integer.parseInt(id));
            }
            return ok();
        });
    }

    /** Keeps a video's DIY in the account's default group as a shared DIY (diy code 255, type 1); returns its effect id. */
    private static int addSharedDiy(CloudServer.Exchange ex, JsonObject video, JsonObject share) {
        JsonObject diyObj = video.getAsJsonObject("diyObj");
        JsonObject diy = new JsonObject();
        int id = of(ex.state).nextId++;
        diy.addProperty("effectId", id);
        diy.addProperty("groupId", 0);
        String name = share.has("diyName") ? share.get("diyName").getAsString() : "";
        diy.add("diyName", name.isEmpty() ? video.get("des") : share.get("diyName"));
        diy.add("coverUrl", share.get("coverUrl"));
        diy.add("createTime", share.get("createTime"));
        diy.addProperty("diyCode", 255);
        diy.add("effectCode", diyObj.get("effectCodes"));
        diy.add("effectStr", diyObj.get("diyEffect"));
        diy.addProperty("effectType", 1);
        JsonObject info = new JsonObject();
        info.add("sku", diyObj.get("sku"));
        info.add("goodsType", diyObj.get("goodsType"));
        info.add("shareTime", video.get("createTime"));
        info.add("shareDes", video.get("des"));
        info.add("videoId", video.get("videoId"));
        info.add("userInfo", user(ex, ownerKey(video, "user")));
        diy.add("shareInfo", info);
        group(ex, 0).getAsJsonArray("diys").add(diy);
        return id;
    }

    private static JsonObject diyModes(CloudServer.Exchange ex, String sku, int goodsType, JsonArray set) {
        String key = goodsType > 0 ? "goodsType" + goodsType : sku;
        Map<String, JsonArray> modes = of(ex.state).diyModes;
        if (set != null) {
            modes.put(ex.account.id + ":" + key, set.deepCopy());
        }
        JsonObject data = new JsonObject();
        data.addProperty("key", key);
        data.add("effectIds", modes.getOrDefault(ex.account.id + ":" + key, new JsonArray()).deepCopy());
        return ok(data);
    }

    private static JsonArray diyGroups(CloudServer.Exchange ex) {
        return of(ex.state).diyGroups.computeIfAbsent(ex.account.id, id -> new JsonArray());
    }

    /** The account's DIY group of that id (the default group 0 is made when first used). */
    private static JsonObject group(CloudServer.Exchange ex, int groupId) {
        for (JsonElement g : diyGroups(ex)) {
            if (g.getAsJsonObject().get("groupId").getAsInt() == groupId) {
                return g.getAsJsonObject();
            }
        }
        JsonObject g = new JsonObject();
        g.addProperty("groupId", groupId);
        g.addProperty("groupName", "");
        g.add("diys", new JsonArray());
        diyGroups(ex).add(g);
        return g;
    }

    private static JsonObject removeDiy(CloudServer.Exchange ex, int effectId) {
        for (JsonElement g : diyGroups(ex)) {
            JsonArray diys = g.getAsJsonObject().getAsJsonArray("diys");
            for (int i = 0; i < diys.size(); i++) {
                if (diys.get(i).getAsJsonObject().get("effectId").getAsInt() == effectId) {
                    return diys.remove(i).getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static void registerCommunity(CloudServer s) {
        s.open("GET", "bi/rest/v1/evals", ex -> {
            JsonObject data = new JsonObject();
            data.add("videos", page(ex, of(ex.state).videos, "videoId", "lastId", v -> true));
            data.add("ads", new JsonArray());
            data.add("categories", new JsonArray());
            return ok(data);
        });
        s.open("GET", "appco/v1/video/comments", ex -> {
            JsonObject data = new JsonObject();
            JsonArray list = comments(ex, queryInt(ex, "videoId"));
            data.addProperty("count", list.size());
            data.add("comments", list.deepCopy());
            return ok(data);
        });
        s.open("POST", "appco/v1/video/comments", ex -> {
            JsonObject video = video(ex, (int) ex.num("videoId"));
            if (video == null) {
                return fail(AccountRoutes.REFUSED, "no such video");
            }
            JsonObject comment = new JsonObject();
            comment.addProperty("id", of(ex.state).nextId++);
            comment.addProperty("content", ex.str("content"));
            comment.addProperty("createTime", System.currentTimeMillis());
            comment.addProperty("own", 1);
            comment.add("user", user(ex, caller(ex)));
            comments(ex, (int) ex.num("videoId")).add(comment);
            video.addProperty("commentTimes", comments(ex, (int) ex.num("videoId")).size());
            return ok(comment.deepCopy());
        });
        s.open("POST", "bi/rest/v2/evals/likes", ex -> {
            JsonObject video = video(ex, (int) ex.num("videoId"));
            if (video == null) {
                return fail(AccountRoutes.REFUSED, "no such video");
            }
            Set<String> likers = of(ex.state).likes.computeIfAbsent((int) ex.num("videoId"), id -> new LinkedHashSet<>());
            int before = likers.size();
            if (ex.num("state") == 1) {
                likers.add(caller(ex));
            } else {
                likers.remove(caller(ex));
            }
            int likeTimes = video.has("likeTimes") ? video.get("likeTimes").getAsInt() : 0;
            video.addProperty("likeTimes", likeTimes + likers.size() - before);
            return ok();
        });
        s.session("DELETE", "bi/rest/v2/evals", ex -> {
            JsonObject video = video(ex, queryInt(ex, "videoId"));
            if (video == null || !ownerKey(video, "user").equals(key("2", String.valueOf(ex.account.id)))) {
                return fail(AccountRoutes.REFUSED, "no such video of the account");
            }
            of(ex.state).videos.remove(video);
            of(ex.state).comments.remove(queryInt(ex, "videoId"));
            return ok();
        });
        s.open("GET", "app/v1/user-profiles", ex -> {
            String who = key(ex.query("identityType"), ex.query("identity"));
            JsonObject data = new JsonObject();
            data.add("user", user(ex, who));
            data.addProperty("subscribe", followed(ex, key(ex.query("myIdentityType"), ex.query("myIdentity"))).contains(who) ? 1 : 0);
            // the first page of the user's posts (the homepage asks for the next pages by the last post's id)
            JsonArray postings = new JsonArray();
            for (JsonElement post : page(ex, of(ex.state).posts, "postId", "", p -> ownedBy(p, "userInfo", ex))) {
                if (postings.size() < HOMEPAGE_POSTS) {
                    postings.add(post);
                }
            }
            data.add("postings", postings);
            return ok(data);
        });
        s.open("GET", "app/v1/user-profile/videos", ex -> ok(page(ex, of(ex.state).videos, "videoId", "videoId", v -> ownedBy(v, "user", ex))));
        s.open("GET", "app/v1/user-profile/posts", ex -> ok(page(ex, of(ex.state).posts, "postId", "postId", p -> ownedBy(p, "userInfo", ex))));
        s.open("GET", "app/v1/diy-share", ex -> ok(page(ex, of(ex.state).videos, "videoId", "", v -> ownedBy(v, "user", ex) && v.has("diyObj"))));
        // a DIY video as the square previews it, and its collecting (state 1) or uncollecting
        s.open("GET", "app/v1/diy-videos/contents", ex -> {
            JsonObject video = video(ex, queryInt(ex, "videoId"));
            return video == null ? fail(AccountRoutes.REFUSED, "no such video") : ok(video.deepCopy());
        });
        // a video shared through one of the phone's share channels is counted
        s.open("POST", "app/v1/video-share/times", ex -> {
            JsonObject video = video(ex, (int) ex.num("videoId"));
            if (video == null) {
                return fail(AccountRoutes.REFUSED, "no such video");
            }
            video.addProperty("sharedTimes", (video.has("sharedTimes") ? video.get("sharedTimes").getAsInt() : 0) + 1);
            return ok();
        });
        s.open("POST", "app/v1/diy-videos/collections", ex -> {
            JsonObject video = video(ex, (int) ex.num("videoId"));
            if (video == null || !video.has("diyObj")) {
                return fail(AccountRoutes.REFUSED, "no such DIY video");
            }
            JsonObject diyObj = video.getAsJsonObject("diyObj");
            int times = diyObj.has("collectTimes") ? diyObj.get("collectTimes").getAsInt() : 0;
            diyObj.addProperty("collectTimes", times + (ex.num("state") == 1 ? 1 : -1));
            return ok();
        });
        s.session("POST", "appco/v1/users/subscription", ex -> {
            String who = key(ex.str("identityType"), ex.str("identity"));
            if (user(ex, who) == null) {
                return fail(AccountRoutes.REFUSED, "no such user");
            }
            Set<String> mine = followed(ex, key(ex.str("myIdentityType"), ex.str("myIdentity")));
            if (ex.num("subscribe") == 1) {
                mine.add(who);
            } else {
                mine.remove(who);
            }
            return ok();
        });
        s.open("GET", "appco/v1/users/subscription", ex -> {
            JsonObject data = new JsonObject();
            data.add("user", user(ex, caller(ex)));
            JsonArray users = new JsonArray();
            followed(ex, caller(ex)).forEach(k -> users.add(user(ex, k)));
            data.add("users", users);
            JsonObject latest = latest(ex);
            data.add("latestVideoTime", latest.get("latestVideoTime"));
            data.add("latestPostTime", latest.get("latestPostTime"));
            return ok(data);
        });
        s.open("GET", "appco/v1/users/subscription/latest-news", ex -> ok(latest(ex)));
        s.open("GET", "appco/v1/users/subscription/videos", ex -> ok(page(ex, of(ex.state).videos, "videoId", "videoId", v -> byFollowed(v, "user", ex))));
        s.open("GET", "appco/v1/users/subscription/postings", ex -> ok(page(ex, of(ex.state).posts, "postId", "postId", p -> byFollowed(p, "userInfo", ex))));
        s.open("GET", "appco/v1/video/search-pagings", ex -> ok(search(ex, of(ex.state).videos, "des", "createTime")));
        s.open("GET", "appco/v1/post/search-pagings", ex -> ok(search(ex, of(ex.state).posts, "title", "time")));
    }

    private static int queryInt(CloudServer.Exchange ex, String name) {
        try {
            return Integer.parseInt(ex.query(name));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String key(String identityType, String identity) {
        return identityType + ":" + identity;
    }

    /** The caller as the query names it. */
    private static String caller(CloudServer.Exchange ex) {
        if (!ex.query("identity").isEmpty()) {
            return key(ex.query("identityType"), ex.query("identity"));
        }
        return ex.account != null ? key("2", String.valueOf(ex.account.id)) : key("1", ex.header("clientId"));
    }

    /** The user of a key: an account with its profile's nickname, or a phone; null for no account. */
    private static JsonObject user(CloudServer.Exchange ex, String key) {
        String[] parts = key.split(":", 2);
        JsonObject u = new JsonObject();
        u.addProperty("identity", parts[1]);
        u.addProperty("identityType", Integer.parseInt(parts[0].isEmpty() ? "0" : parts[0]));
        if ("2".equals(parts[0])) {
            CloudState.Account account = null;
            for (CloudState.Account a : ex.state.accounts()) {
                if (String.valueOf(a.id).equals(parts[1])) {
                    account = a;
                }
            }
            if (account == null) {
                return null;
            }
            JsonObject profile = ex.state.profiles.get(account.id);
            u.addProperty("nickName", profile != null && profile.has("nickName") ? profile.get("nickName").getAsString() : "");
            u.addProperty("avatarUrl", profile != null && profile.has("headerUrl") ? profile.get("headerUrl").getAsString() : DEFAULT_AVATAR);
        } else {
            u.addProperty("avatarUrl", DEFAULT_AVATAR);
        }
        return u;
    }

    private static Set<String> followed(CloudServer.Exchange ex, String follower) {
        return of(ex.state).follows.computeIfAbsent(follower, k -> new LinkedHashSet<>());
    }

    private static String ownerKey(JsonObject item, String userField) {
        JsonObject u = item.getAsJsonObject(userField);
        return u == null ? "" : key(u.get("identityType").getAsString(), u.get("identity").getAsString());
    }

    private static boolean ownedBy(JsonObject item, String userField, CloudServer.Exchange ex) {
        return ownerKey(item, userField).equals(key(ex.query("identityType"), ex.query("identity")));
    }

    private static boolean byFollowed(JsonObject item, String userField, CloudServer.Exchange ex) {
        return followed(ex, caller(ex)).contains(ownerKey(item, userField));
    }

    /** The newest video and post times of the users the caller follows. */
    private static JsonObject latest(CloudServer.Exchange ex) {
        long video = 0;
        long post = 0;
        for (JsonObject v : of(ex.state).videos) {
            if (byFollowed(v, "user", ex)) {
                video = Math.max(video, v.has("createTime") ? v.get("createTime").getAsLong() : 0);
            }
        }
        for (JsonObject p : of(ex.state).posts) {
            if (byFollowed(p, "userInfo", ex)) {
                post = Math.max(post, p.has("time") ? p.get("time").getAsLong() : 0);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("latestVideoTime", video);
        data.addProperty("latestPostTime", post);
        return data;
    }

    /**
     * Newest first, the items after the cursor (a query value of 0 or none starts at the newest),
     * at most "limit" of them when given; a video of the calling account is marked as its own.
     */
    private static JsonArray page(CloudServer.Exchange ex, List<JsonObject> items, String idField, String cursor,
                                  Predicate<JsonObject> filter) {
        long after = cursor.isEmpty() ? 0 : queryInt(ex, cursor);
        int limit = queryInt(ex, "limit");
        JsonArray list = new JsonArray();
        boolean started = after <= 0;
        for (int i = items.size() - 1; i >= 0; i--) {
            JsonObject item = items.get(i);
            if (!filter.test(item)) {
                continue;
            }
            if (started && (limit <= 0 || list.size() < limit)) {
                JsonObject copy = item.deepCopy();
                if (ex.account != null && ownerKey(item, "user").equals(key("2", String.valueOf(ex.account.id)))) {
                    copy.addProperty("own", 1);
                }
                list.add(copy);
            }
            started |= item.get(idField).getAsLong() == after;
        }
        return list;
    }

    /** The items whose text holds the searched words, newest first, older than lastTime if given. */
    private static JsonArray search(CloudServer.Exchange ex, List<JsonObject> items, String textField, String timeField) {
        String words = ex.query("searchStr").toLowerCase();
        long before = Long.parseLong(ex.query("lastTime").isEmpty() ? "0" : ex.query("lastTime"));
        JsonArray list = new JsonArray();
        for (int i = items.size() - 1; i >= 0; i--) {
            JsonObject item = items.get(i);
            long time = item.has(timeField) ? item.get(timeField).getAsLong() : 0;
            if (!words.isEmpty() && item.has(textField) && item.get(textField).getAsString().toLowerCase().contains(words)
                    && (before <= 0 || time < before)) {
                list.add(item.deepCopy());
            }
        }
        return list;
    }

    private static JsonObject video(CloudServer.Exchange ex, int videoId) {
        for (JsonObject v : of(ex.state).videos) {
            if (v.get("videoId").getAsInt() == videoId) {
                return v;
            }
        }
        return null;
    }

    private static JsonArray comments(CloudServer.Exchange ex, int videoId) {
        return of(ex.state).comments.computeIfAbsent(videoId, id -> new JsonArray());
    }
}
