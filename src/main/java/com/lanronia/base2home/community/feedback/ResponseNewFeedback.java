/*
 * Adds nothing to BaseResponse; the type alone marks a new-feedback result.
 */
package com.lanronia.base2home.community.feedback;

import com.solritor.base2app.network.BaseResponse;

public class ResponseNewFeedback extends BaseResponse {
}
