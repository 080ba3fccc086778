/*
 * Robolectric tests of exchanging goods for points, run against a local CloudServer. Before each
 * test, an account is signed in and a default address is saved through VipM.sharedInstance. The
 * test waits until both the server and VipM hold that address, so the order screen opens with it
 * filled. openOrder builds the order screen for a price, and each test sets the points on the
 * server's account object, submits, and reads the points back from the same object. The last test
 * follows the order into ConvertRecordAc and ConvertDetailAc and undoes it there.
 */
package com.lanronia.base2home.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/**
 * Exchanging goods for points against the server stand-in: with a delivery address added, the
 * order is sent with it, the points pay for the goods and the exchange records open; with too few
 * points the server refuses and nothing is spent. The order is then listed in review, its detail
 * shows where it goes, and undoing it gives the points back.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = TestBaseApplication.class)
public class ExchangeOrderAcTest {

    /**
     * Holds the server's own account object, so a test can set its points before an order and read
     * them after.
     */
    private CloudState.Account account;

    @BeforeClass
    public static void startServer() {
        System.setProperty(Config.DOMAIN_OVERRIDE_PROPERTY, CloudServer.start());
    }

    @Before
    public void signInWithAnAddress() throws Exception {
        CloudServer.reset();
        CloudState state = CloudServer.state();
        account = state.addAccount("points@example.com", "secret123");
        String[] session = state.newSession(account);
        // What a sign-in stores: the account and the token that every request carries.
        AccountConfig.read().updateToken(account.email, account.id, account.topic, account.iotKey, account.iotSecret, session[0]);
        Header.read().saveHeader("Authorization", "Bearer " + session[0]);
        Address address = new Address();
        address.userName = "Ada Lovelace";
        address.email = "points@example.com";
        address.street = "1 Main Street";
        address.floor = "2";
        address.city = "Springfield";
        address.state = "IL";
        address.postcode = "62701";
        address.phoneNumber = "5550100";
        address.isDef = true;
        VipM.sharedInstance.addAddress(address);
        // Waits until the server has stored the address and VipM returns one for getAddress(-1L);
        // otherwise the order might open without an address.
        await(() -> !state.addresses.isEmpty() && VipM.sharedInstance.getAddress(-1L) != null);
    }

    /**
     * At most 1500 rounds of idle plus a 10 ms sleep, about 15 s. A final idle runs the last
     * callbacks before the assertion.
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
     * The price becomes goods.points. The goods and the site travel as Intent extras under the
     * keys the order screen reads.
     */
    private static ExchangeOrderAc openOrder(int price) {
        Goods goods = new Goods();
        goods.goodsId = 7;
        goods.site = "US";
        goods.content = "Desk lamp";
        goods.points = price;
        Site site = new Site();
        site.site = "US";
        site.country = "United States";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExchangeOrderAc.class)
                .putExtra("intent_ac_key_goods", goods)
                .putExtra("intent_ac_key_site", site);
        return Robolectric.buildActivity(ExchangeOrderAc.class, intent).setup().get();
    }

    @Test
    public void pointsPayForTheGoodsSentToTheAddress() throws Exception {
        // With 500 points and a price of 300, the account should hold 500 - 300 = 200 after the
        // exchange.
        account.points = 500;
        ExchangeOrderAc ac = openOrder(300);
        // Past the quick-click guard (350 ms of the wall clock), as a person's tap is.
        Thread.sleep(400);
        Tap.tap(ac.findViewById(R.id.btn_summit));

        await(() -> CloudServer.state().exchanges.size() == 1);
        assertEquals(200, account.points);
        // The stored exchange carries the default address, so the order sent the address set up
        // before the test.
        assertEquals("1 Main Street", CloudServer.state().exchanges.get(0)
                .getAsJsonObject("address").get("street").getAsString());
        // A successful order opens the exchange records; the test waits for that start before
        // reading it.
        await(() -> shadowOf(ac).peekNextStartedActivity() != null);
        assertEquals(ConvertRecordAc.class.getName(),
                shadowOf(ac).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tooFewPointsAreRefused() throws Exception {
        // 100 points cannot pay for 300.
        account.points = 100;
        ExchangeOrderAc ac = openOrder(300);
        // Past the quick-click guard (350 ms of the wall clock), as a person's tap is.
        Thread.sleep(400);
        Tap.tap(ac.findViewById(R.id.btn_summit));

        // No exchange is stored on refusal, so the test waits for the request itself. The idle
        // then lets the app handle the refusal before the balance is checked.
        await(() -> !CloudServer.calls("su-points/v1/exchange-applys").isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(100, account.points);
        assertTrue(CloudServer.state().exchanges.isEmpty());
    }

    @Test
    public void theOrderIsListedAndUndoingItGivesThePointsBack() throws Exception {
        account.points = 500;
        ExchangeOrderAc order = openOrder(300);
        // Sleeps past the quick-click guard, as the other taps do.
        Thread.sleep(400);
        Tap.tap(order.findViewById(R.id.btn_summit));
        await(() -> shadowOf(order).peekNextStartedActivity() != null);

        ConvertRecordAc records = Robolectric.buildActivity(ConvertRecordAc.class, shadowOf(order).getNextStartedActivity()).setup().get();
        RecyclerView list = records.findViewById(R.id.content_list);
        // The records list shows the one order just placed.
        await(() -> list.getAdapter().getItemCount() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        android.view.View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Desk lamp", ((TextView) row.findViewById(R.id.goods_des)).getText().toString());
        TextView state = row.findViewById(R.id.exchange_state_des);
        // A new order is listed as under review.
        assertEquals(records.getString(R.string.text_verify_ing), state.getText().toString());
        Thread.sleep(400);
        Tap.tap(row);

        // Tapping the row starts the detail screen, which is built from that recorded Intent.
        ConvertDetailAc detail = Robolectric.buildActivity(ConvertDetailAc.class, shadowOf(records).getNextStartedActivity()).setup().get();
        TextView street = detail.findViewById(R.id.address_info_3);
        // The detail loads its address after opening, so the test waits for the street to appear.
        await(() -> street.getText().toString().startsWith("1 Main Street"));
        Thread.sleep(400);
        // Undoing opens a confirmation dialog. The idle lets the dialog show, and the sleep clears
        // the guard before its done button is tapped.
        Tap.tap(detail.findViewById(R.id.btn_undo));
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(400);
        Tap.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_done));

        TextView audit = detail.findViewById(R.id.audit_des_1);
        // After the undo, the audit line shows the failed-review detail, and the balance returns
        // to 200 + 300 = 500.
        await(() -> detail.getString(R.string.text_verify_fail_detail).equals(audit.getText().toString()));
        assertEquals(500, account.points);
        // The list that stays behind shows the undone order too.
        shadowOf(Looper.getMainLooper()).idle();
        // The state view captured from the records row before the undo now reads as failed, so the
        // list reflects the undo without being reopened.
        assertEquals(records.getString(R.string.text_verify_fail), state.getText().toString());
    }
}

