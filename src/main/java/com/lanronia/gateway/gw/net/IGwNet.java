/*
 * Retrofit endpoints for the gateway screens, all GET calls; two take query parameters, and each
 * returns a Call that the caller must enqueue or execute.
 */
package com.lanronia.gateway.gw.net;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface IGwNet {
    @GET("app/v1/gateways")
    Call<GwListResponse> getGwList();

    @GET("app/v1/entrances/gateway")
    Call<GwSupportResponse> getGwSupport();

    @GET("app/v1/gateway/sub-devices")
    Call<GwSubDeviceResponse> getSubDevice(@Query("gatewaySku") String gatewaySku, @Query("gatewayDevice") String gatewayDevice);

    @GET("app/v1/devices-relation")
    Call<GwRelationResponse> getDeviceRelation(@Query("sku") String sku);
}
