/*
 * A write acknowledgement posted on the EventBus, holding the command type and whether the status
 * byte was 0x00.
 */
package com.lanronia.ble.multi;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class MultiWriteResponse {
    public boolean result = false;
    public byte comType;
}
