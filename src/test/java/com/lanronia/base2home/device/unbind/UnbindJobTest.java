/*
 * Runs the two unbind managers, UnUnBindMV2 and UnUnBindMV1, against the local CloudServer from a
 * bare host activity. Before each test HomeApplicationImp is created, then the server is reset and
 * a fresh account is signed in. unbindDevice finishes later, through the looper. So each test
 * awaits its outcome: a started activity when the unbind succeeds, a toast when it is refused.
 */
package com.lanronia.base2home.device.unbind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.lanronia.base2home.HomeApplicationImp;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.lanronia.home.account.config.AccountConfig;
import com.solritor.base2app.TestBaseApplication;
import com.solritor.base2app.config.Config;
import com.solritor.base2app.cookie.Header;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Deleting a device from its settings screen, as the settings screens run their unbind manager:
 * the device leaves the account at the server and the app returns to the main screen naming the
 * deleted device; a device that another account holds is kept, with the server's word on it.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = TestBaseApplication.class)
public class UnbindJobTest {
    private CloudState.Account account;

    @BeforeClass
    public static void startServer() {
        System.setProperty(Config.DOMAIN_OVERRIDE_PROPERTY, CloudServer.start());
    }

    @Before
    public void signIn() {
        new HomeApplicationImp().create();
        CloudServer.reset();
        account = CloudServer.state().addAccount("unbind@example.com", "secret123");
        String token = CloudServer.state().newSession(account)[0];
        AccountConfig.read().updateToken(account.email, account.id, account.topic, account.iotKey, account.iotSecret, token);
        Header.read().saveHeader("Authorization", "Bearer " + token);
    }

    /**
     * Unlike the helper in the other tests, this one does not assert at the end. A timeout shows
     * up as a failure in the callers' own assertions.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            // idleFor moves looper time on by 10 ms each round, so delayed posts also come due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aDeletedDeviceLeavesTheAccountAndTheMainScreenOpens() throws Exception {
        // Bound to the signed-in account, so this account may remove it.
        CloudServer.state().bind(account, "H5023", "box-1");
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        new UnUnBindMV2(settings, "H5023", "box-1").unbindDevice();

        await(() -> shadowOf(settings).peekNextStartedActivity() != null);
        // The server no longer holds the device.
        assertNull(CloudServer.state().device("H5023", "box-1"));
        Intent main = shadowOf(settings).getNextStartedActivity();
        assertEquals("com.lanronia.home.main.MainTabActivity", main.getComponent().getClassName());
        // The deleted device's uuid reaches the main screen under intent_ac_key_unbind.
        assertEquals("box-1", main.getStringExtra("intent_ac_key_unbind"));
    }

    @Test
    public void aDeviceThatAnotherAccountHoldsIsKept() throws Exception {
        CloudState.Account other = CloudServer.state().addAccount("other@example.com", "secret123");
        // Bound to a different account, so the unbind from the signed-in account is refused.
        CloudServer.state().bind(other, "H5054", "leak-1");
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        new UnUnBindMV1(settings, "H5054", "leak-1").unbindDevice();

        await(() -> ShadowToast.getLatestToast() != null);
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertEquals("this device is bound to another account", ShadowToast.getTextOfLatestToast());
        assertSame(other, CloudServer.state().device("H5054", "leak-1").owner);
        // Nothing is started on a refusal, so the app stays on the settings screen.
        assertNull(shadowOf(settings).getNextStartedActivity());
    }
}
