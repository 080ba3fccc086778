/*
 * Checks the Wi-Fi route of three modules' control screens when no Bluetooth light answers.
 * switchOverWifi signs in, creates the BLE and IoT layers and the module, and brings a WifiDevice
 * online with onOff 1 and brightness 80. It then opens the control screen from a device-list entry
 * whose settings JSON points at that device's topic. The test waits for the screen's cloud read, a
 * type 0 message at the WifiDevice, then taps the switch and waits for onOff 0 in the device
 * state. After each test the screen is closed and the device taken offline.
 */
package com.lanronia.bulblightv3;

import static com.lanronia.base2light.LightJobs.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import android.view.View;
import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2light.LightJobs;
import com.lanronia.ble.BleApplicationImp;
import com.lanronia.h6181.BleModeJobs;
import com.lanronia.h6182.H61Jobs;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.stub.device.wifi.WifiDevice;
import com.lanronia.tap.Tap;
import com.solritor.base2app.IApplication;
import com.solritor.base2app.TestBaseApplication;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The BLE + Wi-Fi bulbs and string lights out of Bluetooth reach: their control screens, opened
 * from their device-list entries, read them through the cloud and their switch reaches the Wi-Fi
 * stand-in as the "turn" write.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class BulbWifiPathJobTest {
    /**
     * Kept in a field so the after step can take the device offline even when a test stops
     * partway.
     */
    private WifiDevice wifi;

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @After
    public void close() {
        BleModeJobs.close();
        if (wifi != null) wifi.offline();
    }

    private void switchOverWifi(IApplication module, String sku, int goodsType, Class<? extends Activity> adjustAc) throws Exception {
        LightJobs.signIn(sku + "wifi@example.com");
        BleDevice.enableBluetooth();
        new BleApplicationImp().create();
        Iot.INSTANCE.register(); // as HomeApplicationImp.create does: the app's IoT link follows the MQTT connection
        module.create();
        String topic = "t/" + sku;
        // The Wi-Fi MAC ends in the goods type; for example, H6006 with 38 gives
        // 1A:2B:3C:4D:5E:38. The same MAC is the device id and the wifiMac in the settings below,
        // so the entry and the WifiDevice name one light.
        wifi = new WifiDevice(sku, "1A:2B:3C:4D:5E:" + goodsType, topic, 2).pact(1, 1).softVersion("1.04.05")
                .state("onOff", 1).state("brightness", 80).online();
        // The settings name protocol 1/1, a BLE address and name with no BleDevice behind them,
        // and the WifiDevice's topic, so the screen can reach the light only through that topic.
        DeviceExtMode ext = new DeviceExtMode("{}", "{\"pactType\":1,\"pactCode\":1,\"address\":\"A4:C1:38:11:22:" + goodsType
                + "\",\"bleName\":\"Lanronia_" + sku + "_22" + goodsType + "\",\"wifiMac\":\"1A:2B:3C:4D:5E:" + goodsType + "\",\"topic\":\"" + topic + "\"}");
        AbsDevice device = new AbsDevice("1A:2B:3C:4D:5E:" + goodsType, sku, "1.00.02", "1.04.05", "Light", goodsType, ext);
        AppCompatActivity list = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        View entry = Creator.getInstance().createItemView(list, Creator.getInstance().createModel(device));
        list.setContentView(entry); // the entry on the device list
        Tap.tap(entry);
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(adjustAc.getName(), opened.getComponent().getClassName());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // Kept in BleModeJobs.screen, where the switch tap below reads the activity back.
        BleModeJobs.screen = Robolectric.buildActivity(adjustAc, opened).setup();
        // not found over Bluetooth, the screen reads the light through the cloud
        await(() -> wifi.received().stream().anyMatch(m -> m.optInt("type") == 0));
        H61Jobs.pause();
        // Fifty rounds of main-looper idling with 10 ms sleeps, at least half a second, let the
        // cloud answer reach the screen before the switch is tapped.
        for (int i = 0; i < 50; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Tap.tap(((Activity) BleModeJobs.screen.get()).findViewById(R.id.btn_switch));
        // optInt defaults to 1, so a missing onOff does not count as off; only a written 0 ends
        // the wait.
        await(() -> wifi.state().optInt("onOff", 1) == 0);
    }

    @Test
    public void bulbV3() throws Exception {
        switchOverWifi(new BulblightV3ApplicationImp(), "H6006", 38, com.lanronia.bulblightv3.adjust.AdjustAc.class);
    }

    @Test
    public void homeStringLight() throws Exception {
        switchOverWifi(new com.lanronia.homelightv1.HomeStringLightV1ApplicationImp(), "H6148", 16, com.lanronia.homelightv1.adjust.AdjustAc.class);
    }

    @Test
    public void wifiBulbString() throws Exception {
        switchOverWifi(new com.lanronia.bulblightstringv1.BLSV1ApplicationImp(), "H7005", 5, com.lanronia.bulblightstringv1.adjust.AdjustAcV2.class);
    }
}
