/*
 * Exposes the tab page's categories, banners, labels and apply ids from a nested data object.
 */
package com.lanronia.base2home.community.post;

import androidx.annotation.Keep;

import com.solritor.base2app.network.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class ResponseTabPost extends BaseResponse {
    private Data data;

    public List<AdBanner> getBanners() {
        // When data is absent, each getter returns a new empty list. When data exists but a field
        // is missing, the getter still returns null.
        return data == null ? new ArrayList<>() : data.banners;
    }

    public List<Category> getPostCategories() {
        return data == null ? new ArrayList<>() : data.categories;
    }

    public List<Label> getLabels() {
        return data == null ? new ArrayList<>() : data.labels;
    }

    public List<Long> getNewApplyIds() {
        return data == null ? new ArrayList<>() : data.applyIds;
    }

    @Keep
    public static class Data {
        private List<Category> categories;
        private List<AdBanner> banners;
        private List<Label> labels;
        private List<Long> applyIds;
    }
}
