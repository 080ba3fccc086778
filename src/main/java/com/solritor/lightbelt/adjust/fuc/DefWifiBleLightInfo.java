/*
 * Concrete light info whose protected constructor passes null to the parent.
 */
package com.solritor.lightbelt.adjust.fuc;

public class DefWifiBleLightInfo extends AbsWifiBleLightInfo
{
    protected DefWifiBleLightInfo()
    {
        super(null);
    }
}
