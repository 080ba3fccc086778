/*
 * Retrofit service declaring the HTTP calls for DIY effects: creating and updating edited and
 * shared effects, listing effects by group, reading and setting the effects shown in a mode,
 * editing groups, moving effects between groups, and deleting effects. Paths are relative, so they
 * resolve against the base URL of the Retrofit instance that builds the implementation. Each
 * method returns an unstarted Call that the caller must execute or enqueue.
 */
package com.lanronia.base2light.ac.diy.v2;

import com.lanronia.base2light.ac.diy.v3.RequestAddDiy2ModeShowing;
import com.lanronia.base2light.ac.diy.v3.RequestAddDiyEdit;
import com.lanronia.base2light.ac.diy.v3.RequestAddDiyShare;
import com.lanronia.base2light.ac.diy.v3.RequestChangeDiyGroup;
import com.lanronia.base2light.ac.diy.v3.RequestDiyEdit;
import com.lanronia.base2light.ac.diy.v3.RequestDiyShare;
import com.lanronia.base2light.ac.diy.v3.RequestEditDiyGroup;
import com.lanronia.base2light.ac.diy.v3.ResponseAddDiy2ModeShowing;
import com.lanronia.base2light.ac.diy.v3.ResponseAddDiyEdit;
import com.lanronia.base2light.ac.diy.v3.ResponseAddDiyShare;
import com.lanronia.base2light.ac.diy.v3.ResponseChangeDiyGroup;
import com.lanronia.base2light.ac.diy.v3.ResponseDiyEdit;
import com.lanronia.base2light.ac.diy.v3.ResponseDiyGroups;
import com.lanronia.base2light.ac.diy.v3.ResponseDiyModeShowing;
import com.lanronia.base2light.ac.diy.v3.ResponseDiyShare;
import com.lanronia.base2light.ac.diy.v3.ResponseEditDiyGroup;

import java.util.Collection;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface IDiyNet {
    /**
     * Diy 编辑
     */
    String diy_edit_url = "appsku/v1/diys/new-diys";
    /**
     * Diy 分享
     */
    String diy_share_url = "appsku/v1/diys/diy-share";
    /**
     * Diy 分享名修改
     */
    String edit_share_diy_name = "app/rest/v1/diy-share";
    /**
     * 获取diy 列表
     */
    String diy_list_v1 = "appsku/v1/diys/groups-diys";

    /**
     * Reading and adding mode-shown effects share one path; GET or POST selects the operation.
     */
    String get_diy_in_mode_showing = "appsku/v1/diys/diy-modes";
    String add_to_diy_mode_showing = "appsku/v1/diys/diy-modes";
    String edit_diy_group = "appsku/v1/diys/groups";
    String change_diy_group = "appsku/v1/diys/diy-groups";
    /**
     * This path and edit_share_diy_name use the app/rest prefix, while the rest use appsku.
     */
    String delete_diy = "app/rest/v1/diy";

    /**
     * 添加编辑Diy
     */
    @POST(diy_edit_url)
    Call<ResponseAddDiyEdit> addEditDiy(@Body RequestAddDiyEdit request);

    /**
     * 添加Diy分享
     */
    @POST(diy_share_url)
    Call<ResponseAddDiyShare> addShareDiy(@Body RequestAddDiyShare request);

    /**
     * 修改分享Diy
     */
    @PUT(diy_share_url)
    Call<ResponseDiyShare> editShareDiy(@Body RequestDiyShare request);

    /**
     * Updates an edited effect with PUT on the path that addEditDiy uses with POST.
     */
    @PUT(diy_edit_url)
    Call<ResponseDiyEdit> editEditDiy(@Body RequestDiyEdit request);

    @GET(diy_list_v1)
    Call<ResponseDiyGroups> getDiyGroups();

    /**
     * sku and goodsType go in the query string, e.g. ?sku=X&goodsType=2.
     */
    @GET(get_diy_in_mode_showing)
    Call<ResponseDiyModeShowing> getDiyModeShowing(@Query("sku") String sku, @Query("goodsType") int goodsType);

    @POST(add_to_diy_mode_showing)
    Call<ResponseAddDiy2ModeShowing> editDiyModeShowingDiy(@Body RequestAddDiy2ModeShowing request);

    @POST(edit_diy_group)
    Call<ResponseEditDiyGroup> editDiyGroup(@Body RequestEditDiyGroup request);

    @PUT(change_diy_group)
    Call<ResponseChangeDiyGroup> changeDiyGroup(@Body RequestChangeDiyGroup request);

    @DELETE(delete_diy)
    Call<ResponseDiyDelete> deleteDiy(@Query("effectId") Collection<Integer> effectIds);

}
