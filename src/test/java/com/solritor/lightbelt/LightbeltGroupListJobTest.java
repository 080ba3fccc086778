package com.solritor.lightbelt;

import static com.lanronia.temhum.main.ThCardReadingJobTest.await;

import android.widget.TextView;

import com.lanronia.base2light.LightJobs;
import com.lanronia.home.main.MainTabActivity;
import com.lanronia.stub.server.AlexaGroupRoutes;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.lanronia.temhum.main.ThCardReadingJobTest;
import com.solritor.lightbelt.alexa.group.GroupDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * From the program's start: the account's voice-assistant group (as group/v1/add makes it) is
 * listed on the device tab under the group sku that the light-belt module lists (G0000), and its
 * entry opens the group's detail screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class LightbeltGroupListJobTest {

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @Test
    public void theAccountsVoiceAssistantGroupIsListedOnTheDeviceTabAndOpensItsDetails() throws Exception {
        CloudState.Account account = LightJobs.signIn("beltgroups@example.com");
        AlexaGroupRoutes.add(CloudServer.state(), account, "Patio lights");
        ActivityController<MainTabActivity> main = ThCardReadingJobTest.deviceTab("Patio lights");
        GroupDetailActivity detail = ThCardReadingJobTest.openFromCard(main, "Patio lights", GroupDetailActivity.class).get();
        TextView name = detail.findViewById(R.id.alexa_group_name);
        await(() -> "Patio lights".contentEquals(name.getText()), Duration.ofMillis(10));
    }
}
