package com.lanronia.doorbell.device;

import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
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
import com.lanronia.doorbell.DoorbellApplicationImp;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.solritor.base2app.TestBaseApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import io.objectbox.internal.NativeLibraryLoader;

/**
 * The doorbell's card opens its messages screen, which loads the doorbell's calls from the
 * server and lists them: an unanswered call as such and an answered one with its length.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class DoorbellMessagesJobTest {
    private static final String ID = "AA:BB:CC:DD:72:05";

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    private static boolean objectBoxLoads() {
        try {
            NativeLibraryLoader.ensureLoaded();
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    private static JsonObject call(long id, long time, int duration, int callStatus) {
        JsonObject m = new JsonObject();
        m.addProperty("id", id);
        m.addProperty("time", time);
        m.addProperty("type", 0);
        m.addProperty("duration", duration);
        m.addProperty("callStatus", callStatus);
        return m;
    }

    @Test
    public void messagesScreenListsTheDoorbellsCalls() throws Exception {
        assumeTrue("ObjectBox native library", objectBoxLoads());
        CloudState.Account account = LightJobs.signIn("bell@example.com");
        CloudState.Device bell = CloudServer.state().bind(account, "H7205", ID);
        JsonArray messages = new JsonArray();
        long now = System.currentTimeMillis();
        messages.add(call(1, now - 60_000, 0, 6));
        messages.add(call(2, now - 30_000, 125, 1));
        bell.settings.add("messages", messages);
        new DoorbellApplicationImp().create();

        String settings = "{\"sku\":\"H7205\",\"device\":\"" + ID + "\",\"deviceName\":\"Front door\"}";
        AbsDevice bound = new AbsDevice(ID, "H7205", "1.00.00", "1.00.01", "Front door", new DeviceExtMode("{}", settings));
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ItemView<?> card = Creator.getInstance().createItemView2(list, Creator.getInstance().createModel(bound));
        Thread.sleep(400);
        card.performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        MessagesActivity screen = Robolectric.buildActivity(MessagesActivity.class, opened).setup().get();
        View root = screen.getWindow().getDecorView();
        String noAnswer = screen.getString(com.lanronia.doorbell.R.string.doorbell_no_answer);
        for (int i = 0; i < 1500 && !(texts(root).contains(noAnswer) && texts(root).contains("2mins5s")); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            LightJobs.layout(root);
            Thread.sleep(10);
        }
        assertTrue(texts(root).toString(), texts(root).contains(noAnswer));
        assertTrue(texts(root).toString(), texts(root).contains("2mins5s"));
    }
}
