/*
 * Robolectric tests of the delivery-address flow, which runs from ExchangeOrderAc through the
 * address form EditAdsAc and the list DeliveryAdsAc, against a local CloudServer. Robolectric does
 * not launch the activities an activity starts, so each next screen is built by hand from the
 * Intent that shadowOf recorded on the screen before it. tap waits out the quick-click guard and
 * flushes the looper around each tap. type fills fields directly. After each save, the test checks
 * the server's addresses and its log of calls, then the text the screens show.
 */
package com.lanronia.base2home.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/**
 * The delivery addresses of the points centre against the server stand-in: an order without an
 * address opens the address form, whose phone number must be digits; the address added is saved
 * at the server and shown on the order; from the address list it is then edited and deleted.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = TestBaseApplication.class)
public class EditAdsAcTest {

    @BeforeClass
    public static void startServer() {
        // Set before any activity exists, so all requests reach the local server.
        System.setProperty(Config.DOMAIN_OVERRIDE_PROPERTY, CloudServer.start());
    }

    @Before
    public void signIn() throws Exception {
        // Empties the addresses and the call log, so the single-call check below counts only this
        // test's requests.
        CloudServer.reset();
        CloudState state = CloudServer.state();
        CloudState.Account a = state.addAccount("address@example.com", "secret123");
        // Element 0 is the token stored both in AccountConfig and in the header.
        String[] session = state.newSession(a);
        // What a sign-in stores: the account and the token that every request carries.
        AccountConfig.read().updateToken(a.email, a.id, a.topic, a.iotKey, a.iotSecret, session[0]);
        Header.read().saveHeader("Authorization", "Bearer " + session[0]);
    }

    /**
     * At most 1500 rounds of idle plus a 10 ms sleep, about 15 s. The sleeps let network replies
     * arrive and the idles run their callbacks. A final idle precedes the assertion.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /**
     * The first idle flushes pending work so the view is settled when it is tapped. The last idle
     * runs whatever the tap posted, such as a started activity, a toast or a dialog.
     */
    private static void tap(android.view.View view) throws InterruptedException {
        // Past the quick-click guard (350 ms of the wall clock), as a person's tap is.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(400);
        Tap.tap(view);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sets the text directly, with no key events, which is enough for the form to read the value
     * on submit.
     */
    private static void type(EditAdsAc form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    @Test
    public void anAddressIsAddedFromTheOrderThenEditedAndDeleted() throws Exception {
        // A new account has no address, so tapping the order's address area opens the blank form
        // rather than the list.
        Goods goods = new Goods();
        goods.goodsId = 7;
        goods.site = "US";
        goods.content = "Desk lamp";
        goods.points = 300;
        Site site = new Site();
        site.site = "US";
        Intent toOrder = new Intent(RuntimeEnvironment.getApplication(), ExchangeOrderAc.class)
                .putExtra("intent_ac_key_goods", goods)
                .putExtra("intent_ac_key_site", site);
        ActivityController<ExchangeOrderAc> controller = Robolectric.buildActivity(ExchangeOrderAc.class, toOrder).setup();
        ExchangeOrderAc order = controller.get();

        tap(order.findViewById(R.id.address_container));
        // getNextStartedActivity removes the recorded Intent, so each later lookup sees only newer
        // starts.
        EditAdsAc form = Robolectric.buildActivity(EditAdsAc.class, shadowOf(order).getNextStartedActivity()).setup().get();
        type(form, R.id.nameEt, "Ada Lovelace");
        type(form, R.id.emailEt, "ada@example.com");
        // A phone number with letters and a dash is rejected with the format toast. The later
        // check of a single shipping-address call shows that the rejected submit sent nothing.
        type(form, R.id.phone_number_et, "555-CALL");
        type(form, R.id.streetEt, "1 Main Street");
        type(form, R.id.cityEt, "Springfield");
        type(form, R.id.codeEt, "62701");
        tap(form.findViewById(R.id.btn_add));
        assertEquals(form.getString(R.string.hint_phone_number_format), ShadowToast.getTextOfLatestToast());
        type(form, R.id.phone_number_et, "5550100");
        tap(form.findViewById(R.id.btn_add));
        // The form finishes only after the server has answered the save.
        await(form::isFinishing);
        assertEquals(1, CloudServer.state().addresses.size());
        assertEquals("5550100", CloudServer.state().addresses.get(0).get("phoneNumber").getAsString());
        assertEquals(1, CloudServer.calls("su-points/v1/shipping-address").size());

        // Back on the order, which now shows the address.
        controller.pause().stop().restart().start().resume();
        TextView street = order.findViewById(R.id.address_info_3);
        // startsWith is used because the street line can hold more than the street; the message
        // shows the actual text on failure.
        assertTrue(street.getText().toString(), street.getText().toString().startsWith("1 Main Street"));

        // The order's address opens the list, where the address is edited.
        tap(order.findViewById(R.id.address_container));
        // With an address present, the order starts the list for a result instead of the form, so
        // the Intent is taken from the for-result record.
        DeliveryAdsAc list = Robolectric.buildActivity(DeliveryAdsAc.class, shadowOf(order).getNextStartedActivityForResult().intent).setup().get();
        RecyclerView rows = list.findViewById(R.id.address_list);
        // Idles so the list binds its rows before they are counted and looked up.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rows.getAdapter().getItemCount());
        tap(rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.address_edit));
        EditAdsAc edit = Robolectric.buildActivity(EditAdsAc.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // The edit form opens already filled with the saved address.
        assertEquals("Ada Lovelace", ((EditText) edit.findViewById(R.id.nameEt)).getText().toString());
        type(edit, R.id.streetEt, "2 Elm Street");
        tap(edit.findViewById(R.id.btn_edit));
        await(edit::isFinishing);
        // The server's copy shows the edited street, so the edit replaced the stored address
        // rather than adding a second one.
        assertEquals("2 Elm Street", CloudServer.state().addresses.get(0).get("street").getAsString());
        // Lets the list refresh after the form closes, before its row text is read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView listed = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.address_info_3);
        assertTrue(listed.getText().toString(), listed.getText().toString().startsWith("2 Elm Street"));

        // And deleted, once confirmed.
        tap(rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.address_edit));
        EditAdsAc delete = Robolectric.buildActivity(EditAdsAc.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // Deleting first asks for confirmation in a dialog; its done button confirms.
        tap(delete.findViewById(R.id.btn_delete));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_done));
        await(delete::isFinishing);
        assertTrue(CloudServer.state().addresses.isEmpty());
        // The list left open drops the deleted address.
        assertEquals(0, rows.getAdapter().getItemCount());
    }
}
