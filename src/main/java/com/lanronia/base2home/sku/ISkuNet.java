/*
 * Retrofit service for the sku HTTP calls. It reads, edits (PUT) and adds (POST) colour-mode
 * colours at one shared path, fetches sku icon entries, and loads the device category list.
 */
package com.lanronia.base2home.sku;

import com.lanronia.base2home.sku.net.ColorsResponse;
import com.lanronia.base2home.sku.net.EditColorRequest;
import com.lanronia.base2home.sku.net.EditColorResponse;
import com.lanronia.base2home.sku.net.SaveColorRequest;
import com.lanronia.base2home.sku.net.SaveColorResponse;
import com.lanronia.base2home.sku.net.SkuIcResponse;
import com.lanronia.base2home.sku.net.SkuListResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;

public interface ISkuNet {
    @GET("appco/v1/colour-mode/colors")
    Call<ColorsResponse> getDeviceColors();

    @PUT("appco/v1/colour-mode/colors")
    Call<EditColorResponse> editColors(@Body EditColorRequest request);

    @POST("appco/v1/colour-mode/colors")
    Call<SaveColorResponse> addColors(@Body SaveColorRequest request);

    /**
     * This path starts with a slash, so Retrofit resolves it against the host root instead of
     * appending it to the base URL's path like the others.
     */
    @GET("/appsku/v1/skus")
    Call<SkuIcResponse> getSkuIc();

    @GET("bi/rest/devices/v3/skus")
    Call<SkuListResponse> loadCategoryList();
}
