/*
 * Drives the register, login, forgotten-password and change-password activities through
 * Robolectric against a CloudServer started once for the class, whose address is set as the domain
 * override before any screen is built. Each test starts from a reset server and a cleared local
 * token, opens its screens through open so the After hook can tear each one down, and moves from
 * step to step with click and await. click spaces taps apart in both wall and looper time. await
 * pumps the main looper while server answers arrive on other threads, so a step reads the screen
 * only once the awaited condition holds. The server's recorded state (codes sent, accounts, calls
 * by path) lets the tests type the real verify code and check the outcome at the server.
 */
package com.lanronia.base2home.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lanronia.base2home.R;
import com.lanronia.base2home.custom.ClearPwdEditText;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.lanronia.tap.Tap;
import com.solritor.base2app.TestBaseApplication;
import com.solritor.base2app.config.Config;
import com.solritor.base2app.cookie.Header;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The account screens against the server stand-in: registering with the verify code sent to the
 * address logs the new account in; the sign-in button waits for both fields; a wrong code and an
 * address that has no account are answered on the screen.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = TestBaseApplication.class)
public class AccountJobsTest {

    @BeforeClass
    public static void startServer() {
        // The property is set once, before any screen exists, so every request the screens build
        // goes to the address that CloudServer.start() returns.
        System.setProperty(Config.DOMAIN_OVERRIDE_PROPERTY, CloudServer.start());
    }

    @Before
    public void resetServer() {
        // Every test starts with the server's accounts, codes and recorded calls emptied.
        CloudServer.reset();
        // Without clearing the token, a test awaiting isHadToken() would pass on a token left by
        // an earlier test.
        AccountConfig.read().clearToken();
    }

    /** Runs the main looper (its clock moves too) until the condition holds or 15 s have passed. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 1500 rounds of 10 ms each, both looper time and wall time; the wall-clock sleep
        // gives the server's threads time to answer.
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // A last idle runs whatever the final round posted, so the assertion and the next step see
        // settled views; after 1500 failed rounds the assertion fails with this message.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** A person's click: not within the screens' rapid-click windows (wall clock) of the last one. */
    private static void click(View view) throws InterruptedException {
        Thread.sleep(600);
        // Moving the looper by a second also runs work that the previous step posted with a delay
        // before the tap lands.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Tap.tap(view);
    }

    /**
     * Every screen a test opens, in opening order, kept so closeScreens can take each one down.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    private <T extends Activity> T open(Class<T> screen) {
        // setup() takes the activity through create, start and resume until it is visible, so its
        // views can be found and tapped at once.
        ActivityController<T> controller = Robolectric.buildActivity(screen).setup();
        screens.add(controller);
        return controller.get();
    }

    @After
    public void closeScreens() {
        // Runs what the last click left queued (ButterKnife lets clicks through again from there).
        shadowOf(Looper.getMainLooper()).idle();
        // Each screen is paused, stopped and destroyed in the order it was opened.
        for (ActivityController<?> controller : screens) {
            controller.pause().stop().destroy();
        }
    }

    /** The input of a VerifyCodeView is its EditText child. */
    private static EditText codeInput(View codeView) {
        // The cast throws ClassCastException if the code view is not a ViewGroup; only direct
        // children are searched, and the first EditText among them is returned.
        ViewGroup group = (ViewGroup) codeView;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof EditText) {
                return (EditText) group.getChildAt(i);
            }
        }
        throw new AssertionError("no input in the code view");
    }

    @Test
    public void registerWithVerifyCodeLogsTheNewAccountIn() throws Exception {
        RegisterActivity ac = open(RegisterActivity.class);
        ((EditText) ac.findViewById(R.id.register_email_edit)).setText("new@example.com");
        // The first next click sends the address to the server, which records a verify code for
        // it.
        click(ac.findViewById(R.id.register_next));
        View codeView = ac.findViewById(R.id.register_code);
        await(() -> codeView.getVisibility() == View.VISIBLE);

        // The code is read back from the server's record, so the test types exactly the code that
        // was issued.
        String code = CloudServer.state().codeSentTo("new@example.com");
        assertNotNull(code);
        // Typing the code without any click is what advances the screen, as the wait on the
        // password field shows.
        codeInput(codeView).setText(code);
        EditText password = ac.findViewById(R.id.register_password_edit);
        await(() -> password.getVisibility() == View.VISIBLE);

        password.setText("secret123");
        ((EditText) ac.findViewById(R.id.register_password_confirm_edit)).setText("secret123");
        click(ac.findViewById(R.id.register_next));
        // The token appears only after the registry call succeeds and the new account is logged
        // in.
        await(() -> AccountConfig.read().isHadToken());

        // The server now holds the account, and the local config holds the same address.
        assertNotNull(CloudServer.state().account("new@example.com"));
        assertEquals("new@example.com", AccountConfig.read().getEmail());
    }

    @Test
    public void wrongCodeIsShownAndLeavesTheCodeStep() throws Exception {
        RegisterActivity ac = open(RegisterActivity.class);
        ((EditText) ac.findViewById(R.id.register_email_edit)).setText("new@example.com");
        click(ac.findViewById(R.id.register_next));
        View codeView = ac.findViewById(R.id.register_code);
        await(() -> codeView.getVisibility() == View.VISIBLE);

        String code = CloudServer.state().codeSentTo("new@example.com");
        // The typed code always differs from the issued one: "0000" unless that was issued, else
        // "1111".
        codeInput(codeView).setText(code.equals("0000") ? "1111" : "0000");
        TextView hint = ac.findViewById(R.id.tv_error_hint);
        await(() -> hint.getVisibility() == View.VISIBLE);

        // A wrong code keeps the password step hidden, empties the code input and is never
        // recorded as checked at the server.
        assertEquals(View.GONE, ac.findViewById(R.id.register_password_edit).getVisibility());
        assertTrue(codeInput(codeView).getText().toString().isEmpty());
        assertFalse(CloudServer.state().codeChecked("new@example.com"));
    }

    @Test
    public void registerRefusesPasswordsThatDiffer() throws Exception {
        RegisterActivity ac = open(RegisterActivity.class);
        ((EditText) ac.findViewById(R.id.register_email_edit)).setText("new@example.com");
        click(ac.findViewById(R.id.register_next));
        View codeView = ac.findViewById(R.id.register_code);
        await(() -> codeView.getVisibility() == View.VISIBLE);
        codeInput(codeView).setText(CloudServer.state().codeSentTo("new@example.com"));
        EditText password = ac.findViewById(R.id.register_password_edit);
        await(() -> password.getVisibility() == View.VISIBLE);

        password.setText("secret123");
        ((EditText) ac.findViewById(R.id.register_password_confirm_edit)).setText("secret124");
        // Differing passwords are refused on the screen: the hint is visible right after the
        // click, with no wait, and no registry call reaches the server.
        click(ac.findViewById(R.id.register_next));

        TextView hint = ac.findViewById(R.id.tv_error_hint);
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertTrue(CloudServer.calls("account/rest/account/v1/registry").isEmpty());
    }

    /**
     * Opens a fresh login screen and fills both fields without clicking; each caller decides
     * whether to tap sign-in.
     */
    private LoginActivity typeLogin(String email, String password) {
        LoginActivity ac = open(LoginActivity.class);
        ((ClearPwdEditText) ac.findViewById(R.id.email_edit)).setText(email);
        ((ClearPwdEditText) ac.findViewById(R.id.password_edit)).setText(password);
        return ac;
    }

    @Test
    public void logInWithTheAccountsPassword() throws Exception {
        // The account must exist at the server before login, or the server answers with
        // not-registered as in the later test.
        CloudServer.state().addAccount("user@example.com", "secret123");
        LoginActivity ac = typeLogin("user@example.com", "secret123");
        click(ac.findViewById(R.id.sign_in));
        await(() -> AccountConfig.read().isHadToken());
        assertEquals("user@example.com", AccountConfig.read().getEmail());
    }

    @Test
    public void signInWaitsForBothFields() {
        LoginActivity ac = typeLogin("user@example.com", "");
        // The button's enabled state follows the text at once; no looper run is needed between
        // setText and the check.
        assertFalse(ac.findViewById(R.id.sign_in).isEnabled());
        ((ClearPwdEditText) ac.findViewById(R.id.password_edit)).setText("secret123");
        assertTrue(ac.findViewById(R.id.sign_in).isEnabled());
    }

    @Test
    public void unregisteredAddressOffersRegistering() throws Exception {
        // No account was added, so the server has nothing for this address.
        LoginActivity ac = typeLogin("nobody@example.com", "secret123");
        click(ac.findViewById(R.id.sign_in));
        TextView hint = ac.findViewById(R.id.tv_error_hint);
        await(() -> hint.getVisibility() == View.VISIBLE);
        // Only the not-registered answer (451) turns the hint into the link to registering.
        assertTrue(hint.isEnabled());
        // A failed login leaves no token.
        assertFalse(AccountConfig.read().isHadToken());
    }

    @Test
    public void forgottenPasswordIsSetWithTheVerifyCode() throws Exception {
        CloudServer.state().addAccount("user@example.com", "secret123");
        ForgetPasswordActivity ac = open(ForgetPasswordActivity.class);
        ClearPwdEditText field = ac.findViewById(R.id.email_edit);
        field.setText("user@example.com");
        click(ac.findViewById(R.id.iv_done));
        // The first done click asks the server for a code; waiting for its record keeps the code
        // read below from being null.
        await(() -> CloudServer.state().codeSentTo("user@example.com") != null);

        View codeView = ac.findViewById(R.id.et_code);
        // isShown() also requires every ancestor to be visible, not only the code view itself.
        await(() -> codeView.isShown());
        codeInput(codeView).setText(CloudServer.state().codeSentTo("user@example.com"));
        TextView hint = ac.findViewById(R.id.tv_error_hint);
        String passwordRule = ac.getString(R.string.app_password_limit);
        // The hint changing to the password rule marks that the code was accepted and the screen
        // now asks for the new password.
        await(() -> passwordRule.contentEquals(hint.getText()));

        // The same field first takes the new password; its done click must reach
        // passwords/checking and hide the hint before the field is filled again.
        field.setText("newSecret456");
        click(ac.findViewById(R.id.iv_done));
        await(() -> !CloudServer.calls("app/v2/passwords/checking").isEmpty() && hint.getVisibility() != View.VISIBLE);
        field.setText("newSecret456");
        click(ac.findViewById(R.id.iv_done));
        await(() -> ac.findViewById(R.id.rl_suc_container).getVisibility() == View.VISIBLE);

        assertEquals("newSecret456", CloudServer.state().account("user@example.com").password);
        // Setting the forgotten password also logs the account in.
        assertTrue(AccountConfig.read().isHadToken());
    }

    @Test
    public void passwordIsChangedAfterTheOldOneIsChecked() throws Exception {
        // Signs in without the login screen: a session is made at the server, and its token is
        // stored in AccountConfig and as the Authorization header, so the screen's requests carry
        // it.
        CloudState.Account account = CloudServer.state().addAccount("user@example.com", "secret123");
        String token = CloudServer.state().newSession(account)[0];
        AccountConfig.read().updateToken("user@example.com", account.id, account.topic, account.iotKey, account.iotSecret, token);
        Header.read().saveHeader("Authorization", "Bearer " + token);
        ChangePasswordActivity ac = open(ChangePasswordActivity.class);
        ClearPwdEditText field = ac.findViewById(R.id.password_edit);
        TextView hint = ac.findViewById(R.id.tv_error_hint);
        String passwordRule = ac.getString(R.string.app_password_limit);

        // The old password entered first is sent for checking; the rule hint showing afterwards
        // marks that it was accepted.
        field.setText("secret123");
        click(ac.findViewById(R.id.iv_done));
        await(() -> passwordRule.contentEquals(hint.getText()));
        // Offering the old password again as the new one.
        field.setText("secret123");
        click(ac.findViewById(R.id.iv_done));
        // The old password again is refused on the screen, before the server is asked.
        assertEquals(ac.getString(R.string.app_password_same), hint.getText().toString());

        field.setText("newSecret456");
        click(ac.findViewById(R.id.iv_done));
        // The new password passes the check and the hint hides; the second entry of the same text
        // completes the change.
        await(() -> !CloudServer.calls("app/v2/passwords/checking").isEmpty() && hint.getVisibility() != View.VISIBLE);
        field.setText("newSecret456");
        click(ac.findViewById(R.id.iv_done));
        await(() -> ac.findViewById(R.id.rl_suc_container).getVisibility() == View.VISIBLE);

        // The server's account now holds the new password.
        assertEquals("newSecret456", CloudServer.state().account("user@example.com").password);
    }
}
