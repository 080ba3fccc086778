/*
 * Typed result of the light calibration settings POST, adding nothing to the base response.
 */
package com.lanronia.pact_tvlightv4.add.net;

import com.solritor.base2app.network.BaseResponse;

public class LightCalibrationResponse extends BaseResponse {
}
