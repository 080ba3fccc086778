package com.lanronia.base2light;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.solritor.base2app.config.Config;
import com.solritor.base2app.cookie.Header;

import java.util.function.BooleanSupplier;

/** What base2light's job tests share: the server stand-in with a signed-in account, waiting, layout. */
public final class LightJobs {
    private LightJobs() {
    }

    /** Points the app at the server stand-in: a test class's @BeforeClass, before the app starts. */
    public static void startServer() {
        System.setProperty(Config.DOMAIN_OVERRIDE_PROPERTY, CloudServer.start());
    }

    /** Empties the server stand-in and signs an account in; returns it. */
    public static CloudState.Account signIn(String email) {
        CloudServer.reset();
        CloudState state = CloudServer.state();
        CloudState.Account a = state.addAccount(email, "secret123");
        String[] session = state.newSession(a);
        AccountConfig.read().updateToken(a.email, a.id, a.topic, a.iotKey, a.iotSecret, session[0]);
        Header.read().saveHeader("Authorization", "Bearer " + session[0]);
        return a;
    }

    /** Runs the main looper (and lets the network threads work) until the condition holds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** The same, moving the main looper's clock on by the given step each round, for the program's own delays. */
    public static void await(java.time.Duration step, BooleanSupplier condition) throws InterruptedException {
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(step);
            return condition.getAsBoolean();
        });
    }

    /** Lays a screen out on a 1080 x 1920 phone, so that lists make their rows. */
    public static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }
}
