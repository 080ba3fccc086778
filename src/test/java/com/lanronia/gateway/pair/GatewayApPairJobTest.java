package com.lanronia.gateway.pair;

import static com.lanronia.base2light.LightJobs.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.base2home.sku.SkuModel;
import com.lanronia.base2light.LightJobs;
import com.lanronia.gateway.GatewayApplicationImp;
import com.lanronia.h6182.H61Jobs;
import com.lanronia.stub.device.ap.ApDevice;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.lanronia.tap.Tap;
import com.solritor.base2app.TestBaseApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;

/**
 * Adding the H5041 gateway as its add-device entry leads: the pairing guide, the home Wi-Fi typed
 * on the Wi-Fi screen, the phone switched to the gateway's access point on the preparing screen;
 * the pairing then hands the Wi-Fi to the gateway (the access-point stand-in) and binds it on
 * the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class GatewayApPairJobTest {
    private static final String ID = "AA:BB:CC:DD:50:41";
    private static final Duration STEP = Duration.ofMillis(100);

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @Test
    public void guideWifiAndAccessPointLeadToTheBoundGateway() throws Exception {
        CloudState.Account account = LightJobs.signIn("gw5041@example.com");
        new GatewayApplicationImp().create();
        onWifi("Home");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION); // the phone's Wi-Fi name is read with them
        try (ApDevice gateway = new ApDevice(8200, "H5041", ID, ID, "1.00.01", "1.00.00")) {
            System.setProperty("ap.device.ip", gateway.host());
            reportsOnWifi(gateway, account, "H5041", ID);
            PairAc pair = open(tapAddEntry("Gateway", "H5041", 0), PairAc.class).get();
            H61Jobs.pause();
            Tap.tap(pair.findViewById(com.lanronia.gateway.R.id.pair_done));
            sendWifiAndJoinAp(open(pair, WifiChooseAc.class).get(), com.lanronia.ap.R.id.send_wifi, PrepareAc.class, "Acme_gateway_41", ApCommAc.class);
            awaitBound(gateway, account, "H5041", ID);
        } finally {
            System.clearProperty("ap.device.ip");
        }
    }

    @Test
    public void thePasswordTypedBeforeThePersonLeavesTheAppStillReachesTheGateway() throws Exception {
        CloudState.Account account = LightJobs.signIn("gw5041away@example.com");
        new GatewayApplicationImp().create();
        onWifi("Home");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION);
        try (ApDevice gateway = new ApDevice(8200, "H5041", ID, ID, "1.00.01", "1.00.00")) {
            System.setProperty("ap.device.ip", gateway.host());
            reportsOnWifi(gateway, account, "H5041", ID);
            PairAc pair = open(tapAddEntry("Gateway", "H5041", 0), PairAc.class).get();
            H61Jobs.pause();
            Tap.tap(pair.findViewById(com.lanronia.gateway.R.id.pair_done));
            ActivityController<WifiChooseAc> choose = open(pair, WifiChooseAc.class);
            typeHomeWifi(choose.get(), com.lanronia.ap.R.id.send_wifi);
            // the person looks something up in another app and comes back to send it
            choose.pause().stop().restart().start().resume();
            sendTypedWifiAndJoinAp(choose.get(), com.lanronia.ap.R.id.send_wifi, PrepareAc.class, "Acme_gateway_41", ApCommAc.class);
            awaitBound(gateway, account, "H5041", ID);
        } finally {
            System.clearProperty("ap.device.ip");
        }
    }

    /** The phone on the Wi-Fi ssid. */
    public static void onWifi(String ssid) throws Exception {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        android.net.wifi.WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setInetAddress(java.net.InetAddress.getByName("192.168.4.100"));
        shadowOf(wifi).setConnectionInfo(info);
    }

    /** Given the Wi-Fi, the device joins it and reports to the cloud (known there, not yet bound). */
    public static void reportsOnWifi(ApDevice ap, CloudState.Account account, String sku, String id) {
        CloudState state = CloudServer.state();
        ap.whenWifiSet(() -> {
            synchronized (state) {
                state.bind(account, sku, id).connectedAt = System.currentTimeMillis();
                account.devices.remove(CloudState.key(sku, id));
            }
        });
    }

    /** Taps the add list's entry of the product; returns the add list, which has started the entry's guide. */
    public static Activity tapAddEntry(String modelName, String sku, int goodsType) {
        AppCompatActivity addList = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SkuModel listed = new Gson().fromJson("{\"modelName\":\"" + modelName + "\",\"showingSku\":\"" + sku + "\",\"online\":true,"
                + "\"products\":[{\"sku\":\"" + sku + "\",\"goodsType\":" + goodsType + "}]}", SkuModel.class);
        ModelMaker.getInstance().createSkuItem(listed).getItem().onItemClick(addList, listed);
        return addList;
    }

    /** The screen that from started, checked to be of that class, built and shown. */
    public static <A extends Activity> ActivityController<A> open(Activity from, Class<A> ac) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(ac.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ac, next).setup();
    }

    /**
     * The home Wi-Fi typed on the Wi-Fi screen and sent with its button; on the preparing screen that opens, the person joins
     * the device's access point (apSsid) and comes back: returns the pairing screen that then opens.
     */
    public static <A extends Activity> A sendWifiAndJoinAp(Activity choose, int send, Class<? extends Activity> prepareAc,
                                                           String apSsid, Class<A> commAc) throws Exception {
        typeHomeWifi(choose, send);
        return sendTypedWifiAndJoinAp(choose, send, prepareAc, apSsid, commAc);
    }

    /** The home Wi-Fi ("Home", "home-pass") typed on the Wi-Fi screen once its search has ended. */
    static void typeHomeWifi(Activity choose, int send) throws Exception {
        // the Wi-Fi search ends (15 s without results: the typed network, "Other") and shows Send
        await(java.time.Duration.ofSeconds(1), () -> choose.findViewById(send).isShown());
        ((EditText) choose.findViewById(com.lanronia.ap.R.id.other_wifi_name)).setText("Home");
        ((EditText) choose.findViewById(com.lanronia.ap.R.id.password)).setText("home-pass");
    }

    /** What the Wi-Fi screen holds sent with its button, then the device's access point joined as in sendWifiAndJoinAp. */
    static <A extends Activity> A sendTypedWifiAndJoinAp(Activity choose, int send, Class<? extends Activity> prepareAc,
                                                         String apSsid, Class<A> commAc) throws Exception {
        H61Jobs.pause();
        Tap.tap(choose.findViewById(send));
        shadowOf(Looper.getMainLooper()).idle();
        ActivityController<? extends Activity> preparing = open(choose, prepareAc);
        onWifi(apSsid);
        preparing.pause().resume();
        // the Wi-Fi check and the pairing steps are delayed: the clock goes on while waiting
        await(STEP, () -> shadowOf(preparing.get()).peekNextStartedActivity() != null);
        return open(preparing.get(), commAc).get();
    }

    /** The home Wi-Fi reaches the device, and the server then holds it bound. */
    public static void awaitBound(ApDevice ap, CloudState.Account account, String sku, String id) throws InterruptedException {
        await(STEP, () -> "Home".equals(ap.wifiName()));
        assertEquals("home-pass", ap.wifiPassword());
        await(STEP, () -> listed(account, sku, id));
    }

    /**
     * Whether the account lists the device, read under the server's lock: reportsOnWifi binds the device and drops it
     * from the account in one step under that lock, and a read outside it could see it listed in between.
     */
    public static boolean listed(CloudState.Account account, String sku, String id) {
        synchronized (CloudServer.state()) {
            return account.devices.containsKey(CloudState.key(sku, id));
        }
    }
}
