/*
 * Declares the Retrofit calls that create, delete and modify schedules on one shared endpoint; the
 * HTTP verb picks the action, and delete and update name their target through a scheduleId query
 * parameter.
 */
package com.lanronia.base2home.custom.timer.net;

import com.lanronia.base2home.custom.timer.net.model.AddNewTimerResponse;
import com.lanronia.base2home.custom.timer.net.model.DeleteTimerResponse;
import com.lanronia.base2home.custom.timer.net.model.NewTimerRequest;
import com.lanronia.base2home.custom.timer.net.model.UpdateTimerRequest;
import com.lanronia.base2home.custom.timer.net.model.UpdateTimerResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

/**
 * 手机-Account对接：定时器接口
 */
public interface ITimerNet {

    /**
     * Relative path shared by all three calls, so changing it moves every timer call at once;
     * Retrofit resolves it against the base URL of the instance that builds this interface.
     */
    String URL_TIMER = "/account/rest/v1/schedules";

    /**
     * 新建定时器
     *
     * @param request 新建定时器请求参数
     */
    @POST(URL_TIMER)
    Call<AddNewTimerResponse> addNewTimer(@Body NewTimerRequest request);

    /**
     * 删除定时器
     *
     * @param scheduleId 删除的定时器编号
     */
    @DELETE(URL_TIMER)
    Call<DeleteTimerResponse> deleteTimer(@Query("scheduleId") int scheduleId);

    /**
     * 修改定时器
     *
     * @param scheduleId 修改的定时器编号
     */
    @PUT(URL_TIMER)
    Call<UpdateTimerResponse> updateTimer(@Query("scheduleId") int scheduleId, @Body UpdateTimerRequest request);
}
