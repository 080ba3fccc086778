/*
 * Reply to the info upload; InfoM.onInfoResponse handles it to save the sent snapshots.
 */
package com.lanronia.base2home.app;

import com.solritor.base2app.network.BaseResponse;

public class InfoResponse extends BaseResponse {
}
