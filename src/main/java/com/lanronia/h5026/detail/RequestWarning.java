/*
 * Request for a device's alarm records, identified by sku and device, with a time anchor, a result
 * limit and a list-or-latest type flag.
 */
package com.lanronia.h5026.detail;

import com.solritor.base2app.network.BaseRequest;

public class RequestWarning extends BaseRequest {
  private static final int type_list = 1;
  private static final int type_latest = 0;

  int limit;
  String sku;
  String device;

  long time;
  private int type;

  public RequestWarning(String url, String sku,String device, long time, int limit, boolean latest) {
    super(url);
    this.sku = sku;
    this.device = device;
    this.limit = limit;
    this.time = time;
    // latest true sends type 0 and false sends type 1.
    this.type = latest ? type_latest : type_list;
  }

  public int getType() {
    return type;
  }
}
