package com.lanronia.h7014;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
import com.lanronia.h6085.H6085ApplicationImp;
import com.lanronia.h6182.H61Jobs;
import com.lanronia.stub.device.ap.ApDevice;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.solritor.base2app.TestBaseApplication;

import org.junit.After;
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
import java.util.function.BooleanSupplier;

/**
 * The H7014 plug and the H6085 light added from the add list through their access points: the
 * guide (PairAc), the home Wi-Fi (WifiChooseAc), the access-point step (PrepareAc) and ApCommAc hand
 * the home Wi-Fi to the device; the server binds it and it is named on DeviceNameAc.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class ApAddJobTest {
    private static final String ID = "AA:BB:CC:DD:70:15";

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @After
    public void close() {
        System.clearProperty("ap.device.ip");
    }

    @Test
    public void thePlugAddedThroughItsAccessPointIsBoundAndNamed() throws Exception {
        new H7014ApplicationImp().create();
        add("H7014", "Lanronia_plug_7015", com.lanronia.h7014.add.PairAc.class, com.lanronia.h7014.add.WifiChooseAc.class,
                com.lanronia.h7014.add.PrepareAc.class, com.lanronia.h7014.add.ApCommAc.class, com.lanronia.h7014.add.DeviceNameAc.class);
    }

    @Test
    public void theLightAddedThroughItsAccessPointIsBoundAndNamed() throws Exception {
        new H6085ApplicationImp().create();
        add("H6085", "Example_bulb_7015", com.lanronia.h6085.add.PairAc.class, com.lanronia.h6085.add.WifiChooseAc.class,
                com.lanronia.h6085.add.PrepareAc.class, com.lanronia.h6085.add.ApCommAc.class, com.lanronia.h6085.add.DeviceNameAc.class);
    }

    /** Adds the device from the add list as a person does, then names it; the server holds it bound under that name. */
    private static void add(String sku, String apSsid, Class<? extends Activity> pairAc, Class<? extends Activity> wifiAc,
                            Class<? extends Activity> prepareAc, Class<? extends Activity> commAc, Class<? extends Activity> nameAc) throws Exception {
        CloudState.Account account = LightJobs.signIn(sku + "add@example.com");
        onWifi("Home");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION);
        try (ApDevice ap = new ApDevice(7200, sku, ID, ID, "1.00.02", "1.00.00")) {
            System.setProperty("ap.device.ip", ap.host());
            // given the Wi-Fi, the device joins it and reports to the cloud (known there, not yet bound)
            CloudState state = CloudServer.state();
            ap.whenWifiSet(() -> {
                synchronized (state) {
                    state.bind(account, sku, ID).connectedAt = System.currentTimeMillis();
                    account.devices.remove(CloudState.key(sku, ID));
                }
            });
            AppCompatActivity addList = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            SkuModel listed = new Gson().fromJson("{\"modelName\":\"" + sku + "\",\"showingSku\":\"" + sku + "\",\"online\":true,"
                    + "\"products\":[{\"sku\":\"" + sku + "\"}]}", SkuModel.class);
            ModelMaker.getInstance().createSkuItem(listed).getItem().onItemClick(addList, listed);
            Activity pair = open(addList, pairAc).get();
            H61Jobs.pause();
            pair.findViewById(R.id.guide_done).performClick();

            Activity choose = open(pair, wifiAc).get();
            ((EditText) choose.findViewById(com.lanronia.ap.R.id.other_wifi_name)).setText("Home");
            ((EditText) choose.findViewById(com.lanronia.ap.R.id.password)).setText("home-pass");
            H61Jobs.pause();
            choose.findViewById(com.lanronia.ap.R.id.send_wifi).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            ActivityController<? extends Activity> preparing = open(choose, prepareAc);
            onWifi(apSsid); // the person joins the device's access point and comes back
            preparing.pause().resume();
            // the Wi-Fi check and the pairing steps are delayed: the clock goes on while waiting
            await(() -> shadowOf(preparing.get()).peekNextStartedActivity() != null);
            Activity comm = open(preparing.get(), commAc).get();

            await(() -> "Home".equals(ap.wifiName()));
            assertEquals("home-pass", ap.wifiPassword());
            await(() -> account.devices.containsKey(CloudState.key(sku, ID)));
            await(() -> shadowOf(comm).peekNextStartedActivity() != null);
            H61Jobs.name(shadowOf(comm).getNextStartedActivity(), nameAc, account.devices.get(CloudState.key(sku, ID)), "Porch");
        }
    }

    /** The screen that from started, checked to be of that class, built and shown. */
    private static <A extends Activity> ActivityController<A> open(Activity from, Class<A> ac) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(ac.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ac, next).setup();
    }

    /** Runs the main looper, its clock going on in 100 ms steps, until the condition holds. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    private static void onWifi(String ssid) throws Exception {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        android.net.wifi.WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setInetAddress(java.net.InetAddress.getByName("192.168.1.100"));
        shadowOf(wifi).setConnectionInfo(info);
    }
}
