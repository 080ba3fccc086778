/*
 * Request for road-map data, carrying the base tag, a type string and a road-map id.
 */
package com.lanronia.home.main.cs;

import com.solritor.base2app.network.BaseRequest;

public class RequestRoadMap extends BaseRequest {
    public String type;
    public int roadMapId;
    public RequestRoadMap(String tag, String type, int roadMapId) {
        super(tag);
        this.type = type;
        this.roadMapId = roadMapId;
    }
}
