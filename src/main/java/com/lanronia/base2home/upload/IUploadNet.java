/*
 * Declares Retrofit multipart POST calls: two go to the relative commonUpload path on the base
 * URL, and two go to the absolute test address, which Retrofit uses in place of the base URL. The
 * V2 variants add a map of extra named parts.
 */
package com.lanronia.base2home.upload;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

interface IUploadNet {

    String test_upload_url = "https://dev-app2.example/v1/files/uploads";

    @Multipart
    @POST("rest/v1/commonUpload")
    Call<ResponseBody> upload(@Part MultipartBody.Part part);

    @Multipart
    @POST("rest/v1/commonUpload")
    Call<ResponseBody> uploadV2(@Part MultipartBody.Part part, @PartMap Map<String, RequestBody> maps);

    @Multipart
    @POST(test_upload_url)
    Call<ResponseBody> upload_test(@Part MultipartBody.Part part);

    @Multipart
    @POST(test_upload_url)
    Call<ResponseBody> uploadV2_test(@Part MultipartBody.Part part, @PartMap Map<String, RequestBody> maps);


}
