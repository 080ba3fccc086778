/*
 * Response type for the calibration-points upload; adds nothing beyond BaseResponse.
 */
package com.lanronia.h6104.add.net;

import com.solritor.base2app.network.BaseResponse;

public class CalibrationPointsResponse extends BaseResponse {
}
