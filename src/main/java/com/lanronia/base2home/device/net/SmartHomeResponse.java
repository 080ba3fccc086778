package com.lanronia.base2home.device.net;

import androidx.annotation.Keep;

import com.lanronia.base2home.device.Guide;
import com.solritor.base2app.network.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply holding the user guides for one sku.
 */
public class SmartHomeResponse extends BaseResponse {

    public Data data;

    @Keep
    public static class Data {
        public List<Guide> userGuide;
    }

    /**
     * Always returns a new, non-null list: empty when data or userGuide is absent, and otherwise
     * holding only the guides whose isInvalid returns false, in the server's order.
     */
    public List<Guide> getData() {
        List<Guide> guides = new ArrayList<>();
        if (data == null) {
            return guides;
        }
        if (data.userGuide == null) {
            return guides;
        }
        for (Guide g : data.userGuide) {
            if (g.isInvalid()) {
                continue;
            }
            guides.add(g);
        }
        return guides;
    }

    /**
     * Casts the stored request; a request of another type throws ClassCastException.
     */
    public SmartHomeRequest getRequest() {
        return (SmartHomeRequest) this.request;
    }

}
