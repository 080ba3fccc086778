/*
 * Post search result list; getRequest() casts the inherited request and throws if it holds another
 * non-null type.
 */
package com.lanronia.base2light.search

import com.lanronia.base2home.community.post.Post
import com.solritor.base2app.network.BaseResponse

class ResponseSearchPost(var data: List<Post>) : BaseResponse() {
    fun getRequest(): RequestSearchPost? {
        return request as RequestSearchPost?
    }

}
