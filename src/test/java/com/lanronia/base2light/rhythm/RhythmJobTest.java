/*
 * Drives the rhythm screens end to end against the local stub server. A rhythm group is first
 * created over HTTP. Its detail screen is then opened from the Intent its start method queues, and
 * a slot is built by walking the time, device-list and function screens in turn, each built from
 * the Intent the previous one started. Between taps the test waits out the click guard and idles
 * the main looper so that posted work and dialogs settle. Last, it reads the saved time rules back
 * from the server and checks the single slot's single action.
 */
package com.lanronia.base2light.rhythm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.lanronia.base2light.LightJobs.await;
import static com.lanronia.base2light.LightJobs.layout;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanronia.base2home.scenes.model.GroupModel;
import com.lanronia.base2light.LightJobs;
import com.lanronia.h6104.H6104ApplicationImp;
import com.lanronia.home.R;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.home.main.device.scenes.detail.RhythmDetailAc;
import com.lanronia.home.main.device.scenes.detail.function.rhythm.RhythmDeviceAc;
import com.lanronia.home.main.device.scenes.detail.function.rhythm.RhythmFunctionAc;
import com.lanronia.home.main.device.scenes.detail.function.rhythm.RhythmTimeDetailAc;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.lanronia.tap.Tap;
import com.solritor.base2app.TestBaseApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * A day-and-night rhythm: a time slot gets a light's brightness (the H6104's module offers its
 * switch, brightness and colour options through RhythmOpM), chosen on the function screen, and the
 * slot is saved at the server with the light's IoT command. (A plug's switch-off slot, saved and
 * previewed from the program's start, is home's ScenesJobsTest.)
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = TestBaseApplication.class)
public class RhythmJobTest {

    @BeforeClass
    public static void startServer() {
        // Runs once before all tests, so the screens and call() have the stub server to talk to.
        LightJobs.startServer();
    }

    /**
     * Sends a raw HTTP request as the signed-in account, so it only works after signIn has stored
     * a token in AccountConfig. A null body sends the request without a body, as the GET below
     * needs. The response body is returned as text, and try-with-resources closes the response
     * once it has been read.
     */
    private static String call(String method, String path, String body) throws Exception {
        Request request = new Request.Builder().url(System.getProperty("domain_api") + path)
                .header("Authorization", "Bearer " + AccountConfig.read().getToken())
                .method(method, body == null ? null : RequestBody.create(MediaType.get("application/json"), body)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }

    private static void pastClickGuard() throws InterruptedException {
        // Waits 400 ms of real time and also advances the main looper's clock by 400 ms, so the
        // next tap is not taken as a quick repeat click whichever clock the guard reads.
        Thread.sleep(400);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes the Intent that the previous screen started last; if none was started,
        // getComponent throws on null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Builds the next screen from that same Intent so it gets its extras, then lays it out so
        // that view lookups and child counts see real sizes.
        T ac = Robolectric.buildActivity(type, intent).setup().get();
        layout(ac.getWindow().getDecorView());
        return ac;
    }

    /** The rhythm's screen, as the scenes tab opens it. */
    private static RhythmDetailAc open(int gId) {
        GroupModel groupModel = new GroupModel();
        groupModel.gId = gId;
        groupModel.name = "Day and night";
        // Type 5 is the same group type that the test posts to the server when it creates the
        // group.
        groupModel.type = 5;
        Application app = RuntimeEnvironment.getApplication();
        // start() only queues the Intent on the application; the activity is then built from that
        // queued Intent.
        RhythmDetailAc.start(app, groupModel);
        return Robolectric.buildActivity(RhythmDetailAc.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aSlotWithALightsBrightnessIsSavedAtTheServer() throws Exception {
        // Signing in first leaves the token that call() sends, and the bind gives the account
        // exactly one H6104 to appear in the device list.
        CloudState.Account me = LightJobs.signIn("rhythm@example.com");
        new H6104ApplicationImp().create();
        CloudServer.state().bind(me, "H6104", "A4:C1:38:04:00:01", d -> d.deviceName = "Desk strip");
        String added = call("POST", "account/rest/v2/groups", "{\"name\":\"Day and night\",\"type\":5}");
        // The server's answer carries the new group id under data.gId; it ties the opened screen
        // to the rule query at the end.
        int gId = JsonParser.parseString(added).getAsJsonObject().getAsJsonObject("data").get("gId").getAsInt();
        RhythmDetailAc rhythm = open(gId);
        // Taps again on every poll until a start is queued, since early taps can fall inside the
        // click guard.
        await(() -> {
            // with no slots yet the screen shows its big add button (img_add_new), not the list's iv_add
            Tap.tap(rhythm.findViewById(R.id.img_add_new));
            // peek does not consume the queued Intent, so next() can still take it.
            return shadowOf(rhythm).peekNextStartedActivity() != null;
        });
        RhythmTimeDetailAc slot = next(rhythm, RhythmTimeDetailAc.class);
        // the slot's time, picked as offered (its save button shows once a time and a light are set)
        pastClickGuard();
        Tap.tap(slot.findViewById(R.id.tv_time_label));
        // Idling lets the time picker dialog show before its done button is looked up through
        // ShadowDialog.
        shadowOf(Looper.getMainLooper()).idle();
        pastClickGuard();
        Tap.tap(ShadowDialog.getLatestDialog().findViewById(com.lanronia.base2home.R.id.btn_done));
        shadowOf(Looper.getMainLooper()).idle();
        pastClickGuard();
        // The effect hint opens the device list for this slot.
        Tap.tap(slot.findViewById(R.id.tv_effect_hint));
        RhythmDeviceAc devices = next(slot, RhythmDeviceAc.class);
        RecyclerView list = devices.findViewById(R.id.device_list);
        // Lays out on every poll, because the RecyclerView only binds its one row once it has been
        // measured.
        await(() -> {
            layout(devices.getWindow().getDecorView());
            return list.getChildCount() == 1;
        });
        pastClickGuard();
        Tap.tap(list.getChildAt(0));
        RhythmFunctionAc function = next(devices, RhythmFunctionAc.class);
        View root = function.getWindow().getDecorView();
        // the brightness option (its row holds the brightness bar), left at its 50 %
        View option = root.findViewById(com.lanronia.base2light.R.id.brightness_seek_bar);
        // Climbs from the brightness bar to the first ancestor that holds an rl_view, which is the
        // row of the option to tap.
        while (option.findViewById(com.lanronia.base2light.R.id.rl_view) == null) {
            option = (View) option.getParent();
        }
        pastClickGuard();
        Tap.tap(option.findViewById(com.lanronia.base2light.R.id.rl_view));
        pastClickGuard();
        Tap.tap(function.findViewById(R.id.btn_ok));
        // OK finishes the function screen at once; the idle that follows lets the slot screen
        // handle the returned choice before its own OK.
        assertTrue(function.isFinishing());

        shadowOf(Looper.getMainLooper()).idle();
        pastClickGuard();
        Tap.tap(slot.findViewById(R.id.btn_ok));
        // The slot screen is polled until it finishes, which gives the save time to reach the
        // server before the query below.
        await(slot::isFinishing);
        // Each entry in iotRuleGroups is one time slot, and each iotRules entry inside it is one
        // device action.
        JsonObject detail = JsonParser.parseString(call("GET", "app/v1/circadian-rhythms/time-rules?gId=" + gId, null))
                .getAsJsonObject().getAsJsonObject("data");
        JsonArray slots = detail.getAsJsonArray("iotRuleGroups");
        assertEquals(1, slots.size());
        JsonArray actions = slots.get(0).getAsJsonObject().getAsJsonArray("iotRules");
        assertEquals(1, actions.size());
        // the light's action: its brightness at 50 %, and the IoT command the server sends at that
        // time with the light's level for it (20 + 234 * 50 % = 137)
        JsonObject rule = actions.get(0).getAsJsonObject().getAsJsonObject("rule");
        assertEquals("A4:C1:38:04:00:01", actions.get(0).getAsJsonObject().getAsJsonObject("deviceObj").get("device").getAsString());
        assertEquals(1, rule.get("cmdType").getAsInt());
        // cmdVal and iotMsg are JSON held as strings inside the JSON answer, so each is parsed a
        // second time.
        assertEquals(50, JsonParser.parseString(rule.get("cmdVal").getAsString()).getAsJsonObject().get("brightness").getAsInt());
        JsonObject msg = JsonParser.parseString(rule.get("iotMsg").getAsString()).getAsJsonObject().getAsJsonObject("msg");
        assertEquals("brightness", msg.get("cmd").getAsString());
        assertEquals(137, msg.getAsJsonObject("data").get("val").getAsInt());
    }
}
