/*
 * Carries a device's display name, current version, SKU and version-check result as one
 * Serializable intent extra. UpdateLightActivity reads it under this class's name.
 */
package com.solritor.lightbelt.update;

import com.lanronia.base2home.update.download.CheckVersion;

import java.io.Serializable;

public class LightUpdateInfo implements Serializable {

    public String lightName ;
    public String lightVersion ;
    public String lightSku ;
    public CheckVersion hardVersion ;

    public LightUpdateInfo(String lightName, String lightVersion, String lightSku, CheckVersion checkResult) {
        this.lightName = lightName;
        this.lightVersion = lightVersion;
        this.lightSku = lightSku;
        // If this is null, UpdateLightActivity finishes at once.
        this.hardVersion = checkResult;
    }
}
