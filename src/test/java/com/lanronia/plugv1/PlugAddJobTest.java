package com.lanronia.plugv1;

import static org.junit.Assert.assertEquals;
import static com.lanronia.base2light.LightJobs.await;
import static com.lanronia.gateway.pair.GatewayApPairJobTest.listed;
import static com.lanronia.gateway.pair.GatewayApPairJobTest.reportsOnWifi;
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
import com.lanronia.h6182.H61Jobs;
import com.lanronia.plugv1.add.ApCommAc;
import com.lanronia.plugv1.add.ApCommAcV1;
import com.lanronia.plugv1.add.DeviceNameAc;
import com.lanronia.plugv1.add.PairAc;
import com.lanronia.plugv1.add.PairAcV1;
import com.lanronia.plugv1.add.PrepareAc;
import com.lanronia.plugv1.add.WifiChooseAc;
import com.lanronia.stub.device.ap.ApDevice;
import com.lanronia.stub.server.CloudState;
import com.lanronia.tap.Tap;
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

/**
 * The smart switch (goods type 26) added from the add list: its 4-switch guide (PairAcV1), the Wi-Fi
 * screen, the access-point step and ApCommAcV1 hand the home Wi-Fi to the switch; the server binds it.
 * The smart plug (goods type 4) goes through PairAc and ApCommAc the same way and is named on
 * DeviceNameAc; the server then holds the name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class PlugAddJobTest {
    private static final String ID = "AA:BB:CC:DD:50:01";
    private static final Duration STEP = Duration.ofMillis(100);

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    /** The screens that the jobs opened, scan and BLE link are closed before the next job starts, also when it failed. */
    @After
    public void close() {
        H61Jobs.close(null);
    }

    @Test
    public void theSwitchAddedThroughItsAccessPointGetsTheHomeWifiAndIsBound() throws Exception {
        CloudState.Account account = LightJobs.signIn("switch5001@example.com");
        try (ApDevice sw = new ApDevice(7200, "H5001", ID, ID, "1.00.01", "1.00.00")) {
            Intent named = add(account, sw, "H5001", 26, PairAcV1.class, ApCommAcV1.class, "Lanronia_Switch_H5001_01");
            assertEquals("home-pass", sw.wifiPassword());
            assertEquals(DeviceNameAc.class.getName(), named.getComponent().getClassName());
        } finally {
            System.clearProperty("ap.device.ip");
        }
    }

    @Test
    public void thePlugAddedThroughItsAccessPointIsNamedAtTheServer() throws Exception {
        CloudState.Account account = LightJobs.signIn("plug5081@example.com");
        try (ApDevice plug = new ApDevice(7200, "H5081", ID, ID, "1.00.01", "1.00.00")) {
            Intent named = add(account, plug, "H5081", 4, PairAc.class, ApCommAc.class, "Lanronia_plug_H5081_01");
            H61Jobs.name(named, DeviceNameAc.class, account.devices.get(CloudState.key("H5081", ID)), "Kettle");
        } finally {
            System.clearProperty("ap.device.ip");
        }
    }

    /**
     * Adds the device from the add list as a person does: its guide, the home Wi-Fi, its access point
     * joined, and the comm screen; returns the screen that opens once the server has bound it.
     */
    private static Intent add(CloudState.Account account, ApDevice ap, String sku, int goodsType,
                              Class<? extends Activity> pairAc, Class<? extends Activity> commAc, String apSsid) throws Exception {
        new PlugV1ApplicationImp().create();
        onWifi("Home");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION);
        System.setProperty("ap.device.ip", ap.host());
        ap.info("spec", "1"); // the device information names its spec
        reportsOnWifi(ap, account, sku, ID);
        AppCompatActivity addList = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SkuModel listed = new Gson().fromJson("{\"modelName\":\"" + sku + "\",\"showingSku\":\"" + sku + "\",\"online\":true,"
                + "\"products\":[{\"sku\":\"" + sku + "\",\"goodsType\":" + goodsType + "}]}", SkuModel.class);
        ModelMaker.getInstance().createSkuItem(listed).getItem().onItemClick(addList, listed);
        Intent guide = shadowOf(addList).getNextStartedActivity();
        assertEquals(pairAc.getName(), guide.getComponent().getClassName());
        Activity pair = Robolectric.buildActivity(pairAc, guide).setup().get();
        H61Jobs.pause();
        Tap.tap(pair.findViewById(R.id.guide_done));

        Intent wifi = shadowOf(pair).getNextStartedActivity();
        assertEquals(WifiChooseAc.class.getName(), wifi.getComponent().getClassName());
        WifiChooseAc choose = Robolectric.buildActivity(WifiChooseAc.class, wifi).setup().get();
        // the Wi-Fi search ends (15 s without results: the typed network, "Other") and shows Send
        await(java.time.Duration.ofSeconds(1), () -> choose.findViewById(com.lanronia.ap.R.id.send_wifi).isShown());
        ((EditText) choose.findViewById(com.lanronia.ap.R.id.other_wifi_name)).setText("Home");
        ((EditText) choose.findViewById(com.lanronia.ap.R.id.password)).setText("home-pass");
        H61Jobs.pause();
        Tap.tap(choose.findViewById(com.lanronia.ap.R.id.send_wifi));
        shadowOf(Looper.getMainLooper()).idle();

        Intent prepare = shadowOf(choose).getNextStartedActivity();
        assertEquals(PrepareAc.class.getName(), prepare.getComponent().getClassName());
        ActivityController<PrepareAc> preparing = Robolectric.buildActivity(PrepareAc.class, prepare).setup();
        onWifi(apSsid); // the person joins the device's access point and comes back
        preparing.pause().resume();
        // the Wi-Fi check and the pairing steps are delayed: the clock goes on while waiting
        await(STEP, () -> shadowOf(preparing.get()).peekNextStartedActivity() != null);
        Intent comm = shadowOf(preparing.get()).getNextStartedActivity();
        assertEquals(commAc.getName(), comm.getComponent().getClassName());
        Activity commScreen = Robolectric.buildActivity(commAc, comm).setup().get();

        await(STEP, () -> "Home".equals(ap.wifiName()));
        await(STEP, () -> listed(account, sku, ID));
        await(STEP, () -> shadowOf(commScreen).peekNextStartedActivity() != null);
        return shadowOf(commScreen).getNextStartedActivity();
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
