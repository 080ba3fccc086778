/*
 * Walks a person through adding a rope on an account that has no members yet, against the server
 * that LightJobs starts. DeviceNameAc is built for the new rope; skipping its naming opens
 * SkipUserEditAc. The test then sets the name in its dialog, accepts the preset birthday, height
 * and weight pickers and taps done. The member created at the server and the rope's binding to
 * that member's user id are then checked. Each tap goes through the local tap helper, so that both
 * real and looper time pass between taps.
 */
package com.lanronia.skipv1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.lanronia.base2home.user.UserConfig;
import com.lanronia.base2light.LightJobs;
import com.lanronia.skipv1.add.DeviceNameAc;
import com.lanronia.skipv1.adjust.user.SkipUserEditAc;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.lanronia.stub.server.ScaleRoutes;
import com.lanronia.tap.Tap;
import com.solritor.base2app.TestBaseApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/**
 * A new rope on an account with no members: skipping its naming opens the member screen for a
 * new member; the person's name, birthday, height and weight make the member at the server, and
 * the rope is given to that member.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class SkipUserJobTest {
    /**
     * The rope's MAC, later looked up in UserConfig to find which member it is bound to.
     */
    private static final String MAC = "AA:BB:CC:DD:50:23";

    @BeforeClass
    public static void startServer() {
        // Starts the server once for the class, before any sign-in.
        LightJobs.startServer();
    }

    /** A person's tap: apart from the last one by more than the screens' click guard. */
    private static void tap(android.view.View view) throws InterruptedException {
        // Real time and main-looper time both move forward, so a guard that drops quick repeat
        // clicks lets this tap through.
        Thread.sleep(400);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Tap.tap(view);
        // Runs what the tap posted, such as dialogs or started screens, before the next step looks
        // for them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newRopeGetsANewMember() throws Exception {
        // Signs in an account with no members, which is what makes skipping the naming lead to a
        // new member.
        CloudState.Account account = LightJobs.signIn("skip@example.com");
        Intent naming = new Intent(RuntimeEnvironment.getApplication(), DeviceNameAc.class)
                .putExtras(DeviceNameAc.createArguments("H5020", MAC, "Rope"));
        DeviceNameAc name = Robolectric.buildActivity(DeviceNameAc.class, naming).setup().get();
        tap(name.findViewById(com.lanronia.base2home.R.id.skip));
        // Only recorded by Robolectric; the member screen is then built from this intent, so its
        // extras are the ones naming passed on.
        Intent opened = shadowOf(name).getNextStartedActivity();
        assertEquals(SkipUserEditAc.class.getName(), opened.getComponent().getClassName());
        SkipUserEditAc edit = Robolectric.buildActivity(SkipUserEditAc.class, opened).setup().get();

        tap(edit.findViewById(com.lanronia.base2home.R.id.ll_username));
        // The name dialog is the latest one shown after the tap.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((android.view.ViewGroup) dialog.getWindow().getDecorView()).getChildAt(0).getClass();
        ((EditText) dialog.findViewById(com.lanronia.base2home.R.id.edit_name)).setText("Mia");
        tap(dialog.findViewById(com.lanronia.base2home.R.id.btn_ok));
        // Birthday, height and weight each open a picker; tapping Done keeps the value it shows.
        for (int container : new int[]{com.lanronia.base2home.R.id.ll_birthday,
                com.lanronia.base2home.R.id.ll_height, com.lanronia.base2home.R.id.ll_weight}) {
            tap(edit.findViewById(container)); // each picker's preset value
            tap(ShadowDialog.getLatestDialog().findViewById(com.lanronia.base2home.R.id.btn_done));
        }
        // Done sends the member to the server; the screen finishes once that completes.
        tap(edit.findViewById(com.lanronia.base2home.R.id.tv_done));

        // Waits at most 1500 rounds of looper idling and a 10 ms sleep for the screen to finish.
        for (int i = 0; i < 1500 && !edit.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(edit.isFinishing());
        // Members are kept per account id by the scale routes of the server state.
        List<JsonObject> members = ScaleRoutes.of(CloudServer.state()).members.get(account.id);
        assertNotNull(members);
        assertEquals(1, members.size());
        assertEquals("Mia", members.get(0).get("nickName").getAsString());
        // A weight above zero shows that the weight picker's preset value was sent with the
        // member.
        assertTrue(members.get(0).get("weight").getAsFloat() > 0);
        // The rope is bound to the user id the server gave the new member.
        assertEquals(members.get(0).get("userId").getAsInt(), UserConfig.read().getBindUser("H5020", MAC));
    }
}
