/*
 * Retrofit endpoint that fetches invite configs, filtered by the type query parameter.
 */
package com.lanronia.base2home.invite.net;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface IInviteNet {

    @GET("/bi/rest/v1/configs")
    Call<CheckInviteResponse> checkInvite(@Query("type") String type);
}
