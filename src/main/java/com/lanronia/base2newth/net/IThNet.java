/*
 * Retrofit service interface for the temperature-humidity backend. Each method ties one request
 * body class to one response class and one endpoint, and returns a Call that the caller must
 * execute or enqueue. Five settings updates post to the same path and differ only in the body they
 * send. The single and multi upload calls also share one path.
 */
package com.lanronia.base2newth.net;

import java.util.Collection;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface IThNet {
    @POST("device/rest/devices/v1/settings")
    Call<ResponseName> updateDeviceName(@Body RequestName request);

    @POST("device/rest/devices/v1/settings")
    Call<ResponseHum> updateDeviceHumConfig(@Body RequestHum request);

    @POST("device/rest/devices/v1/settings")
    Call<ResponseTem> updateDeviceTemConfig(@Body RequestTem request);

    @POST("device/rest/devices/v1/settings")
    Call<ResponseUploadFrequency> updateDeviceUploadFrequency(@Body RequestUploadFrequency request);

    @POST("device/rest/devices/v1/settings")
    Call<ResponseBattery> updateBattery(@Body RequestBattery request);

    @POST("th/v2/apps/datas")
    Call<ResponseUploadData> uploadData(@Body RequestUploadData requestUploadData);

    @POST("th/v2/apps/datas")
    Call<ResponseMultiUploadData> uploadMultiData(@Body RequestMultiUploadData requestUploadData);

    @POST("app/v2/bind?type=th")
    Call<ResponseThBind> bindThDevice(@Body RequestThBind request);

    /**
     * The only PUT here; every other write uses POST.
     */
    @PUT("th/v2/lastdatas")
    Call<ResponseUpdateLatestData> updateLatesData(@Body RequestUpdateLatestData requestUpdateLatestData);

    @POST("th/v2/data-tasks")
    Call<ResponseSubmitDataTask> submitDataTask(@Body RequestSubmitDataTask requestSubmitDataTask);

    /**
     * Retrofit adds each id in the collection as its own taskIds query parameter.
     * ResponseSubmitDataTask.getTaskIds yields ids of this same Long type.
     */
    @GET("th/v2/data-links")
    Call<ResponseDataLinks> queryDataLinks(@Query("taskIds") Collection<Long> taskIds);

    @POST("device/rest/devices/v1/unbind")
    Call<ResponseDeleteDevice> deleteDevice(@Body RequestDeleteDevice requestDeleteDevice);

    @POST("th/rest/devices/v1/data/export")
    Call<DataExportResponse> dataExport(@Body DataExportRequest requestUploadData);

    @POST("th/rest/devices/v1/data/clear")
    Call<ResponseClearData> clearData(@Body RequestClearData requestDeleteDevice);

    @POST("app/v1/multi-bind?type=th")
    Call<ResponseThBind4Multi> bindThDeviceWidhSubDevice(@Body RequestThBind4Multi request);
}
