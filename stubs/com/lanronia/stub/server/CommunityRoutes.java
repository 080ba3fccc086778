/*
 * Stand-in for the cloud server's community routes (not the real service): the replies that the
 * user's posts, feedbacks and club uploads got (each {replyId, replyTime, reply, type}; reply true
 * while unread) and the reading of them, the user's feedbacks ({feedbackId, title, time, reply},
 * newest first, in pages after a feedback id) and the FAQ categories ({category, name}), as
 * ICommunityNet declares them; and the user's own profile ({nickName, headerUrl, birthday}) that
 * IUserNet reads and changes; and the e-mail addresses that notifications go to ({emailId, email})
 * with the notification switches (on until switched off), as IMsgNet reads and sets them, and the
 * addresses added, changed and removed; the reasons
 * that content can be reported for ({causeId, value}) and the reports made ({id, type, causeId,
 * content}). Replies, feedbacks, categories, profiles, addresses and report reasons are what a test
 * puts in CloudState.
 */
package com.lanronia.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

import static com.lanronia.stub.server.CloudServer.Exchange.ok;

final class CommunityRoutes {

    private CommunityRoutes() {
    }

    /** The listed notification address whose id the query names, or null. */
    private static JsonObject notificationEmail(CloudServer.Exchange ex) {
        for (JsonElement e : ex.state.notificationEmails) {
            if (e.getAsJsonObject().get("emailId").getAsString().equals(ex.query("emailId"))) return e.getAsJsonObject();
        }
        return null;
    }

    static void register(CloudServer s) {
        s.session("GET", "bi/rest/v2/replys", ex -> {
            JsonObject data = new JsonObject();
            synchronized (ex.state) {
                data.add("replys", ex.state.replies.deepCopy());
            }
            return ok(data);
        });
        s.session("PUT", "bi/rest/v1/replys", CommunityRoutes::read);
        s.open("GET", "appco/v1/complaints/reasons", ex -> ok(ex.state.reportReasons.deepCopy()));
        s.session("POST", "appco/v1/complaints", ex -> {
            ex.state.reports.add(ex.body.deepCopy());
            return ok();
        });
        s.session("GET", "bi/rest/v2/feedbacks/listings", ex -> {
            long after = Long.parseLong(ex.query("feedbackId"));
            int limit = Integer.parseInt(ex.query("limit"));
            JsonArray page = new JsonArray();
            boolean started = after == -1;
            synchronized (ex.state) {
                for (JsonElement e : ex.state.feedbacks) {
                    if (!started) {
                        started = e.getAsJsonObject().get("feedbackId").getAsLong() == after;
                        continue;
                    }
                    if (page.size() == limit) break;
                    page.add(e.deepCopy());
                }
            }
            JsonObject data = new JsonObject();
            data.add("feedbackList", page);
            return ok(data);
        });
        s.open("GET", "bi/rest/v1/faqs/listings", ex -> ok(ex.state.faqCategories));
        s.session("GET", "app/v1/user-profile", ex -> ok(profile(ex).deepCopy()));
        s.session("GET", "bi/rest/v1/notification-switchs", ex -> {
            JsonObject data = new JsonObject();
            synchronized (ex.state) {
                data.add("emailList", ex.state.notificationEmails.deepCopy());
            }
            for (String name : new String[]{"activitySwitch", "communitySwitch", "deviceSwitch"}) {
                Boolean on = ex.state.notificationSwitches.get(name);
                data.addProperty(name, on == null || on);
            }
            return ok(data);
        });
        s.session("POST", "bi/rest/v1/notification-switchs", ex -> {
            for (String name : new String[]{"activitySwitch", "communitySwitch", "deviceSwitch"}) {
                if (ex.body.has(name)) ex.state.notificationSwitches.put(name, ex.body.get(name).getAsBoolean());
            }
            return ok();
        });
        s.session("PUT", "bi/rest/v1/notification-emails", ex -> {
            JsonObject email = notificationEmail(ex);
            if (email == null) return CloudServer.Exchange.fail(400, "no such e-mail address");
            email.addProperty("email", ex.str("email"));
            return ok();
        });
        s.session("DELETE", "bi/rest/v1/notification-emails", ex -> {
            JsonObject email = notificationEmail(ex);
            if (email == null) return CloudServer.Exchange.fail(400, "no such e-mail address");
            ex.state.notificationEmails.remove(email);
            return ok();
        });
        s.session("POST", "bi/rest/v1/notification-emails", ex -> {
            JsonObject data = new JsonObject();
            synchronized (ex.state) {
                int id = ex.state.notificationEmails.size() + 1;
                JsonObject email = new JsonObject();
                email.addProperty("emailId", id);
                email.addProperty("email", ex.str("email"));
                ex.state.notificationEmails.add(email);
                data.addProperty("emailId", id);
            }
            return ok(data);
        });
        s.session("PUT", "app/v1/user-profile/nick-names", ex -> change(ex, "nickName", ex.body.get("nickName")));
        s.session("PUT", "app/v1/user-profile/birthdays", ex -> change(ex, "birthday", ex.body.get("birthday")));
        s.session("PUT", "app/v1/user-profile/avatars", ex -> change(ex, "headerUrl", ex.body.get("headerUrl")));
    }

    private static JsonObject profile(CloudServer.Exchange ex) {
        synchronized (ex.state) {
            return ex.state.profiles.computeIfAbsent(ex.account.id, id -> {
                JsonObject p = new JsonObject();
                p.addProperty("nickName", "");
                return p;
            });
        }
    }

    /**
     * Stores the changed field and answers the whole profile, as the app replaces its copy with it.
     */
    private static JsonObject change(CloudServer.Exchange ex, String field, JsonElement value) {
        JsonObject p = profile(ex);
        synchronized (ex.state) {
            p.add(field, value == null ? null : value.deepCopy());
            return ok(p.deepCopy());
        }
    }

    /**
     * The replies of the body's type are read: those of the listed ids, or all when none are listed.
     */
    private static JsonObject read(CloudServer.Exchange ex) {
        int type = (int) ex.num("type");
        Set<Long> ids = new HashSet<>();
        JsonElement list = ex.body.get("ids");
        if (list != null && list.isJsonArray()) {
            for (JsonElement id : list.getAsJsonArray()) {
                ids.add(id.getAsLong());
            }
        }
        synchronized (ex.state) {
            JsonArray replies = ex.state.replies;
            for (JsonElement e : replies) {
                JsonObject reply = e.getAsJsonObject();
                if (reply.get("type").getAsInt() == type
                        && (ids.isEmpty() || ids.contains(reply.get("replyId").getAsLong()))) {
                    reply.addProperty("reply", false);
                }
            }
        }
        return ok();
    }
}
