/*
 * Holds one new feedback submission as public mutable fields.
 */
package com.lanronia.base2home.community.feedback;

import com.solritor.base2app.network.BaseRequest;

import java.util.ArrayList;
import java.util.List;

public class RequestNewFeedback extends BaseRequest {
    public String productModel;
    public String orderNum;
    public String title;
    public String des;

    /**
     * Starts empty, not null, so callers can add uploads directly.
     */
    public List<MediaUpload> urls = new ArrayList<>();

    public RequestNewFeedback(String transaction) {
        super(transaction);
    }
}
