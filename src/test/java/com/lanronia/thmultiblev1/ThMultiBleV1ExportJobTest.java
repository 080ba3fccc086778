/*
 * Opens a B5175's export screen from a plain activity that plays the detail screen, then checks
 * the export request the server receives. ThExportJobs.export drives the screen and hands back the
 * recorded exchange, whose fields are compared with the sku and address bound here.
 */
package com.lanronia.thmultiblev1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lanronia.base2light.LightJobs;
import com.lanronia.thmultiblev1.adjust.ExportDataAcV1;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.lanronia.thblev1.ThExportJobs;
import com.solritor.base2app.TestBaseApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Export of a B5175's data, from the export screen its detail screen opens: the request for the
 * chosen time range and interval reaches the server and its answer is shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class ThMultiBleV1ExportJobTest {
    /**
     * Bound on the server and passed to the launch, so the request's device field must come back
     * as this same address.
     */
    private static final String MAC = "A4:C1:38:00:51:78";

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @Test
    public void exportRequestReachesTheServer() throws Exception {
        CloudState.Account account = LightJobs.signIn("exportB5175@example.com");
        CloudServer.state().bind(account, "B5175", MAC);
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        ExportDataAcV1.launch(detail, "B5175", MAC);
        CloudServer.Exchange export = ThExportJobs.export(detail, ExportDataAcV1.class);
        assertEquals("me@example.com", export.str("email"));
        assertEquals("B5175", export.str("sku"));
        assertEquals(MAC, export.str("device"));
        assertEquals(720, export.num("interval"));
        // The range must span more than 300 days: 300 × 86,400,000 ms = 25,920,000,000, past int's
        // limit, so the L suffix keeps the product in long.
        assertTrue(export.num("endTime") - export.num("startTime") > 300 * 86_400_000L);
    }
}
