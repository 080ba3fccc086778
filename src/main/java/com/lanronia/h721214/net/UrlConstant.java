/*
 * Relative endpoint paths used in INet's annotations, so they must stay compile-time constants.
 */
package com.lanronia.h721214.net;

public interface UrlConstant {
    String DETAIL_MSG = "/device/rest/v1/babymonitor/details";
    String MESSAGES_LIST ="/device/rest/v1/babymonitor/alarmRecords";
    String SONG_LIST ="/device/rest/v1/babymonitor/songs";
    String DEVICE_SETTING ="/device/rest/devices/v1/settings";

}
