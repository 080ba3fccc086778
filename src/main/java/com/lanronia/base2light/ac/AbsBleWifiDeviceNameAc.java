/*
 * Carries device setup data into a device-naming screen and saves it when the user leaves that
 * screen. createArguments packs the values into a Bundle under the same keys that handleIntent
 * later reads back into fields. Confirming a name or skipping both end in commitSettings.
 * commitSettings passes every field to the subclass's saveDeviceSettings, but only while the app
 * is in the foreground.
 */
package com.lanronia.base2light.ac;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanronia.base2home.device.AbsDeviceNameAcV1;
import com.solritor.base2app.BaseApplication;

abstract public class AbsBleWifiDeviceNameAc extends AbsDeviceNameAcV1 {
    /**
     * Filled only by handleIntent; deviceName is later replaced by the name the user confirms.
     */
    private String sku;
    private String device;
    private String deviceName;
    private String bleName;
    private String bleAddress;
    private int deviceNameLimit;
    private String adjustClassName;
    private String versionHard;
    private String versionSoft;
    private int ssidLimit;
    private int passwordLimit;

    /**
     * Keys here must match the ones handleIntent reads. Optional strings such as bleName or the
     * versions may be null and are stored as-is.
     */
    protected static Bundle createArguments(String sku, String device, String bleName, String bleAddress, String deviceName, int deviceNameLimit,
                                            String adjustClassName, int ssidLimit, int passwordLimit,
                                            String versionHard, String versionSoft) {
        // Without sku, device and adjustClassName no Bundle is built, so callers must handle a
        // null return.
        if (TextUtils.isEmpty(sku) || TextUtils.isEmpty(device) || TextUtils.isEmpty(adjustClassName)) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_sku", sku);
        bundle.putString("intent_ac_device", device);
        bundle.putString("intent_ac_bleName", bleName);
        bundle.putString("intent_ac_bleAddress", bleAddress);
        bundle.putString("intent_ac_deviceName", deviceName);
        bundle.putString("intent_ac_versionHard", versionHard);
        bundle.putString("intent_ac_versionSoft", versionSoft);
        bundle.putInt("intent_ac_device_name_input_limit", deviceNameLimit);
        bundle.putString("intent_ac_adjust_ac_class_name", adjustClassName);
        bundle.putInt("intent_ac_wifi_input_ssid_limit", ssidLimit);
        bundle.putInt("intent_ac_wifi_input_password_limit", passwordLimit);
        return bundle;
    }

    @Override
    protected void handleIntent(Intent intent) {
        sku = intent.getStringExtra("intent_ac_sku");
        device = intent.getStringExtra("intent_ac_device");
        bleName = intent.getStringExtra("intent_ac_bleName");
        bleAddress = intent.getStringExtra("intent_ac_bleAddress");
        deviceName = intent.getStringExtra("intent_ac_deviceName");
        versionHard = intent.getStringExtra("intent_ac_versionHard");
        versionSoft = intent.getStringExtra("intent_ac_versionSoft");
        // deviceNameLimit is still 0 here, so the fallback getMaxNameLength() returns the parent's
        // limit. Example: no extra present gives super.getMaxNameLength().
        deviceNameLimit = intent.getIntExtra("intent_ac_device_name_input_limit", getMaxNameLength());
        // Missing SSID and password limits both default to 31 characters.
        ssidLimit = intent.getIntExtra("intent_ac_wifi_input_ssid_limit", 31);
        passwordLimit = intent.getIntExtra("intent_ac_wifi_input_password_limit", 31);
        adjustClassName = intent.getStringExtra("intent_ac_adjust_ac_class_name");
    }

    @Override
    protected void onNameUpdated(String name) {
        // Stores the new name first so commitSettings saves it rather than the name passed in the
        // intent.
        this.deviceName = name;
        commitSettings();
    }

    @Override
    protected void onSkip() {
        // Skipping still saves, using the deviceName that came from the intent.
        commitSettings();
    }

    private void commitSettings() {
        // While the app is in the background nothing is saved and this class does not retry later.
        if (BaseApplication.getBaseApplication().isInBackground()) {
            return;
        }
        saveDeviceSettings(sku, device, bleName, bleAddress, deviceName, ssidLimit, passwordLimit, adjustClassName, versionHard, versionSoft);
    }

    @Override
    public String getDeviceName() {
        return deviceName;
    }

    /**
     * Receives bleAddress as mac; the subclass decides how and where the settings are persisted.
     */
    abstract protected void saveDeviceSettings(String sku, String device, String bleName, String mac, String deviceName,
                                               int ssidLimit, int passwordLimit,
                                               String adjustClassName,
                                               String hardVersion, String softVersion);

    @Override
    protected int getMaxNameLength() {
        // Zero or a negative limit means none was set. Example: a limit of 20 returns 20, and a
        // limit of 0 defers to the parent.
        if (deviceNameLimit > 0) {
            return deviceNameLimit;
        }
        return super.getMaxNameLength();
    }

    @Override
    protected String getSku() {
        return sku;
    }

    @Override
    protected String getDevice() {
        return device;
    }
}
