/*
 * Post-search request that carries the query text and lastTime alongside BaseRequest's method.
 */
package com.lanronia.base2light.search

import com.solritor.base2app.network.BaseRequest

class RequestSearchPost(method: String?, var searchStr: String, var lastTime: Long) :
    BaseRequest(method)
