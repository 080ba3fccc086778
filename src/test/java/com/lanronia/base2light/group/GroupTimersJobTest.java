/*
 * Creates a Wi-Fi colour group through the stub server's REST API and opens its detail screen with
 * the extras the scenes tab uses. It then walks the add-timer flow: the add button starts the
 * timer setting screen, where the time dialog and the close command are confirmed before saving.
 * The test waits until the server holds one timer, closes the screen and opens a new one to check
 * that the saved timer is listed. tap moves both the main looper's clock and real time forward
 * before every tap, so the app's quick-click guards accept taps that follow each other.
 */
package com.lanronia.base2light.group;

import static com.lanronia.base2light.LightJobs.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.lanronia.base2home.R;
import com.lanronia.base2home.custom.timer.BaseTimerSettingActivity;
import com.lanronia.base2light.LightJobs;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.home.main.device.scenes.detail.RgbGroupDetailActivity;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.tap.Tap;
import com.solritor.base2app.TestBaseApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * A light group's timers, on the Wi-Fi colour group's screen as the scenes tab opens it: a timer
 * added there is saved at the server for the group and listed again when the group is reopened.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = TestBaseApplication.class)
public class GroupTimersJobTest {

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    /** The group's screen with the extras that the scenes tab puts in, once its details are loaded. */
    private static Activity open(int gId) throws InterruptedException {
        // The group type 1 matches the type the group was created with.
        Intent intent = new Intent().putExtra("gid", gId).putExtra("group_type", 1);
        Activity group = Robolectric.buildActivity(RgbGroupDetailActivity.class, intent).setup().get();
        // The timer list appears only once the group's details are loaded, so its presence is the
        // sign that the screen is ready.
        await(() -> group.findViewById(R.id.timer_list) != null);
        return group;
    }

    private static int timersShown(Activity group) {
        // The number of rows the adapter holds, which is the number of timers listed.
        return ((RecyclerView) group.findViewById(R.id.timer_list)).getAdapter().getItemCount();
    }

    private static void tap(View view) throws InterruptedException {
        // past the quick-click guards, as a person's tap is
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(400);
        Tap.tap(view);
        // Runs the work the tap posted, such as opening a dialog or starting a screen, before the
        // next step looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aTimerAddedForTheGroupIsListedWhenTheGroupIsReopened() throws Exception {
        LightJobs.signIn("group-timers@example.com");
        Request add = new Request.Builder().url(System.getProperty("domain_api") + "account/rest/v2/groups")
                .header("Authorization", "Bearer " + AccountConfig.read().getToken())
                .post(RequestBody.create(MediaType.get("application/json"), "{\"name\":\"Lamps\",\"type\":1}")).build();
        int gId;
        // Try-with-resources closes the response after its body has been read.
        try (Response r = new OkHttpClient().newCall(add).execute()) {
            gId = JsonParser.parseString(r.body().string()).getAsJsonObject().getAsJsonObject("data").get("gId").getAsInt();
        }
        Activity group = open(gId);
        // A newly created group lists no timers.
        assertEquals(0, timersShown(group));
        tap(group.findViewById(R.id.img_add_new));
        // The setting screen is built from the intent that the add tap started.
        BaseTimerSettingActivity setting = Robolectric.buildActivity(BaseTimerSettingActivity.class,
                shadowOf(group).getNextStartedActivity()).setup().get();
        tap(setting.findViewById(R.id.area_time_setting));
        // The latest dialog is the time picker that the previous tap opened.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_done));
        tap(setting.findViewById(R.id.area_cmd_close));
        tap(setting.findViewById(R.id.btn_ok));
        // The test first checks that the server holds exactly one timer, so that the reopened
        // screen has something to read back.
        await(() -> CloudServer.state().timers.size() == 1);
        // The first screen is closed so that the reopened one loads the group from scratch.
        group.finish();

        Activity again = open(gId);
        // The list fills in only after loading, so the test waits for the row instead of asserting
        // at once.
        await(() -> timersShown(again) == 1);
    }
}
