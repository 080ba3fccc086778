package com.lanronia.base2home.update.event;

/**
 * Posted by a device screen once it knows the device's versions; VersionCheckManager asks the
 * server whether that device has an update.
 */
public class VersionCheckEvent {
    public String sku;
    public String device;
    public String versionSoft;
    public String versionHard;
    /**
     * Free text sent with the check (the device name or spec).
     */
    public String extra;

    public VersionCheckEvent(String sku, String device, String versionSoft, String versionHard, String extra) {
        this.sku = sku;
        this.device = device;
        this.versionSoft = versionSoft;
        this.versionHard = versionHard;
        this.extra = extra;
    }
}
