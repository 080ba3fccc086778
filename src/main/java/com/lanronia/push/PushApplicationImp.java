/*
 * Application lifecycle hook for push and analytics. create starts Flurry, using a user id derived
 * from the device UUID when one exists. Each time the app comes to the foreground, app2Foreground
 * asks Firebase for the instance token. It publishes the token as a TokenEvent when the push type
 * is "gcm". The background, close, device-list and logout hooks do nothing.
 */
package com.lanronia.push;

import android.text.TextUtils;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.lanronia.push.event.TokenEvent;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.IApplication;
import com.solritor.base2app.config.RunMode;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.DeviceUtil;
import com.solritor.base2app.util.Md5Util;

public final class PushApplicationImp implements IApplication {
    @Override
    public void app2Foreground() {
        // The request completes asynchronously. The token is posted only on success, with a
        // non-null result, a non-empty token and push type "gcm". Any exception while reading the
        // result is caught and printed.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(task -> {
            try {
                if (task.isSuccessful()) {
                    final InstanceIdResult result = task.getResult();
                    if (result != null) {
                        final String token = result.getToken();
                        if (LogInfra.openLog()) {
                            LogInfra.Log.e("Push", "token = " + token);
                        }
                        if (!TextUtils.isEmpty(token) && "gcm".equals(BaseApplication.getPushType())) {
                            TokenEvent.post(token);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }).addOnFailureListener(e -> {
            // Failures are only logged, and only when logging is on.
            if (LogInfra.openLog()) {
                LogInfra.Log.w("Push", "onFailure()", e);
            }
        });
    }

    @Override
    public void app2Background() {

    }

    @Override
    public void close() {

    }

    @Override
    public void create() {
        // Flurry's own logging is on outside QA mode, and uncaught exceptions are captured.
        FlurryAgent.Builder builder = new FlurryAgent.Builder()
                .withLogEnabled(!RunMode.isQaMode())
                .withLogLevel(Log.VERBOSE)
                .withCaptureUncaughtExceptions(true);
        String deviceUuid = DeviceUtil.getDeviceUuid(BaseApplication.getContext());
        if (!TextUtils.isEmpty(deviceUuid)) {
            // The user id is the MD5 string of the UUID's bytes in the platform default charset.
            // When the UUID is empty, no user id is set.
            String userId = Md5Util.getMd5Str(deviceUuid.getBytes());
            FlurryAgent.setUserId(userId);
            if (LogInfra.openLog()) {
                LogInfra.Log.i("push", "deviceUuid = " + deviceUuid + " ; userId = " + userId);
            }
        }
        String key;
        // QA mode, or logging turned off, selects the first key. Only a non-QA run with logging on
        // uses the test key.
        if (RunMode.isQaMode() || !LogInfra.openLog()) {
            key = "YOUR_FLURRY_API_KEY";
        } else {
            key = "YOUR_FLURRY_TEST_API_KEY";
            if (LogInfra.openLog()) {
                LogInfra.Log.e("push", "create() \u91c7\u7528\u6d4b\u8bd5\u7684Analytic");
            }
        }
        // Starts Flurry with the chosen key on the application context.
        builder.build(BaseApplication.getContext(), key);

    }

    @Override
    public void onDevicesList() {


    }

    @Override
    public void onLogout() {


    }
}
