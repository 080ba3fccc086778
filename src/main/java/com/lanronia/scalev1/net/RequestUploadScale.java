/*
 * Wraps the user id and a list of Scale rows together with the endpoint url passed to BaseRequest.
 */
package com.lanronia.scalev1.net;

import com.lanronia.scalev1.db.Scale;
import com.solritor.base2app.network.BaseRequest;

import java.util.List;

public class RequestUploadScale extends BaseRequest {
    public int userId;
    public List<Scale> scaleData;


    public RequestUploadScale(String url, int userId, List<Scale> data) {
        super(url);
        this.userId = userId;
        // The list reference is kept as given.
        this.scaleData = data;
    }

}
