/*
 * Robolectric tests of CreditsRecordAc against a local CloudServer, whose address is handed to the
 * app through a system property once per class. Before each test, signIn empties the server and
 * stores a fresh account's token both in AccountConfig and in the Authorization header, so the
 * activity's requests are accepted. A test seeds pointRecords with record(), builds the activity
 * and polls with await until the list or the empty view reflects the server's answer. The paging
 * test seeds sixty records, expects a first page of fifty, then drags up at the list's end and
 * checks that the second request starts after the last record shown.
 */
package com.lanronia.base2home.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lanronia.base2home.R;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.solritor.base2app.TestBaseApplication;
import com.solritor.base2app.config.Config;
import com.solritor.base2app.cookie.Header;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

/**
 * The points record of the points centre, read from the server stand-in: the user's records are
 * listed with their points, and a user without records sees the empty view.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = TestBaseApplication.class)
public class CreditsRecordAcTest {

    @BeforeClass
    public static void startServer() {
        // The override is set in a static method that runs before any test builds an activity, so
        // every request the activities make goes to the local server.
        System.setProperty(Config.DOMAIN_OVERRIDE_PROPERTY, CloudServer.start());
    }

    @Before
    public void signIn() throws Exception {
        // Clears the records and the logged calls of earlier tests, so call counts such as the one
        // checked for the empty list start from zero.
        CloudServer.reset();
        CloudState state = CloudServer.state();
        CloudState.Account a = state.addAccount("points@example.com", "secret123");
        // Element 0 of the session is the token; the same value goes into AccountConfig and into
        // the header below.
        String[] session = state.newSession(a);
        // What a sign-in stores: the account and the token that every request carries.
        AccountConfig.read().updateToken(a.email, a.id, a.topic, a.iotKey, a.iotSecret, session[0]);
        Header.read().saveHeader("Authorization", "Bearer " + session[0]);
    }

    /**
     * Builds one record as the server returns it. createTime adds the id to a fixed millisecond
     * base, so each record gets a distinct time: id 3 gives 1_700_000_000_003 and content "record
     * 3".
     */
    private static JsonObject record(long id, int type, int points) {
        JsonObject r = new JsonObject();
        r.addProperty("recordId", id);
        r.addProperty("type", type);
        r.addProperty("content", "record " + id);
        r.addProperty("createTime", 1_700_000_000_000L + id);
        r.addProperty("points", points);
        return r;
    }

    /**
     * Polls for at most 1500 rounds of a looper idle plus a 10 ms sleep, so roughly 15 s of wall
     * clock. The sleep lets the network threads deliver replies, and the idle runs the callbacks
     * they post. A last idle and the assertion then fail the test if the condition still does not
     * hold.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    @Test
    public void recordsAreListedWithTheirPoints() throws Exception {
        // Record 3 is added first with 20 points, and the test expects it in the first row.
        CloudServer.state().pointRecords.add(record(3, PointRecord.point_type_bind_device, 20));
        // An exchange record carries negative points, as spending would.
        CloudServer.state().pointRecords.add(record(2, PointRecord.point_type_point_exchange, -100));
        CreditsRecordAc ac = Robolectric.buildActivity(CreditsRecordAc.class).setup().get();
        RecyclerView list = ac.findViewById(R.id.content_list);

        await(() -> list.getAdapter().getItemCount() == 2);
        // One more idle lets the list bind its rows before a view holder is looked up, since
        // findViewHolderForAdapterPosition only finds rows that have been laid out.
        shadowOf(Looper.getMainLooper()).idle();
        TextView first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.pointNumTv);
        assertTrue(first.getText().toString().contains("20"));
        // With records present, the empty view must stay hidden.
        assertEquals(View.GONE, ac.findViewById(R.id.no_record_container).getVisibility());
    }

    @Test
    public void userWithoutRecordsSeesTheEmptyView() throws Exception {
        CreditsRecordAc ac = Robolectric.buildActivity(CreditsRecordAc.class).setup().get();
        View empty = ac.findViewById(R.id.no_record_container);
        await(() -> empty.getVisibility() == View.VISIBLE);
        // Exactly one request is expected: an empty answer does not trigger a second load.
        assertEquals(1, CloudServer.calls("su-points/v1/points-records").size());
    }

    @Test
    public void pullingUpAtTheListsEndLoadsTheNextPage() throws Exception {
        // Ids run from 60 down to 1, with points equal to the id. A first page of 50 therefore
        // holds ids 60 to 11, so the next request should start from record 11.
        for (int id = 60; id > 0; id--) {
            CloudServer.state().pointRecords.add(record(id, PointRecord.point_type_bind_device, id));
        }
        CreditsRecordAc ac = Robolectric.buildActivity(CreditsRecordAc.class).setup().get();
        RecyclerView list = ac.findViewById(R.id.content_list);
        await(() -> list.getAdapter().getItemCount() == 50);
        // Brings the last loaded row onto the screen, and the 100 ms of looper time lets the
        // scroll settle before the drag.
        list.scrollToPosition(49);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));

        // a finger drawn up from the list's end stretches the footer; let go, the next page is asked for after the last record
        ac.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 100, 1000, 0));
        // The finger moves from y 1000 to 860 and then to 600, an upward pull of 400 pixels past
        // the list's end.
        ac.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_MOVE, 100, 860, 0));
        ac.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 20, android.view.MotionEvent.ACTION_MOVE, 100, 600, 0));
        ac.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 30, android.view.MotionEvent.ACTION_UP, 100, 600, 0));
        // Advances the looper clock so that delayed work after the release can run before waiting
        // for the second page.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        await(() -> list.getAdapter().getItemCount() == 60);
        // Call 1 is the second request. Its recordId is the last record of the first page, 11, as
        // traced above.
        assertEquals("11", CloudServer.calls("su-points/v1/points-records").get(1).query("recordId"));
    }
}
