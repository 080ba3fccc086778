/*
 * Retrofit interface that POSTs a ClientRequest as the body to the client-messages endpoint and
 * returns ClientResponse.
 */
package com.lanronia.base2home.client;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IClientNet {
    @POST("bi/rest/v1/client-messages")
    Call<ClientResponse> postClientInfo(@Body ClientRequest clientRequest);
}
