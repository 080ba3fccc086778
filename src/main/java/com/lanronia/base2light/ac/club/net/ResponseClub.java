/*
 * Parses the club list reply and exposes its videos, ads and categories through getters that
 * tolerate a missing data block.
 */
package com.lanronia.base2light.ac.club.net;

import androidx.annotation.Keep;

import com.lanronia.base2light.ac.club.Ad;
import com.lanronia.base2light.ac.club.SubClub;
import com.lanronia.base2light.ac.club.Video;
import com.solritor.base2app.network.BaseResponse;

import java.util.List;

public class ResponseClub extends BaseResponse {
    public Data data;

    /**
     * Casts the inherited request field. A null request yields null, and a request of any other
     * type throws ClassCastException.
     */
    public RequestClub getRequest() {
        return (RequestClub) request;
    }

    /**
     * Each getter returns null when data is absent or when that list is missing, so callers must
     * check for null.
     */
    public List<Ad> getAds() {
        return data != null ? data.ads : null;
    }

    public List<SubClub> getSubClubs() {
        return data != null ? data.categories : null;
    }

    public List<Video> getVideos() {
        return data != null ? data.videos : null;
    }

    @Keep
    public static class Data {
        public List<Video> videos;
        public List<Ad> ads;
        public List<SubClub> categories;
    }

}
