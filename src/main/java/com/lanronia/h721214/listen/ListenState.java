/*
 * Three call states; the player runs in LISTEN and the recorder in SPEAK.
 */
package com.lanronia.h721214.listen;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public enum ListenState {
    DISCONNECT, LISTEN, SPEAK
}
