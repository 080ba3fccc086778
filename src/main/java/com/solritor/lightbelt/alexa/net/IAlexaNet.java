/*
 * Retrofit interface for the group endpoints. Each method POSTs its request object as the body to
 * a relative path under account/rest/group/v1 and returns a Call typed to the matching response
 * class. Nothing is sent until a caller enqueues or executes that Call.
 */
package com.solritor.lightbelt.alexa.net;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IAlexaNet {

    @POST(value = "account/rest/group/v1/list")
    Call<GroupResponse> loadGroupList(@Body GroupRequest request);

    @POST(value = "account/rest/group/v1/add")
    Call<GroupAddResponse> addAlexaGroup(@Body GroupAddRequest request);

    @POST(value = "account/rest/group/v1/delete")
    Call<GroupDeleteResponse> deleteAlexaGroup(@Body GroupDeleteRequest request);

    @POST(value = "account/rest/group/v1/setting")
    Call<GroupSettingNameResponse> updateAlexaGroupNameSettings(@Body GroupSettingNameRequest request);

    @POST(value = "account/rest/group/v1/deviceChange")
    Call<GroupDeviceChangeResponse> changeAlexaGroupDevice(@Body GroupDeviceChangeRequest request);

    /**
     * The only detail call; its devices come back typed as WifiDeviceExtV1.
     */
    @POST(value = "account/rest/group/v1/load")
    Call<GroupDetailV1Response> getAlexaGroupDetailV1(@Body GroupDetailRequest request);

}
