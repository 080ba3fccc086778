package com.lanronia.base2home.community.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/**
 * The notification settings against the server stand-in: an e-mail address typed in the add
 * dialog is added at the server and listed; an address that is listed already is refused without
 * a request.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = TestBaseApplication.class)
public class MsgSettingAcTest {

    @BeforeClass
    public static void startServer() {
        System.setProperty(Config.DOMAIN_OVERRIDE_PROPERTY, CloudServer.start());
    }

    @Before
    public void signIn() throws Exception {
        CloudServer.reset();
        CloudState state = CloudServer.state();
        CloudState.Account a = state.addAccount("notified@example.com", "secret123");
        String[] session = state.newSession(a);
        // What a sign-in stores: the account and the token that every request carries.
        AccountConfig.read().updateToken(a.email, a.id, a.topic, a.iotKey, a.iotSecret, session[0]);
        Header.read().saveHeader("Authorization", "Bearer " + session[0]);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    private static Dialog typeAddress(MsgSettingAc ac, String address) {
        ac.findViewById(R.id.iv_email_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_name)).setText(address);
        dialog.findViewById(R.id.btn_ok).performClick();
        return dialog;
    }

    @Test
    public void addedAddressIsSavedAndListed() throws Exception {
        MsgSettingAc ac = Robolectric.buildActivity(MsgSettingAc.class).setup().get();
        await(() -> !CloudServer.calls("bi/rest/v1/notification-switchs").isEmpty());
        shadowOf(Looper.getMainLooper()).idle();

        typeAddress(ac, "alerts@example.com");
        RecyclerView list = ac.findViewById(R.id.rv_email);
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("alerts@example.com", CloudServer.state().notificationEmails.get(0)
                .getAsJsonObject().get("email").getAsString());
    }

    @Test
    public void listedAddressIsRefused() throws Exception {
        JsonObject listed = new JsonObject();
        listed.addProperty("emailId", 1);
        listed.addProperty("email", "alerts@example.com");
        CloudServer.state().notificationEmails.add(listed);
        MsgSettingAc ac = Robolectric.buildActivity(MsgSettingAc.class).setup().get();
        RecyclerView list = ac.findViewById(R.id.rv_email);
        await(() -> list.getAdapter().getItemCount() == 1);

        typeAddress(ac, " alerts@example.com ");
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(CloudServer.calls("bi/rest/v1/notification-emails").isEmpty());
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
