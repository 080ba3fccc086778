/*
 * Declares the points service endpoints as Retrofit calls, with paths relative to the base URL of
 * the Retrofit instance that builds it. ExchangeOrderAc gets it through Cache.get(IVipNet.class)
 * to post exchange applications.
 */
package com.lanronia.base2home.vip;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface IVipNet {
    @GET("su-points/v1/su/center-infos")
    Call<ResponseVipInfos> getVipInfos(@Query("site") String siteCode);

    @GET("su-points/v1/su-infos")
    Call<ResponseVipSimpleInfo> getVipSimpleInfo();

    /**
     * Records are paged by recordId and limit, both passed as query parameters; exchange records
     * use the same pair.
     */
    @GET("su-points/v1/points-records")
    Call<ResponsePointRecords> getPointRecords(@Query("recordId") long recordId, @Query("limit") int limit);

    @GET("su-points/v1/exchange-records")
    Call<ResponseExchangeRecords> getExchangeRecords(@Query("recordId") long recordId, @Query("limit") int limit);

    @GET("su-points/v1/exchange-records/detail")
    Call<ResponseRecordDetails> getRecordDetails(@Query("recordId") long recordId);

    @POST("su-points/v1/shipping-address")
    Call<ResponseAddAddress> addAddress(@Body RequestAddAddress request);

    @PUT("su-points/v1/def-address")
    Call<RequestDefAddress> setDefAddress(@Query("addressId") long addressId);

    @PUT("su-points/v1/shipping-address")
    Call<ResponseEditAddress> editAddress(@Body RequestEditAddress request);

    @DELETE("su-points/v1/shipping-address")
    Call<ResponseDeleteAddress> deleteAddress(@Query("addressId") long addressId);

    /**
     * The body is the request built in onClickBtnSummit; ExchangeOrderAc receives the reply as a
     * ResponseExchangeApply event.
     */
    @POST("su-points/v1/exchange-applys")
    Call<ResponseExchangeApply> applyExchange(@Body RequestExchangeApply request);

    @GET("su-points/v1/site-goods")
    Call<ResponseSiteGoods> getSiteGoods(@Query("site") String site);

    @PUT("su-points/v1/exchange-applys")
    Call<ResponseUndoApply> undoApply(@Query("recordId") long recordId);

    @POST("app/v1/su-points/offline-devices")
    Call<ResponseOfflineDevicePoints> reportOfflineDevicePoints(@Body RequestOfflineDevicePoints request);

    @GET("app/v1/phones")
    Call<ResponsePhone> checkPhone();

}
