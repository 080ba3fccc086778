package com.lanronia.base2home.community.faq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lanronia.base2home.R;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.tap.Tap;
import com.solritor.base2app.TestBaseApplication;
import com.solritor.base2app.config.Config;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The FAQ screen against the server stand-in: the categories become tabs, the first one's
 * questions are listed, and choosing another tab asks for that category's questions.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = TestBaseApplication.class)
public class FaqAcTest {

    @BeforeClass
    public static void startServer() {
        System.setProperty(Config.DOMAIN_OVERRIDE_PROPERTY, CloudServer.start());
    }

    @Before
    public void fillServer() throws Exception {
        // The server outlives each test, so its shared state is reset before seeding.
        CloudServer.reset();
        CloudServer.state().faqCategories.add(category("lights", "Lights"));
        CloudServer.state().faqCategories.add(category("sensors", "Sensors"));
        JsonObject faq = new JsonObject();
        faq.addProperty("id", 31);
        faq.addProperty("title", "How do I pair a light?");
        faq.addProperty("h5URL", "http://127.0.0.1/faq/31");
        CloudServer.state().faqs.add(faq);
    }

    private static JsonObject category(String id, String name) {
        JsonObject c = new JsonObject();
        c.addProperty("category", id);
        c.addProperty("name", name);
        return c;
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 1500 polls of 10 ms, about fifteen seconds, before the final assertion fails with
        // "condition not reached".
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    private static String lastCategoryAsked() {
        List<CloudServer.Exchange> calls = CloudServer.calls("bi/rest/v1/faqs");
        // Returns the category query parameter of the most recent faqs request, or "" when none
        // was made, so callers can compare without a null check.
        return calls.isEmpty() ? "" : calls.get(calls.size() - 1).query("category");
    }

    @Test
    public void categoriesBecomeTabsAndTheirQuestionsAreListed() throws Exception {
        FaqAc ac = Robolectric.buildActivity(FaqAc.class).setup().get();
        RecyclerView tabs = ac.findViewById(R.id.tab_list);
        RecyclerView faqs = ac.findViewById(R.id.faq_list);

        // The seeded FAQ being listed shows that the categories came back and that questions were
        // fetched for the first one.
        await(() -> faqs.getAdapter().getItemCount() == 1);
        // One tab for each of the two seeded categories.
        assertEquals(2, tabs.getAdapter().getItemCount());
        assertEquals("lights", lastCategoryAsked());

        // Lets the tab list lay out, so that a view holder exists at position 1 before it is
        // tapped.
        shadowOf(Looper.getMainLooper()).idle();
        Tap.tap(tabs.findViewHolderForAdapterPosition(1).itemView);
        // The count alone would also be 1 for lights, so it is the recorded category query that
        // shows the second tab was asked for.
        await(() -> "sensors".equals(lastCategoryAsked()) && faqs.getAdapter().getItemCount() == 1);
    }
}
