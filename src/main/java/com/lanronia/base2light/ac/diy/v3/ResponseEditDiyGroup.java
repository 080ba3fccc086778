/*
 * Response giving the group ids from its payload, or null when it is absent, plus typed access to
 * its RequestEditDiyGroup. Both getters are package-private.
 */
package com.lanronia.base2light.ac.diy.v3;

import androidx.annotation.Keep;

import com.solritor.base2app.network.BaseResponse;

import java.util.List;

public class ResponseEditDiyGroup extends BaseResponse {
    Data data;

    List<Integer> getNewGroupIds() {
        return data != null ? data.ids : null;
    }

    RequestEditDiyGroup getRequest() {
        return (RequestEditDiyGroup) request;
    }

    @Keep
    private static class Data{
        List<Integer> ids;
    }
}
