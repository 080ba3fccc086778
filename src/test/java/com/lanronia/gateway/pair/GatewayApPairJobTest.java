package com.lanronia.gateway.pair;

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
import com.lanronia.gateway.GatewayApplicationImp;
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
 * Adding the H5041 gateway as its add-device entry leads: the pairing guide, the home Wi-Fi typed
 * on the Wi-Fi screen, the phone switched to the gateway's access point on the preparing screen;
 * the pairing then hands the Wi-Fi to the gateway (the access-point stand-in) and binds it on
 * the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class GatewayApPairJobTest {
    private static final String ID = "AA:BB:CC:DD:50:41";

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
    public void guideWifiAndAccessPointLeadToTheBoundGateway() throws Exception {
        CloudState.Account account = LightJobs.signIn("gw5041@example.com");
        new GatewayApplicationImp().create();
        onWifi("Home");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION); // the phone's Wi-Fi name is read with them
        try (ApDevice gateway = new ApDevice(8200, "H5041", ID, ID, "1.00.01", "1.00.00")) {
            System.setProperty("ap.device.ip", gateway.host());
            // Given the Wi-Fi, the gateway joins it and reports to the cloud (known there, not yet bound).
            CloudState state = CloudServer.state();
            gateway.whenWifiSet(() -> {
                synchronized (state) {
                    state.bind(account, "H5041", ID).connectedAt = System.currentTimeMillis();
                    account.devices.remove(CloudState.key("H5041", ID));
                }
            });

            AppCompatActivity addList = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            SkuModel listed = new Gson().fromJson("{\"modelName\":\"Gateway\",\"showingSku\":\"H5041\",\"online\":true,"
                    + "\"products\":[{\"sku\":\"H5041\",\"goodsType\":0}]}", SkuModel.class);
            SkuItem entry = ModelMaker.getInstance().createSkuItem(listed);
            entry.getItem().onItemClick(addList, listed);
            Intent guide = shadowOf(addList).getNextStartedActivity();
            assertEquals(PairAc.class.getName(), guide.getComponent().getClassName());
            PairAc pair = Robolectric.buildActivity(PairAc.class, guide).setup().get();
            Thread.sleep(400);
            pair.findViewById(com.lanronia.gateway.R.id.pair_done).performClick();

            Intent wifi = shadowOf(pair).getNextStartedActivity();
            assertEquals(WifiChooseAc.class.getName(), wifi.getComponent().getClassName());
            WifiChooseAc choose = Robolectric.buildActivity(WifiChooseAc.class, wifi).setup().get();
            ((EditText) choose.findViewById(com.lanronia.ap.R.id.other_wifi_name)).setText("Home");
            ((EditText) choose.findViewById(com.lanronia.ap.R.id.password)).setText("home-pass");
            Thread.sleep(400);
            choose.findViewById(com.lanronia.ap.R.id.send_wifi).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            Intent prepare = shadowOf(choose).getNextStartedActivity();
            assertEquals(PrepareAc.class.getName(), prepare.getComponent().getClassName());
            ActivityController<PrepareAc> preparing = Robolectric.buildActivity(PrepareAc.class, prepare).setup();
            onWifi("Acme_gateway_41"); // the person joins the gateway's access point and comes back
            preparing.pause().resume();
            await(() -> shadowOf(preparing.get()).peekNextStartedActivity() != null);
            Intent comm = shadowOf(preparing.get()).getNextStartedActivity();
            assertEquals(ApCommAc.class.getName(), comm.getComponent().getClassName());
            Robolectric.buildActivity(ApCommAc.class, comm).setup();

            await(() -> "Home".equals(gateway.wifiName()));
            assertEquals("home-pass", gateway.wifiPassword());
            await(() -> account.devices.containsKey(CloudState.key("H5041", ID)));
        } finally {
            System.clearProperty("ap.device.ip");
        }
    }
}
