/*
 * Runs the H6101 calibration and settings screens under Robolectric against a stub BLE light and a
 * cloud server started once for the class. Each test signs in its own account and opens the
 * control screen through BleModeJobs. The first test reaches calibration by tapping from screen to
 * screen; next checks and builds each screen the previous one started. It then checks the light's
 * new writes, the result request that a delay holds back, and the toast. After every test,
 * BleModeJobs.close runs so the next test can open a screen again.
 */
package com.lanronia.h6101;

import static com.lanronia.base2light.LightJobs.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.lanronia.base2light.LightJobs;
import com.lanronia.h6101.adjust.AdjustAc;
import com.lanronia.h6101.adjust.CalibrationAc;
import com.lanronia.h6101.adjust.SettingAc;
import com.lanronia.h6181.BleModeJobs;
import com.lanronia.h6182.H61Jobs;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.lanronia.tap.Tap;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The H6101's calibration, as a person reaches it: control screen from the device list, its
 * settings, the calibration row; with the light in video mode the calibration writes 33 08, asks
 * the light for the result (AA 01) two seconds later, and shows the success. The same settings
 * rename the light at the server and delete it.
 */
@RunWith(RobolectricTestRunner.class)
public class H6101CalibrationJobTest {
    /**
     * Runs once before any test, because each test signs in against this server.
     */
    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    /**
     * Runs after each test, including failed ones, so a test that stops midway still hands off to
     * the next.
     */
    @After
    public void close() {
        BleModeJobs.close();
    }

    /**
     * Takes the intent that `from` started, asserts it targets the expected class, and then builds
     * and sets up that activity from the same intent so that it gets the caller's extras.
     * getNextStartedActivity consumes the intent. If nothing was started, opened is null and the
     * check fails with a NullPointerException rather than an assertion message.
     */
    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent opened = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(expected, opened).setup().get();
    }

    @Test
    public void calibrationFromTheSettingsReachesTheLightAndShowsTheSuccess() throws Exception {
        LightJobs.signIn("h6101c@example.com");
        BleDevice light = BleModeJobs.open("H6101", AdjustAc.class, 0x05, new byte[]{0, 0, 0, 0, 0});
        Activity control = (Activity) BleModeJobs.screen.get();
        // A pause comes before every tap in this walk.
        BleModeJobs.pause();
        Tap.tap(control.findViewById(com.lanronia.base2home.R.id.btn_setting));
        SettingAc settings = next(control, SettingAc.class);
        BleModeJobs.pause();
        Tap.tap(settings.findViewById(com.lanronia.base2home.R.id.calibration_label));
        CalibrationAc calibration = next(settings, CalibrationAc.class);
        BleModeJobs.pause();

        // Writes made while the screens opened are counted here and skipped below, so only frames
        // caused by the calibration tap can match.
        int before = light.writes().size();
        Tap.tap(calibration.findViewById(com.lanronia.base2home.R.id.btn_calibration));
        await(() -> light.writes().stream().skip(before).anyMatch(w -> w.value[0] == 0x33 && w.value[1] == 0x08));
        await(() -> {
            // The main looper is paused under Robolectric, so the request posted two seconds later
            // runs only when its clock moves. Each poll advances it 200 ms, so ten polls cover the
            // delay. The cast matters because a Java byte holding AA reads as -86, and it would
            // never equal the int 0xAA.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return light.writes().stream().skip(before).anyMatch(w -> w.value[0] == (byte) 0xAA && w.value[1] == 0x01);
        });
        // The text is compared with the calibration screen's own string resource, so the check
        // follows the app's wording.
        await(() -> calibration.getString(R.string.calibartion_successful).equals(ShadowToast.getTextOfLatestToast()));
        // After the success, the calibration button is still on screen.
        assertTrue(calibration.findViewById(com.lanronia.base2home.R.id.btn_calibration).isShown());
    }

    @Test
    public void settingsRenameTheLightAtTheServerAndDeleteIt() throws Exception {
        CloudState.Account account = LightJobs.signIn("h6101s@example.com");
        // The binding under this account gives rename a server record to change, and gives delete
        // a device to remove.
        CloudState.Device bound = CloudServer.state().bind(account, "H6101", "A4:C1:38:61:01:01");
        BleModeJobs.open("H6101", AdjustAc.class, 0x05, new byte[]{0, 0, 0, 0, 0});
        Activity settings = H61Jobs.settings((Activity) BleModeJobs.screen.get(), SettingAc.class);
        H61Jobs.rename(settings, bound, "Bed light");
        H61Jobs.delete(settings, account);
    }
}
