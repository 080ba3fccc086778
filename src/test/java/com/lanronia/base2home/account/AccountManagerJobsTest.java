/*
 * Signs in before each test by making an account and session at the CloudServer and storing the
 * session's token locally, then drives screens reached from AccountManagerAc or from the profile
 * screen. openFromManager clicks a row, checks which activity the click started and builds that
 * activity from the very intent it started, so its extras arrive as in the app. click, await and
 * codeInput work as in the login tests, and confirmButton finds the done button of a showing
 * dialog, which two tests wait for and then tap. Screens are destroyed after each test in the
 * reverse order of opening.
 */
package com.lanronia.base2home.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The account manager's jobs, each opened from the account manager screen as the profile opens it,
 * and the profile's log-out, against the server stand-in with a signed-in account.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = TestBaseApplication.class)
public class AccountManagerJobsTest {

    @BeforeClass
    public static void startServer() {
        System.setProperty(Config.DOMAIN_OVERRIDE_PROPERTY, CloudServer.start());
    }

    /**
     * The signed-in account and session token, kept so the tests can check the server afterwards,
     * such as that the token has no account after log-out.
     */
    private CloudState.Account account;
    private String token;

    @Before
    public void signIn() {
        CloudServer.reset();
        account = CloudServer.state().addAccount("user@example.com", "secret123");
        // The first element of the array newSession returns is used as the bearer token.
        token = CloudServer.state().newSession(account)[0];
        AccountConfig.read().updateToken("user@example.com", account.id, account.topic, account.iotKey, account.iotSecret, token);
        Header.read().saveHeader("Authorization", "Bearer " + token);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    private static void click(View view) throws InterruptedException {
        // 600 ms of wall time plus a second of looper time before each tap, so no tap falls within
        // a screen's rapid-click window of the previous one.
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Tap.tap(view);
    }

    private final List<ActivityController<?>> screens = new ArrayList<>();

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // A null intent is passed for screens opened directly rather than from another screen.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** Clicks the manager's row and opens the screen that the click started. */
    private <T extends Activity> T openFromManager(int row, Class<T> screen) throws InterruptedException {
        AccountManagerAc manager = open(AccountManagerAc.class, null);
        click(manager.findViewById(row));
        // If the click started nothing, started is null and the next line throws rather than
        // asserting.
        Intent started = shadowOf(manager).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return open(screen, started);
    }

    @After
    public void closeScreens() {
        shadowOf(Looper.getMainLooper()).idle();
        // Reverse order destroys a screen opened from the manager before the manager itself.
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).pause().stop().destroy();
        }
    }

    private static EditText codeInput(View codeView) {
        ViewGroup group = (ViewGroup) codeView;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof EditText) {
                return (EditText) group.getChildAt(i);
            }
        }
        throw new AssertionError("no input in the code view");
    }

    @Test
    public void changeEmailVerifiesBothAddresses() throws Exception {
        ChangeEmailAc ac = openFromManager(R.id.account_container, ChangeEmailAc.class);
        // The first done click sends a code to the current address.
        click(ac.findViewById(R.id.iv_done));
        await(() -> CloudServer.state().codeSentTo("user@example.com") != null);
        View codeView = ac.findViewById(R.id.et_code);
        await(codeView::isShown);
        codeInput(codeView).setText(CloudServer.state().codeSentTo("user@example.com"));

        ClearPwdEditText field = ac.findViewById(R.id.email_edit);
        // The email field appears only after the old address's code is accepted.
        await(field::isShown);
        field.setText("new@example.com");
        click(ac.findViewById(R.id.iv_done));
        String newCodeStep = ac.getString(R.string.new_email_code);
        // The second hint switching to the new-email-code text marks that a code was sent to the
        // new address.
        await(() -> newCodeStep.contentEquals(((android.widget.TextView) ac.findViewById(R.id.tv_hint_2)).getText()));
        codeInput(codeView).setText(CloudServer.state().codeSentTo("new@example.com"));
        // Once the new code is typed, the server holds the account under the new address.
        await(() -> CloudServer.state().account("new@example.com") != null);

        // The old address no longer has an account, and the local token is cleared as well.
        assertNull(CloudServer.state().account("user@example.com"));
        await(() -> !AccountConfig.read().isHadToken());
    }

    /** The done button of the confirm dialog that is showing. */
    private static View confirmButton() {
        // getShownDialogs() can include dialogs already dismissed, so only one still showing with
        // a done button counts.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.btn_done) != null) {
                return dialog.findViewById(R.id.btn_done);
            }
        }
        // Null until such a dialog shows; callers poll this through await.
        return null;
    }

    @Test
    public void cancelAccountWithTheCodeRemovesItAtTheServer() throws Exception {
        CancelAccountAc ac = openFromManager(R.id.cancel_container, CancelAccountAc.class);
        click(ac.binding.nextButton);
        // The view model's UI type reaching check_code marks the code step, after the server has
        // sent the code.
        await(() -> ac.viewModel.uiType.get() == CancelAccountViewModel.UI_TYPE.check_code);
        codeInput(ac.binding.verifyCodeView).setText(CloudServer.state().codeSentTo("user@example.com"));
        click(ac.binding.sendCodeButton);
        await(() -> confirmButton() != null);

        // Confirming in the dialog is what removes the account at the server.
        click(confirmButton());
        await(() -> CloudServer.state().account("user@example.com") == null);
    }

    @Test
    public void logOutFromTheProfileEndsTheSession() throws Exception {
        com.lanronia.base2home.community.user.UserInfoAc ac =
                open(com.lanronia.base2home.community.user.UserInfoAc.class, null);
        android.widget.TextView logButton = ac.findViewById(R.id.tv_log);
        // Signed in, the profile's button reads as log-out.
        assertEquals(ac.getString(R.string.log_out), logButton.getText().toString());
        click(logButton);
        await(() -> confirmButton() != null);

        click(confirmButton());
        await(() -> !AccountConfig.read().isHadToken());
        // The session token no longer maps to an account at the server.
        assertNull(CloudServer.state().accountOfToken(token));
        String logIn = ac.getString(R.string.to_login_now);
        // After log-out the same button offers login, and the security section is hidden.
        await(() -> logIn.contentEquals(logButton.getText()));
        assertEquals(View.GONE, ac.findViewById(R.id.security_container).getVisibility());
    }
}
