/*
 * Connects the app to the Fitbit Web API. It opens the OAuth implicit-grant page, parses the token
 * string returned to the redirect, checks a stored token against the profile endpoint, and posts
 * body-fat and weight readings. The token from parseAccessTokenResponse already carries the
 * "Bearer " prefix and is passed unchanged as the Authorization header of every IFitBit call. All
 * network work is enqueued asynchronously through a fresh IFitBit proxy per call, and results
 * reach the caller only through the optional listener interfaces; the class keeps no state.
 */
package com.lanronia.base2home.integrated;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.browser.customtabs.CustomTabsIntent;

import com.lanronia.base2home.h5.WebActivity;
import com.lanronia.base2home.util.NumberUtil;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.Network;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Fitbit {
    /**
     * Any non-2xx answer, not only an authorization error, is reported as an invalid token; only
     * transport failures such as a lost connection reach netFail. accessToken must already include
     * the "Bearer " prefix.
     */
    public static void checkAccessToken(final String accessToken, String userId, final ICheckAccessTokenListener callback) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("Fitbit", "checkAccessToken() userId = " + userId);
        }
        IFitBit express = Network.getDownloadRetrofit().create(IFitBit.class);
        Call<ResponseBody> call = express.checkAccessToken(accessToken, userId);
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    if (callback != null) {
                        callback.accessTokenValid(true);
                    }
                } else {
                    if (callback != null) {
                        callback.accessTokenValid(false);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.w("Fitbit", "onFailure()", t);
                }
                if (callback != null) {
                    callback.netFail();
                }
            }
        });
    }

    /**
     * Uses the implicit grant (response_type=token), so the token arrives in the redirect without
     * a code exchange; expires_in 2592000 seconds is 30 days, and the scope asks for weight and
     * profile, which the upload and check calls rely on.
     */
    private static String getAuthorizeUrl() {
        return String.format("https://www.fitbit.com/oauth2/authorize?response_type=token&client_id=%1$s&redirect_uri=%2$s&scope=weight profile&expires_in=2592000",
                "YOUR_FITBIT_CLIENT_ID", "https://callback.example/fatfitRedirct");
    }

    /**
     * When php is true the authorize page loads in the app's own WebActivity titled "Fitbit";
     * otherwise it opens in a Custom Tab built with default options.
     */
    public static void openAuthorization(boolean php, Activity activity) {
        if (php) {
            WebActivity.start(activity, "Fitbit", getAuthorizeUrl());
        } else {
            CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
            customTabsIntent.launchUrl(activity, Uri.parse(getAuthorizeUrl()));
        }

    }

    /**
     * 解析授权结果
     *
     * @return access_token      user_id    token_type    scope; null if any of them is missing
     */
    public static String[] parseAccessTokenResponse(String response) {
        // Index order is fixed: 0 is the token with "Bearer " added, 1 the user id, 2 the token
        // type, 3 the scope. Each substring offset equals its prefix length, so "user_id=ABC"
        // minus 8 characters gives "ABC". Values are not URL-decoded, unknown keys are ignored,
        // and a repeated key keeps its last value.
        String[] result = new String[4];
        if (!TextUtils.isEmpty(response)) {
            String[] values = response.split("&");
            for (String value : values) {
                if (value.startsWith("access_token=")) {
                    result[0] = "Bearer " + value.substring(13);
                } else if (value.startsWith("user_id=")) {
                    result[1] = value.substring(8);
                } else if (value.startsWith("token_type=")) {
                    result[2] = value.substring(11);
                } else if (value.startsWith("scope=")) {
                    result[3] = value.substring(6);
                }
            }
        }
        // Any missing or empty field rejects the whole response, so a null or empty input also
        // yields null; callers get all four values or none.
        if (TextUtils.isEmpty(result[0])) {
            return null;
        }
        if (TextUtils.isEmpty(result[1])) {
            return null;
        }
        if (TextUtils.isEmpty(result[2])) {
            return null;
        }
        if (TextUtils.isEmpty(result[3])) {
            return null;
        }
        return result;
    }

    /**
     * Results of checkAccessToken. Exactly one method is called per check, and only when a
     * listener was given.
     */
    public interface ICheckAccessTokenListener {
        void netFail();

        void accessTokenValid(boolean valid);
    }

    /**
     * accessTokenInvalid is called for any unsuccessful HTTP status and netFail for a transport
     * error; success is never reported. When both readings are uploaded, each request reports on
     * its own, so one upload can call this listener twice.
     */
    public interface IFitbitUploadListener {
        void accessTokenInvalid();

        void netFail();
    }

    /**
     * @return {年yyyy，月MM，日dd,时HH,分mm,秒}
     */
    private static int[] toDateParts(long date) {
        // Calendar.getInstance uses the default time zone and locale, so the parts are local
        // wall-clock values. Calendar.MONTH is zero-based, hence the +1: a March timestamp gives 2
        // and is stored as 3.
        int[] result = new int[6];
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(date);
        result[0] = cal.get(Calendar.YEAR);
        result[1] = cal.get(Calendar.MONTH) + 1;
        result[2] = cal.get(Calendar.DAY_OF_MONTH);
        result[3] = cal.get(Calendar.HOUR_OF_DAY);
        result[4] = cal.get(Calendar.MINUTE);
        result[5] = cal.get(Calendar.SECOND);
        return result;
    }

    public static void uploadBodyFatAndWeight(String accessToken, float weightKg, float bodyFat,
                                               long date, final IFitbitUploadListener callback) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("Fitbit", "uploadBodyFatAndWeight() weight = " + weightKg
                    + " ; bodyFat = " + bodyFat);
        }
        // When neither value is positive, nothing is sent and no listener method is called.
        // Otherwise a value of zero or less is just skipped, so either reading can be uploaded
        // alone.
        if (weightKg <= 0.f && bodyFat <= 0.f) {
            return;
        }
        int[] dateParts = toDateParts(date);
        // Both requests share these strings, joined with '-' and ':' from the local parts; IFitBit
        // documents them as yyyy-MM-dd and HH:mm:ss.
        final String dateStr = NumberUtil.padTwoDigits(dateParts[0]) + "-" + NumberUtil.padTwoDigits(dateParts[1]) + "-" + NumberUtil.padTwoDigits(dateParts[2]);
        final String timeStr = NumberUtil.padTwoDigits(dateParts[3]) + ":" + NumberUtil.padTwoDigits(dateParts[4]) + ":" + NumberUtil.padTwoDigits(dateParts[5]);

        // Fat and weight go to separate endpoints as independent requests, with no ordering
        // between them, so one can fail while the other succeeds.
        if (bodyFat > 0.f) {
            IFitBit express = Network.getDownloadRetrofit().create(IFitBit.class);
            HashMap<String, String> bodyFatParam = new HashMap<>();
            bodyFatParam.put("fat", String.valueOf(bodyFat));
            bodyFatParam.put("date", dateStr);
            bodyFatParam.put("time", timeStr);

            Call<ResponseBody> uploadBodyFatCall = express.uploadBodyFat(accessToken, bodyFatParam);
            uploadBodyFatCall.enqueue(new retrofit2.Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call,
                                       @NonNull Response<ResponseBody> response) {
                    boolean success = response.isSuccessful();
                    if (LogInfra.openLog()) {
                        LogInfra.Log.i("Fitbit", "uploadBodyFat onResponse() successful = " + success);
                    }
                    // The bodies are read only to log them when logging is on; an IOException here
                    // is printed and does not change the outcome reported below.
                    try {
                        ResponseBody body = response.body();
                        ResponseBody errorBody = response.errorBody();
                        if (body != null && LogInfra.openLog()) {
                            LogInfra.Log.i("Fitbit", "uploadBodyFat onResponse() str = " + body.string());
                        }
                        if (errorBody != null && LogInfra.openLog()) {
                            LogInfra.Log.i("Fitbit", " uploadBodyFat onResponse() str = " + errorBody.string());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Any non-2xx status, whatever its cause, is treated as a rejected token.
                    if (!success) {
                        if (callback != null) {
                            callback.accessTokenInvalid();
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                    if (callback != null) {
                        callback.netFail();
                    }
                }
            });
        }

        // Same request shape as the fat upload, with the value under the "weight" field.
        if (weightKg > 0.f) {
            IFitBit express = Network.getDownloadRetrofit().create(IFitBit.class);
            HashMap<String, String> weightParam = new HashMap<>();
            weightParam.put("weight", String.valueOf(weightKg));
            weightParam.put("date", dateStr);
            weightParam.put("time", timeStr);

            Call<ResponseBody> uploadWeightCall = express.uploadWeight(accessToken, weightParam);
            uploadWeightCall.enqueue(new retrofit2.Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                    boolean success = response.isSuccessful();
                    if (LogInfra.openLog()) {
                        LogInfra.Log.i("Fitbit", "uploadWeight onResponse() successful = " + success);
                    }
                    try {
                        ResponseBody body = response.body();
                        ResponseBody errorBody = response.errorBody();
                        if (body != null && LogInfra.openLog()) {
                            LogInfra.Log.i("Fitbit", "uploadWeight onResponse() str = " + body.string());
                        }
                        if (errorBody != null && LogInfra.openLog()) {
                            LogInfra.Log.i("Fitbit", " uploadWeight onResponse() str = " + errorBody.string());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (!success) {
                        if (callback != null) {
                            callback.accessTokenInvalid();
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                    if (callback != null) {
                        callback.netFail();
                    }
                }
            });
        }
    }

}
