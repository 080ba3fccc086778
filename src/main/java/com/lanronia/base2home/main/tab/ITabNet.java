/*
 * Retrofit service for the tab screens, covering ad configs, skins, deal codes and reminders,
 * device SKUs, repair orders with file attachments, FAQs, messages and new-style configs. Each
 * method returns an unstarted Call that the caller executes or enqueues. Paths starting with "/"
 * resolve from the host root, while the others append to the base URL's path.
 */
package com.lanronia.base2home.main.tab;

import com.lanronia.base2home.main.tab.net.AdsResponse;
import com.lanronia.base2home.main.tab.net.CheckOrderResponse;
import com.lanronia.base2home.main.tab.net.CommitOrderRequest;
import com.lanronia.base2home.main.tab.net.CommitOrderResponse;
import com.lanronia.base2home.main.tab.net.DealsCodeResponse;
import com.lanronia.base2home.main.tab.net.DealsDiyCodeRequest;
import com.lanronia.base2home.main.tab.net.DealsDiyCodeResponse;
import com.lanronia.base2home.main.tab.net.DealsDiyRemindRequest;
import com.lanronia.base2home.main.tab.net.DealsDiyRemindResponse;
import com.lanronia.base2home.main.tab.net.DeviceSkuResponse;
import com.lanronia.base2home.main.tab.net.FaqsResponse;
import com.lanronia.base2home.main.tab.net.MessagesResponse;
import com.lanronia.base2home.main.tab.net.SkinResponse;
import com.lanronia.base2home.settings.NewConfigResponse;

import java.util.Collection;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface ITabNet {
    /**
     * Each element of skus becomes its own skus query parameter, e.g. ["a", "b"] gives
     * type=t&skus=a&skus=b.
     */
    @GET("/bi/rest/v1/configs")
    Call<AdsResponse> loadAds(@Query("type") String type, @Query("skus") Collection<String> skus);

    @GET("app/v2/skins")
    Call<SkinResponse> getNewSkin();

    @GET("/bi/rest/v1/dealCodes/first")
    Call<DealsCodeResponse> getRealCode(@Query("dealId") int dealId);

    @POST("/bi/rest/v1/products/codes")
    Call<DealsDiyCodeResponse> getDiyCodes(@Body DealsDiyCodeRequest reqDealsDiyCode);

    @POST("/bi/rest/v1/activities/reminding")
    Call<DealsDiyRemindResponse> setDiyRemind(@Body DealsDiyRemindRequest reqDealsDiyRemind);

    @GET("bi/rest/v1/skus")
    Call<DeviceSkuResponse> getAccountDeviceSkuList();

    @POST("rest/v1/repairOrders")
    Call<CommitOrderResponse> repairOrders(@Body CommitOrderRequest requestCommitOrder);

    @GET("rest/v1/orders")
    Call<CheckOrderResponse> checkOrder(@Query("orderId")String orderId);

    /**
     * Sends a single multipart part, such as one attachment file, and returns the raw body
     * unparsed.
     */
    @Multipart
    @POST("/rest/v1/repairOrderAttachments")
    Call<ResponseBody> upload(@Part MultipartBody.Part file);

    /**
     * Every tag is sent as a separate tags parameter.
     */
    @GET("bi/rest/v1/faqs")
    Call<FaqsResponse> readFaqs(@Query("tags") String[] tags);

    @GET("bi/rest/v1/messages")
    Call<MessagesResponse> readMessages(@Query("client") String clientUuid);

    /**
     * Each int in type is sent as a repeated types parameter, e.g. {1, 2} gives types=1&types=2.
     */
    @GET("/bi/rest/v1/new-configs")
    Call<NewConfigResponse> getNewConfig(@Query("types") int[] type);
}
