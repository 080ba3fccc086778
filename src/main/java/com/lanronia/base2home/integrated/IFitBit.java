/*
 * Declares, for Retrofit, the three Fitbit Web API calls used to check tokens and upload body
 * readings. Each path is an absolute URL, which Retrofit uses in place of the instance's base URL.
 * The caller supplies the full Authorization header value, including its "Bearer " prefix.
 */
package com.lanronia.base2home.integrated;

import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface IFitBit {
    /**
     * 上传体脂率
     *
     * @param fields "fat", "date" (yyyy-MM-dd), "time" (HH:mm:ss)
     */
    @FormUrlEncoded
    @POST("https://api.fitbit.com/1/user/-/body/log/fat.json")
    Call<ResponseBody> uploadBodyFat(@Header("Authorization") String authorization, @FieldMap HashMap<String, String> fields);

    @FormUrlEncoded
    @POST("https://api.fitbit.com/1/user/-/body/log/weight.json")
    Call<ResponseBody> uploadWeight(@Header("Authorization") String authorization, @FieldMap HashMap<String, String> fields);

    /**
     * Fitbit.checkAccessToken uses only whether this request's status is successful and ignores
     * the profile body.
     */
    @GET("https://api.fitbit.com/1/user/{user_id}/profile.json")
    Call<ResponseBody> checkAccessToken(@Header("Authorization") String authorization, @Path("user_id") String userId);
}
