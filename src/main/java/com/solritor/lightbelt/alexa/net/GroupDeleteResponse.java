/*
 * Response of the delete call; it adds nothing to BaseResponse.
 */
package com.solritor.lightbelt.alexa.net;

import com.solritor.base2app.network.BaseResponse;

public class GroupDeleteResponse extends BaseResponse {

}
