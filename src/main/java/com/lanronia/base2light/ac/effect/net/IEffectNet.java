/*
 * Retrofit interface with two GET calls: the color library, which takes no parameters, and the
 * light effect library, which is filtered by the sku and goodsType query parameters.
 */
package com.lanronia.base2light.ac.effect.net;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface IEffectNet {
    String color_lib = "/appsku/v1/color-libraries";
    @GET(color_lib)
    Call<ColorLibResponse> getColorLib();


    String scene_lib = "/appsku/v1/light-effect-libraries";
    @GET(scene_lib)
    Call<ScenesLibResponse> getScenesLib(@Query("sku") String sku, @Query("goodsType") int goodsType);
}
