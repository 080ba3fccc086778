/*
 * Declares nothing beyond BaseResponse itself.
 */
package com.lanronia.home.main.device.scenes.net.response;

import com.solritor.base2app.network.BaseResponse;

public class RhythmPreviewResponse extends BaseResponse {
}
