/*
 * Mutable holder of an endpoint, client id, topic and a connected flag.
 */
package com.lanronia.base2light.ac.adjust.iot;

public class BaseIotInfo {
    public String endpoint;
    public String clientId;
    public String topic;
    public boolean connected;
}
