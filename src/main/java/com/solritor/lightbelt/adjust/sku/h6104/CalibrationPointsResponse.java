/*
 * Response type for the calibration points upload, adding nothing to BaseResponse.
 */
package com.solritor.lightbelt.adjust.sku.h6104;

import com.solritor.base2app.network.BaseResponse;

public class CalibrationPointsResponse extends BaseResponse {
}
