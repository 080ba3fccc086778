/*
 * Listen or talk command aimed at a sku, device and client id, stamped with its creation time in
 * whole seconds.
 */
package com.lanronia.h721214.communication;

import androidx.annotation.Keep;

import com.lanronia.base2home.iot.AbsCmd;

@Keep
public class CmdListenSpeak extends AbsCmd {
    private String cmd;
    String sku;
    String device;
    String clientID;
    int time;

    int status;

    /**
     * Leaves status at its default of 0.
     */
    public CmdListenSpeak(String sku, String device, String cmd, String clientID) {
        this.sku = sku;
        this.device = device;
        this.cmd = cmd;
        this.clientID = clientID;
        // Whole seconds since the epoch, e.g. 1,700,000,123,456 ms becomes 1,700,000,123.
        time = (int) (System.currentTimeMillis() / 1000L);
    }


    public CmdListenSpeak(String sku, String device, String cmd, String clientID, int status) {
        this.sku = sku;
        this.device = device;
        this.cmd = cmd;
        this.clientID = clientID;
        this.status = status;
        time = (int) (System.currentTimeMillis() / 1000L);
    }

    @Override
    public String getCmd() {
        return cmd;
    }
}
