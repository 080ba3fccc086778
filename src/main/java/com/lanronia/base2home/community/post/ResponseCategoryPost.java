/*
 * Reads one page of category posts: banners, posts and reply ids all come from a nested data
 * object, and each getter returns null when that object is absent.
 */
package com.lanronia.base2home.community.post;

import androidx.annotation.Keep;

import com.solritor.base2app.network.BaseResponse;

import java.util.List;

public class ResponseCategoryPost extends BaseResponse {
    private Data data;

    List<AdBanner> getAdBanners() {
        return data != null?data.banners:null;
    }

    List<Post> getData() {
        return data != null?data.postList:null;
    }

    /**
     * Casts the request held by BaseResponse and throws ClassCastException if it is another
     * request type.
     */
    public RequestCategoryPost getRequest() {
        return (RequestCategoryPost) request;
    }

    List<Long> getNewPostReplyList() {
        return data != null ? data.applyIds : null;
    }

    @Keep
    private static class Data {
        private List<AdBanner> banners;
        private List<Post> postList;
        private List<Long> applyIds;
    }
}
