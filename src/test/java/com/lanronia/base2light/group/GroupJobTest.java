/*
 * Drives a same-model BLE group screen against the stub server and simulated BLE bulbs. openGroup
 * signs in, enables simulated Bluetooth, runs two modules' application create steps, creates a
 * group over HTTP and adds one device per goods type given. It then opens the detail screen from
 * the intent that start() issues from a plain activity. The tests create their simulated bulbs
 * before calling openGroup, so the bulbs already exist when the screen starts connecting, and they
 * judge each bulb's writes from an index recorded before the tap. BLE is closed after each test so
 * that connections do not carry over into the next test.
 */
package com.lanronia.base2light.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static com.lanronia.base2light.LightJobs.await;
import static com.lanronia.base2light.LightJobs.layout;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonParser;
import com.lanronia.base2light.LightJobs;
import com.lanronia.ble.BleApplicationImp;
import com.lanronia.ble.BleController;
import com.lanronia.ble.group.v1.GroupControllerV1;
import com.lanronia.bulblightv2.BLV2ApplicationImp;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.home.main.device.scenes.detail.SameModeBleGroupDetailActivity;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.tap.Tap;
import com.lanronia.ui.component.LinearProgressSeekBarV1;
import com.solritor.base2app.TestBaseApplication;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * A same-model group of two BLE bulbs (goods type 20, whose module registers its group factor),
 * opened as the scenes tab opens it: the screen connects to both bulbs, and one brightness change
 * reaches both.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = TestBaseApplication.class)
public class GroupJobTest {
    /**
     * Content type for the JSON request bodies sent by call.
     */
    private static final MediaType JSON = MediaType.get("application/json");

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @After
    public void closeBle() {
        // Shuts down the Bluetooth connections the group screen opened, so the next test starts
        // with none.
        BleController.getInstance().closeBt();
    }

    /** Calls the server stand-in as the signed-in account; returns the answer's body. */
    private static String call(String token, String method, String path, String body) throws Exception {
        // The path is appended directly to the domain_api property, so that base URL has to end
        // with a slash. A null body is passed to OkHttp as no body at all.
        Request request = new Request.Builder().url(System.getProperty("domain_api") + path)
                .header("Authorization", "Bearer " + token)
                .method(method, body == null ? null : RequestBody.create(JSON, body)).build();
        // Try-with-resources closes the response, which releases its connection even when reading
        // the body fails.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }

    /** A same-model group of the signed-in account holding these bulbs, opened as the scenes tab opens it. */
    private static View openGroup(int... goodsTypes) throws Exception {
        LightJobs.signIn("group@example.com");
        // The token saved by the sign-in just above, sent as the bearer token on each call.
        String token = AccountConfig.read().getToken();
        BleDevice.enableBluetooth();
        // Both modules are created as the app would create them at start, before the screen opens,
        // so whatever they register is in place when the screen looks up the group's lights.
        new BleApplicationImp().create();
        new BLV2ApplicationImp().create();
        // Type 4 is the same group type that is passed to start when the screen is opened.
        String added = call(token, "POST", "account/rest/v2/groups", "{\"name\":\"Bulbs\",\"type\":4}");
        // The new group's id is read from data.gId in the server's answer.
        int gId = JsonParser.parseString(added).getAsJsonObject().getAsJsonObject("data").get("gId").getAsInt();
        StringBuilder devices = new StringBuilder();
        for (int i = 0; i < goodsTypes.length; i++) {
            // The address ends with the 1-based index, so two bulbs get ...:00:01 and ...:00:02,
            // the same addresses the tests give their simulated bulbs. The address also serves as
            // the device id.
            String address = "A4:C1:38:20:00:0" + (i + 1);
            devices.append(i == 0 ? "" : ",").append(String.format("{\"sku\":\"H6002\",\"goodsType\":%d,\"versionSoft\":\"1.00.01\","
                    + "\"versionHard\":\"1.00.01\",\"bleName\":\"Lanronia_H6002_000%d\",\"bleAddress\":\"%s\",\"device\":\"%s\"}",
                    goodsTypes[i], i + 1, address, address));
        }
        // The group id goes both in the query and in the body.
        call(token, "POST", "account/rest/v2/groups/devices?gId=" + gId, "{\"gId\":" + gId + ",\"devices\":[" + devices + "]}");
        // A plain activity serves as the launch point. Robolectric records the intent it starts
        // instead of running the target screen.
        AppCompatActivity scenes = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SameModeBleGroupDetailActivity.start(scenes, gId, 4);
        // The recorded intent carries the extras that start() put in, so the screen is opened
        // exactly as a real caller opens it.
        return Robolectric.buildActivity(SameModeBleGroupDetailActivity.class, shadowOf(scenes).getNextStartedActivity())
                .setup().get().getWindow().getDecorView();
    }

    @Test
    public void oneBrightnessChangeReachesEveryLightOfTheGroup() throws Exception {
        BleDevice one = new BleDevice("H6002", "A4:C1:38:20:00:01").name("Lanronia_H6002_0001").show();
        BleDevice two = new BleDevice("H6002", "A4:C1:38:20:00:02").name("Lanronia_H6002_0002").show();
        View root = openGroup(20, 20);
        await(() -> {
            layout(root);
            // The wait covers both the connections and the seek bar, because the bar is only used
            // once both bulbs can receive the command.
            return GroupControllerV1.instance.getConnectedCount() == 2 && find(root, LinearProgressSeekBarV1.class) != null;
        });

        // The write counts before the tap, so connection setup writes are ignored and only writes
        // caused by the tap are checked.
        int before1 = one.writes().size();
        int before2 = two.writes().size();
        // the brightness bar of the group's panel, tapped in its middle
        LinearProgressSeekBarV1 bar = Tap.reachable(find(root, LinearProgressSeekBarV1.class)); // as a person finds it
        // The middle of the bar, for example x = 300 on a bar 600 pixels wide.
        int x = bar.getWidth() / 2;
        int y = bar.getHeight() / 2;
        // The down at time 0 and the up at time 10 ms are at the same spot, so the bar sees a tap
        // rather than a drag.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        await(() -> brightnessWritten(one.writes().subList(before1, one.writes().size()))
                && brightnessWritten(two.writes().subList(before2, two.writes().size())));
    }

    @Test
    public void aGroupOfDifferentModelsOffersNoControls() throws Exception {
        BleDevice one = new BleDevice("H6002", "A4:C1:38:20:00:01").name("Lanronia_H6002_0001").show();
        new BleDevice("H6002", "A4:C1:38:20:00:02").name("Lanronia_H6002_0002").show();
        // the second light is of a kind that no module's group factor takes
        View root = openGroup(20, 99);
        // The group's name is waited for as the sign that the screen has loaded, since the absence
        // of controls cannot itself be waited for.
        await(() -> {
            layout(root);
            return find(root, TextView.class, "Bulbs") != null;
        });
        assertNull(find(root, LinearProgressSeekBarV1.class));
        assertEquals(0, GroupControllerV1.instance.getConnectedCount());
        // Even the bulb of a known type is left unconnected when the group mixes models.
        assertFalse(one.isConnected());
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // A null text matches a view of that type whatever its text.
        return find(view, type, null);
    }

    /** The first shown view of that type (and, for a text view, with that text when one is given). */
    private static <T extends View> T find(View view, Class<T> type, String text) {
        // The cast to TextView happens only when a text is given, so a text must be given only
        // with a TextView type. A matching but hidden view is skipped, and its children are still
        // searched.
        if (type.isInstance(view) && view.isShown()
                && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether a brightness command (33 04 level) is among the writes. */
    private static boolean brightnessWritten(List<BleDevice.Write> writes) {
        for (BleDevice.Write w : writes) {
            // A write counts only if it is exactly 20 bytes long and begins 0x33, 0x04. The level
            // byte is not checked, so any level passes.
            if (w.value.length == 20 && w.value[0] == 0x33 && w.value[1] == 0x04) {
                return true;
            }
        }
        return false;
    }
}
