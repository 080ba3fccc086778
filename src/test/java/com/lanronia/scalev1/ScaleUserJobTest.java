/*
 * Seeds the stub with one account, its scale and one member, Ann, then builds ScaleUserEditAc from
 * the intent jumpToEditUser started with a matching UserInfo. The test switches her sex to male
 * and taps done. It then polls the very JsonObject it put in the stub, which the stub changes when
 * the update arrives, and checks that the name survives the edit. The UserInfo matches the stub
 * record field by field, so the sex is the only difference the update has to carry.
 */
package com.lanronia.scalev1;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.lanronia.base2home.user.UserInfo;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.scalev1.adjust.user.ScaleUserEditAc;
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
 * A family member opened for editing (as the member list opens it) and changed on the scale's
 * member screen is changed at the server.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = TestBaseApplication.class)
public class ScaleUserJobTest {
    /**
     * Each scale test class uses its own MAC.
     */
    private static final String MAC = "C4:7A:01:02:03:05";

    @BeforeClass
    public static void startServer() {
        // Points the app's requests at the stub once for the class.
        System.setProperty(Config.DOMAIN_OVERRIDE_PROPERTY, CloudServer.start());
    }

    /**
     * One second of looper time and 400 ms of real time, so each tap falls past the quick-click
     * guard.
     */
    private static void pause() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(400);
    }

    @Test
    public void editedMemberIsChangedAtTheServer() throws Exception {
        // Starts from an empty stub state before seeding.
        CloudServer.reset();
        CloudState state = CloudServer.state();
        CloudState.Account a = state.addAccount("family@example.com", "secret123");
        state.bind(a, "H5010", MAC);
        String[] session = state.newSession(a);
        AccountConfig.read().updateToken(a.email, a.id, a.topic, a.iotKey, a.iotSecret, session[0]);
        Header.read().saveHeader("Authorization", "Bearer " + session[0]);
        // Ann as the stub holds her; the test later reads this same object, so it must be the
        // instance put into the members list.
        JsonObject ann = new JsonObject();
        ann.addProperty("userId", 7);
        ann.addProperty("nickName", "Ann");
        ann.addProperty("gender", UserInfo.gender_woman);
        ann.addProperty("height", 165f);
        ann.addProperty("heightUnit", UserInfo.height_unit_cm);
        ann.addProperty("birthday", "5/20/1990");
        List<JsonObject> members = new ArrayList<>();
        members.add(ann);
        ScaleRoutes.of(state).members.put(a.id, members);

        // The edit screen gets the member from this UserInfo through its intent; userId 7 matches
        // the stub record, so the update lands on Ann.
        UserInfo info = new UserInfo();
        info.userId = 7;
        info.nickName = "Ann";
        info.gender = UserInfo.gender_woman;
        info.height = 165f;
        info.heightUnit = UserInfo.height_unit_cm;
        info.birthday = "5/20/1990";
        AppCompatActivity caller = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ScaleUserEditAc.jumpToEditUser(caller, info);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        ScaleUserEditAc edit = Robolectric.buildActivity(ScaleUserEditAc.class, intent).setup().get();
        pause();
        // Ann starts as a woman, so choosing male gives the update a change that can be checked.
        Tap.tap(edit.findViewById(com.lanronia.base2home.R.id.iv_male));
        pause();
        Tap.tap(edit.findViewById(com.lanronia.base2home.R.id.tv_done));

        // Polls up to 1500 rounds of idle and a 10 ms sleep until the stub's record shows male.
        for (int i = 0; i < 1500 && ann.get("gender").getAsInt() != UserInfo.gender_man; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(UserInfo.gender_man, ann.get("gender").getAsInt());
        // The nickname must still be Ann, so the update has to carry the unchanged fields along
        // with the new sex.
        assertEquals("Ann", ann.get("nickName").getAsString());
    }
}
