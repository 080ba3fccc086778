/*
 * Plain Activity showing google_login_test whose rl_login tap opens a Google Home app deep link
 * for account linking. startGoogleLogin builds an ACTION_VIEW intent with client id and redirect
 * URI extras and starts it for result with REQUEST_CODE 100. When any result comes back,
 * onActivityResult opens GoogleAppFlipActivity and finishes this screen. If no app can handle the
 * intent, a long toast is shown instead. onNewIntent reads the fromLogin extra only while the
 * account has a token.
 */
package com.lanronia.base2home.google;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.lanronia.base2home.R;
import com.lanronia.home.account.config.AccountConfig;
import com.solritor.base2app.util.JumpUtil;

public class GoogleBindSuc extends Activity {

    private final static String PARAM_ERROR_CODE = "ERROR_CODE";
    private final static String PARAM_ERROR_TYPE = "ERROR_TYPE";
    private final static String PARAM_ERROR_DESC = "ERROR_DESCRIPTION";
    private final static int REQUEST_CODE = 100;

    public Context context;
    TextView rlLogin;

    private void checkFromLogin(Intent intent) {
        intent.getBooleanExtra("fromLogin", false);

        this.context = this;
    }

    private void setupClick() {
        // Called after rlLogin is looked up in onCreate; calling it earlier would dereference a
        // null view.
        rlLogin.setOnClickListener(this::startGoogleLogin);
    }

    private void startGoogleLogin(View view) {
        // Build the target Uri that will be launched by the Google Assistant or Home app.
        final String endpoint = "https://madeby.google.com/home-app/";
        final String deepLink = "?deeplink=setup%2Fha_linking%3Fagent_id%3DYOUR_AGENT_ID";
        // Joins the endpoint and the deep-link query into one string, which Uri.parse then turns
        // into the view target.
        String deepLinkUrl = String.format("%s%s", endpoint, deepLink);
        // Create an Intent to launch the deep link Url.
        Uri capLaunchUri = Uri.parse(deepLinkUrl);
        Intent launchIntent = new Intent(Intent.ACTION_VIEW, capLaunchUri);
        String clientId = "YOUR_GOOGLE_CLIENT_ID";
        launchIntent.putExtra("CLIENT_ID", clientId);
        launchIntent.putExtra("REDIRECT_URI", "https://dev-bi.example/googleLogin");
        try {
            startActivityForResult(
                    launchIntent, REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            // Uses context, which onCreate sets before the click listener exists, so it is not
            // null here.
            Toast.makeText(context,
                    "Could not open the app. Invalid intent filter action name!",
                    Toast.LENGTH_LONG).show();
            launchIntent.putExtra(PARAM_ERROR_TYPE, 1);
            launchIntent.putExtra(PARAM_ERROR_CODE, 1);
            launchIntent.putExtra(PARAM_ERROR_DESC, "Invalid Request");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.e("flip", "request:" + requestCode + "result:" + resultCode);
        // Runs for every request and result code, including a cancelled launch.
        JumpUtil.jump(context, GoogleAppFlipActivity.class);
        // finish follows the result, so this screen does not stay in the back stack.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (AccountConfig.read().isHadToken()) {
            checkFromLogin(intent);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.google_login_test);

        rlLogin = findViewById(R.id.rl_login);
        this.context = this;
        setupClick();
    }
}
