package com.lanronia.base2home.community.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/**
 * The user's page against the server stand-in: it shows the nickname that the server keeps, and a
 * new nickname typed in the name dialog is saved at the server and shown.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = TestBaseApplication.class)
public class UserInfoAcTest {

    private CloudState.Account account;

    @BeforeClass
    public static void startServer() {
        System.setProperty(Config.DOMAIN_OVERRIDE_PROPERTY, CloudServer.start());
    }

    @Before
    public void signIn() throws Exception {
        CloudServer.reset();
        CloudState state = CloudServer.state();
        account = state.addAccount("named@example.com", "secret123");
        String[] session = state.newSession(account);
        // What a sign-in stores: the account and the token that every request carries.
        AccountConfig.read().updateToken(account.email, account.id, account.topic, account.iotKey, account.iotSecret, session[0]);
        Header.read().saveHeader("Authorization", "Bearer " + session[0]);
        JsonObject profile = new JsonObject();
        profile.addProperty("nickName", "Ada");
        state.profiles.put(account.id, profile);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    @Test
    public void nicknameIsShownAndANewOneIsSaved() throws Exception {
        UserInfoAc ac = Robolectric.buildActivity(UserInfoAc.class).setup().get();
        TextView name = ac.findViewById(R.id.tv_user_name);
        await(() -> "Ada".equals(name.getText().toString()));

        ac.findViewById(R.id.ll_name).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_name)).setText("Grace");
        dialog.findViewById(R.id.btn_ok).performClick();

        await(() -> "Grace".equals(name.getText().toString()));
        assertEquals("Grace", CloudServer.state().profiles.get(account.id).get("nickName").getAsString());
    }
}
