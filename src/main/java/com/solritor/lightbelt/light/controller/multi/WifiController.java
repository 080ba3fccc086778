/*
 * Sends network credentials to the device together with two device settings, and reports the
 * outcome on EventBus. createPayload builds a length-prefixed SSID and a length-prefixed password,
 * then appends a screen type from Constant and a time offset from TimeZoneUtil. The response is
 * ignored, so a successful event carries only the model that was passed in.
 */
package com.solritor.lightbelt.light.controller.multi;

import android.text.TextUtils;

import com.lanronia.base2home.Constant;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.TimeZoneUtil;
import com.solritor.lightbelt.light.controller.BaseMultipleController;
import com.solritor.lightbelt.light.event.EventMultiWifi;

import java.io.UnsupportedEncodingException;

import org.greenrobot.eventbus.EventBus;

public class WifiController extends BaseMultipleController {
    private static final String TAG = WifiController.class.getSimpleName();

    private MultiWifiModel model;


    public WifiController(MultiWifiModel model) {
        super(true);
        this.model = model;
    }

    /**
     * Encodes the text to UTF-8 and decodes those bytes back into a String. If the charset is
     * reported as unsupported, the input is returned unchanged.
     */
    private String toUtf8(String text) {
        try {
            return new String(text.getBytes("UTF-8"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return text;
    }

    @Override
    protected byte[] createPayload() {
        String name = model.getWifiName();
        // An empty or null name produces a null payload instead of a partial one.
        if (TextUtils.isEmpty(name)) {
            LogInfra.Log.e(TAG, "wifiName = " + name + " is invalid!");
            return null;
        }
        // getBytes() with no argument uses the platform's default charset.
        byte[] nameBytes = toUtf8(name).getBytes();
        // The SSID field is a length byte followed by the name bytes. For example, a 6-byte name
        // becomes 7 bytes, the first of which is 6.
        byte[] ssidBytes = new byte[nameBytes.length + 1];
        ssidBytes[0] = (byte) nameBytes.length;
        System.arraycopy(nameBytes, 0, ssidBytes, 1, nameBytes.length);

        byte[] passwordBytes;
        String password = toUtf8(model.getPassword());
        // An empty password is sent as a single zero length byte, so the field is never left out.
        if(TextUtils.isEmpty(password)){
            passwordBytes = new byte[1];
            passwordBytes[0] = 0;
        }else{
            passwordBytes = password.getBytes();
            byte[] passwordBytesWithLen = new byte[passwordBytes.length + 1];
            passwordBytesWithLen[0] = (byte) (passwordBytes.length);
            System.arraycopy(passwordBytes, 0, passwordBytesWithLen, 1, passwordBytes.length);
            passwordBytes = passwordBytesWithLen;
        }

        // The total is the SSID field, the password field and two trailing bytes. For example, a
        // 6-byte name and an 8-byte password give 7 + 9 + 2 = 18 bytes.
        int wifiLen = ssidBytes.length + passwordBytes.length + 2;
        int screenType = Constant.getScreenType();
        int zoneType = TimeZoneUtil.getTimeOffset();
        byte[] wifiBytes = new byte[wifiLen];
        System.arraycopy(ssidBytes, 0, wifiBytes, 0, ssidBytes.length);
        System.arraycopy(passwordBytes, 0, wifiBytes, ssidBytes.length, passwordBytes.length);
        // The last two bytes are always the screen type and the time offset, each cast to a byte.
        wifiBytes[wifiLen - 2] = (byte) screenType;
        wifiBytes[wifiLen - 1] = (byte) zoneType;
        // the payload holds the password, so only its length is logged
        LogInfra.Log.w(TAG, "setWifiBytes length = " + wifiBytes.length);

        return wifiBytes;
    }

    @Override
    protected void onSuccess() {
        EventBus.getDefault().post(new EventMultiWifi(true, isQuery(), model));
    }

    @Override
    protected void onFailure() {
        EventBus.getDefault().post(new EventMultiWifi(false, isQuery(), null));
    }

    @Override
    public void parseResponse(byte[] response) {
    }

    @Override
    public byte getCommand() {
        return 17;
    }
}
