/*
 * Tests the H5023 door sensor's message list, reached from its device-list card. The test signs in
 * through LightJobs, binds the sensor, and puts two alarm records into its server settings. It
 * builds the card through Creator inside a bare activity and taps it, then starts MessageAc from
 * the intent that tap produced. It polls, idling the looper and laying out the window, until the
 * alarm hint formatted with the device name appears twice in the visible text. Posting
 * EventDeleteData for the same device must then show the no-messages view.
 */
package com.lanronia.h502324.adjust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.ItemView;
import com.lanronia.base2light.LightJobs;
import com.lanronia.h502324.H502324ApplicationImp;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.lanronia.tap.Tap;
import com.solritor.base2app.TestBaseApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The door sensor's card opens its messages, which list the sensor's alarms that the server
 * keeps, each telling that the door was opened.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class H502324MessagesJobTest {
    /**
     * The door sensor's ID, used for the binding, the card and the delete event.
     */
    private static final String ID = "AA:BB:CC:DD:50:23";

    @BeforeClass
    public static void startServer() {
        // LightJobs starts the shared cloud server that this test's requests go to.
        LightJobs.startServer();
    }

    /**
     * Collects the text of every visible TextView in depth-first order. A view that is not VISIBLE
     * is skipped with its whole subtree, so hidden text never counts.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    @Test
    public void cardOpensTheSensorsAlarms() throws Exception {
        CloudState.Account account = LightJobs.signIn("door@example.com");
        CloudState.Device sensor = CloudServer.state().bind(account, "H5023", ID);
        JsonArray records = new JsonArray();
        // Builds two records, alarmId 2 and then 1, at two hours and one hour ago. For i = 2 the
        // offset is 2 × 3,600,000 = 7,200,000 ms.
        for (int i = 2; i >= 1; i--) {
            JsonObject r = new JsonObject();
            r.addProperty("alarmId", i);
            r.addProperty("time", System.currentTimeMillis() - i * 3_600_000L);
            records.add(r);
        }
        sensor.settings.add("alarmRecords", records);
        // The H502324 module's application implementation is created before Creator is asked for
        // the H5023 card.
        new H502324ApplicationImp().create();

        // A bound H5023 named "Front door" with empty ext JSON. The name is what the alarm hint is
        // formatted with.
        AbsDevice bound = new AbsDevice(ID, "H5023", "1.00.00", "1.00.01", "Front door", new DeviceExtMode("{}", "{}"));
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ItemView<?> card = Creator.getInstance().createItemView(list, Creator.getInstance().createModel(bound));
        list.setContentView(card); // the card on the device list
        // Real time passes before the tap, as in the other job tests that space taps this way.
        Thread.sleep(400);
        Tap.tap(card);
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(MessageAc.class.getName(), opened.getComponent().getClassName());
        MessageAc messages = Robolectric.buildActivity(MessageAc.class, opened).setup().get();
        View root = messages.getWindow().getDecorView();
        // The expected line is the alarm hint resource with "Front door" filled in. Each alarm
        // record should produce one copy.
        String opening = messages.getString(com.lanronia.h502324.R.string.h502324_alarm_warm_hint_5023, "Front door");
        // Stops as soon as two copies are found, or after 1500 passes. Each pass runs main-thread
        // work and lays out the window so the list's rows exist.
        for (int i = 0; i < 1500 && texts(root).stream().filter(opening::equals).count() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            LightJobs.layout(root);
            Thread.sleep(10);
        }
        // On failure, the message lists every visible text for diagnosis.
        assertEquals(texts(root).toString(), 2, texts(root).stream().filter(opening::equals).count());

        EventDeleteData.post("H5023", ID); // the sensor's data deleted in its settings
        shadowOf(Looper.getMainLooper()).idle();
        // After the delete event and one idle, the no-messages view must be visible.
        assertEquals(View.VISIBLE, messages.findViewById(com.lanronia.h502324.R.id.tv_no_msg).getVisibility());
    }
}
