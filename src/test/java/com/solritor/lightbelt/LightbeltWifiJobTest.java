package com.solritor.lightbelt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.ap.ApWifiChooseActivity;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.base2home.sku.SkuModel;
import com.lanronia.base2light.LightJobs;
import com.lanronia.stub.device.ap.ApDevice;
import com.lanronia.stub.device.wifi.WifiDevice;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.solritor.base2app.TestBaseApplication;
import com.solritor.lightbelt.add.name.WifiDeviceNameActivity;
import com.solritor.lightbelt.adjust.alexa.H6085AdjustActivity;
import com.solritor.lightbelt.adjust.alexa.H7014AdjustActivity;
import com.solritor.lightbelt.ap.AbsLightApActivity;
import com.solritor.lightbelt.ap.H6085PairActivity;
import com.solritor.lightbelt.ap.H7014PairActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * A Wi-Fi light of the light-belt module, the H6085 (and the H7014 plug): added through its access point from the
 * add-device list (the home Wi-Fi reaches it, the server binds it, it is named); opened from its device-list
 * entry, its screen reads the light over the cloud and its switch reaches the light stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class LightbeltWifiJobTest {
    private static final String DEVICE = "AA:BB:CC:DD:60:85";
    private ActivityController<? extends android.app.Activity> screen;
    private WifiDevice light;

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @After
    public void close() {
        if (screen != null) screen.pause().stop().destroy();
        if (light != null) light.offline();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // up to 20 s of the machine's time, which a busy machine needs
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    @Test
    public void theSwitchOnTheScreenOpenedFromTheListReachesTheLight() throws Exception {
        switchOff("H6085", H6085AdjustActivity.class);
    }

    @Test
    public void theH7014PlugsSwitchOnItsScreenOpenedFromTheListReachesIt() throws Exception {
        switchOff("H7014", H7014AdjustActivity.class);
    }

    /** The light of the sku, on, listed and bound; its list entry opens the given screen, whose switch turns it off over the cloud. */
    private void switchOff(String sku, Class<? extends android.app.Activity> type) throws Exception {
        CloudState.Account account = LightJobs.signIn("belt-wifi@example.com");
        CloudServer.state().bind(account, sku, DEVICE);
        new LightbeltApplicationImp().create();
        // the status it reports: on, brightness, its timer (off) and delayed close (off)
        light = new WifiDevice(sku, DEVICE, "GD/" + sku, 0).softVersion("1.01.00").state("turn", 1).state("brightness", 80)
                .state("timer", new JSONObject().put("enable", 0).put("time", new JSONArray()))
                .state("delayClose", new JSONObject().put("enable", 0)).online();

        DeviceExtMode ext = new DeviceExtMode("{}", "{\"topic\":\"GD/" + sku + "\",\"mac\":\"" + DEVICE + "\",\"wifiName\":\"HomeNet\"}");
        AbsDevice device = new AbsDevice(DEVICE, sku, "1.00.00", "1.01.00", "Lamp", ext);
        AppCompatActivity list = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Creator.getInstance().createItemView2(list, Creator.getInstance().createModel(device)).performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(type.getName(), opened.getComponent().getClassName());
        screen = Robolectric.buildActivity(type, opened).setup();
        // the screen connects to the cloud and reads the light's status
        await(() -> light.received().stream().anyMatch(m -> "status".equals(m.optString("cmd"))));
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // it is on: the switch turns it off
        screen.get().findViewById(R.id.switch_icon).performClick();
        await(() -> light.state().optInt("turn", -1) == 0);
    }

    /** The phone's Wi-Fi connection is the network of that name. */
    private static void onWifi(String ssid) throws Exception {
        android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        android.net.wifi.WifiInfo info = org.robolectric.shadows.ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setInetAddress(java.net.InetAddress.getByName("192.168.1.100"));
        shadowOf(wifi).setConnectionInfo(info);
    }

    @Test
    public void anH6085AddedThroughItsAccessPointGetsTheHomeWifiAndIsBound() throws Exception {
        addThroughAccessPoint("H6085", H6085PairActivity.class, "Lanronia_bulb_6085");
    }

    @Test
    public void anH7014PlugAddedThroughItsAccessPointGetsTheHomeWifiAndIsBound() throws Exception {
        addThroughAccessPoint("H7014", H7014PairActivity.class, "Lanronia_plug_6085");
    }

    /** The sku's light added from the add list through its pairing screen and access point (of that name), then named. */
    private void addThroughAccessPoint(String sku, Class<? extends AbsLightApActivity> pairType, String apName) throws Exception {
        CloudState.Account account = LightJobs.signIn("belt-ap@example.com");
        new LightbeltApplicationImp().create();
        onWifi("Home");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION);
        try (ApDevice ap = new ApDevice(7200, sku, DEVICE, DEVICE, "1.00.02", "1.00.00")) {
            System.setProperty("ap.device.ip", ap.host());
            // given the Wi-Fi, the light joins it and reports to the cloud
            CloudState state = CloudServer.state();
            ap.whenWifiSet(() -> {
                synchronized (state) {
                    // known to the cloud, not yet bound
                    state.bind(account, sku, DEVICE).connectedAt = System.currentTimeMillis();
                    account.devices.remove(CloudState.key(sku, DEVICE));
                }
            });
            AppCompatActivity addList = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            SkuModel listed = new Gson().fromJson("{\"modelName\":\"Bulb\",\"showingSku\":\"" + sku + "\",\"online\":true,"
                    + "\"products\":[{\"sku\":\"" + sku + "\",\"goodsType\":0}]}", SkuModel.class);
            ModelMaker.getInstance().createSkuItem(listed).getItem().onItemClick(addList, listed);
            Intent guide = shadowOf(addList).getNextStartedActivity();
            assertEquals(pairType.getName(), guide.getComponent().getClassName());
            ActivityController<? extends AbsLightApActivity> pairing = Robolectric.buildActivity(pairType, guide).setup();
            Thread.sleep(400);
            shadowOf(Looper.getMainLooper()).idle();
            pairing.get().findViewById(R.id.guide_done).performClick();

            Intent wifi = shadowOf(pairing.get()).getNextStartedActivity();
            assertEquals(ApWifiChooseActivity.class.getName(), wifi.getComponent().getClassName());
            ApWifiChooseActivity choose = Robolectric.buildActivity(ApWifiChooseActivity.class, wifi).setup().get();
            ((EditText) choose.findViewById(R.id.other_wifi_name)).setText("Home");
            ((EditText) choose.findViewById(R.id.password)).setText("home-pass");
            Thread.sleep(400);
            choose.findViewById(R.id.send_wifi).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // back on the pairing screen, which asks the person to join the light's access point
            pairing.newIntent(shadowOf(choose).getNextStartedActivity());
            Thread.sleep(400);
            shadowOf(Looper.getMainLooper()).idle();
            pairing.get().findViewById(R.id.connect_wifi_done).performClick();
            // the phone's Wi-Fi settings open; the person joins the light's access point and comes back
            shadowOf(pairing.get()).getNextStartedActivity();
            onWifi(apName);
            pairing.pause().resume();

            await(() -> "Home".equals(ap.wifiName()));
            assertEquals("home-pass", ap.wifiPassword());
            await(() -> account.devices.containsKey(CloudState.key(sku, DEVICE)));

            // then it is named, at the server
            await(() -> shadowOf(pairing.get()).peekNextStartedActivity() != null);
            Intent naming = shadowOf(pairing.get()).getNextStartedActivity();
            assertEquals(WifiDeviceNameActivity.class.getName(), naming.getComponent().getClassName());
            WifiDeviceNameActivity name = Robolectric.buildActivity(WifiDeviceNameActivity.class, naming).setup().get();
            ((EditText) name.findViewById(R.id.sensor_name_edit)).setText("Porch light");
            Thread.sleep(400);
            shadowOf(Looper.getMainLooper()).idle();
            name.findViewById(R.id.done).performClick();
            await(() -> "Porch light".equals(account.devices.get(CloudState.key(sku, DEVICE)).deviceName));
        } finally {
            System.clearProperty("ap.device.ip");
        }
    }
}
