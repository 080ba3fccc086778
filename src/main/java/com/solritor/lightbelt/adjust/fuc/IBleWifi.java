/*
 * Adds a single onBleWifiReady callback to the IBle contract.
 */
package com.solritor.lightbelt.adjust.fuc;

public interface IBleWifi extends IBle
{
    void onBleWifiReady();
}
