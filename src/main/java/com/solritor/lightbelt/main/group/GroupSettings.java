/*
 * Plain public-field holder of a group's sku, device and name.
 */
package com.solritor.lightbelt.main.group;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class GroupSettings {
    public String sku;
    public String device;
    public String deviceName;
}
