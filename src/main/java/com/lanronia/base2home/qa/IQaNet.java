/*
 * Retrofit endpoint that asks for questionnaires matching a client id and a set of SKUs.
 */
package com.lanronia.base2home.qa;

import java.util.Collection;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface IQaNet {
    /**
     * Retrofit sends each element of the collection as a separate skus query parameter.
     */
    @GET("rest/v3/questionnaires")
    Call<QaResponse> checkQA(
            @Query("client") String client,
            @Query("skus") Collection<String> skus);

}
