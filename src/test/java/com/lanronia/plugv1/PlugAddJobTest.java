package com.lanronia.plugv1;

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
import com.lanronia.base2home.sku.SkuModel;
import com.lanronia.base2light.LightJobs;
import com.lanronia.h6182.H61Jobs;
import com.lanronia.plugv1.add.ApCommAcV1;
import com.lanronia.plugv1.add.DeviceNameAc;
import com.lanronia.plugv1.add.PairAcV1;
import com.lanronia.plugv1.add.PrepareAc;
import com.lanronia.plugv1.add.WifiChooseAc;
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

/**
 * The smart switch (goods type 26) added from the add list: its 4-switch guide (PairAcV1), the Wi-Fi
 * screen, the access-point step and ApCommAcV1 hand the home Wi-Fi to the switch; the server binds it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class PlugAddJobTest {
    private static final String ID = "AA:BB:CC:DD:50:01";

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @Test
    public void theSwitchAddedThroughItsAccessPointGetsTheHomeWifiAndIsBound() throws Exception {
        CloudState.Account account = LightJobs.signIn("switch5001@example.com");
        new PlugV1ApplicationImp().create();
        onWifi("Home");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION);
        try (ApDevice sw = new ApDevice(7200, "H5001", ID, ID, "1.00.01", "1.00.00")) {
            System.setProperty("ap.device.ip", sw.host());
            sw.info("spec", "1"); // the switch's device information names its spec
            // given the Wi-Fi, the switch joins it and reports to the cloud (known there, not yet bound)
            CloudState state = CloudServer.state();
            sw.whenWifiSet(() -> {
                synchronized (state) {
                    state.bind(account, "H5001", ID).connectedAt = System.currentTimeMillis();
                    account.devices.remove(CloudState.key("H5001", ID));
                }
            });
            AppCompatActivity addList = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            SkuModel listed = new Gson().fromJson("{\"modelName\":\"Switch\",\"showingSku\":\"H5001\",\"online\":true,"
                    + "\"products\":[{\"sku\":\"H5001\",\"goodsType\":26}]}", SkuModel.class);
            ModelMaker.getInstance().createSkuItem(listed).getItem().onItemClick(addList, listed);
            Intent guide = shadowOf(addList).getNextStartedActivity();
            assertEquals(PairAcV1.class.getName(), guide.getComponent().getClassName());
            PairAcV1 pair = Robolectric.buildActivity(PairAcV1.class, guide).setup().get();
            H61Jobs.pause();
            pair.findViewById(R.id.guide_done).performClick();

            Intent wifi = shadowOf(pair).getNextStartedActivity();
            assertEquals(WifiChooseAc.class.getName(), wifi.getComponent().getClassName());
            WifiChooseAc choose = Robolectric.buildActivity(WifiChooseAc.class, wifi).setup().get();
            ((EditText) choose.findViewById(com.lanronia.ap.R.id.other_wifi_name)).setText("Home");
            ((EditText) choose.findViewById(com.lanronia.ap.R.id.password)).setText("home-pass");
            H61Jobs.pause();
            choose.findViewById(com.lanronia.ap.R.id.send_wifi).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            Intent prepare = shadowOf(choose).getNextStartedActivity();
            assertEquals(PrepareAc.class.getName(), prepare.getComponent().getClassName());
            ActivityController<PrepareAc> preparing = Robolectric.buildActivity(PrepareAc.class, prepare).setup();
            onWifi("Lanronia_Switch_H5001_01"); // the person joins the switch's access point and comes back
            preparing.pause().resume();
            await(() -> shadowOf(preparing.get()).peekNextStartedActivity() != null);
            Intent comm = shadowOf(preparing.get()).getNextStartedActivity();
            assertEquals(ApCommAcV1.class.getName(), comm.getComponent().getClassName());
            ApCommAcV1 commAc = Robolectric.buildActivity(ApCommAcV1.class, comm).setup().get();

            await(() -> "Home".equals(sw.wifiName()));
            assertEquals("home-pass", sw.wifiPassword());
            await(() -> account.devices.containsKey(CloudState.key("H5001", ID)));
            await(() -> shadowOf(commAc).peekNextStartedActivity() != null);
            assertEquals(DeviceNameAc.class.getName(), shadowOf(commAc).getNextStartedActivity().getComponent().getClassName());
        } finally {
            System.clearProperty("ap.device.ip");
        }
    }

    /** Runs the main looper, its clock going on (the Wi-Fi check and the pairing steps are delayed), until the condition holds. */
    private static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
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
