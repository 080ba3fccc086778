/*
 * Drives the family-member path end to end against the in-process cloud stub. It seeds an account,
 * a bound H5010 and two members, signs the phone in with a session the stub issued, and waits for
 * the shared UserM list to hold both members. It then walks from settings to the member list and
 * on to the edit screen. Each screen is built from the intent the previous screen started, so the
 * launch extras are what the next screen receives. Waits poll the main looper in short rounds
 * because loading completes asynchronously.
 */
package com.lanronia.scalev1;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lanronia.base2home.user.UserM;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.scalev1.adjust.SettingAc;
import com.lanronia.scalev1.adjust.user.ScaleUserEditAc;
import com.lanronia.scalev1.adjust.user.UserManagerAc;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.lanronia.stub.server.ScaleRoutes;
import com.lanronia.tap.Tap;
import com.solritor.base2app.TestBaseApplication;
import com.solritor.base2app.config.Config;
import com.solritor.base2app.cookie.Header;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * From the scale's settings, the family member list shows the account's members from the server,
 * and a member's row opens that member on the scale's member screen.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = TestBaseApplication.class)
public class ScaleMembersJobTest {
    /**
     * MAC of the bound scale, used both for the stub's bind and for SettingAc.launch so both sides
     * name the same device; each scale test class uses its own.
     */
    private static final String MAC = "C4:7A:01:02:03:07";

    @BeforeClass
    public static void startServer() {
        // CloudServer.start() returns the address the stub listens on, and the domain override
        // points the app's requests there; it is set once per class, while each test only resets
        // the stub's state.
        System.setProperty(Config.DOMAIN_OVERRIDE_PROPERTY, CloudServer.start());
    }

    /**
     * Builds a member in the JSON shape the stub's members route holds; only id and nickname vary,
     * so rows are told apart by name.
     */
    private static JsonObject member(int id, String name) {
        JsonObject m = new JsonObject();
        m.addProperty("userId", id);
        m.addProperty("nickName", name);
        m.addProperty("height", 170f);
        m.addProperty("birthday", "1/2/1985");
        return m;
    }

    @Test
    public void listsTheMembersAndOpensOne() throws Exception {
        // Starts from an empty stub state so data from other tests using the same static server
        // does not carry in.
        CloudServer.reset();
        CloudState state = CloudServer.state();
        CloudState.Account a = state.addAccount("members@example.com", "secret123");
        state.bind(a, "H5010", MAC);
        String[] session = state.newSession(a);
        // The same session token goes into the account config and into the Bearer Authorization
        // header, so the app's requests carry a session the stub issued.
        AccountConfig.read().updateToken(a.email, a.id, a.topic, a.iotKey, a.iotSecret, session[0]);
        Header.read().saveHeader("Authorization", "Bearer " + session[0]);
        List<JsonObject> members = new ArrayList<>();
        members.add(member(3, "Bo"));
        members.add(member(4, "Cy"));
        // The stub's members map is keyed by account id, so the list must go under a.id.
        ScaleRoutes.of(state).members.put(a.id, members);

        // the scale's screen asks for the account's members when it opens (AdjustAc.refreshData)
        UserM.instance.requestUsers();
        // Polls at most 1500 rounds of idle plus a 10 ms sleep, about 15 s, until UserM holds both
        // members; a timeout here only falls through to the later checks.
        for (int i = 0; i < 1500 && UserM.instance.getUserInfoList().size() != 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // SettingAc.launch needs a caller activity; its started intent is read back from the
        // caller's shadow and used to build the settings screen.
        AppCompatActivity caller = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SettingAc.launch(caller, "H5010", MAC, "H5010_0307", 22, MAC);
        SettingAc settings = Robolectric.buildActivity(SettingAc.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        // One second of looper time plus 400 ms of real time puts the next tap past the
        // quick-click guard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(400);
        Tap.tap(settings.findViewById(R.id.user_info_controller));
        Intent opened = shadowOf(settings).getNextStartedActivity();
        // getNextStartedActivity also removes the intent from the shadow's queue, so each later
        // read sees only newer launches.
        assertEquals(UserManagerAc.class.getName(), opened.getComponent().getClassName());
        UserManagerAc list = Robolectric.buildActivity(UserManagerAc.class, opened).setup().get();

        // The ids come from base2home's R, where the list's layout is defined.
        RecyclerView rv = list.findViewById(com.lanronia.base2home.R.id.rv_list);
        RecyclerView.Adapter adapter = rv.getAdapter();
        List<String> names = new ArrayList<>();
        // Rebinds every adapter position by hand each round, so names are read without relying on
        // the RecyclerView having laid out children; stops at two names or after 1500 rounds.
        for (int i = 0; i < 1500 && names.size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            // Cleared each round so names from a partly loaded list are not counted twice.
            names.clear();
            for (int p = 0; p < adapter.getItemCount(); p++) {
                RecyclerView.ViewHolder h = adapter.createViewHolder(rv, adapter.getItemViewType(p));
                adapter.bindViewHolder(h, p);
                TextView name = h.itemView.findViewById(com.lanronia.base2home.R.id.tv_name);
                // Positions whose view has no tv_name, or an empty one, are not counted.
                if (name != null && name.getText().length() > 0) {
                    names.add(name.getText().toString());
                }
            }
        }
        // Order-sensitive: the names must appear as Bo then Cy, the order they were put in the
        // stub.
        assertEquals("[Bo, Cy]", names.toString());

        // After the pause, requestLayout and one more idle lay the rows out; before layout,
        // findViewHolderForAdapterPosition(0) would return null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(400);
        rv.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        Tap.tap(rv.findViewHolderForAdapterPosition(0).itemView); // the first member's row on the screen
        Intent edit = shadowOf(list).getNextStartedActivity();
        // Only the target class is checked, not which member the intent carries.
        assertEquals(ScaleUserEditAc.class.getName(), edit.getComponent().getClassName());
    }
}
