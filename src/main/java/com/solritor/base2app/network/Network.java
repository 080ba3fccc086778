/*
 * initRetrofit builds three Retrofit clients on one domain, all delivering callbacks on the main
 * thread: the default one with the header and cookie interceptors and the given timeouts, a copy
 * without write and read timeouts, and a download client without the app's interceptors. Calls
 * made with an IHCallBack end as EventBus posts: the typed answer when both the HTTP code and the
 * body's status succeed, else an ErrorResponse. The getters return null until initRetrofit has
 * run.
 */
package com.solritor.base2app.network;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solritor.base2app.cookie.HeaderInterceptor;
import com.solritor.base2app.cookie.SaveCookieInterceptor;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's Retrofit clients on the configured domain, and the callback that turns each answer
 * into an EventBus event: the BaseResponse subclass on success, else an ErrorResponse (and a
 * SessionInvalidEvent when the server refuses the session).
 */
public class Network {

    private static final String TAG = "Network";

    /**
     * Set only by initRetrofit; a second call replaces all three.
     */
    private static Retrofit retrofit;
    private static Retrofit noTimeoutRetrofit;
    private static Retrofit downloadRetrofit;

    private Network() {
    }

    /**
     * Answers are handed on on the main thread, as on a phone.
     */
    private static final Executor mainExecutor = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(@NonNull Runnable command) {
            // Retrofit runs onResponse and onFailure through this, so IHCallBack posts its events
            // from the main thread.
            handler.post(command);
        }
    };

    /**
     * Timeouts are in seconds.
     */
    public static void initRetrofit(String domain, boolean debug, int writeTimeout, int readTimeout, int connectTimeout) {
        OkHttpClient client = appClient(debug)
                .writeTimeout(writeTimeout, TimeUnit.SECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS)
                .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                .build();
        retrofit = build(domain, client);
        // newBuilder keeps the interceptors and the connect timeout; a timeout of 0 means no
        // limit, so long uploads or slow answers are not cut off.
        OkHttpClient noTimeoutClient = client.newBuilder()
                .writeTimeout(0, TimeUnit.SECONDS)
                .readTimeout(0, TimeUnit.SECONDS)
                .build();
        noTimeoutRetrofit = build(domain, noTimeoutClient);
        // Downloads fetch files by their full URL, without the app's headers.
        OkHttpClient downloadClient = new OkHttpClient.Builder()
                .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                .readTimeout(0, TimeUnit.SECONDS)
                .build();
        // Retrofit requires a base URL, so the domain is given here too.
        downloadRetrofit = build(domain, downloadClient);
    }

    private static OkHttpClient.Builder appClient(boolean debug) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(new HeaderInterceptor())
                .addInterceptor(new SaveCookieInterceptor());
        if (debug) {
            // Added after the other two interceptors, so it logs the request as they pass it on,
            // together with the answer's HTTP code.
            builder.addInterceptor(chain -> {
                okhttp3.Response response = chain.proceed(chain.request());
                LogInfra.Log.i(TAG, chain.request().method() + " " + chain.request().url() + " -> " + response.code());
                return response;
            });
        }
        return builder;
    }

    private static Retrofit build(String domain, OkHttpClient client) {
        // Retrofit rejects a base URL whose path does not end in a slash.
        return new Retrofit.Builder()
                .baseUrl(domain)
                .client(client)
                .callbackExecutor(mainExecutor)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static Retrofit getRetrofit() {
        return retrofit;
    }

    public static Retrofit getNoTimeoutRetrofit() {
        return noTimeoutRetrofit;
    }

    public static Retrofit getDownloadRetrofit() {
        return downloadRetrofit;
    }

    /**
     * Posts the answer to request on the EventBus.
     */
    public static class IHCallBack<T extends BaseResponse> implements Callback<T> {

        protected final BaseRequest request;

        public IHCallBack(BaseRequest request) {
            this.request = request;
        }

        @Override
        public void onResponse(@NonNull Call<T> call, @NonNull Response<T> response) {
            T body = response.body();
            String code = String.valueOf(response.code());
            // Success needs a 2xx code, a parsed body and status 200 in it; a 2xx answer with
            // another status falls through as an error carrying the body's status and message.
            if (response.isSuccessful() && body != null && body.isSuccess()) {
                // request and code are transient, which Gson skips, so they are filled in here for
                // subscribers to match the answer to its request.
                body.request = request;
                body.code = code;
                EventBus.getDefault().post(body);
                return;
            }
            // Starts from the HTTP code and reason phrase; the body or the error body may replace
            // them.
            int status = response.code();
            String message = response.message();
            if (body != null) {
                status = body.status;
                message = body.message;
            } else {
                // A non-2xx answer has no parsed body. Example: HTTP 400 with {"status": 4001,
                // "message": "bad"} posts status 4001 and "bad"; an error body that is not JSON
                // keeps 400 and the reason phrase.
                JsonObject error = errorJson(response.errorBody());
                if (error != null && error.has("status") && error.get("status").isJsonPrimitive()) {
                    try {
                        status = error.get("status").getAsInt();
                    } catch (NumberFormatException e) {
                        // A status that is not a number leaves the http code in place.
                    }
                }
                if (error != null && error.has("message") && !error.get("message").isJsonNull()) {
                    message = error.get("message").getAsString();
                }
            }
            LogInfra.Log.w(TAG, "error answer: http " + code + ", status " + status + ", " + message);
            EventBus.getDefault().post(new ErrorResponse(request, status, code, message));
            // If either the HTTP code or the parsed status is 401, this also posts the session
            // event, after the ErrorResponse for the request.
            if (response.code() == ErrorResponse.STATUS_SESSION_INVALID || status == ErrorResponse.STATUS_SESSION_INVALID) {
                ErrorResponse.SessionInvalidEvent.sendSessionInvalidEvent(message);
            }
        }

        private static JsonObject errorJson(ResponseBody errorBody) {
            if (errorBody == null) {
                return null;
            }
            try {
                // Any read or parse failure, or JSON that is not an object such as an array, gives
                // null so the defaults stand.
                JsonElement element = JsonParser.parseString(errorBody.string());
                return element.isJsonObject() ? element.getAsJsonObject() : null;
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        public void onFailure(@NonNull Call<T> call, @NonNull Throwable t) {
            // A call cancelled by its screen is not an error.
            if (call.isCanceled()) {
                return;
            }
            LogInfra.Log.w(TAG, "no answer: " + t);
            // With no HTTP answer, code is empty and the status marks a broken network.
            EventBus.getDefault().post(new ErrorResponse(request, ErrorResponse.STATUS_NETWORK_BROKEN, "", t.getMessage()));
        }
    }
}
