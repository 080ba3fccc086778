/*
 * Video search result list; getRequest() casts the inherited request and throws if it holds
 * another non-null type.
 */
package com.lanronia.base2light.search

import com.lanronia.base2light.ac.club.Video
import com.solritor.base2app.network.BaseResponse

class ResponseSearchVideo(var data: List<Video?>?) : BaseResponse() {
    fun getRequest(): RequestSearchVideo? {
        return request as RequestSearchVideo?
    }

}
