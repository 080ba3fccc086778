/*
 * Response wrapping a Data object that holds road maps and sub-club categories, with getRequest
 * narrowing the request to RequestRoadMap.
 */
package com.lanronia.home.main.cs;

import androidx.annotation.Keep;

import com.lanronia.base2light.ac.club.SubClub;
import com.solritor.base2app.network.BaseResponse;

import java.util.List;

public class ResponseRoadMap extends BaseResponse {
    public Data data;

    /**
     * Both getters return null, not an empty list, when data is absent, so callers must check.
     */
    public List<RoadMap> getRoadMaps() {
        return data != null ? data.datas : null;
    }

    public List<SubClub> getSubClubs() {
        return data != null ? data.categories : null;
    }

    @Keep
    public static class Data {
        public List<RoadMap> datas;
        public List<SubClub> categories;
    }

    @Override
    public RequestRoadMap getRequest() {
        return (RequestRoadMap) request;
    }
}
