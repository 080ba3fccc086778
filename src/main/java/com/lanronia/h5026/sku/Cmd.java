/*
 * String command names for device online status and arming state.
 */
package com.lanronia.h5026.sku;

public interface Cmd {
    /**
     * 设备上下线
     **/
    String cmd_online = "online";

    String cmd_defend = "armingState";
}
