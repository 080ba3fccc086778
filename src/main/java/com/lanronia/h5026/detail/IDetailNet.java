/*
 * Declares the Retrofit endpoints for the detail screen. Each method returns an unexecuted Call,
 * which the caller must execute or enqueue. Paths resolve against the Retrofit base URL, query
 * arguments are appended to the URL, and changeDefend sends its request object as the PUT body.
 */
package com.lanronia.h5026.detail;

import java.util.Collection;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface IDetailNet {
    @GET("device/rest/v1/motion-sensors/alarm-datas")
    Call<ResponseWarning> getWarningList(@Query("sku") String sku, @Query("device") String device, @Query("time") long time, @Query("limit") int limit, @Query("type") int type);

    @GET("device/rest/v1/motion-sensors/img-status")
    Call<ResponseImgStatus> queryImgStatus(@Query("ids") Collection<Long> queryIds);

    @PUT("device/rest/v1/motion-sensors/arming-state")
    Call<ResponseDefend> changeDefend(@Body RequestDefend requestDefend);

    @GET("device/rest/v1/motion-sensors/details")
    Call<ResponseDetail> getDetail(@Query("sku") String sku, @Query("device") String device);
}
