/*
 * Drives the H6160 strip's adding, control and settings screens under Robolectric against stub BLE
 * strips and a cloud server that H61Jobs starts once for the class. Each test signs in its own
 * account and creates a strip at its own address. Most tests open the control screen through
 * H61Jobs.control and keep its controller for close. The adding test continues from the naming
 * screen to the Wi-Fi screen, which that screen starts next. The last test binds a strip without
 * an address and checks that its device card fills in the advertised one.
 */
package com.lanronia.h6160;

import static com.lanronia.base2light.LightJobs.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.lanronia.base2light.LightJobs;
import com.lanronia.h6160.add.DeviceNameAc;
import com.lanronia.h6160.add.WifiChooseAc;
import com.lanronia.h6160.adjust.AdjustAc;
import com.lanronia.h6160.adjust.SettingAc;
import com.lanronia.h6182.H61Jobs;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.lanronia.tap.Tap;
import com.lanronia.temhum.main.ThCardReadingJobTest;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The H6160 strip as the program joins it (IhApplication from the manifest): added from the scan and
 * switched, renamed and deleted from the control screen its device-list entry opens.
 */
@RunWith(RobolectricTestRunner.class)
public class H6160JobsTest {
    /**
     * This stays null in the adding and address tests, and close receives it as it is.
     */
    private ActivityController<AdjustAc> screen;

    @BeforeClass
    public static void startServer() {
        H61Jobs.startServer();
    }

    @After
    public void close() {
        H61Jobs.close(screen);
    }

    @Test
    public void addsAFoundStripBindsItNamesItAndGivesItTheWifi() throws Exception {
        CloudState.Account account = LightJobs.signIn("h6160@example.com");
        BleDevice light = H61Jobs.strip("H6160", "A4:C1:38:60:11:22");
        // add leaves the naming screen's intent in H61Jobs.next, which is used below.
        CloudState.Device bound = H61Jobs.add(account, light, DeviceNameAc.class);
        assertEquals("1.05.00", bound.versionSoft);

        // named on the naming screen, then given the home Wi-Fi on the Wi-Fi screen it opens
        DeviceNameAc name = Robolectric.buildActivity(DeviceNameAc.class, H61Jobs.next).setup().get();
        ((EditText) name.findViewById(R.id.sensor_name_edit)).setText("Desk strip");
        H61Jobs.pause();
        Tap.tap(name.findViewById(R.id.done));
        // The server record carries the new name only after the naming screen has sent it.
        await(() -> "Desk strip".equals(bound.deviceName));
        // peek waits without consuming the intent, so the get below still finds it.
        await(() -> shadowOf(name).peekNextStartedActivity() != null);
        Intent wifi = shadowOf(name).getNextStartedActivity();
        assertEquals(WifiChooseAc.class.getName(), wifi.getComponent().getClassName());
        // The Wi-Fi screen is built from the naming screen's intent, so it knows which strip to
        // send the network to.
        H61Jobs.sendWifi(Robolectric.buildActivity(WifiChooseAc.class, wifi).setup().get(), light);
    }

    @Test
    public void switchOnTheAdjustScreenOpenedFromTheListReachesTheStrip() throws Exception {
        LightJobs.signIn("h6160c@example.com");
        BleDevice light = H61Jobs.strip("H6160", "A4:C1:38:60:11:23");
        screen = H61Jobs.control(AdjustAc.class, light);
        H61Jobs.switchOff(screen.get(), light);
    }

    @Test
    public void settingsOfTheControlScreenRenameTheStripAndDeleteIt() throws Exception {
        CloudState.Account account = LightJobs.signIn("h6160s@example.com");
        BleDevice light = H61Jobs.strip("H6160", "A4:C1:38:60:11:24");
        // Binding before the screen opens gives rename and delete a server record to change.
        CloudState.Device bound = CloudServer.state().bind(account, "H6160", H61Jobs.deviceId(light));
        screen = H61Jobs.control(AdjustAc.class, light);
        SettingAc settings = H61Jobs.settings(screen.get(), SettingAc.class);
        H61Jobs.rename(settings, bound, "Desk strip");
        H61Jobs.delete(settings, account);
    }

    @Test
    public void theMusicModesPhonePickUpDrivesTheStripFromThePhonesMicrophone() throws Exception {
        LightJobs.signIn("h6160m@example.com");
        BleDevice light = H61Jobs.strip("H6160", "A4:C1:38:60:11:25");
        screen = H61Jobs.control(AdjustAc.class, light);
        H61Jobs.micMode(screen.get(), light);
    }

    @Test
    public void brightnessTheModesAndTheTimerOfTheAdjustScreenReachTheStrip() throws Exception {
        LightJobs.signIn("h6160b@example.com");
        BleDevice light = H61Jobs.strip("H6160", "A4:C1:38:60:11:26");
        screen = H61Jobs.control(AdjustAc.class, light);
        // colour (02), scenes (04), DIY (0A)
        H61Jobs.brightnessAndModes(screen.get(), light, 0x02, 0x04, 0x0A);
        H61Jobs.timerOn(screen.get(), light);
    }

    @Test
    public void aListedStripWithoutAnAddressSendsTheOneItAdvertisesToTheServer() throws Exception {
        CloudState.Account account = LightJobs.signIn("h6160l@example.com");
        BleDevice light = H61Jobs.strip("H6160", "A4:C1:38:60:11:27");
        // The binding stores the name and the strip's BLE name but no address, which is the gap
        // this test relies on.
        CloudState.Device bound = CloudServer.state().bind(account, "H6160", H61Jobs.deviceId(light), d -> {
            d.deviceName = "Shelf strip";
            d.settings.addProperty("bleName", light.bluetoothDevice().getName());
        });
        // The device tab is opened through the temperature-humidity test's helper, and the card is
        // looked up by the bound name.
        ThCardReadingJobTest.deviceTab("Shelf strip");
        // the card takes the address from the strip's advertisement and gives it to the server
        await(Duration.ofSeconds(1), () -> {
            // The strip advertises again on each poll, for up to one second, until the server
            // record has an address.
            light.show();
            return bound.settings.has("address");
        });
        // The stored address is the one the strip advertises.
        assertEquals(light.bluetoothDevice().getAddress(), bound.settings.get("address").getAsString());
    }
}
