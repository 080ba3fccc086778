package com.lanronia.h6182;

import static com.lanronia.base2light.LightJobs.await;
import static org.junit.Assert.assertArrayEquals;



import com.lanronia.base2light.LightJobs;
import com.lanronia.h6182.adjust.AdjustAc;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.stub.server.CloudState;
import com.lanronia.tap.Tap;
import com.solritor.base2app.TestBaseApplication;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * The H6182's DIY mode: the account's DIYs that the server lists for the strip's DIY mode
 * (appsku/v1/diys/diy-modes) show in the mode, and choosing the mode writes the listed DIY to the
 * strip as a multi-packet command (A1 02: DIY code, speed, brightness, flags, colour bytes, colours),
 * then the DIY mode; a tap on the DIY in the mode's page writes it again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class H6182DiyJobTest {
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
    public void theDiyModeListsTheAccountsDiyAndWritesItToTheStrip() throws Exception {
        CloudState.Account account = LightJobs.signIn("h6182d@example.com");
        H61Jobs.accountDiy(account, "H6182");
        H61Jobs.join(new H6182ApplicationImp());
        BleDevice light = H61Jobs.strip("H6182", "A4:C1:38:61:55:74");
        screen = H61Jobs.control(AdjustAc.class, light);
        H61Jobs.pause();
        Tap.tap(screen.get().findViewById(com.lanronia.base2home.R.id.mode_4_icon));
        await(() -> light.protocol().multiState(0x02) != null);
        // then the DIY mode with the DIY's code 7: 33 05 0A 07
        await(() -> light.protocol().state(0x05) != null && light.protocol().state(0x05)[0] == 0x0A && light.protocol().state(0x05)[1] == 7);
        byte[] sent = light.protocol().multiState(0x02);
        assertArrayEquals(new byte[]{6, (byte) 0xFF, (byte) 0x80, 0, (byte) 0x80, 0, (byte) 0xFF}, Arrays.copyOfRange(sent, 4, 11));
        // the mode's page lists the DIY; a tap on it writes it again
        long before = light.writes().stream().filter(w -> w.value[0] == (byte) 0xA1 && w.value[1] == 0x02).count();
        H61Jobs.tapDiy(screen.get(), "Sunset");
        await(() -> light.writes().stream().filter(w -> w.value[0] == (byte) 0xA1 && w.value[1] == 0x02).count() > before);
    }
}
