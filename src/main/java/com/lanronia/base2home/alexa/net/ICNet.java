/*
 * Retrofit interface: postCode POSTs an AlexaCodeRequest body, while postToken issues a GET with
 * acLinkType as a query parameter.
 */
package com.lanronia.base2home.alexa.net;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ICNet {
    @POST("account/v1/app-account-link")
    Call<AlexaCodeResponse> postCode(@Body AlexaCodeRequest request);

   @GET("bi/rest/v1/smarthome-skill-state")
    Call<ResponseStatus> postToken(@Query("acLinkType") int acLinkType);

}
