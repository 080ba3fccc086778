/*
 * Extends the common light data with an IoT topic, fixed when built, and a firmware version. It
 * also keeps the last known turn, brightness, timer and delayed-close commands in public fields.
 * Those fields and the version stay null until other code sets them.
 */
package com.solritor.lightbelt.alexa.sku;

import com.solritor.lightbelt.alexa.cmd.CmdBrightness;
import com.solritor.lightbelt.alexa.cmd.CmdDelayClose;
import com.solritor.lightbelt.alexa.cmd.CmdTimer;
import com.solritor.lightbelt.alexa.cmd.CmdTurn;

/**
 * The H6085's state as its last status and writes told: the IoT topic, firmware and commands.
 */
public class H6085AlexaInfo extends BaseAlexaInfo {
    private final String topic;
    private String softVersion;
    /**
     * Public and null at first: readers must treat null as no state known yet.
     */
    public CmdTurn cmdTurn;
    public CmdBrightness cmdBrightness;
    public CmdTimer cmdTimer;
    public CmdDelayClose cmdDelayClose;

    public H6085AlexaInfo(String sku, String device, String deviceName, String wifiName, String topic) {
        super(sku, device, deviceName, wifiName);
        this.topic = topic;
    }

    public String getTopic() {
        return topic;
    }

    public String getSoftVersion() {
        return softVersion;
    }

    /**
     * Settable after construction, since the version is learned later than the topic.
     */
    public void setSoftVersion(String softVersion) {
        this.softVersion = softVersion;
    }
}
