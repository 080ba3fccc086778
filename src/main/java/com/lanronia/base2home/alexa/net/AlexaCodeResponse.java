/*
 * Response type for ICNet.postCode; it adds no fields to the base response.
 */
package com.lanronia.base2home.alexa.net;

import com.solritor.base2app.network.BaseResponse;

public class AlexaCodeResponse extends BaseResponse{
}
