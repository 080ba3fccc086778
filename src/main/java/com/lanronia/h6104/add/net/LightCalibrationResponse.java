/*
 * Response type for the light calibration settings call; adds nothing beyond BaseResponse.
 */
package com.lanronia.h6104.add.net;

import com.solritor.base2app.network.BaseResponse;

public class LightCalibrationResponse extends BaseResponse {
}
