/*
 * Response whose data is a list of Warning alarm records, returned by getData.
 */
package com.lanronia.h5026.detail;

import com.solritor.base2app.network.BaseResponse;

import java.util.List;

public class ResponseWarning extends BaseResponse {

  private List<Warning> data;

  public List<Warning> getData() {
    return data;
  }
}
