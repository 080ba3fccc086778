package com.solritor.lightbelt.adjust.fuc;

import com.solritor.lightbelt.alexa.Cmd;
import com.solritor.lightbelt.alexa.cmd.AbsCmd;

/**
 * The IoT side of a Wi-Fi light's screen: its topic, the link, reads and writes with timeouts.
 */
public interface IIot {
    String getTopic();

    void ensureConnected();

    void requestCmd(Cmd cmd);

    void sendCmdWithTimeout(AbsCmd cmd);

    void release();
}
