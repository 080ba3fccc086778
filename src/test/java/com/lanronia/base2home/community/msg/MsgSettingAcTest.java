package com.lanronia.base2home.community.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lanronia.base2home.R;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/**
 * The notification settings against the server stand-in: an e-mail address typed in the add
 * dialog is added at the server and listed; an address that is listed already is refused without
 * a request; a listed address is changed and removed at the server, the last one is kept, and the
 * device notifications switched off hide the addresses.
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
        // The first element of the returned session array is what is stored as the token.
        String[] session = state.newSession(a);
        // What a sign-in stores: the account and the token that every request carries.
        AccountConfig.read().updateToken(a.email, a.id, a.topic, a.iotKey, a.iotSecret, session[0]);
        Header.read().saveHeader("Authorization", "Bearer " + session[0]);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /**
     * The dialog is taken as the latest one shown after a single idle, so the add icon's tap must
     * have shown it by then; the text goes in before OK is tapped.
     */
    private static Dialog typeAddress(MsgSettingAc ac, String address) {
        Tap.tap(ac.findViewById(R.id.iv_email_add));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_name)).setText(address);
        Tap.tap(dialog.findViewById(R.id.btn_ok));
        return dialog;
    }

    @Test
    public void addedAddressIsSavedAndListed() throws Exception {
        MsgSettingAc ac = Robolectric.buildActivity(MsgSettingAc.class).setup().get();
        // Waits for the notification-switchs request, so the screen has loaded its settings before
        // the add dialog is used.
        await(() -> !CloudServer.calls("bi/rest/v1/notification-switchs").isEmpty());
        shadowOf(Looper.getMainLooper()).idle();

        // A new address: it is expected to reach the server and then appear as the list's only
        // row.
        typeAddress(ac, "alerts@example.com");
        RecyclerView list = ac.findViewById(R.id.rv_email);
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("alerts@example.com", CloudServer.state().notificationEmails.get(0)
                .getAsJsonObject().get("email").getAsString());
    }

    @Test
    public void listedAddressIsRefused() throws Exception {
        // Seeded as already saved at the server, with emailId 1.
        JsonObject listed = new JsonObject();
        listed.addProperty("emailId", 1);
        listed.addProperty("email", "alerts@example.com");
        CloudServer.state().notificationEmails.add(listed);
        MsgSettingAc ac = Robolectric.buildActivity(MsgSettingAc.class).setup().get();
        RecyclerView list = ac.findViewById(R.id.rv_email);
        await(() -> list.getAdapter().getItemCount() == 1);

        // The same address padded with spaces; refusing it means the typed text is matched against
        // the listed addresses without those spaces.
        typeAddress(ac, " alerts@example.com ");
        // No request is expected, so there is nothing to await; idle, a short sleep and idle again
        // give any request time to be recorded.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        // No call to the e-mails endpoint was recorded, and the list still has its single row.
        assertTrue(CloudServer.calls("bi/rest/v1/notification-emails").isEmpty());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    private static JsonObject listed(int id, String address) {
        JsonObject email = new JsonObject();
        email.addProperty("emailId", id);
        email.addProperty("email", address);
        return email;
    }

    /**
     * Unlike Tap.tap alone, this idles before and after and sleeps 400 ms of wall clock first.
     */
    private static void tap(View view) throws InterruptedException {
        // Past the quick-click guard, as a person's tap is.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(400);
        Tap.tap(view);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addressesAreChangedAndRemovedAndDeviceNotificationsSwitchedOff() throws Exception {
        CloudState state = CloudServer.state();
        state.notificationEmails.add(listed(1, "home@example.com"));
        state.notificationEmails.add(listed(2, "work@example.com"));
        MsgSettingAc ac = Robolectric.buildActivity(MsgSettingAc.class).setup().get();
        RecyclerView list = ac.findViewById(R.id.rv_email);
        await(() -> list.getAdapter().getItemCount() == 2);

        tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_edit));
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.edit_name)).setText("family@example.com");
        Tap.tap(edit.findViewById(R.id.btn_ok));
        await(() -> "family@example.com".equals(state.notificationEmails.get(0).getAsJsonObject().get("email").getAsString()));
        await(() -> "family@example.com".equals(((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_email)).getText().toString()));

        tap(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_delete));
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, state.notificationEmails.size());
        // The last address is kept: no request.
        tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_delete));
        // Two e-mail calls so far, the edit and the delete; the refused delete of the last address
        // adds none.
        assertEquals("the change and the removal only", 2, CloudServer.calls("bi/rest/v1/notification-emails").size());
        assertEquals(1, state.notificationEmails.size());

        tap(ac.findViewById(R.id.iv_email_msg));
        await(() -> Boolean.FALSE.equals(state.notificationSwitches.get("deviceSwitch")));
        // Checked as not VISIBLE, so either GONE or INVISIBLE passes.
        await(() -> ac.findViewById(R.id.email_controller).getVisibility() != View.VISIBLE);
    }
}
