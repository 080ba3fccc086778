/*
 * Holds the state of one light: its identity (MAC, name, SKU, Bluetooth name), versions, Wi-Fi
 * settings, mode, brightness and colour values, and timer settings. It also holds the BLE service
 * and characteristic UUIDs chosen from the SKU. Most fields are public and set directly by
 * callers, while the two UUIDs are fixed at construction. Switching the light queues a command on
 * the shared Bluetooth channel instead of changing fields here.
 */
package com.solritor.lightbelt.adjust.base;

import android.util.Log;

import com.solritor.lightbelt.light.BleSingleComm;
import com.solritor.lightbelt.light.controller.SwitchController;
import com.solritor.lightbelt.light.controller.mode.ModeModel;
import com.solritor.lightbelt.light.controller.time.AutoTimeInfo;
import com.solritor.lightbelt.light.controller.time.DelayTimeInfo;
import com.solritor.lightbelt.util.UUIDUtil;

import java.io.Serializable;
import java.util.UUID;

public class LightModel implements Serializable {
    public ModeModel modeModel;
    public boolean lightSwitchOn;
    public boolean limitOpen;
    public int brightness;
    public int red;
    public int blue;
    public boolean isGaining;
    private UUID serviceUUID;
    private UUID characteristicUUID;
    public String lightMac;
    public String lightName;
    public String lightSku;
    public String uuid;
    public String bleName;
    /**
     * Starts at this value instead of null.
     */
    public String hwVersion = "1.00.00";
    public String lightVersion;
    public String wifiSoft;
    public String wifiHard;
    public String wifiName;
    public String wifiPassword;
    public AutoTimeInfo autoTimeInfo1;
    public AutoTimeInfo autoTimeInfo2;
    public DelayTimeInfo delayTimeInfo;

    public LightModel(String lightMac, String lightName, String lightSku, String uuid, String bleName) {
        this.lightMac = lightMac;
        this.lightName = lightName;
        this.lightSku = lightSku;
        this.uuid = uuid;
        this.bleName = bleName;
        this.isGaining = true;
        this.modeModel = new ModeModel();
        // Both UUIDs depend only on lightSku as passed here. Assigning lightSku later does not
        // recompute them, because they are private and have no setters.
        this.serviceUUID = UUIDUtil.getServiceUuid(lightSku);
        this.characteristicUUID = UUIDUtil.getCharacteristicUuid(lightSku);
    }

    /**
     * Uses the runtime class, so a subclass logs under its own name. Instance initializers run
     * before the constructor body even though this one is written after it.
     */
    protected String TAG = this.getClass().getSimpleName();

    public UUID getServiceUUID() {
        return serviceUUID;
    }

    public UUID getCharacteristicUUID() {
        return characteristicUUID;
    }

    /**
     * Asks for the opposite of the current lightSwitchOn by enqueuing a SwitchController on the
     * BleSingleComm instance, and returns whether enqueue accepted it. lightSwitchOn itself is not
     * changed here, so two calls before it is updated send the same value twice. For example, with
     * lightSwitchOn false, both calls request on.
     */
    public boolean changeLightSwitch() {
        boolean value = !lightSwitchOn;
        Log.w(TAG, "changeLightSwitch() value = " + value);
        boolean res = BleSingleComm.getInstance().enqueue(new SwitchController(value));
        Log.i(TAG, "changeLightSwitch() switchLight = " + res);
        return res;
    }

    public boolean isAutoTime1Open() {
        // Returns false when no timer info is set, so callers need no null check.
        return autoTimeInfo1 != null && autoTimeInfo1.enabled;
    }

    public boolean isAutoTime2Open() {
        return autoTimeInfo2 != null && autoTimeInfo2.enabled;
    }
}
