/*
 * Read-only holder for a device's name, MAC and software and hardware version strings. There is no
 * constructor argument or setter, so every field stays null unless something outside these methods
 * fills it.
 */
package com.lanronia.base2home.ap;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class AbsDeviceInfo {
    private String device;
    private String mac;
    private String versionSoft;
    private String versionHard;

    public String getDevice() {
        return device;
    }

    public String getMac() {
        return mac;
    }

    public String getVersionSoft() {
        return versionSoft;
    }

    public String getVersionHard() {
        return versionHard;
    }
}
