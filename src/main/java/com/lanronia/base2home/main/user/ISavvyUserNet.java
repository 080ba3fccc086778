/*
 * Declares the Retrofit endpoints for the savvy-user feature: the savvy-user check, the market
 * list, the deals red-point config and the per-market module info, each returning a Call that the
 * caller enqueues or executes.
 */
package com.lanronia.base2home.main.user;

import com.lanronia.base2home.main.tab.net.DealPointResponse;
import com.lanronia.base2home.main.tab.net.SUInfoResponse;
import com.lanronia.base2home.main.tab.net.SavvyUserResponse;
import com.lanronia.base2home.main.tab.net.SiteListResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ISavvyUserNet {

    @GET("/bi/rest/v1/savvy-users")
    Call<SavvyUserResponse> checkSavvyUser(@Query("client") String client);

    @GET("bi/rest/v1/markets")
    Call<SiteListResponse> getSiteList();

    /**
     * Retrofit keeps the fixed type query from the path and appends marketName as a second query
     * parameter.
     */
    @GET("/bi/rest/v1/configs?type=dealsRedPoint")
    Call<DealPointResponse> checkRedPoint(@Query("marketName") String marketName);

    @GET("bi/rest/v3/savvy-user-modules")
    Call<SUInfoResponse> getSavvyUserInfo(@Query("market") String marketName,@Query("client") String client);
}
