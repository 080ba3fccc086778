/*
 * Extension payload of a group member, carrying only its IoT topic.
 */
package com.solritor.lightbelt.main.group;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class WifiDeviceExtV1 {
    private String topic;


    public String getTopic() {
        return topic;
    }
}
