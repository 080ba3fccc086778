/*
 * Drives GroupTimerView and BaseTimerSettingActivity against the local CloudServer. The domain
 * override points the app at that server once per class. Before each test the server is reset, and
 * a session token is stored both in AccountConfig and as the Authorization header. Tapping add
 * records a start of the setting screen, which the test builds by hand from the recorded intent.
 * Saves are then checked as server calls and stored timers, and the list's item count is polled
 * until the new timer shows.
 */
package com.lanronia.base2home.custom.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lanronia.base2home.R;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.lanronia.tap.Tap;
import com.solritor.base2app.TestBaseApplication;
import com.solritor.base2app.config.Config;
import com.solritor.base2app.cookie.Header;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/**
 * A scene group's timers, as the group's detail screen shows them: a timer added with its time,
 * its days and its command is saved at the server for the group and listed; one without a time is
 * refused.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = TestBaseApplication.class)
public class GroupTimerViewTest {

    @BeforeClass
    public static void startServer() {
        // Set before any test runs, so the app's requests reach the server started here.
        System.setProperty(Config.DOMAIN_OVERRIDE_PROPERTY, CloudServer.start());
    }

    @Before
    public void signIn() throws Exception {
        // Resetting first keeps timers and calls from an earlier test from being counted.
        CloudServer.reset();
        CloudState state = CloudServer.state();
        CloudState.Account a = state.addAccount("timers@example.com", "secret123");
        String[] session = state.newSession(a);
        // What a sign-in stores: the account and the token that every request carries.
        AccountConfig.read().updateToken(a.email, a.id, a.topic, a.iotKey, a.iotSecret, session[0]);
        Header.read().saveHeader("Authorization", "Bearer " + session[0]);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /**
     * Advances both clocks, one second of looper time and 400 ms of real time, then taps and idles
     * so the work the tap posts runs.
     */
    private static void tap(View view) throws InterruptedException {
        // Past the quick-click guards (of the wall clock and of the looper's), as a person's tap is.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(400);
        Tap.tap(view);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aTimerWithItsTimeDaysAndCommandIsSavedForTheGroup() throws Exception {
        AppCompatActivity group = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The group id 12 given here comes back in each saved timer's scheduleExt.
        GroupTimerView timers = new GroupTimerView(group, new ArrayList<>(), 12);
        group.setContentView(timers.getRootView());
        RecyclerView list = group.findViewById(R.id.timer_list);
        assertEquals(0, list.getAdapter().getItemCount());

        tap(group.findViewById(R.id.img_add_new));
        // Robolectric does not launch the setting screen, so it is built from the intent that the
        // add tap started.
        BaseTimerSettingActivity setting = Robolectric.buildActivity(BaseTimerSettingActivity.class, shadowOf(group).getNextStartedActivity()).setup().get();
        tap(setting.findViewById(R.id.btn_ok));
        // Pressing ok with no time set makes no call to the schedules endpoint.
        assertTrue("no time, no timer", CloudServer.calls("account/rest/v1/schedules").isEmpty());

        // The time dialog opens on the time of day; done takes it.
        tap(setting.findViewById(R.id.area_time_setting));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_done));
        tap(setting.findViewById(R.id.repeat_mon));
        tap(setting.findViewById(R.id.repeat_fri));
        tap(setting.findViewById(R.id.area_cmd_close));
        tap(setting.findViewById(R.id.btn_ok));

        await(() -> CloudServer.state().timers.size() == 1);
        JsonObject saved = CloudServer.state().timers.get(0);
        // scheduleExt is a JSON string nested inside the JSON, carrying the group id.
        assertEquals("{\"gId\":12}", saved.get("scheduleExt").getAsString());
        assertEquals(CmdType.close.ordinal(), saved.get("cmd").getAsInt());
        String cron = saved.get("cronExp").getAsString();
        // A Quartz-style cron: second 0, some minute and hour, any day of the month, every month,
        // weekdays 2 and 6, any year. With Sunday as 1, days 2 and 6 are the Monday and Friday
        // tapped above.
        assertTrue(cron, cron.matches("0 \\d+ \\d+ \\? \\* 2,6 \\*"));
        await(setting::isFinishing);
        // The list shows the new timer only after the save returns, so its count is polled.
        await(() -> list.getAdapter().getItemCount() == 1);
    }
}

