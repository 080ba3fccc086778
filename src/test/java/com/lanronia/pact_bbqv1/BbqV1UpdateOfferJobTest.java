package com.lanronia.pact_bbqv1;

import static com.lanronia.base2light.LightJobs.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.lanronia.base2light.LightJobs;
import com.lanronia.ble.BleController;
import com.lanronia.pact_bbqv1.ui.BbqV1DetailActivity;
import com.lanronia.pact_bbqv1.update.UpdateAc;
import com.lanronia.stub.device.ble.PacketProtocol;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.tap.Tap;
import com.solritor.base2app.TestBaseApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The firmware update offered on the H5181's detail screen: once connected, the thermometer's
 * versions are checked at the server, which holds a newer firmware for its hardware; the update
 * hint shows over the detail screen, and its done button opens the thermometer's update screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class BbqV1UpdateOfferJobTest {
    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @Test
    public void detailOffersTheNewerFirmware() throws Exception {
        JsonObject release = new JsonObject(); // the thermometer stand-in has hard 1.00.01, soft 1.00.02
        release.addProperty("versionHard", "1.00.01");
        release.addProperty("versionSoft", "1.01.00");
        release.addProperty("des", "fixes");
        ActivityController<BbqV1DetailActivity> detail = BbqV1ReadingsJobTest.connectedDetail(new PacketProtocol(),
                new PacketProtocol(), () -> CloudServer.state().firmware.put("H5181", release));
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(com.lanronia.base2home.R.id.btn_done) != null);
        Dialog hint = ShadowDialog.getLatestDialog();

        Thread.sleep(400); // past the quick-click guard (ClickUtil reads the real clock)
        Tap.tap(hint.findViewById(com.lanronia.base2home.R.id.btn_done));
        Intent opened = shadowOf(detail.get()).getNextStartedActivity();
        assertEquals(UpdateAc.class.getName(), opened.getComponent().getClassName());
        BleController.getInstance().closeBt();
    }
}
