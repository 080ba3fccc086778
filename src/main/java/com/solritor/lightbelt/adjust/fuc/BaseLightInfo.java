/*
 * Holds the shared state of one light: identity, power, current mode and display names. Both
 * Bluetooth UUIDs are derived from deviceId only in the constructor and have no setters. Changing
 * the public deviceId field later therefore leaves them unchanged.
 */
package com.solritor.lightbelt.adjust.fuc;

import com.solritor.lightbelt.light.controller.mode.ModeModel;
import com.solritor.lightbelt.light.controller.mode.submode.SubMode;
import com.solritor.lightbelt.light.controller.mode.submode.SubModeType;
import com.solritor.lightbelt.util.UUIDUtil;

import java.util.UUID;

public abstract class BaseLightInfo {
    public String deviceType;
    public String deviceVersion;
    public String deviceId;
    public String deviceSku;
    private UUID uuid;
    private UUID secondUuid;
    public boolean powerOn;
    public ModeModel modeModel;
    public String deviceName;
    public String deviceAlias;
    public String deviceAddress;

    public UUID getUuid() {
        return uuid;
    }

    public UUID getSecondUuid() {
        return secondUuid;
    }

    public BaseLightInfo(String deviceId) {
        this.deviceId = deviceId;
        this.uuid = UUIDUtil.getServiceUuid(deviceId);
        this.secondUuid = UUIDUtil.getCharacteristicUuid(deviceId);
    }

    /**
     * Returns false when modeModel or its subMode is null, and true only for a subMode of type
     * scenes.
     */
    public boolean isSceneMode() {
        if (modeModel == null) {
            return false;
        }
        SubMode subMode = modeModel.subMode;
        if (subMode == null) {
            return false;
        }
        return SubModeType.scenes.equals(subMode.getType());
    }
}
