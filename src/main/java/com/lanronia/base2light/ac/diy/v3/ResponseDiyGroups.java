/*
 * Response listing DIY groups. getDiyGroups returns them as received, or null without a payload,
 * and getDiyValues flattens them into one list.
 */
package com.lanronia.base2light.ac.diy.v3;

import androidx.annotation.Keep;

import com.lanronia.base2light.ac.diy.v2.DiyValue;
import com.solritor.base2app.network.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class ResponseDiyGroups extends BaseResponse {
    Data data;

    public List<DiyGroup> getDiyGroups() {
        return data != null ? data.diys : null;
    }

    /**
     * Always returns a new list, empty when there are no groups. Groups whose hadDiy() is false
     * are skipped, so groups holding 2, none and 3 values give 5 values in group order.
     */
    public List<DiyValue> getDiyValues() {
        List<DiyValue> values = new ArrayList<>();
        List<DiyGroup> groups = getDiyGroups();
        if (groups == null) {
            return values;
        }
        for (DiyGroup group : groups) {
            if (group.hadDiy()) {
                values.addAll(group.diys);
            }
        }
        return values;
    }

    @Keep
    private static class Data{
        List<DiyGroup> diys;
    }
}
