/*
 * Sends SDK requests as HTTP POSTs to fixed paths on one host. Each public method builds a
 * key-value map. syncPost flattens the map into a JSON object through formatParams, passes it
 * through EncryptUtils.encrypt, writes it as a UTF-8 text/plain body, and returns the UTF-8
 * response body. The sync methods block and throw on failure. checkAppId and postData go through
 * doPost, which runs syncPost on an AsyncTask and answers through NetCallback.
 */
package com.yolanda.health.qnblesdk.utils;

import android.os.AsyncTask;

import com.kitnew.ble.utils.EncryptUtils;
import com.dravanex.qnble.utils.QNLogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QNNetUtils {
    private static final String TAG = "QNNetUtils";
    private static final String SDK_VERSION = "0.1.0";
    private static String host = "https://sdk.example/";
    private static final String URL_CHECK_APP_ID = "/open_api/sdk/init";
    private static final String URL_REGISTER_DEVICE = "/open_api/sdk/register_device";
    private static final String URL_POST_DATA = "/open_api/sdk/analytics";

    private static final String encoding = "UTF-8";

    /**
     * For a request that reaches doInBackground, exactly one method is called: onSuccess on the
     * main thread through onPostExecute, or onFailure on the background thread.
     */
    public interface NetCallback {
        void onSuccess(String result);

        void onFailure(Throwable error);
    }

    public static void checkAppId(String appId, final NetCallback callback) {
        Map<String, Object> requestBean = new HashMap<>();
        requestBean.put("business_app_id", appId);
        requestBean.put("current_sdk_version", SDK_VERSION);
        QNLogUtils.companyLog(TAG, "请求参数:", appId + ";" + SDK_VERSION);
        doPost(url(URL_CHECK_APP_ID), requestBean, callback);
    }

    public static void doPost(final String urlString, final Map<String, Object> params, final NetCallback callback) {
        try {
            // The failure path returns null, so onPostExecute skips onSuccess and the caller sees
            // only onFailure. An exception thrown while creating or starting the task is ignored,
            // and no callback is made.
            new AsyncTask<String, Integer, String>() {

                @Override
                protected void onPostExecute(String s) {
                    if (s != null) {
                        callback.onSuccess(s);
                    }
                }

                @Override
                protected String doInBackground(String... strings) {
                    try {
                        return syncPost(urlString, params);
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onFailure(e);
                        return null;
                    }
                }
            }.execute(urlString);
        } catch (Exception e) {
        }
    }

    /**
     * Null values are omitted and each value is stored as its toString. A nested JSONObject
     * therefore becomes an escaped string, e.g. {"json":"{\"measurements\":[...]}"}. An entry
     * whose put fails is skipped.
     */
    static String formatParams(Map<String, Object> params) {
        JSONObject jsonObject = new JSONObject();
        Iterator<Map.Entry<String, Object>> entries = params.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<String, Object> entry = entries.next();
            if (entry.getValue() != null) {
                try {
                    jsonObject.put(entry.getKey(), entry.getValue().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return EncryptUtils.encrypt(jsonObject.toString());
    }

    public static void postData(String appId, JSONObject data, final NetCallback callback) {
        // Wraps the single object in a one-element list.
        postData(appId, Collections.singletonList(data), callback);
    }

    /**
     * Copies in 1024-byte chunks until read returns -1, then closes the given stream.
     */
    static byte[] readInputStream(InputStream inputStream) throws IOException {
        byte[] buffer = new byte[1024];
        int len = 0;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        while ((len = inputStream.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }
        byte[] data = bos.toByteArray();
        bos.close();
        inputStream.close();
        return data;
    }

    public static String syncCheckAppId(String appId) throws Exception {
        Map<String, Object> requestBean = new HashMap<>();
        requestBean.put("business_app_id", appId);
        requestBean.put("current_sdk_version", SDK_VERSION);
        QNLogUtils.companyLog(TAG, "请求参数:", appId + ";" + SDK_VERSION);
        return syncPost(url(URL_CHECK_APP_ID), requestBean);
    }

    /**
     * Both timeouts are 5 seconds. HttpURLConnection.getInputStream throws for error statuses, so
     * HTTP errors reach the caller as exceptions, just like network failures. The connection is
     * disconnected in every case.
     */
    public static String syncPost(String urlString, Map<String, Object> params) throws Exception {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(urlString);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-type", "text/plain");
            OutputStream outputStream = conn.getOutputStream();
            String paramsStr = formatParams(params);
            QNLogUtils.log(TAG, "请求参数加密:", paramsStr);
            outputStream.write(paramsStr.getBytes(encoding));
            outputStream.flush();
            outputStream.close();
            byte[] bytes = readInputStream(conn.getInputStream());
            return new String(bytes, encoding);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * This request sends the app id under "appid", while the check and analytics requests use
     * "business_app_id".
     */
    public static String syncRegisterDevice(String appId, String mac, String internalModel) throws Exception {
        Map<String, Object> requestBean = new HashMap<>();
        requestBean.put("appid", appId);
        requestBean.put("mac", mac);
        requestBean.put("internal_model", internalModel);
        QNLogUtils.companyLog(TAG, "请求参数:", appId + ";" + mac + ";" + internalModel);
        return syncPost(url(URL_REGISTER_DEVICE), requestBean);
    }

    private static String url(String path) {
        return QNNetUtils.host + path;
    }

    /**
     * Builds {"measurements":[...]} in list order and stores it under "json", which formatParams
     * then turns into a string. An empty list sends an empty array.
     */
    public static void postData(String appId, List<JSONObject> dataList, final NetCallback callback) {
        Map<String, Object> requestBean = new HashMap<>();
        requestBean.put("business_app_id", appId);

        JSONArray array = new JSONArray();
        for (JSONObject jsonObject : dataList) {
            array.put(jsonObject);
        }
        JSONObject measurements = new JSONObject();
        try {
            measurements.put("measurements", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestBean.put("json", measurements);
        doPost(url(URL_POST_DATA), requestBean, callback);
    }

}
