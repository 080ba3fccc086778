/*
 * Outcome of a Wi-Fi connection attempt, set by Wifi when a report is finished.
 */
package com.lanronia.base2home.analytics.service;

public enum WifiConnectStatus {
    suc, fail;
}
