/*
 * Retrofit service with one POST call that sends a RequestSetting as the request body and returns
 * an unexecuted Call of ResponseSetting.
 */
package com.lanronia.thblev1;

import com.lanronia.thblev1.adjust.setting.RequestSetting;
import com.lanronia.thblev1.adjust.setting.ResponseSetting;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface INet {
    @POST("device/rest/devices/v1/settings")
    Call<ResponseSetting> updateSetting(@Body RequestSetting requestSetting);
}
