package com.lanronia.doorbell.pair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.base2home.sku.SkuItem;
import com.lanronia.base2home.sku.SkuModel;
import com.lanronia.base2light.LightJobs;
import com.lanronia.doorbell.DoorbellApplicationImp;
import com.lanronia.stub.device.ap.ApDevice;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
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
import java.util.function.BooleanSupplier;

/**
 * Adding the H7205 doorbell as its add-device entry leads: the pairing guide, the home Wi-Fi
 * typed on the Wi-Fi screen, the phone switched to the doorbell's access point on the preparing
 * screen; the pairing then hands the Wi-Fi to the doorbell (the access-point stand-in) and binds
 * it on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class DoorbellAddJobTest {
    private static final String ID = "AA:BB:CC:DD:72:06";

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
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
        shadowOf(info).setInetAddress(java.net.InetAddress.getByName("192.168.4.100"));
        shadowOf(wifi).setConnectionInfo(info);
    }

    @Test
    public void guideWifiAndAccessPointLeadToTheBoundDoorbell() throws Exception {
        CloudState.Account account = LightJobs.signIn("bell2@example.com");
        new DoorbellApplicationImp().create();
        onWifi("Home");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION); // the phone's Wi-Fi name is read with them
        try (ApDevice doorbell = new ApDevice(7200, "H7205", ID, ID, "1.00.01", "1.00.00")) {
            System.setProperty("ap.device.ip", doorbell.host());
            // Given the Wi-Fi, the doorbell joins it and reports to the cloud (known there, not yet bound).
            CloudState state = CloudServer.state();
            doorbell.whenWifiSet(() -> {
                synchronized (state) {
                    state.bind(account, "H7205", ID).connectedAt = System.currentTimeMillis();
                    account.devices.remove(CloudState.key("H7205", ID));
                }
            });

            AppCompatActivity addList = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            SkuModel listed = new Gson().fromJson("{\"modelName\":\"Video doorbell\",\"showingSku\":\"H7205\",\"online\":true,"
                    + "\"products\":[{\"sku\":\"H7205\",\"goodsType\":0}]}", SkuModel.class);
            SkuItem entry = ModelMaker.getInstance().createSkuItem(listed);
            entry.getItem().onItemClick(addList, listed);
            Intent guide = shadowOf(addList).getNextStartedActivity();
            assertEquals(PairAc.class.getName(), guide.getComponent().getClassName());
            PairAc pair = Robolectric.buildActivity(PairAc.class, guide).setup().get();
            Thread.sleep(400);
            pair.findViewById(com.lanronia.doorbell.R.id.pair_guide_sure).performClick();

            Intent wifi = shadowOf(pair).getNextStartedActivity();
            assertEquals(WifiChooseAc.class.getName(), wifi.getComponent().getClassName());
            WifiChooseAc choose = Robolectric.buildActivity(WifiChooseAc.class, wifi).setup().get();
            ((EditText) choose.findViewById(com.lanronia.doorbell.R.id.other_wifi_name)).setText("Home");
            ((EditText) choose.findViewById(com.lanronia.doorbell.R.id.password)).setText("home-pass");
            Thread.sleep(400);
            choose.findViewById(com.lanronia.doorbell.R.id.next).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            Intent prepare = shadowOf(choose).getNextStartedActivity();
            assertEquals(PrepareAc.class.getName(), prepare.getComponent().getClassName());
            ActivityController<PrepareAc> preparing = Robolectric.buildActivity(PrepareAc.class, prepare).setup();
            onWifi("Lanronia_Doorbell_06"); // the person joins the doorbell's access point and comes back
            preparing.pause().resume();
            await(() -> shadowOf(preparing.get()).peekNextStartedActivity() != null);
            Intent comm = shadowOf(preparing.get()).getNextStartedActivity();
            assertEquals(ApCommAc.class.getName(), comm.getComponent().getClassName());
            Robolectric.buildActivity(ApCommAc.class, comm).setup();

            await(() -> "Home".equals(doorbell.wifiName()));
            assertEquals("home-pass", doorbell.wifiPassword());
            await(() -> account.devices.containsKey(CloudState.key("H7205", ID)));
        } finally {
            System.clearProperty("ap.device.ip");
        }
    }
}
