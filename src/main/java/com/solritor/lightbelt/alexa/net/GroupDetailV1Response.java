/*
 * Detail response whose devices carry WifiDeviceExtV1 extension data, returned by the load call.
 */
package com.solritor.lightbelt.alexa.net;

import com.solritor.lightbelt.main.group.WifiDeviceExtV1;

public class GroupDetailV1Response extends AbsAlexaGroupDetailResponse<WifiDeviceExtV1> {

}
