/*
 * Drives the H5026 card on a plain activity against the stub cloud server. The server gets a bound
 * sensor named Hallway with one alarm record, the card is tapped, and the started intent is
 * replayed into DetailsAc. The test then polls the details window's visible texts until the
 * alarm's message shows, and checks both the message and the device name. texts walks the view
 * tree to gather what a person could read.
 */
package com.lanronia.h5026.detail;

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
import com.lanronia.h5026.H5026ApplicationImp;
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
 * The motion sensor's card opens its details, which the server gives: the sensor online under
 * its name, and its latest alarm with its message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class H5026DetailJobTest {
    private static final String ID = "AA:BB:CC:DD:EE:41";

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    /**
     * Collects the text of each visible TextView depth-first, and EditTexts and buttons count as
     * TextView subclasses. A view that is not VISIBLE is dropped with all its children, so text
     * under an INVISIBLE or GONE parent is never reported.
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
    public void cardOpensTheDetailsWithTheLatestAlarm() throws Exception {
        // Signs in before binding, because bind takes the signed-in account; the server itself is
        // started once per class in startServer.
        CloudState.Account account = LightJobs.signIn("motion@example.com");
        CloudState.Device sensor = CloudServer.state().bind(account, "H5026", ID);
        sensor.deviceName = "Hallway";
        sensor.connectedAt = System.currentTimeMillis();
        // One alarm record, a minute old, stored under the sensor's alarmRecords setting; only its
        // warnMessage is looked for on screen.
        JsonObject alarm = new JsonObject();
        alarm.addProperty("messageId", 7);
        alarm.addProperty("time", System.currentTimeMillis() - 60_000);
        alarm.addProperty("alarmTime", System.currentTimeMillis() - 60_000);
        alarm.addProperty("warnMessage", "Motion detected");
        JsonArray records = new JsonArray();
        records.add(alarm);
        sensor.settings.add("alarmRecords", records);
        sensor.settings.addProperty("heartIntervalTime", 10);
        new H5026ApplicationImp().create();

        // The list's view of the sensor carries the same ID and name as the server's record, and
        // its address sits in the second DeviceExtMode JSON.
        AbsDevice bound = new AbsDevice(ID, "H5026", "1.00.00", "1.00.01", "Hallway", new DeviceExtMode("{}", "{\"address\":\"" + ID + "\"}"));
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ItemView<?> card = Creator.getInstance().createItemView(list, Creator.getInstance().createModel(bound));
        list.setContentView(card); // the card on the device list
        Thread.sleep(400);
        Tap.tap(card);
        // The tap only records the intent on the list's shadow, so it is checked to name DetailsAc
        // and then used to build that activity by hand.
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(DetailsAc.class.getName(), opened.getComponent().getClassName());
        DetailsAc details = Robolectric.buildActivity(DetailsAc.class, opened).setup().get();
        View root = details.getWindow().getDecorView();
        // Polls for the alarm's message. Each pass runs queued main-looper work and sleeps 10 ms,
        // for at most 1500 passes, so at least 15 seconds, before the assertions below report the
        // texts that were seen.
        for (int i = 0; i < 1500 && texts(root).stream().noneMatch(t -> t.endsWith("Motion detected")); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The message must end a text after three spaces, and the name must be a whole text of its
        // own, not just part of one.
        assertTrue(texts(root).toString(), texts(root).stream().anyMatch(t -> t.endsWith("   Motion detected")));
        assertTrue(texts(root).toString(), texts(root).contains("Hallway"));
    }
}
