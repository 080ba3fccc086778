/*
 * Stand-in for the cloud server's data (not the real service): what the server stand-in keeps in
 * memory - accounts with passwords, sessions and IoT keys, verify codes sent by "e-mail", bound
 * devices with names and settings, the phone clients with their push tokens. Routes read and change
 * it under its lock; tests and other stand-ins read it (e.g. codeSentTo) or seed it.
 */
package com.lanronia.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public final class CloudState {

    public static final class Account {
        public final int id;
        public String email;
        public String password;
        public final String topic;
        public final String iotKey;
        public final String iotSecret;
        /** The 24-hour clock switch (1 on, 0 off), null until the app sets it. */
        public Integer hourClock;
        public int points;
        public int historyPoints;
        public String phone = "";
        /** Bound devices by "sku_device", in bind order. */
        public final Map<String, Device> devices = new LinkedHashMap<>();
        /** The voice-assistant skills linked with the account, by guide type (0 Alexa, 1 Google). */
        public final java.util.Set<Integer> skillLinks = new java.util.HashSet<>();

        Account(int id, String email, String password) {
            this.id = id;
            this.email = email;
            this.password = password;
            this.topic = "account/" + id;
            // the IoT answer carries the alias and password of the client keystore the app ships
            // (assets/app.bks), with which IotController opens it
            this.iotKey = "lanronia-app";
            this.iotSecret = "lanronia-iot";
        }
    }

    public static final class Device {
        public final String sku;
        public final String device;
        public String deviceName;
        public String spec = "";
        public String versionHard = "";
        public String versionSoft = "";
        public int goodsType;
        /** The settings object (deviceExt.deviceSettings), changed by bind and settings. */
        public JsonObject settings = new JsonObject();
        /** The device's last reported state (deviceExt.lastDeviceData), set by the devices' side; "{}" until it reports. */
        public String lastDeviceData = "{}";
        /** When the device last connected to the cloud over Wi-Fi (ms), 0 if never. */
        public long connectedAt;
        public Account owner;

        Device(String sku, String device) {
            this.sku = sku;
            this.device = device;
        }

        /** The device's IoT topic: the one in its settings, else one of its own. */
        public String topic() {
            JsonElement t = settings.get("topic");
            if (t != null && t.isJsonPrimitive() && !t.getAsString().isEmpty()) {
                return t.getAsString();
            }
            return "device/" + sku + "/" + device;
        }

        /** The device as the device list shows it. */
        public JsonObject toJson() {
            JsonObject o = new JsonObject();
            o.addProperty("sku", sku);
            o.addProperty("device", device);
            o.addProperty("deviceName", deviceName);
            o.addProperty("spec", spec);
            o.addProperty("versionHard", versionHard);
            o.addProperty("versionSoft", versionSoft);
            o.addProperty("goodsType", goodsType);
            JsonObject ext = new JsonObject();
            // the settings name the device too: the app reads its sku, id and name from them
            JsonObject named = settings.deepCopy();
            named.addProperty("sku", sku);
            named.addProperty("device", device);
            named.addProperty("deviceName", deviceName);
            ext.addProperty("deviceSettings", named.toString());
            ext.addProperty("lastDeviceData", lastDeviceData);
            ext.addProperty("extResources", "");
            o.add("deviceExt", ext);
            return o;
        }
    }

    private final Random random = new Random();
    private int nextAccountId = 1000;
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Account> tokens = new HashMap<>();
    private final Map<String, Account> refreshTokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> checkedCodes = new HashMap<>();
    /** Every bound device by "sku_device", whoever owns it. */
    private final Map<String, Device> devices = new HashMap<>();
    /** Phone clients by uuid: what they reported (settings, push token, device skus, uploads). */
    private final Map<String, JsonObject> clients = new HashMap<>();
    /** Update times of the app's remote configs by type (skins, ads, ...), set as they change. */
    public final Map<Integer, Long> configUpdates = new HashMap<>();
    /** The ads offered on the device tab (adId, imgUrl, title, activeTimes, ...); their update time is configUpdates type 1. */
    public final JsonArray ads = new JsonArray();
    /** The invite popup that the server has for the app (configId, type, details, showPopup), or null. */
    public JsonObject invite;
    /** The skin that the server publishes (activeTimes, skins: tag, type, light, dark), or null; its update time is configUpdates type 3. */
    public JsonObject skin;
    /** The files uploaded through the common upload (name, size, url), in upload order. */
    public final List<JsonObject> uploads = new ArrayList<>();
    /** Shop orders by order number (recipientName, skus, ship* fields), as a test places them. */
    public final Map<String, JsonObject> orders = new HashMap<>();
    /** Return/repair requests that the app committed, oldest first. */
    public final List<JsonObject> repairOrders = new ArrayList<>();
    /** The customer-service FAQs (id, title, h5URL) and the messages (title, msgId, icon, skipInfo) shown. */
    public final JsonArray faqs = new JsonArray();
    public final JsonArray messages = new JsonArray();
    /** The light square (banners, themes with their videos, recommendations) and the savvy-user deals (banner, modules, DIY displays). */
    public final JsonObject square = new JsonObject();
    public final JsonObject savvyModules = new JsonObject();
    /** The product catalogue (categories of groups of models, each model with its products' skus). */
    public final JsonArray skuCategories = new JsonArray();
    /** The replies to the user's posts (type 0), feedbacks (1) and club uploads (2); the FAQ categories. */
    public final JsonArray replies = new JsonArray();
    public final JsonArray faqCategories = new JsonArray();
    /** The user's feedbacks, newest first. */
    public final JsonArray feedbacks = new JsonArray();
    /** The users' own profiles ({nickName, headerUrl, birthday}) by account id. */
    public final Map<Integer, JsonObject> profiles = new HashMap<>();
    /** The e-mail addresses that the user's notifications go to ({emailId, email}). */
    public final JsonArray notificationEmails = new JsonArray();
    /** The notification switches set (activitySwitch, communitySwitch, deviceSwitch); unset ones are on. */
    public final Map<String, Boolean> notificationSwitches = new HashMap<>();
    /** What content can be reported for ({causeId, value}), and the reports made ({id, type, causeId, content}). */
    public final JsonArray reportReasons = new JsonArray();
    public final List<JsonObject> reports = new ArrayList<>();
    /** What the shop offers for each sku: {video, listings, faqList}. */
    public final Map<String, JsonObject> guides = new HashMap<>();
    /** The signed-in user's points record, newest first. */
    public final JsonArray pointRecords = new JsonArray();
    /** The delivery addresses that users added, and the exchanges of goods for points granted. */
    public final List<JsonObject> addresses = new ArrayList<>();
    public final List<JsonObject> exchanges = new ArrayList<>();
    /** The timers that users added (TimerRoutes), each with its schedule id. */
    public final List<JsonObject> timers = new ArrayList<>();
    /** The points centre's sites ({site, country, url}) and the goods of each site by its code. */
    public final JsonArray sites = new JsonArray();
    public final Map<String, JsonArray> siteGoods = new HashMap<>();
    /** The signed-in user's saved colours (ColorRoutes). */
    public final JsonArray colors = new JsonArray();
    /** Thermo-hygrometer readings ({tem, hum, time}) uploaded per device key, oldest first. */
    public final Map<String, JsonArray> thDatas = new HashMap<>();
    /** When each device's readings were last cleared (ms); loads answer it as dataClearTime. */
    public final Map<String, Long> thClearTimes = new HashMap<>();
    /** History download tasks ({key, timeRange} of ThRoutes th/v2/data-tasks); a task's id is its place in the list plus one. */
    public final List<JsonObject> thTasks = new ArrayList<>();
    /** Skipping sessions uploaded per user id (SkipRoutes), each with the id it was given. */
    public final Map<Integer, JsonArray> skipDatas = new HashMap<>();
    public int nextSkipId = 1;
    /** The data exports that the app asked for (email, interval, startTime, endTime, device, sku, ...). */
    public final List<JsonObject> thExports = new ArrayList<>();
    /** The voice-assistant guides per sku (guideType 0 Alexa / 1 Google, guideGroup, guideOrder, guideImg), as a settings screen lists them. */
    public final Map<String, JsonArray> smartHomeGuides = new HashMap<>();
    /** The newest firmware per sku (DeviceRoutes checkVersion): versionHard, versionSoft, downloadUrl, md5, size, des. */
    public final Map<String, JsonObject> firmware = new HashMap<>();

    private static String norm(String email) {
        return email == null ? "" : email.trim().toLowerCase(Locale.ROOT);
    }

    public static String key(String sku, String device) {
        return sku + "_" + device;
    }

    public synchronized Account account(String email) {
        return accounts.get(norm(email));
    }

    /** Registers an account (as a test's seed or the register route). */
    public synchronized Account addAccount(String email, String password) {
        Account a = new Account(nextAccountId++, email.trim(), password);
        accounts.put(norm(email), a);
        return a;
    }

    /** Deletes an account with its sessions and devices. */
    public synchronized void removeAccount(Account a) {
        accounts.remove(norm(a.email));
        endSessions(a);
        for (Device d : new ArrayList<>(a.devices.values())) {
            unbind(d);
        }
    }

    public synchronized void changeEmail(Account a, String newEmail) {
        accounts.remove(norm(a.email));
        a.email = newEmail.trim();
        accounts.put(norm(newEmail), a);
    }

    /** Opens a session: returns {token, refreshToken}. */
    public synchronized String[] newSession(Account a) {
        String token = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        tokens.put(token, a);
        refreshTokens.put(refresh, a);
        return new String[]{token, refresh};
    }

    public synchronized Account accountOfToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    public synchronized Account accountOfRefreshToken(String refreshToken) {
        return refreshToken == null ? null : refreshTokens.get(refreshToken);
    }

    public synchronized void endSession(String token) {
        tokens.remove(token);
    }

    public synchronized void endRefreshToken(String refreshToken) {
        refreshTokens.remove(refreshToken);
    }

    /** Ends every session of the account (its tokens then read as an invalid session). */
    public synchronized void endSessions(Account a) {
        tokens.values().removeIf(x -> x == a);
        refreshTokens.values().removeIf(x -> x == a);
    }

    /** Sends a new 4-digit code to the e-mail address; a test reads it with codeSentTo. */
    public synchronized String sendCode(String email) {
        String code = String.format(Locale.ROOT, "%04d", random.nextInt(10000));
        codes.put(norm(email), code);
        checkedCodes.remove(norm(email));
        return code;
    }

    /** The last code sent to the address, or null. */
    public synchronized String codeSentTo(String email) {
        return codes.get(norm(email));
    }

    /** Whether the code is the one sent to the address; a right code counts as checked. */
    public synchronized boolean checkCode(String email, String code) {
        String sent = codes.get(norm(email));
        boolean right = sent != null && sent.equals(code == null ? "" : code.trim());
        if (right) {
            checkedCodes.put(norm(email), sent);
        }
        return right;
    }

    /** Whether a code sent to the address was checked right and not used yet. */
    public synchronized boolean codeChecked(String email) {
        return checkedCodes.containsKey(norm(email));
    }

    /** A code is used up by the action it allowed. */
    public synchronized void useCode(String email) {
        codes.remove(norm(email));
        checkedCodes.remove(norm(email));
    }

    public synchronized Device device(String sku, String device) {
        return devices.get(key(sku, device));
    }

    /** Binds the device to the account (a test's seed or the bind route) and returns it. */
    public synchronized Device bind(Account a, String sku, String device) {
        return bind(a, sku, device, d -> { });
    }

    /** As bind; fill gives the device what the bind carried before the account lists it. */
    public synchronized Device bind(Account a, String sku, String device, java.util.function.Consumer<Device> fill) {
        String k = key(sku, device);
        Device d = devices.get(k);
        if (d == null) {
            d = new Device(sku, device);
            d.deviceName = sku;
            d.goodsType = goodsTypeOf(sku);
            devices.put(k, d);
        }
        d.owner = a;
        fill.accept(d);
        a.devices.put(k, d);
        return d;
    }

    /** The goods type that the product catalogue gives the sku (the bind does not carry it), 0 if it names none. */
    public synchronized int goodsTypeOf(String sku) {
        for (JsonElement category : skuCategories) {
            for (JsonElement group : array(category.getAsJsonObject().get("supportGroups"))) {
                for (JsonElement model : array(group.getAsJsonObject().get("supportSkuList"))) {
                    for (JsonElement product : array(model.getAsJsonObject().get("products"))) {
                        JsonObject p = product.getAsJsonObject();
                        if (p.has("sku") && sku.equals(p.get("sku").getAsString()) && p.has("goodsType")) {
                            return p.get("goodsType").getAsInt();
                        }
                    }
                }
            }
        }
        return 0;
    }

    /** The element as an array; an empty one when it is missing or no array. */
    static JsonArray array(JsonElement e) {
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    public synchronized void unbind(Device d) {
        if (d.owner != null) {
            d.owner.devices.remove(key(d.sku, d.device));
        }
        d.owner = null;
        devices.remove(key(d.sku, d.device));
    }

    /** Merges the fields of an object (or of JSON text holding one) into the device's settings. */
    public synchronized void mergeSettings(Device d, JsonElement fields) {
        if (fields != null && fields.isJsonPrimitive()) {
            try {
                fields = JsonParser.parseString(fields.getAsString());
            } catch (RuntimeException e) {
                return;
            }
        }
        if (fields == null || !fields.isJsonObject()) {
            return;
        }
        for (Map.Entry<String, JsonElement> e : fields.getAsJsonObject().entrySet()) {
            d.settings.add(e.getKey(), e.getValue());
        }
        JsonElement name = d.settings.get("deviceName");
        if (name != null && name.isJsonPrimitive() && !name.getAsString().isEmpty()) {
            d.deviceName = name.getAsString();
        }
    }

    /** Marks a Wi-Fi device as connected to the cloud now (called by the devices' stand-in). */
    public synchronized void deviceConnected(String sku, String device) {
        Device d = devices.get(key(sku, device));
        if (d != null) {
            d.connectedAt = System.currentTimeMillis();
        }
    }

    /** What the phone client (its uuid) has reported so far; created empty on first use. */
    public synchronized JsonObject client(String uuid) {
        return clients.computeIfAbsent(uuid == null ? "" : uuid, k -> new JsonObject());
    }

    public synchronized List<Account> accounts() {
        return new ArrayList<>(accounts.values());
    }
}
