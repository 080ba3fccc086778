/*
 * Retrofit endpoints to fetch the scene catalog for a sku and goods type, fetch the user's saved
 * scenes, and save them. Fetching and saving share one path, told apart by GET and POST. @Keep
 * keeps these names through code shrinking.
 */
package com.lanronia.base2light.ble.scenes;

import androidx.annotation.Keep;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

@Keep
public interface IScenesV1Net {
    String getScenesUrl = "/app/v1/scenario-configurations";
    String myScenesUrl = "/appsku/v1/scences";
    String saveMyScenes = "/appsku/v1/scences";

    @POST(saveMyScenes)
    @Keep
    Call<SaveMyScenesResponse> saveMyScenes(@Body SaveMyScenesRequest request);

    @GET(getScenesUrl)
    @Keep
    Call<ResponseScenes4Sku> getScenes4Ble(@Query("sku") String sku, @Query("goodsType") int goodsType);

    @GET(myScenesUrl)
    @Keep
    Call<MyScenesResponse> getMyScenes(@Query("sku") String sku, @Query("goodsType") int goodsType);
}
