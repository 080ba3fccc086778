/*
 * Sets up a server account with an H5010 scale bound to it, one member with user id 7, and one
 * weighing for that member. On the phone it ties the scale to that member and switches the unit to
 * pounds. It then opens AdjustAc with the bundle keys the card uses and polls the weight text
 * until the fetched weighing appears, converted and shown with two decimals.
 */
package com.lanronia.scalev1;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.lanronia.base2home.user.UserConfig;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.scalev1.adjust.AdjustAc;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.lanronia.stub.server.ScaleRoutes;
import com.solritor.base2app.TestBaseApplication;
import com.solritor.base2app.config.Config;
import com.solritor.base2app.cookie.Header;
import com.solritor.base2app.util.JumpUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The scale's screen, opened as its card opens it, shows the latest weighing of the member bound
 * to the scale as the server holds it, in the phone's weight unit.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = TestBaseApplication.class)
public class ScaleDeviceScreenJobTest {
    /**
     * One address is used for the server binding, for the phone's device-to-member link and for
     * the screen's bundle; all three must match for the screen to find its member.
     */
    private static final String MAC = "C4:7A:01:02:03:06";

    @BeforeClass
    public static void startServer() {
        System.setProperty(Config.DOMAIN_OVERRIDE_PROPERTY, CloudServer.start());
    }

    @Test
    public void showsTheBoundMembersLatestWeighing() throws Exception {
        // Clears server state left by earlier tests that share the same server.
        CloudServer.reset();
        CloudState state = CloudServer.state();
        CloudState.Account a = state.addAccount("weigh@example.com", "secret123");
        // Binds the scale to the account on the server side.
        state.bind(a, "H5010", MAC);
        String[] session = state.newSession(a);
        AccountConfig.read().updateToken(a.email, a.id, a.topic, a.iotKey, a.iotSecret, session[0]);
        Header.read().saveHeader("Authorization", "Bearer " + session[0]);
        JsonObject ann = new JsonObject();
        ann.addProperty("userId", 7);
        ann.addProperty("nickName", "Ann");
        ann.addProperty("gender", 0);
        ann.addProperty("height", 165f);
        ann.addProperty("birthday", "5/20/1990");
        List<JsonObject> members = new ArrayList<>();
        members.add(ann);
        // Members are filed under the account id, while records are filed under the member's user
        // id 7.
        ScaleRoutes.of(state).members.put(a.id, members);
        JsonObject record = new JsonObject();
        record.addProperty("recordId", 1);
        record.addProperty("weight", 70.5f);
        record.addProperty("bmi", 25.9f);
        record.addProperty("bodyFatRate", 30.1f);
        record.addProperty("time", 1_700_000_000_000L);
        List<JsonObject> records = new ArrayList<>();
        records.add(record);
        ScaleRoutes.of(state).records.put(7, records);
        // Links this scale on the phone to user 7, whose weighing the screen is expected to show.
        UserConfig.read().changeDeviceWithUser("H5010", MAC, 7);
        // the phone shows weights in lb: 70.5 kg is 155.4 lb
        if (UserConfig.read().isWeightUnitKg()) {
            // changeWeightUnit toggles the unit, so it runs only while the phone is still in
            // kilograms.
            UserConfig.read().changeWeightUnit();
        }

        // as the card's click opens the screen
        AppCompatActivity main = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Bundle bundle = new Bundle();
        // The keys are written out as strings and must equal the ones AdjustAc reads.
        bundle.putString("intent_ac_key_sku", "H5010");
        bundle.putString("intent_ac_key_device", MAC);
        // The name joins the SKU with the last two groups of the address: C4:7A:01:02:03:06 gives
        // H5010_0306.
        bundle.putString("intent_ac_key_deviceName", "H5010_0306");
        bundle.putString("intent_ac_key_mac", MAC);
        // jumpWithBundle only records the start on main; the recorded intent is used below to
        // build the real screen.
        JumpUtil.jumpWithBundle(main, AdjustAc.class, bundle);
        Intent intent = shadowOf(main).getNextStartedActivity();
        AdjustAc screen = Robolectric.buildActivity(AdjustAc.class, intent).setup().get();

        TextView weight = screen.findViewById(R.id.tv_weight);
        // Polls up to 1500 times, idling the main looper and sleeping 10 ms each round, until the
        // text reads 155.40; the exact string checks both the conversion and the two-decimal
        // format.
        for (int i = 0; i < 1500 && !"155.40".equals(weight.getText().toString()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // If the weighing never arrived within the wait, this fails with the last text shown.
        assertEquals("155.40", weight.getText().toString());
    }
}
