/*
 * Response for the device detail view; its Data carries arming state, defending time, timer
 * schedules, alarm records as Warning objects, heartbeat interval, address, online flag and
 * bleName.
 */
package com.lanronia.h5026.detail;

import com.lanronia.base2home.custom.timer.TimerModel;
import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.network.BaseResponse;

import java.util.List;

public class ResponseDetail extends BaseResponse {

  private Data data;

  public Data getData() {
    return data;
  }

  @KeepNoProguard
  public static class Data {
    public int armingState;
    public long defendingRemainTime;
    public List<TimerModel> schedules;
    public long clearTime;
    public List<Warning> alarmRecords;
    public int heartIntervalTime;
    public String address;
    public boolean online;
    public String bleName;
  }
}
