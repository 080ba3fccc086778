/*
 * Response for saveDeviceList; it adds no fields to BaseResponse.
 */
package com.lanronia.pickupbox.adjust.net;

import com.solritor.base2app.network.BaseResponse;

public class SaveDeviceResponse extends BaseResponse {}
