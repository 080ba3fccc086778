/*
 * Package-private light state for this device that adds nothing beyond its constructor.
 */
package com.solritor.lightbelt.adjust.sku.h6104;

import com.solritor.lightbelt.adjust.fuc.AbsWifiBleLightInfo;

class H6104LightInfo extends AbsWifiBleLightInfo {
    H6104LightInfo(String lightUUID) {
        super(lightUUID);
    }
}
