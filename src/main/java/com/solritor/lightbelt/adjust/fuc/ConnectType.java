/*
 * Names the three states of a device connection.
 */
package com.solritor.lightbelt.adjust.fuc;

public enum ConnectType {
    disconnect, connected, connecting;
}
