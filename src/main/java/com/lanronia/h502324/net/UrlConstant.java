/*
 * Relative endpoint paths for the sensor REST calls, used in INet's annotations.
 */
package com.lanronia.h502324.net;

public interface UrlConstant {
    String MESSAGES_LIST = "device/rest/v1/magnetic-senses/alarmRecords";
    String DELETE_MSG = "device/rest/v1/datas";
    String DETAIL_MSG = "device/rest/v1/magnetic-senses/details";
    String CHANGE_DEFEND = "device/rest/v1/magnetic-senses/arming-state";
}
