/*
 * Lists device connection phases; the listen code treats SOCKET and SERVER alike as connected.
 */
package com.lanronia.h721214.listen;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public enum ConnectState {
    /**
     * Device connection status
     */
    DISCONNECT, CONNECTING, SOCKET, SERVER,
}
