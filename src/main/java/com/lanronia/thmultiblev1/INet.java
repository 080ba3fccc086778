/*
 * Retrofit API: updateSetting posts a RequestSetting as the request body and returns an unexecuted
 * Call for the ResponseSetting reply.
 */
package com.lanronia.thmultiblev1;

import com.lanronia.thmultiblev1.adjust.setting.RequestSetting;
import com.lanronia.thmultiblev1.adjust.setting.ResponseSetting;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface INet {
    // 调整设置
    @POST("device/rest/devices/v1/settings")
    Call<ResponseSetting> updateSetting(@Body RequestSetting body);
}
