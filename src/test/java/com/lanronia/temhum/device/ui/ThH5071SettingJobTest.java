/*
 * Drives an H5071 settings screen against a stub BLE thermo-hygrometer and the stub cloud server.
 * openSettings binds the device to a freshly signed-in account and recreates the BLE and app
 * modules. It then seeds the stub's answers, starts the screen from a plain activity, and waits
 * until the screen has called the server's version check. Each test taps through click, which
 * spaces taps past the screens' click guard. It then polls with await, idling the main looper on
 * each pass, until the stub's recorded writes and the server's state both show the change.
 */
package com.lanronia.temhum.device.ui;

import static com.lanronia.base2light.LightJobs.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.lanronia.base2light.LightJobs;
import com.lanronia.ble.BleApplicationImp;
import com.lanronia.ble.BleController;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.lanronia.tap.Tap;
import com.lanronia.temhum.R;
import com.lanronia.temhum.TemHumApplicationImp;
import com.lanronia.temhum.ble.BleUtil;
import com.solritor.base2app.TestBaseApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * An H5071's settings screen (opened as its detail screen opens it) connects to the
 * thermo-hygrometer; lowering the humidity alarm's upper bound writes the humidity range command
 * and stores the range on the server, and clearing the data resets the device and clears the
 * readings the server holds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class ThH5071SettingJobTest {
    /**
     * One address serves both the server binding and the stub device; launch is given it twice.
     */
    private static final String MAC = "A4:C1:38:00:50:72";
    private BleDevice th;
    private ActivityController<H5071SettingAc> screen;

    /**
     * The stub server starts once for the class, while each test signs in again in openSettings.
     */
    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @Before
    public void openSettings() throws Exception {
        CloudState.Account account = LightJobs.signIn("th5071@example.com");
        // The device is bound before the screen opens, so the screen's server calls find it on
        // this account.
        CloudServer.state().bind(account, "H5071", MAC);
        // Closing Bluetooth and recreating both application modules gives each test a new BLE
        // stack rather than the one the previous test left.
        BleController.getInstance().closeBt();
        new BleApplicationImp().create();
        new TemHumApplicationImp().create();
        th = new BleDevice("H5071", MAC).name("GVH5071_5072");
        // 3000 and 7000 are the humidity bounds in hundredths; the first test's humMax < 7000
        // check relies on this upper bound.
        byte[] min = BleUtil.shortToBytes(3000, false);
        byte[] max = BleUtil.shortToBytes(7000, false);
        // Each state call sets the bytes the stub answers for that key; the 0x03 answer is a 1
        // followed by the four bound bytes.
        th.protocol().state(0xFE, (byte) 1).state(0x03, (byte) 1, min[0], min[1], max[0], max[1])
                .state(0x0D, "1.00.00".getBytes(StandardCharsets.US_ASCII)).state(0x0E, "1.00.01".getBytes(StandardCharsets.US_ASCII));
        // The screen is started from a plain activity, and its next started intent builds the
        // screen, so the extras come from launch itself.
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(detail.getApplication()).grantPermissions("android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
        H5071SettingAc.launch(detail, "H5071", MAC, "Greenhouse", MAC, "");
        screen = Robolectric.buildActivity(H5071SettingAc.class, shadowOf(detail).getNextStartedActivity()).setup();
        // Each pass advances the main looper by 600 ms so that connection timers and posted
        // callbacks get to run.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            return !CloudServer.calls("device/rest/devices/v1/checkVersion").isEmpty(); // connected and read
        });
    }

    @After
    public void close() {
        // The screen is destroyed before the stub link is dropped; the final idle runs what both
        // posted, so nothing spills into the next test.
        screen.pause().stop().destroy();
        th.disconnect();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) throws InterruptedException {
        Thread.sleep(400); // apart from the last click by more than the screens' guard
        // Idling before the tap runs work posted during the sleep; idling after it runs what the
        // tap posted.
        shadowOf(Looper.getMainLooper()).idle();
        Tap.tap(screen.get().findViewById(id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void humidityAlarmChangeIsWrittenAndStoredOnTheServer() throws Exception {
        // Lowers the humidity alarm's upper bound one step below the seeded 7000.
        click(R.id.high_humidity_sub);
        CloudState.Device device = CloudServer.state().device("H5071", MAC);
        // The test passes once the device has a write starting 0x33 0x03 and the server's stored
        // humMax has dropped below 7000.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return th.writes().stream().anyMatch(w -> w.value[0] == 0x33 && w.value[1] == 0x03)
                    && device.settings.has("humMax") && device.settings.get("humMax").getAsInt() < 7000;
        });
    }

    @Test
    public void clearingTheDataResetsTheDeviceAndClearsTheServersReadings() throws Exception {
        String key = CloudState.key("H5071", MAC);
        // The server's threads share this state, so it is locked while an empty readings array is
        // put in; the array's later removal shows the clear reached the server.
        synchronized (CloudServer.state()) {
            CloudServer.state().thDatas.put(key, new JsonArray());
        }
        // Opens the confirmation dialog.
        click(R.id.delete_data_container);
        Thread.sleep(400);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); // the dialog's click guard reads the looper's clock
        Tap.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_done));
        // The test passes when the device got a write of 0x33 then 17, the server holds a clear
        // time for this key, and the seeded readings are gone.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            synchronized (CloudServer.state()) {
                return th.writes().stream().anyMatch(w -> w.value[0] == 0x33 && w.value[1] == 17)
                        && CloudServer.state().thClearTimes.containsKey(key) && !CloudServer.state().thDatas.containsKey(key);
            }
        });
    }
}
