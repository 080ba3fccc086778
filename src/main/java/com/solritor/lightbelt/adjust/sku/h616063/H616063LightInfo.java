/*
 * Light-info type for this device family, built from a uuid; it adds nothing to its base.
 */
package com.solritor.lightbelt.adjust.sku.h616063;

import com.solritor.lightbelt.adjust.fuc.AbsWifiBleLightInfo;

class H616063LightInfo extends AbsWifiBleLightInfo {

    H616063LightInfo(String uuid) {
        super(uuid);
    }
}
