/*
 * Request for the square feed, carrying only the URL kept by the base request.
 */
package com.lanronia.home.main.square.net;

import com.solritor.base2app.network.BaseRequest;

public class SquareRequest extends BaseRequest {
    public SquareRequest(String technicalUrl) {
        super(technicalUrl);
    }
}
