package com.lanronia.base2home.community.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lanronia.base2home.R;
import com.lanronia.base2home.community.reply.Reply;
import com.lanronia.base2home.community.reply.ReplyNetManager;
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

import java.util.function.BooleanSupplier;

/**
 * The user's feedback and its answers, against the server stand-in: the list puts the answered
 * feedback first, and opening it marks its answer read, on the phone and at the server.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = TestBaseApplication.class)
public class MyIssueAcTest {

    @BeforeClass
    public static void startServer() {
        System.setProperty(Config.DOMAIN_OVERRIDE_PROPERTY, CloudServer.start());
    }

    @Before
    public void signIn() throws Exception {
        CloudServer.reset();
        CloudState state = CloudServer.state();
        CloudState.Account a = state.addAccount("feedback@example.com", "secret123");
        // The first element of the returned session array is what is stored as the token.
        String[] session = state.newSession(a);
        // What a sign-in stores: the account and the token that every request carries.
        AccountConfig.read().updateToken(a.email, a.id, a.topic, a.iotKey, a.iotSecret, session[0]);
        Header.read().saveHeader("Authorization", "Bearer " + session[0]);
        // ReplyNetManager.shared outlives each test, so unread state from an earlier test would
        // otherwise carry into this one.
        ReplyNetManager.shared.clearUnreadState();
    }

    /**
     * time is the feedback's timestamp and reply marks it as answered.
     */
    private static JsonObject feedback(long id, String title, long time, boolean reply) {
        JsonObject f = new JsonObject();
        f.addProperty("feedbackId", id);
        f.addProperty("title", title);
        f.addProperty("time", time);
        f.addProperty("reply", reply);
        return f;
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    @Test
    public void answeredFeedbackComesFirstAndOpeningItMarksTheAnswerRead() throws Exception {
        CloudState state = CloudServer.state();
        state.feedbacks.add(feedback(40, "The app closes", 1000, false));
        // The answered feedback is the older one (900 against 1000), so listing it first goes
        // against time order.
        state.feedbacks.add(feedback(41, "The lamp flickers", 900, true));
        JsonObject reply = new JsonObject();
        // The reply shares the id 41 with the answered feedback, and its reply flag true marks it
        // unread.
        reply.addProperty("replyId", 41);
        reply.addProperty("replyTime", 3000);
        reply.addProperty("reply", true);
        reply.addProperty("type", Reply.reply_type_feedback);
        state.replies.add(reply);
        // Unread replies are fetched and awaited until IssueM reports a new reply, so the later
        // tap has an answer to mark read.
        ReplyNetManager.shared.requestUnread();
        await(() -> IssueM.instance.hasNewReply());

        MyIssueAc ac = Robolectric.buildActivity(MyIssueAc.class).setup().get();
        RecyclerView list = ac.findViewById(R.id.my_issue_list);
        await(() -> list.getAdapter().getItemCount() == 2);
        // Lays the list out so that position 0 has a view holder.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        // Feedback 41 is listed first because it carries an answer.
        assertEquals("The lamp flickers", ((TextView) first.itemView.findViewById(R.id.feedback_des)).getText().toString());

        // Past the quick-click guard (350 ms of the wall clock), as a person's tap is.
        Thread.sleep(400);
        Tap.tap(first.itemView);
        // Checked right after the tap without waiting: the flag on the phone clears at once, while
        // the server call follows asynchronously.
        assertFalse(IssueM.instance.hasNewReply());
        await(() -> !CloudServer.calls("bi/rest/v1/replys").isEmpty()
                && !state.replies.get(0).getAsJsonObject().get("reply").getAsBoolean());
    }

    @Test
    public void pullingTheListDownLoadsItAgain() throws Exception {
        CloudState state = CloudServer.state();
        state.feedbacks.add(feedback(40, "The app closes", 1000, false));
        MyIssueAc ac = Robolectric.buildActivity(MyIssueAc.class).setup().get();
        RecyclerView list = ac.findViewById(R.id.my_issue_list);
        await(() -> list.getAdapter().getItemCount() == 1);
        // Added only after the first load, so only a reload can bring it into the list.
        state.feedbacks.add(feedback(42, "The timer is late", 2000, false));

        // a finger drawn down from the list's top stretches the header past its trigger height; let go, the list reloads
        ac.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 100, 200, 0));
        // The finger moves from y 200 to y 900, a 700 pixel pull, with event times of 0, 10, 20
        // and 30 ms.
        ac.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_MOVE, 100, 400, 0));
        ac.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 20, android.view.MotionEvent.ACTION_MOVE, 100, 900, 0));
        // Runs main-looper tasks due within the next 50 ms before the finger is lifted.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        ac.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 30, android.view.MotionEvent.ACTION_UP, 100, 900, 0));
        // 600 ms of looper time lets tasks scheduled after the release run before the list is
        // polled.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        // Two rows mean the second request also returned feedback 42.
        await(() -> list.getAdapter().getItemCount() == 2);
    }
}
