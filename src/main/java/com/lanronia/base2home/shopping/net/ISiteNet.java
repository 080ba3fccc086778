package com.lanronia.base2home.shopping.net;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ISiteNet {

    @GET("/bi/rest/v1/listings")
    Call<GuideResponse> checkSite(@Query("sku") String... sku);

    /**
     * The same listings, answered as the CheckSiteResponse that SiteCheckManager waits for.
     */
    @GET("/bi/rest/v1/listings")
    Call<CheckSiteResponse> checkSiteListings(@Query("sku") String... sku);

}
