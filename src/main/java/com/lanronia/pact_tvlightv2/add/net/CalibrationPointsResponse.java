/*
 * Response type for the calibration-points upload; it adds no fields to BaseResponse.
 */
package com.lanronia.pact_tvlightv2.add.net;

import com.solritor.base2app.network.BaseResponse;

public class CalibrationPointsResponse extends BaseResponse {
}
