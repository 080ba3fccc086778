package com.lanronia.bulblightv1;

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
import com.lanronia.base2home.HomeApplicationImp;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.base2home.sku.SkuModel;
import com.lanronia.base2light.LightJobs;
import com.lanronia.bulblightstringv1.BulbStringAddJobTest;
import com.lanronia.bulblightv1.add.ApCommAc;
import com.lanronia.bulblightv1.add.DeviceNameAc;
import com.lanronia.bulblightv1.add.PairAc;
import com.lanronia.bulblightv1.add.PrepareAc;
import com.lanronia.bulblightv1.add.WifiChooseAc;
import com.lanronia.bulblightv1.adjust.AdjustAcV1;
import com.lanronia.h6182.H61Jobs;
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

/**
 * The Wi-Fi bulb (goods type 9) added from the add list as BLV1ApplicationImp joins it: its guide
 * (PairAc), the home Wi-Fi (WifiChooseAc), its access point joined (PrepareAc) and ApCommAc hand
 * the home Wi-Fi to the bulb; the server binds it, it is named on DeviceNameAc (the server holds
 * the name) and its control screen opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class BulbApAddJobTest {
    private static final String ID = "AA:BB:CC:DD:60:03";
    private static final Duration STEP = Duration.ofMillis(100);

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @Test
    public void theBulbAddedThroughItsAccessPointGetsTheHomeWifiIsBoundAndNamed() throws Exception {
        CloudState.Account account = LightJobs.signIn("bulb6003@example.com");
        try (ApDevice bulb = new ApDevice(7200, "H6003", ID, ID, "1.00.01", "1.00.00")) {
            new HomeApplicationImp().create();
            new BLV1ApplicationImp().create();
            onWifi("Home");
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION,
                    android.Manifest.permission.ACCESS_FINE_LOCATION);
            System.setProperty("ap.device.ip", bulb.host());
            bulb.info("spec", "1");
            // given the Wi-Fi, the bulb joins it and reports to the cloud (known there, not yet bound)
            CloudState state = CloudServer.state();
            bulb.whenWifiSet(() -> {
                synchronized (state) {
                    state.bind(account, "H6003", ID).connectedAt = System.currentTimeMillis();
                    account.devices.remove(CloudState.key("H6003", ID));
                }
            });
            AppCompatActivity addList = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            SkuModel listed = new Gson().fromJson("{\"modelName\":\"H6003\",\"showingSku\":\"H6003\",\"online\":true,"
                    + "\"products\":[{\"sku\":\"H6003\",\"goodsType\":9}]}", SkuModel.class);
            ModelMaker.getInstance().createSkuItem(listed).getItem().onItemClick(addList, listed);
            Intent guide = shadowOf(addList).getNextStartedActivity();
            assertEquals(PairAc.class.getName(), guide.getComponent().getClassName());
            Activity pair = Robolectric.buildActivity(PairAc.class, guide).setup().get();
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
            onWifi("Example_bulb_H6003_01"); // the person joins the bulb's access point and comes back
            preparing.pause().resume();
            await(STEP, () -> shadowOf(preparing.get()).peekNextStartedActivity() != null);
            Intent comm = shadowOf(preparing.get()).getNextStartedActivity();
            assertEquals(ApCommAc.class.getName(), comm.getComponent().getClassName());
            Activity commScreen = Robolectric.buildActivity(ApCommAc.class, comm).setup().get();

            await(STEP, () -> "Home".equals(bulb.wifiName()));
            assertEquals("home-pass", bulb.wifiPassword());
            await(STEP, () -> account.devices.containsKey(CloudState.key("H6003", ID)));
            await(STEP, () -> shadowOf(commScreen).peekNextStartedActivity() != null);
            DeviceNameAc naming = H61Jobs.name(shadowOf(commScreen).getNextStartedActivity(), DeviceNameAc.class,
                    account.devices.get(CloudState.key("H6003", ID)), "Hall bulb");
            assertEquals(AdjustAcV1.class.getName(), BulbStringAddJobTest.next(naming).getComponent().getClassName());
        } finally {
            System.clearProperty("ap.device.ip");
        }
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
