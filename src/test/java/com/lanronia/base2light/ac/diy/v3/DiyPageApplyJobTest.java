package com.lanronia.base2light.ac.diy.v3;

import static com.lanronia.base2light.LightJobs.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.lanronia.base2light.LightJobs;
import com.lanronia.base2light.R;
import com.lanronia.base2light.ac.diy.v2.LastDiyConfig;
import com.lanronia.h6182.H61Jobs;
import com.lanronia.h6182.adjust.AdjustAc;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.lanronia.stub.server.LightRoutes;
import com.lanronia.tap.Tap;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * A DIY applied on the DIY page (AcDiyGroup) that an H6182's DIY mode opens, the program started as
 * the manifest has it (IhApplication): the DIY reaches the strip, and the page says so and keeps it
 * as the strip's last DIY.
 */
@RunWith(RobolectricTestRunner.class)
public class DiyPageApplyJobTest {
    private ActivityController<AdjustAc> control;

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @After
    public void close() {
        H61Jobs.close(control);
    }

    @Test
    public void aDiyAppliedOnThePageReachesTheStripAndIsKeptAsItsLast() throws Exception {
        CloudState.Account account = LightJobs.signIn("diyapply@example.com");
        H61Jobs.accountDiy(account, "H6182");
        LightRoutes.of(CloudServer.state()).diyModes.clear(); // the strip's DIY mode shows none yet
        BleDevice light = H61Jobs.strip("H6182", "A4:C1:38:61:55:76");
        control = H61Jobs.control(AdjustAc.class, light);
        H61Jobs.pause();
        Tap.tap(control.get().findViewById(R.id.mode_4_icon));
        await(() -> control.get().findViewById(R.id.btn_add_shortcut_diy) != null);
        H61Jobs.pause();
        Tap.tap(control.get().findViewById(R.id.btn_add_shortcut_diy));
        await(() -> shadowOf(control.get()).peekNextStartedActivity() != null);
        Intent opened = shadowOf(control.get()).getNextStartedActivity();
        assertEquals(AcDiyGroup.class.getName(), opened.getComponent().getClassName());
        AcDiyGroup page = Robolectric.buildActivity(AcDiyGroup.class, opened).setup().get();
        ViewGroup list = DiyJobTest.oneDiyListed(page);
        H61Jobs.pause();
        Tap.tap(list.getChildAt(0));
        await(() -> light.protocol().multiState(0x02) != null && light.protocol().multiState(0x02)[0] == 7);
        // the answer's subscriber (a worker thread) keeps the key (DIY code 7, made at 0) and shows "applied"
        await(() -> "7_0".equals(LastDiyConfig.read().getLastDiyValueKey("H6182")));
        await(() -> page.getString(R.string.b2light_diy_apply_suc).equals(ShadowToast.getTextOfLatestToast()));
    }
}
