/*
 * Builds a new map of client headers on every call. It holds a fresh millisecond timestamp, the
 * locale's country and language, the timezone id, the app version, the device id, the environment
 * id, the IoT version and a fixed client type. HeaderInterceptor calls it for each request, so
 * every request carries current values.
 */
package com.solritor.base2app.cookie;

import android.text.TextUtils;

import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.config.LocalConfig;
import com.solritor.base2app.config.RunMode;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.DeviceUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

public class AppHeader {

    private AppHeader() {
    }

    public static HashMap<String, String> getAppHeaders() {


        HashMap<String, String> headers = new HashMap<>();

        Locale locale = Locale.getDefault();

        long timestamp = System.currentTimeMillis();


        headers.put("timestamp",String.valueOf(timestamp));
        headers.put("country",locale.getCountry());

        // Only the language code is sent, for example "en" for an en_US locale, without the
        // country.
        headers.put("Accept-Language",locale.getLanguage());
        headers.put("timezone", TimeZone.getDefault().getID());
        headers.put("appVersion",appVersion());
        headers.put("clientId",clientId());


        headers.put("envId",envId());
        headers.put("iotVersion", iotVersion());
        headers.put("clientType","0");

        return headers;

    }

    /**
     * QA mode always reports "0" whatever is stored. Other modes report LocalConfig's value, so
     * with nothing stored qa_inner gives "0" and ci gives "1".
     */
    private static String iotVersion() {
        if (RunMode.isQaMode()) {
            return "0";
        } else {
            return String.valueOf(LocalConfig.getIotVersion());
        }
    }

    private static String envId() {
        // This is the mode's assigned number, not its ordinal: qa gives "0" and pr gives "2".
        return String.valueOf(RunMode.getRunModel().getNumber());
    }

    private static String clientId() {

        // Any failure reading the device id becomes an empty clientId, so building the headers
        // does not fail at this step.
        try {
            return DeviceUtil.getDeviceUuid(BaseApplication.getContext());
        } catch (Exception e) {
            return "";
        }
    }

    private static String appVersion() {

        String versionName = AppUtil.getVersionName(BaseApplication.getContext());
        // A null or empty version name becomes "", so the map never holds a null version.
        if (TextUtils.isEmpty(versionName)) {
            return "";
        }
        return versionName;
    }
}
