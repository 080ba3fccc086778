/*
 * Drives the bulb string v2's settings screen against a stub BLE light and the stub cloud server,
 * all through shared helpers. The account signs in and the device is bound at the server before
 * anything opens, so the rename and the delete have a server record to change. The helper then
 * opens the control screen over BLE, the settings are opened from it, and the steps run in the
 * order rename, on-off memory, delete.
 */
package com.lanronia.bulblightstringv2;

import static com.lanronia.base2light.LightJobs.await;

import android.app.Activity;

import com.lanronia.barelightv1.PactLightsModesJobTest;
import com.lanronia.base2light.LightJobs;
import com.lanronia.bulblightstringv2.adjust.AdjustAc;
import com.lanronia.bulblightstringv2.adjust.setting.SettingAc;
import com.lanronia.h6181.BleModeJobs;
import com.lanronia.h6182.H61Jobs;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.lanronia.tap.Tap;
import com.solritor.base2app.TestBaseApplication;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The bulb string v2's settings (goods type 35, BLSV2ApplicationImp), opened from its control
 * screen while it is connected: rename at the server, the on-off memory switched on at the string
 * (33 41 01), and delete.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class BulbStringV2SettingJobTest {
    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @After
    public void close() {
        BleModeJobs.close();
    }

    @Test
    public void settingsRenameSwitchTheOnOffMemoryAndDelete() throws Exception {
        CloudState.Account account = LightJobs.signIn("stringv2set@example.com");
        CloudState.Device bound = CloudServer.state().bind(account, "H7010", "11:22:33:44:10:35");
        // The preset gives state 0x41 the value 0, so the later check that it reads 1 shows the
        // switch tap wrote it rather than it starting there.
        BleDevice light = PactLightsModesJobTest.open(new BLSV2ApplicationImp(), "H7010", 35, AdjustAc.class,
                p -> p.state(0x05, (byte) 4, (byte) 0x2C).state(0x41, (byte) 0));
        // Settings open from the control screen the helper left in BleModeJobs.screen, so this
        // only works after open has set it.
        SettingAc settings = H61Jobs.settings((Activity) BleModeJobs.screen.get(), SettingAc.class);
        H61Jobs.rename(settings, bound, "Fence");
        H61Jobs.pause();
        Tap.tap(settings.findViewById(R.id.on_off_switch));
        await(() -> light.protocol().state(0x41)[0] == 1);
        // Delete runs last because it removes the device the rename and switch steps still use.
        H61Jobs.delete(settings, account);
    }
}
