/*
 * Seeds the local server with two weighings for user id 9 on different days, signs the app in, and
 * opens HistoryAc for a member with that id. The list fills in asynchronously, so the test polls
 * the adapter's item count. It then binds every position itself to read the weight texts, which
 * checks the rows without laying out the RecyclerView. A row without a weight view, or with empty
 * weight text, is treated as a header.
 */
package com.lanronia.scalev1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lanronia.base2home.user.UserConfig;
import com.lanronia.base2home.user.UserInfo;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.scalev1.adjust.history.HistoryAc;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.lanronia.stub.server.ScaleRoutes;
import com.solritor.base2app.TestBaseApplication;
import com.solritor.base2app.config.Config;
import com.solritor.base2app.cookie.Header;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import io.objectbox.internal.NativeLibraryLoader;

/**
 * The member's weighing history, opened as the scale's screen opens it, fetches the weighings
 * that the phone does not hold from the server, keeps them (ObjectBox; skipped where its native
 * library does not load) and lists them with their weights.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = TestBaseApplication.class)
public class ScaleHistoryJobTest {

    @BeforeClass
    public static void startServer() {
        // This must run before any request, so that the app's domain points at the local server.
        System.setProperty(Config.DOMAIN_OVERRIDE_PROPERTY, CloudServer.start());
    }

    /**
     * Any Throwable, including a failed native link, counts as the library not loading.
     */
    private static boolean objectBoxLoads() {
        try {
            NativeLibraryLoader.ensureLoaded();
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    private static JsonObject record(int id, float weight, long time) {
        JsonObject r = new JsonObject();
        r.addProperty("recordId", id);
        r.addProperty("weight", weight);
        r.addProperty("bmi", 24f);
        r.addProperty("bodyFatRate", 20f);
        r.addProperty("time", time);
        return r;
    }

    @Test
    public void listsTheWeighingsFromTheServer() throws Exception {
        // Without the native library the test is skipped rather than failed.
        assumeTrue("ObjectBox native library", objectBoxLoads());
        CloudServer.reset();
        CloudState state = CloudServer.state();
        CloudState.Account a = state.addAccount("history@example.com", "secret123");
        String[] session = state.newSession(a);
        AccountConfig.read().updateToken(a.email, a.id, a.topic, a.iotKey, a.iotSecret, session[0]);
        // The session token is stored in the account config and also as the Authorization header,
        // so the fetch is made as this account.
        Header.read().saveHeader("Authorization", "Bearer " + session[0]);
        List<JsonObject> records = new ArrayList<>();
        records.add(record(1, 70f, 1_700_000_000_000L));
        // The second weighing is 100,000,000 ms, about 27.8 hours, after the first, so the two
        // fall on different days and give two day headers.
        records.add(record(2, 71f, 1_700_100_000_000L));
        // Filed under user id 9, which matches ann.userId below.
        ScaleRoutes.of(state).records.put(9, records);
        if (!UserConfig.read().isWeightUnitKg()) {
            // changeWeightUnit toggles the unit, so it runs only when the phone is not already in
            // kilograms.
            UserConfig.read().changeWeightUnit();
        }

        UserInfo ann = new UserInfo();
        // The user id is what links the screen to the server's records.
        ann.userId = 9;
        ann.nickName = "Ann";
        ann.height = 165f;
        ann.birthday = "5/20/1990";
        AppCompatActivity adjust = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        HistoryAc.launch(adjust, ann);
        Intent intent = shadowOf(adjust).getNextStartedActivity();
        HistoryAc history = Robolectric.buildActivity(HistoryAc.class, intent).setup().get();

        RecyclerView list = history.findViewById(R.id.rv_list);
        RecyclerView.Adapter adapter = list.getAdapter();
        // Polls up to 1500 rounds of idling plus a 10 ms sleep, and stops once at least four items
        // are listed.
        for (int i = 0; i < 1500 && adapter.getItemCount() < 4; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // a day header and a weighing row for each of the two days
        assertEquals(4, adapter.getItemCount());
        List<String> weights = new ArrayList<>();
        for (int position = 0; position < adapter.getItemCount(); position++) {
            // createViewHolder and bindViewHolder run the adapter directly for each position, so
            // rows that would be off screen are checked too.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
            adapter.bindViewHolder(holder, position);
            TextView w = holder.itemView.findViewById(R.id.tv_weight);
            // Header rows have no weight text, so only weighing rows are collected.
            if (w != null && w.getText().length() > 0) {
                weights.add(w.getText().toString());
            }
        }
        assertEquals(2, weights.size());
        // Newest comes first, so the later 71 kg weighing comes before the 70 kg one; startsWith
        // leaves room for however many decimals are shown.
        assertTrue(weights.toString(), weights.get(0).startsWith("71") && weights.get(1).startsWith("70"));
    }
}
