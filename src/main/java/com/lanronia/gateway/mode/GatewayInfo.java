/*
 * Gateway identity record holding an id, the sku, and hardware and software version strings.
 */
package com.lanronia.gateway.mode;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class GatewayInfo {
    public String id;
    public String hardware_version;
    public String software_version;
    public String sku;
}
