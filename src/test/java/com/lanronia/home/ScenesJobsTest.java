package com.lanronia.home;

import static com.lanronia.home.HomeJobsTest.await;
import static com.lanronia.home.HomeJobsTest.tap;
import static com.lanronia.home.HomeJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.home.guide.GuideConfig;
import com.lanronia.home.main.MainTabActivity;
import com.lanronia.home.main.device.scenes.detail.RhythmDetailAc;
import com.lanronia.home.main.device.scenes.detail.function.rhythm.RhythmDeviceAc;
import com.lanronia.home.main.device.scenes.detail.function.rhythm.RhythmFunctionAc;
import com.lanronia.home.main.device.scenes.detail.function.rhythm.RhythmTimeDetailAc;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.lanronia.h6182.H61Jobs;
import com.lanronia.tap.Tap;
import com.solritor.base2app.cookie.Header;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The scenes tab's groups, from the program's start, signed in, against the server and Wi-Fi
 * device stand-ins: a day-and-night rhythm's time rules (made on the time, device and function
 * screens, deleted, the rhythm switched, previewed) and a switch group's devices, chosen from the
 * server's list with their topics, and its command to them; a colour group's colour temperature,
 * sent to its lamp as the kelvin picked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ScenesJobsTest {
    private CloudState state;
    private CloudState.Account account;
    private String token;

    @BeforeClass
    public static void startServer() {
        System.setProperty("domain_api", CloudServer.start());
    }

    @Before
    public void signedIn() {
        CloudServer.reset();
        state = CloudServer.state();
        account = state.addAccount("rhythm@example.com", "secret123");
        token = state.newSession(account)[0];
        AccountConfig.read().updateToken(account.email, account.id, account.topic, account.iotKey, account.iotSecret, token);
        Header.read().saveHeader("Authorization", "Bearer " + token);
        GuideConfig.read().writeConfig();
    }

    /** A person's click on a view of the screen, at a pace that the rapid-click guard takes. */
    private static void click(View root, int id) throws InterruptedException {
        Thread.sleep(400);
        Tap.tap(root.findViewById(id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen that the last one opened, as the program opens it. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** The rhythm's detail screen, opened from its entry on the scenes tab. */
    private RhythmDetailAc openRhythm() throws Exception {
        okhttp3.Request request = new okhttp3.Request.Builder().url(System.getProperty("domain_api") + "account/rest/v2/groups")
                .header("Authorization", "Bearer " + token)
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.get("application/json"), "{\"name\":\"Day and night\",\"type\":5}"))
                .build();
        new okhttp3.OkHttpClient().newCall(request).execute().close();
        MainTabActivity main = HomeJobsTest.start();
        View root = main.getWindow().getDecorView();
        tap(root, "Scenes");
        await(() -> texts(root).contains("Day and night"));
        Tap.settle(root); // the pager slides to the scenes page
        tap(root, "Day and night");
        RhythmDetailAc detail = next(main, RhythmDetailAc.class);
        await(() -> texts(detail.getWindow().getDecorView()).contains("Day and night"));
        return detail;
    }

    @Test
    public void aTimeRuleThatSwitchesAPlugOffIsSavedListedAndPreviewed() throws Exception {
        CloudState.Device plug = state.bind(account, "H5080", "AA:00:00:00:00:07");
        plug.deviceName = "Hall plug";
        plug.goodsType = 4;
        com.lanronia.stub.device.wifi.WifiDevice device = new com.lanronia.stub.device.wifi.WifiDevice("H5080", plug.device, plug.topic(), 2).online();
        RhythmDetailAc detail = openRhythm();
        View detailRoot = detail.getWindow().getDecorView();
        click(detailRoot, R.id.img_add_new);
        RhythmTimeDetailAc time = next(detail, RhythmTimeDetailAc.class);
        View timeRoot = time.getWindow().getDecorView();

        // the devices that the rhythm may hold, from the server; the plug opens its functions
        click(timeRoot, R.id.tv_effect_hint);
        RhythmDeviceAc devices = next(time, RhythmDeviceAc.class);
        await(() -> texts(devices.getWindow().getDecorView()).contains("Hall plug"));
        tap(devices.getWindow().getDecorView(), "Hall plug");
        RhythmFunctionAc function = next(devices, RhythmFunctionAc.class);
        View functionRoot = function.getWindow().getDecorView();
        click(functionRoot, R.id.rl_view);
        click(functionRoot, R.id.tv_close);
        click(functionRoot, R.id.btn_ok);
        assertTrue(function.isFinishing());
        assertTrue("the device list closes with the saved function", devices.isFinishing());
        assertTrue(texts(timeRoot).contains("Hall plug"));

        // the time: the picker's time is taken, then the rule is saved at the server
        click(timeRoot, R.id.tv_time_label);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.btn_done);
        String shown = ((android.widget.TextView) time.findViewById(R.id.tv_time)).getText().toString();
        assertTrue(shown, !shown.isEmpty());
        click(timeRoot, R.id.btn_ok);
        await(time::isFinishing);

        JsonObject group = rhythmAtServer();
        assertEquals(1, group.getAsJsonArray("iotRuleGroups").size());
        JsonObject rule = group.getAsJsonArray("iotRuleGroups").get(0).getAsJsonObject();
        JsonObject action = rule.getAsJsonArray("iotRules").get(0).getAsJsonObject();
        assertEquals("AA:00:00:00:00:07", action.getAsJsonObject("deviceObj").get("device").getAsString());
        // the detail screen lists the new time rule without loading again
        await(() -> texts(detailRoot).contains(shown));

        // its preview has the server send the rule's command to the plug's topic (from the server's device list)
        click(detailRoot, R.id.tv_preview);
        try {
            await(() -> device.received().stream().anyMatch(m -> "turn".equals(m.optString("cmd"))));
        } finally {
            device.offline();
        }
    }

    /** The rhythm as the server keeps it (its detail, as the screen loads it). */
    private JsonObject rhythmAtServer() {
        return answer(call("app/v1/circadian-rhythms/time-rules?gId=" + groupId()).build()).getAsJsonObject("data");
    }

    private int groupId() {
        return answer(call("account/rest/v2/groups-devices").build()).getAsJsonArray("data").get(0).getAsJsonObject().get("gId").getAsInt();
    }

    private static JsonObject answer(okhttp3.Request request) {
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            return com.google.gson.JsonParser.parseString(response.body().string()).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    private okhttp3.Request.Builder call(String path) {
        return new okhttp3.Request.Builder().url(System.getProperty("domain_api") + path).header("Authorization", "Bearer " + token);
    }

    @Test
    public void theRhythmsSwitchAndATimeRulesDeleteReachTheServer() throws Exception {
        RhythmDetailAc detail = openRhythmWithARuleAt7();
        View detailRoot = detail.getWindow().getDecorView();

        // the switch: the rhythm is on, a tap turns it off at the server
        click(detailRoot, R.id.iv_open);
        await(() -> rhythmAtServer().get("enable").getAsInt() == 0);

        // the rule opened from the list is deleted after the confirmation
        click(detailRoot, R.id.rl_item);
        RhythmTimeDetailAc time = next(detail, RhythmTimeDetailAc.class);
        click(time.getWindow().getDecorView(), R.id.btn_delete);
        Thread.sleep(400);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), time.getString(R.string.confirm));
        await(time::isFinishing);
        assertEquals(0, rhythmAtServer().getAsJsonArray("iotRuleGroups").size());
        await(() -> detail.findViewById(R.id.img_add_new).getVisibility() == View.VISIBLE);
    }

    /** The rhythm with one rule, switching a plug off at 7:30, as the server keeps it. */
    private RhythmDetailAc openRhythmWithARuleAt7() throws Exception {
        okhttp3.MediaType json = okhttp3.MediaType.get("application/json");
        new okhttp3.OkHttpClient().newCall(call("account/rest/v2/groups")
                .post(okhttp3.RequestBody.create(json, "{\"name\":\"Day and night\",\"type\":5}")).build()).execute().close();
        String rule = "{\"gId\":" + groupId() + ",\"hour\":7,\"minute\":30,\"iotRules\":[{\"deviceObj\":{\"sku\":\"H5080\","
                + "\"device\":\"AA:00:00:00:00:07\",\"name\":\"Hall plug\",\"goodsType\":4},\"rule\":{\"cmdType\":0,\"cmdVal\":\"{\\\"open\\\":0}\"}}]}";
        new okhttp3.OkHttpClient().newCall(call("app/v1/circadian-rhythms/time-rules")
                .post(okhttp3.RequestBody.create(json, rule)).build()).execute().close();
        MainTabActivity main = HomeJobsTest.start();
        View root = main.getWindow().getDecorView();
        tap(root, "Scenes");
        await(() -> texts(root).contains("Day and night"));
        Tap.settle(root); // the pager slides to the scenes page
        tap(root, "Day and night");
        RhythmDetailAc detail = next(main, RhythmDetailAc.class);
        await(() -> texts(detail.getWindow().getDecorView()).contains("Hall plug"));
        return detail;
    }

    @Test
    public void devicesChosenForAWifiSwitchGroupJoinItAndItsSwitchTurnsThePlugOff() throws Exception {
        CloudState.Device plug = state.bind(account, "H5080", "AA:00:00:00:00:09");
        plug.deviceName = "Hall plug";
        plug.goodsType = 4;
        com.lanronia.stub.device.wifi.WifiDevice device = new com.lanronia.stub.device.wifi.WifiDevice("H5080", plug.device, plug.topic(), 2)
                .state("onOff", 1).online();
        state.bind(account, "H6127", "AA:00:00:00:00:0A").deviceName = "Desk light";
        new okhttp3.OkHttpClient().newCall(call("account/rest/v2/groups").post(okhttp3.RequestBody.create(
                okhttp3.MediaType.get("application/json"), "{\"name\":\"Hall\",\"type\":0}")).build()).execute().close();
        MainTabActivity main = HomeJobsTest.start();
        View root = main.getWindow().getDecorView();
        tap(root, "Scenes");
        await(() -> texts(root).contains("Hall"));
        Tap.settle(root); // the pager slides to the scenes page
        tap(root, "Hall");
        com.lanronia.home.main.device.scenes.detail.SwitchGroupDetailActivity group = next(main, com.lanronia.home.main.device.scenes.detail.SwitchGroupDetailActivity.class);
        // the devices panel (the screen's third, under the head and the timers)
        await(() -> group.findViewById(3) != null);
        click(group.findViewById(3), R.id.img_add_new);
        com.lanronia.home.main.device.scenes.detail.function.devices.choose.ChooseDeviceActivity choose =
                next(group, com.lanronia.home.main.device.scenes.detail.function.devices.choose.ChooseDeviceActivity.class);
        View chooseRoot = choose.getWindow().getDecorView();

        // the account's devices that the server lists for the group's type can all be chosen
        await(() -> texts(chooseRoot).containsAll(java.util.Arrays.asList("Hall plug", "Desk light")));
        tap(chooseRoot, "Hall plug");
        H61Jobs.pause();
        tap(chooseRoot, "Desk light");
        H61Jobs.pause();
        Tap.tap(choose.findViewById(R.id.btn_ok));
        await(choose::isFinishing);
        com.google.gson.JsonArray devices = answer(call("account/rest/v2/groups-devices").build()).getAsJsonArray("data")
                .get(0).getAsJsonObject().getAsJsonArray("devices");
        assertEquals(2, devices.size());
        // the group's screen lists them without loading again
        await(() -> texts(group.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("Hall plug", "Desk light")));

        // switched off, the group sends the plug its off command at the topic the server listed
        await(() -> com.lanronia.base2home.iot.Iot.INSTANCE.isConnected());
        click(group.getWindow().getDecorView(), R.id.img_switch_off);
        try {
            await(() -> device.received().stream().anyMatch(m -> "turn".equals(m.optString("cmd")) && m.optJSONObject("data").optInt("val", -1) == 0));
        } finally {
            device.offline();
        }
    }

    @Test
    public void aWifiSwitchGroupSwitchedOffFromTheScenesTabLeavesItsMotionSensorArmed() throws Exception {
        CloudState.Device sensor = state.bind(account, "H5026", "AA:00:00:00:00:0C");
        sensor.settings.addProperty("armingState", 1);
        CloudState.Device plug = state.bind(account, "H5080", "AA:00:00:00:00:0D");
        plug.goodsType = 4;
        com.lanronia.stub.device.wifi.WifiDevice device = new com.lanronia.stub.device.wifi.WifiDevice("H5080", plug.device, plug.topic(), 2)
                .state("onOff", 1).online();
        okhttp3.MediaType json = okhttp3.MediaType.get("application/json");
        new okhttp3.OkHttpClient().newCall(call("account/rest/v2/groups").post(okhttp3.RequestBody.create(json, "{\"name\":\"Hall\",\"type\":0}")).build()).execute().close();
        new okhttp3.OkHttpClient().newCall(call("account/rest/v2/groups/devices?gId=" + groupId()).post(okhttp3.RequestBody.create(json,
                "{\"devices\":[{\"sku\":\"H5026\",\"device\":\"" + sensor.device + "\",\"name\":\"Porch sensor\"},"
                        + "{\"sku\":\"H5080\",\"device\":\"" + plug.device + "\",\"name\":\"Hall plug\",\"goodsType\":4,\"topic\":\"" + plug.topic() + "\"}]}")).build()).execute().close();
        MainTabActivity main = HomeJobsTest.start();
        View root = main.getWindow().getDecorView();
        await(() -> com.lanronia.base2home.iot.Iot.INSTANCE.isConnected());
        tap(root, "Scenes");
        await(() -> texts(root).contains("Hall"));
        Tap.settle(root); // the pager slides to the scenes page
        View row = HomeJobsTest.find(root, "Hall");
        while (row.findViewById(R.id.iv_close) == null) row = (View) row.getParent();
        click(row, R.id.iv_close);
        try {
            // the plug is switched off; the sensor, which has no switch, keeps its arming
            await(() -> device.received().stream().anyMatch(m -> "turn".equals(m.optString("cmd")) && m.optJSONObject("data").optInt("val", -1) == 0));
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(CloudServer.calls("device/rest/v1/motion-sensors/arming-state").isEmpty());
            assertEquals(1, sensor.settings.get("armingState").getAsInt());
        } finally {
            device.offline();
        }
    }

    @Test
    public void aColourTemperaturePickedOnAWifiColourGroupReachesTheLampAsItsKelvin() throws Exception {
        CloudState.Device lamp = state.bind(account, "H6051", "11:22:33:44:10:01");
        lamp.goodsType = 22; // a table lamp (tablelampv1); its entry in the device list connects to the cloud
        com.lanronia.stub.device.wifi.WifiDevice device = new com.lanronia.stub.device.wifi.WifiDevice("H6051", lamp.device, lamp.topic(), 2).online();
        okhttp3.MediaType json = okhttp3.MediaType.get("application/json");
        new okhttp3.OkHttpClient().newCall(call("account/rest/v2/groups").post(okhttp3.RequestBody.create(json, "{\"name\":\"Desk\",\"type\":1}")).build()).execute().close();
        new okhttp3.OkHttpClient().newCall(call("account/rest/v2/groups/devices?gId=" + groupId()).post(okhttp3.RequestBody.create(json,
                "{\"devices\":[{\"sku\":\"H6051\",\"device\":\"" + lamp.device + "\",\"name\":\"Lamp\",\"goodsType\":22,\"topic\":\"" + lamp.topic() + "\"}]}")).build()).execute().close();
        MainTabActivity main = HomeJobsTest.start();
        View root = main.getWindow().getDecorView();
        await(() -> com.lanronia.base2home.iot.Iot.INSTANCE.isConnected());
        tap(root, "Scenes");
        await(() -> texts(root).contains("Desk"));
        Tap.settle(root); // the pager slides to the scenes page
        tap(root, "Desk");
        com.lanronia.home.main.device.scenes.detail.RgbGroupDetailActivity group = next(main, com.lanronia.home.main.device.scenes.detail.RgbGroupDetailActivity.class);
        await(() -> group.findViewById(R.id.color_tem_seekbar) != null);

        // the bar's middle is 5500 K (of 2000-9000 K in steps of 100): the lamp is sent that kelvin
        H61Jobs.slideToMiddle(group.findViewById(R.id.color_tem_seekbar));
        try {
            await(() -> device.received().stream().anyMatch(m -> "colorwc".equals(m.optString("cmd"))));
            org.json.JSONObject sent = device.received().stream().filter(m -> "colorwc".equals(m.optString("cmd"))).findFirst().get();
            assertEquals(sent.toString(), 5500, sent.optJSONObject("data").optInt("colorTemInKelvin"));
        } finally {
            device.offline();
        }
    }

    @Test
    public void aSameModelGroupOffersOnlyTheLightsOfItsModelToJoin() throws Exception {
        for (String[] bulb : new String[][]{{"A4:C1:38:20:00:01", "Bulb one"}, {"A4:C1:38:20:00:02", "Bulb two"}}) {
            CloudState.Device d = state.bind(account, "H6002", bulb[0]);
            d.deviceName = bulb[1];
            d.goodsType = 20;
            d.versionSoft = "1.00.01";
            d.versionHard = "1.00.01";
        }
        state.bind(account, "H5080", "AA:00:00:00:00:0B").deviceName = "Hall plug";
        // the group's screen works over Bluetooth, with the location permission
        com.lanronia.stub.device.ble.BleDevice.enableBluetooth();
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.BLUETOOTH_SCAN, android.Manifest.permission.BLUETOOTH_CONNECT);
        okhttp3.MediaType json = okhttp3.MediaType.get("application/json");
        new okhttp3.OkHttpClient().newCall(call("account/rest/v2/groups").post(okhttp3.RequestBody.create(json, "{\"name\":\"Bulbs\",\"type\":4}")).build()).execute().close();
        new okhttp3.OkHttpClient().newCall(call("account/rest/v2/groups/devices?gId=" + groupId()).post(okhttp3.RequestBody.create(json,
                "{\"devices\":[{\"sku\":\"H6002\",\"device\":\"A4:C1:38:20:00:01\",\"name\":\"Bulb one\",\"goodsType\":20,"
                        + "\"versionSoft\":\"1.00.01\",\"versionHard\":\"1.00.01\"}]}")).build()).execute().close();
        MainTabActivity main = HomeJobsTest.start();
        View root = main.getWindow().getDecorView();
        tap(root, "Scenes");
        await(() -> texts(root).contains("Bulbs"));
        Tap.settle(root); // the pager slides to the scenes page
        tap(root, "Bulbs");
        com.lanronia.home.main.device.scenes.detail.SameModeBleGroupDetailActivity group = next(main, com.lanronia.home.main.device.scenes.detail.SameModeBleGroupDetailActivity.class);
        // the devices panel (the screen's second, under the head)
        await(() -> group.findViewById(2) != null && group.findViewById(2).findViewById(R.id.img_edit) != null);
        click(group.findViewById(2), R.id.img_edit);
        com.lanronia.home.main.device.scenes.detail.function.devices.choose.SameModeChooseDeviceActivity choose =
                next(group, com.lanronia.home.main.device.scenes.detail.function.devices.choose.SameModeChooseDeviceActivity.class);
        View chooseRoot = choose.getWindow().getDecorView();

        // the other bulb of the model joins; the plug, of no light model, is listed but cannot be chosen
        await(() -> texts(chooseRoot).containsAll(java.util.Arrays.asList("Bulb one", "Bulb two", "Hall plug")));
        tap(chooseRoot, "Hall plug");
        H61Jobs.pause();
        tap(chooseRoot, "Bulb two");
        H61Jobs.pause();
        Tap.tap(choose.findViewById(R.id.btn_ok));
        await(choose::isFinishing);
        com.google.gson.JsonArray devices = answer(call("account/rest/v2/groups-devices").build()).getAsJsonArray("data")
                .get(0).getAsJsonObject().getAsJsonArray("devices");
        assertEquals(2, devices.size());
        assertEquals("A4:C1:38:20:00:02", devices.get(1).getAsJsonObject().get("device").getAsString());
    }
}
