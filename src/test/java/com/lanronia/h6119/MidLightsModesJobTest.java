package com.lanronia.h6119;

import static com.lanronia.h6181.BleModeJobs.modes;

import com.lanronia.base2light.LightJobs;
import com.lanronia.h6181.BleModeJobs;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The modes of the mid BLE lights' control screens, each opened from its device-list entry of the
 * program as the manifest's IhApplication joins it (so a module taking over another's sku fails it): the
 * mode row's icons tapped in turn write their sub modes (33 05 m) to the light (the H6125 reads
 * as in scenes mode, the others as in red colour mode).
 */
@RunWith(RobolectricTestRunner.class)
public class MidLightsModesJobTest {
    private static final byte[] RED = {0x02, (byte) 0xFF, 0, 0};

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @Before
    public void signIn() {
        LightJobs.signIn("midmodes@example.com");
    }

    @After
    public void close() {
        BleModeJobs.close();
    }

    @Test
    public void h6119() throws Exception {
        modes("H6119", com.lanronia.h6119.adjust.AdjustAc.class, RED, 12, 2, 4, 10);
    }

    @Test
    public void h6127() throws Exception {
        modes("H6127", com.lanronia.h6127.adjust.AdjustAc.class, RED, 1, 2, 4);
    }

    @Test
    public void h6138() throws Exception {
        modes("H6138", com.lanronia.h613839.adjust.AdjustAc.class, RED, 3, 2, 4, 10);
    }

    @Test
    public void h7024() throws Exception {
        modes("H7024", com.lanronia.h7024.adjust.AdjustAc.class, RED, 1, 11, 9);
    }

    @Test
    public void h7310() throws Exception {
        modes("H7310", com.lanronia.h73101217.adjust.AdjustAc.class, RED, 2, 4, 10);
    }

    @Test
    public void h6125() throws Exception {
        modes("H6125", com.lanronia.h612526.adjust.AdjustAc.class, new byte[]{0x04, 0x01}, 12, 11, 4, 10);
    }
}
