/*
 * Calibration update response, adding nothing beyond BaseResponse.
 */
package com.solritor.lightbelt.add.net;

import com.solritor.base2app.network.BaseResponse;

public class LightCalibrationResponse extends BaseResponse {

}
