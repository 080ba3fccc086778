package com.lanronia.h6181;

import static com.lanronia.base2light.LightJobs.await;
import static org.junit.Assert.assertArrayEquals;

import android.app.Activity;

import com.lanronia.base2light.LightJobs;
import com.lanronia.base2light.ac.diy.v3.DiyGroupConfig;
import com.lanronia.base2light.ac.diy.v3.DiyModeShowingConfig;
import com.lanronia.h6182.H61Jobs;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.tap.Tap;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The H6181 at version 1.01.00 (DIY needs it; below, the DIY icon only shows "unsupported"): its DIY icon applies the last DIY,
 * putting the light in DIY mode (33 05 0A); the account's DIY that the server lists for the DIY mode is applied and listed on the
 * DIY page, and a tap on it writes it again. An H6129 with older firmware lists it on its old DIY page.
 */
@RunWith(RobolectricTestRunner.class)
public class SmallLightDiyJobTest {
    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @After
    public void close() {
        BleModeJobs.close();
    }

    @Test
    public void h6181DiyIconPutsTheLightInDiyMode() throws Exception {
        LightJobs.signIn("diy6181@example.com");
        BleModeJobs.softVersion = "1.01.00"; // DIY needs 1.01.00 or later
        BleDevice light = BleModeJobs.open("H6181", com.lanronia.h6181.adjust.AdjustAc.class, 0x05, new byte[]{0x02, (byte) 0xFF, 0, 0});
        Activity screen = (Activity) BleModeJobs.screen.get();
        H61Jobs.pause();
        Tap.tap(screen.findViewById(com.lanronia.base2home.R.id.mode_right_icon));
        await(() -> light.protocol().state(0x05) != null && light.protocol().state(0x05)[0] == 0x0A);
    }

    @Test
    public void theAccountsDiyIsListedOnTheDiyPageAndWrittenToTheLight() throws Exception {
        // the account's DIY, shown in the DIY mode of the H6181s (asked for by sku: the BLE info's "device" holds the sku)
        H61Jobs.accountDiy(LightJobs.signIn("diylist6181@example.com"), "H6181");
        BleModeJobs.softVersion = "1.01.00";
        BleDevice light = BleModeJobs.open("H6181", com.lanronia.h6181.adjust.AdjustAc.class, 0x05, new byte[]{0x02, (byte) 0xFF, 0, 0});
        await(() -> DiyModeShowingConfig.read().queryDeviceInDiyModeShowing("H6181", 0) != null
                && !DiyGroupConfig.read().getDiyGroups(true).get(0).diys.isEmpty());
        Activity screen = (Activity) BleModeJobs.screen.get();
        H61Jobs.pause();
        Tap.tap(screen.findViewById(com.lanronia.base2home.R.id.mode_right_icon));
        // the DIY mode applies the listed DIY (code 7): a multi-packet A1 02 write, then 33 05 0A 07
        await(() -> light.protocol().multiState(0x02) != null);
        await(() -> light.protocol().state(0x05)[0] == 0x0A && light.protocol().state(0x05)[1] == 7);
        // code 7, the effect, speed 100, then its 6 colour bytes: orange, violet
        assertArrayEquals(new byte[]{7, 1, 0, 100, 6, (byte) 0xFF, (byte) 0x80, 0, (byte) 0x80, 0, (byte) 0xFF}, Arrays.copyOf(light.protocol().multiState(0x02), 11));
        // the DIY page lists it; a tap on it writes it again
        long before = light.writes().stream().filter(w -> w.value[0] == (byte) 0xA1 && w.value[1] == 0x02).count();
        H61Jobs.tapDiy(screen, "Sunset");
        await(() -> light.writes().stream().filter(w -> w.value[0] == (byte) 0xA1 && w.value[1] == 0x02).count() > before);
    }

    @Test
    public void theAccountsDiyIsListedOnTheOldDiyPageOfAnH6129WithOlderFirmware() throws Exception {
        // firmware 1.00.05 runs the old DIY (sub mode 7), and the light is in it with DIY code 7
        H61Jobs.accountDiy(LightJobs.signIn("diylist6129@example.com"), "H6129");
        BleDevice light = BleModeJobs.open("H6129", com.lanronia.h6129.adjust.AdjustAc.class, 0x05, new byte[]{0x07, 7});
        await(() -> DiyModeShowingConfig.read().queryDeviceInDiyModeShowing("H6129", 0) != null);
        Activity screen = (Activity) BleModeJobs.screen.get();
        // the DIY page lists it; a tap on it writes it as an old DIY (33 05 07)
        long before = light.writes().size();
        H61Jobs.tapDiy(screen, "Sunset");
        await(() -> light.writes().stream().skip(before).anyMatch(w -> w.value[0] == 0x33 && w.value[1] == 0x05 && w.value[2] == 0x07));
    }
}
