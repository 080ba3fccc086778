/*
 * Holds the H6181 state that the read manager fills and the adjust screen draws.
 */
package com.solritor.lightbelt.adjust.sku.h6181;

import com.solritor.lightbelt.adjust.fuc.BaseLightInfo;

public class H6181LightInfo extends BaseLightInfo {

    public int brightness;
    /** 限流开启/关闭 */
    public boolean currentLimit;

    public H6181LightInfo(String controlInfo) {
        super(controlInfo);
    }
}
