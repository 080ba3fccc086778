/*
 * Stand-in for the app's cloud server (not the real service): an HTTP server on the loopback,
 * carried by OkHttp's MockWebServer, that answers the paths of the app's Retrofit interfaces from
 * the state in CloudState. A run points the app's domain at it before the app starts:
 *     System.setProperty("domain_api", CloudServer.start());
 * (com.solritor.base2app.config.Config reads that property over assets/run_config.properties).
 * The app keeps its Retrofit services once made, so a run keeps one server and calls reset()
 * between tests rather than stop() and start() on another port.
 *
 * Wire rules, as the app's network layer reads them:
 * - every answer is JSON with "status" and "message" (a file download: plain text, Exchange.text);
 *   status 200 is success, any other status is a
 *   refusal that the app turns into an ErrorResponse (451: account not registered);
 * - a route that needs a session and gets a token ("Authorization: Bearer <token>") that is not
 *   valid is answered with HTTP 401 and status 401: the app reads it as an invalid session; one
 *   that gets no token at all is refused with status 403;
 * - a path that no route knows gets HTTP 404.
 * Routes come in areas (AccountRoutes, DeviceRoutes, StartRoutes, ...): each area is one class with
 * a static register(CloudServer) that calls open(...) or session(...) per path; a new area adds its
 * register line to the constructor.
 */
package com.lanronia.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public final class CloudServer {

    /** One answer: works out the JSON body of a request. */
    public interface Route {
        JsonObject answer(Exchange ex);
    }

    /** The refusal of a session route called without any token (not an invalid session). */
    public static final int NOT_LOGGED_IN = 403;

    private static CloudServer running;
    /** Held so that the quieter level stays (the logger keeps no strong reference of its own). */
    private static final Logger WEB_LOG = Logger.getLogger(MockWebServer.class.getName());

    private final MockWebServer web = new MockWebServer();
    private volatile CloudState state = new CloudState();
    private final List<Entry> routes = new ArrayList<>();
    private final List<Exchange> calls = Collections.synchronizedList(new ArrayList<>());

    private CloudServer() {
        AccountRoutes.register(this);
        DeviceRoutes.register(this);
        StartRoutes.register(this);
        HomeRoutes.register(this);
        CommunityRoutes.register(this);
        ShopRoutes.register(this);
        VipRoutes.register(this);
        ColorRoutes.register(this);
        ThRoutes.register(this);
        GatewayRoutes.register(this);
        MotionSensorRoutes.register(this);
        LeakRoutes.register(this);
        DoorbellRoutes.register(this);
        AlarmRecordRoutes.register(this);
        BabyMonitorRoutes.register(this);
        SkipRoutes.register(this);
        ScaleRoutes.register(this);
        LightRoutes.register(this);
        TimerRoutes.register(this);
        AlexaGroupRoutes.register(this);
        PickupBoxRoutes.register(this);
    }

    /**
     * Starts the stand-in once (with empty state) and returns its base URL, e.g.
     * "http://127.0.0.1:40123/", which a run sets as the app's domain.
     */
    public static synchronized String start() {
        if (running == null) {
            CloudServer server = new CloudServer();
            server.web.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    return server.dispatch(request);
                }
            });
            WEB_LOG.setLevel(Level.WARNING);
            try {
                server.web.start(InetAddress.getLoopbackAddress(), 0);
            } catch (IOException e) {
                throw new IllegalStateException("server stand-in did not start", e);
            }
            running = server;
        }
        return "http://127.0.0.1:" + running.web.getPort() + "/";
    }

    /** Empties the state and the list of calls; the server keeps its port. */
    public static synchronized void reset() {
        if (running != null) {
            running.state = new CloudState();
            running.calls.clear();
        }
    }

    /** Stops the stand-in; the next start() begins with empty state. */
    public static synchronized void stop() {
        if (running == null) {
            return;
        }
        try {
            running.web.shutdown();
        } catch (IOException ignored) {
        }
        running = null;
    }

    /** The state of the running stand-in (start() first). */
    public static CloudState state() {
        return running.state;
    }

    /** Every request that reached the stand-in, oldest first. */
    public static List<Exchange> calls() {
        synchronized (running.calls) {
            return new ArrayList<>(running.calls);
        }
    }

    /** The requests to one path (no leading slash, no query), oldest first. */
    public static List<Exchange> calls(String path) {
        List<Exchange> result = new ArrayList<>();
        for (Exchange ex : calls()) {
            if (ex.path.equals(path)) {
                result.add(ex);
            }
        }
        return result;
    }

    /** A route that anyone may call. The path may hold {name} segments, read by ex.pathVar. */
    public void open(String method, String path, Route route) {
        routes.add(new Entry(method, path, false, route));
    }

    /** A route that needs a valid session token. */
    public void session(String method, String path, Route route) {
        routes.add(new Entry(method, path, true, route));
    }

    private MockResponse dispatch(RecordedRequest request) {
        CloudState state = this.state;
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath().replaceFirst("^/+", "");
        Exchange ex = new Exchange(state, request.getMethod(), path, url, request.getBody().readUtf8(),
                request.getHeaders());
        calls.add(ex);
        JsonObject body;
        int httpCode = 200;
        synchronized (state) {
            Entry entry = find(ex);
            if (entry == null) {
                httpCode = 404;
                body = Exchange.fail(404, "no such path: " + request.getMethod() + " " + path);
            } else if (entry.needsSession && ex.token == null) {
                body = Exchange.fail(NOT_LOGGED_IN, "please log in first");
            } else if (entry.needsSession && ex.account == null) {
                httpCode = 401;
                body = Exchange.fail(401, "the session is invalid, please log in again");
            } else {
                body = entry.route.answer(ex);
                httpCode = body.get("status").getAsInt() == 401 ? 401 : 200;
            }
        }
        ex.answer = body;
        JsonElement text = body.get(Exchange.TEXT);
        return new MockResponse().setResponseCode(httpCode)
                .setHeader("Content-Type", text != null ? "text/plain; charset=utf-8" : "application/json; charset=utf-8")
                .setBody(text != null ? text.getAsString() : body.toString());
    }

    private Entry find(Exchange ex) {
        for (Entry entry : routes) {
            if (entry.method.equals(ex.method) && entry.matches(ex)) {
                return entry;
            }
        }
        return null;
    }

    private static final class Entry {
        final String method;
        final String[] segments;
        final boolean needsSession;
        final Route route;

        Entry(String method, String path, boolean needsSession, Route route) {
            this.method = method;
            this.segments = path.replaceFirst("^/+", "").split("/");
            this.needsSession = needsSession;
            this.route = route;
        }

        boolean matches(Exchange ex) {
            String[] parts = ex.path.split("/");
            if (parts.length != segments.length) {
                return false;
            }
            Map<String, String> vars = new HashMap<>();
            for (int i = 0; i < parts.length; i++) {
                String s = segments[i];
                if (s.startsWith("{") && s.endsWith("}")) {
                    vars.put(s.substring(1, s.length() - 1), parts[i]);
                } else if (!s.equals(parts[i])) {
                    return false;
                }
            }
            ex.pathVars.putAll(vars);
            return true;
        }
    }

    /** One request as it reached the stand-in, with what it was answered. */
    public static final class Exchange {
        public final String method;
        /** Path without leading slash or query, e.g. "account/rest/account/v1/login". */
        public final String path;
        public final HttpUrl url;
        /** The JSON body (an empty object when there is none or it is not an object). */
        public final JsonObject body;
        /** The body as it was sent (e.g. the parts of a multipart upload). */
        public final String text;
        public final Headers headers;
        public final String token;
        /** The account that the token belongs to, or null. */
        public final CloudState.Account account;
        final Map<String, String> pathVars = new HashMap<>();
        public final CloudState state;
        public volatile JsonObject answer;

        Exchange(CloudState state, String method, String path, HttpUrl url, String text, Headers headers) {
            this.state = state;
            this.headers = headers;
            String authorization = headers.get("Authorization");
            this.method = method;
            this.path = path;
            this.url = url;
            this.body = parse(text);
            this.text = text;
            this.token = authorization != null && authorization.startsWith("Bearer ")
                    ? authorization.substring(7).trim() : null;
            synchronized (state) {
                this.account = state.accountOfToken(token);
            }
        }

        private static JsonObject parse(String text) {
            try {
                JsonElement e = JsonParser.parseString(text);
                if (e != null && e.isJsonObject()) {
                    return e.getAsJsonObject();
                }
            } catch (RuntimeException ignored) {
            }
            return new JsonObject();
        }

        /** A body field as text ("" when absent or null). */
        public String str(String name) {
            JsonElement e = body.get(name);
            return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        public long num(String name) {
            try {
                return Long.parseLong(str(name));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        /** A query parameter ("" when absent). */
        public String query(String name) {
            String v = url.queryParameter(name);
            return v == null ? "" : v;
        }

        public List<String> queries(String name) {
            return url.queryParameterValues(name);
        }

        /** A request header ("" when absent), e.g. "clientId" that the app sends with each call. */
        public String header(String name) {
            String v = headers.get(name);
            return v == null ? "" : v;
        }

        public String pathVar(String name) {
            String v = pathVars.get(name);
            return v == null ? "" : v;
        }

        /** A success answer, to which a route adds its fields. */
        public static JsonObject ok() {
            JsonObject o = new JsonObject();
            o.addProperty("status", 200);
            o.addProperty("message", "success");
            return o;
        }

        /** A success answer whose "data" field holds the given value. */
        public static JsonObject ok(JsonElement data) {
            JsonObject o = ok();
            o.add("data", data);
            return o;
        }

        static final String TEXT = "plainTextBody";

        /** A success answer sent as the given plain text (a file to download) rather than JSON. */
        public static JsonObject text(String text) {
            JsonObject o = ok();
            o.addProperty(TEXT, text);
            return o;
        }

        /** A refusal with the given status and message. */
        public static JsonObject fail(int status, String message) {
            JsonObject o = new JsonObject();
            o.addProperty("status", status);
            o.addProperty("message", message);
            return o;
        }
    }
}
