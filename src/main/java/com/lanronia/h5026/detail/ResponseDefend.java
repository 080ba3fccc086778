/*
 * Response wrapping a device's arming state and its remaining defending time, exposed through the
 * nested Data object.
 */
package com.lanronia.h5026.detail;

import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.network.BaseResponse;

public class ResponseDefend extends BaseResponse {

  private Data data;

  public Data getData() {
    return data;
  }

  @KeepNoProguard
  public static class Data {
    public int armingState;
    public long defendingRemainTime;
  }
}
