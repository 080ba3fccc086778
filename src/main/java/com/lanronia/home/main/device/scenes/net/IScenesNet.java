/*
 * Declares the Retrofit endpoints for device groups and circadian-rhythm rules. Each method
 * returns a Call for the caller to run, as RhythmEnableDialog does with setRhythmEnable and
 * enqueue. Group endpoints sit under /account/rest/v2, and rhythm and group SKU endpoints under
 * /app/v1. Ids travel as query parameters and payloads as request bodies. Several paths are
 * shared, so the HTTP method alone decides the operation.
 */
package com.lanronia.home.main.device.scenes.net;

import com.lanronia.home.main.device.scenes.net.request.AddNewGroupRequest;
import com.lanronia.home.main.device.scenes.net.request.EditDeviceListRequest;
import com.lanronia.home.main.device.scenes.net.request.RenameGroupRequest;
import com.lanronia.home.main.device.scenes.net.request.RhythmAddRuleRequest;
import com.lanronia.home.main.device.scenes.net.request.RhythmEditRuleRequest;
import com.lanronia.home.main.device.scenes.net.request.RhythmEnableRequest;
import com.lanronia.home.main.device.scenes.net.request.RhythmPreviewRequest;
import com.lanronia.home.main.device.scenes.net.request.SetRepeatRequest;
import com.lanronia.home.main.device.scenes.net.response.AddNewGroupResponse;
import com.lanronia.home.main.device.scenes.net.response.DeleteGroupResponse;
import com.lanronia.home.main.device.scenes.net.response.EditGroupDevicesResponse;
import com.lanronia.home.main.device.scenes.net.response.GroupDetailsResponse;
import com.lanronia.home.main.device.scenes.net.response.GroupListResponse;
import com.lanronia.home.main.device.scenes.net.response.GroupSupportSkuResponse;
import com.lanronia.home.main.device.scenes.net.response.RenameGroupResponse;
import com.lanronia.home.main.device.scenes.net.response.RhythmAddRuleResponse;
import com.lanronia.home.main.device.scenes.net.response.RhythmDeleteRuleResponse;
import com.lanronia.home.main.device.scenes.net.response.RhythmDetailResponse;
import com.lanronia.home.main.device.scenes.net.response.RhythmEditRuleResponse;
import com.lanronia.home.main.device.scenes.net.response.RhythmEnableResponse;
import com.lanronia.home.main.device.scenes.net.response.RhythmPreviewResponse;
import com.lanronia.home.main.device.scenes.net.response.SetRepeatResponse;
import com.lanronia.home.main.device.scenes.net.response.SupportDeviceListResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface IScenesNet {
    /**
     * Add, rename and delete all use this one groups path, told apart only by POST, PUT and
     * DELETE.
     */
    String URL_ADD_GROUP="/account/rest/v2/groups";
    String URL_GET_GROUP_LIST="/account/rest/v2/groups-devices";
    String URL_RENAME_GROUP="/account/rest/v2/groups";
    String URL_DELETE_GROUP="/account/rest/v2/groups";
    String URL_EDIT_GROUP_DEVICE_LIST="/account/rest/v2/groups/devices";
    String URL_SUPORT_DEVICES_LIST="/account/rest/v2/gtypes/devices";
    String URL_GET_GROUP_DETAILS="/account/rest/v2/groups/details";
    String URL_GET_GROUP_SUPPORT_SKUS = "/app/v1/groups/skus";
    /**
     * Both rhythm constants hold the same time-rules path: GET reads detail, POST adds, PUT edits
     * and DELETE removes.
     */
    String URL_RHYTHM_TIME_RULE = "/app/v1/circadian-rhythms/time-rules";
    String URL_RHYTHM_RULE = "/app/v1/circadian-rhythms/time-rules";
    String URL_CHANGE_RHYTHM_ENABLE = "/app/v1/circadian-rhythms/enable";
    String URL_CHANGE_RHYTHM_REPEAT = "/app/v1/circadian-rhythms/time-repeats";
    String URL_CHANGE_RHYTHM_PREVIEW = "/app/v1/circadian-rhythms/commands";



    /**
     * Because each path starts with a slash, Retrofit resolves it against the host of the base URL
     * and drops any path the base URL has.
     */
    @POST(URL_ADD_GROUP)
    Call<AddNewGroupResponse> addNewGroup(@Body AddNewGroupRequest request);
    /**
     * Takes no parameters, so the request has no query or body.
     */
    @GET(URL_GET_GROUP_LIST)
    Call<GroupListResponse> getGroupList();
    /**
     * For example renameGroup(12, req) sends PUT /account/rest/v2/groups?gId=12 with req as the
     * body.
     */
    @PUT(URL_RENAME_GROUP)
    Call<RenameGroupResponse> renameGroup(@Query("gId")int groupId,@Body RenameGroupRequest request);
    /**
     * Only the gId query selects the group to delete; no body is sent.
     */
    @DELETE(URL_DELETE_GROUP)
    Call<DeleteGroupResponse> deleteGroup(@Query("gId")int groupId);
    /**
     * POST to the devices path with gId in the query; the device list goes in the body.
     */
    @POST(URL_EDIT_GROUP_DEVICE_LIST)
    Call<EditGroupDevicesResponse> editGroupDeviceList(@Query("gId")int groupId,@Body EditDeviceListRequest request);
    /**
     * The type query carries a group type, e.g. getSuportDeviceList(3) sends type=3.
     */
    @GET(URL_SUPORT_DEVICES_LIST)
    Call<SupportDeviceListResponse> getSuportDeviceList(@Query("type")int groupType);
    @GET(URL_GET_GROUP_DETAILS)
    Call<GroupDetailsResponse> getGroupDetails(@Query("gId")int groupId);
    /**
     * The parameter is named groupId but is sent as the type query.
     */
    @GET(URL_GET_GROUP_SUPPORT_SKUS)
    Call<GroupSupportSkuResponse> getGroupSupportSkus(@Query("type")int groupId);
    @GET(URL_RHYTHM_TIME_RULE)
    Call<RhythmDetailResponse> getRhythmDetail(@Query("gId")int groupId);
    /**
     * Two query values, e.g. deleteRhythmRule(5, 12) sends DELETE
     * /app/v1/circadian-rhythms/time-rules?iotRuleId=5&gId=12.
     */
    @DELETE(URL_RHYTHM_RULE)
    Call<RhythmDeleteRuleResponse> deleteRhythmRule(@Query("iotRuleId")int iotRuleId,@Query("gId")int groupId);
    /**
     * Unlike delete, add and edit put every value in the body and send no query.
     */
    @POST(URL_RHYTHM_RULE)
    Call<RhythmAddRuleResponse> addRhythmRule(@Body RhythmAddRuleRequest rhythmAddRuleRequest);
    @PUT(URL_RHYTHM_RULE)
    Call<RhythmEditRuleResponse> editRhythmRule(@Body RhythmEditRuleRequest rhythmEditRuleRequest);
    /**
     * RhythmEnableDialog builds this request with its transaction, rule id and group id.
     */
    @PUT(URL_CHANGE_RHYTHM_ENABLE)
    Call<RhythmEnableResponse> setRhythmEnable(@Body RhythmEnableRequest request);
    @PUT(URL_CHANGE_RHYTHM_REPEAT)
    Call<SetRepeatResponse> setRhythmRepeat(@Body SetRepeatRequest request);
    /**
     * Preview uses POST on the commands path with its body as the only input.
     */
    @POST(URL_CHANGE_RHYTHM_PREVIEW)
    Call<RhythmPreviewResponse> previewRhythmCommand(@Body RhythmPreviewRequest request);

}
