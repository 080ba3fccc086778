/*
 * Response holding the Relation list returned for a relation query, with a typed accessor for the
 * GwRelationRequest that produced it.
 */
package com.lanronia.gateway.gw.net;

import com.lanronia.base2home.main.gw.Relation;
import com.solritor.base2app.network.BaseResponse;

import java.util.List;

public class GwRelationResponse extends BaseResponse {
    private List<Relation> data;

    public List<Relation> getData() {
        return data;
    }

    public GwRelationRequest getRequest() {
        return (GwRelationRequest) request;
    }
}
