/*
 * Reply whose data field is a single Video, the previewed one.
 */
package com.lanronia.base2light.ac.club.net;

import com.lanronia.base2light.ac.club.Video;
import com.solritor.base2app.network.BaseResponse;

public class ResponsePreviewVideo extends BaseResponse {
    public Video data;

}
