/*
 * Retrofit service declaring two POST calls to the same device settings path; they differ only in
 * their request and response body types.
 */
package com.lanronia.thblewifiv1;

import com.lanronia.thblewifiv1.add.RequestSettingNameAndRate;
import com.lanronia.thblewifiv1.add.ResponseSettingNameAndRate;
import com.lanronia.thblewifiv1.adjust.setting.RequestSetting;
import com.lanronia.thblewifiv1.adjust.setting.ResponseSetting;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface INet {
    /**
     * Retrofit builds the request from the annotation, and nothing is sent until the returned Call
     * is executed or enqueued.
     */
    @POST("device/rest/devices/v1/settings")
    Call<ResponseSettingNameAndRate> updateSettingNameAndRate(@Body RequestSettingNameAndRate requestSettingNameAndRate);

    @POST("device/rest/devices/v1/settings")
    Call<ResponseSetting> updateSetting(@Body RequestSetting requestSetting);
}
