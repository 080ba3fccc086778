/*
 * Maps the profile response through the nested Data holder and exposes the user, postings, videos
 * and subscribe value separately. Every getter checks for a missing Data object first. The lists
 * and user then come back null, and subscribe comes back 0.
 */
package com.lanronia.base2light.homepage.net;

import androidx.annotation.Keep;

import com.lanronia.base2home.community.post.Post;
import com.lanronia.base2light.ac.club.User;
import com.lanronia.base2light.ac.club.Video;
import com.solritor.base2app.network.BaseResponse;

import java.util.List;

public class ResponseHomepageUser extends BaseResponse {
    private Data data;

    /**
     * Returns only the user part of Data. Unlike ResponseHomepagePost.getData, a missing value
     * gives null, not an empty list.
     */
    public User getData() {
        return data != null ? data.user: null;
    }

    public List<Post> getPostData() {
        return data != null ? data.postings : null;
    }

    public List<Video> getVideoData() {
        return data != null ? data.videos : null;
    }

    /**
     * Gives 0 both when Data is missing and when the server sent 0, so callers cannot tell the two
     * apart.
     */
    public int getSubscribe() {
        return data != null ? data.subscribe : 0;
    }

    public RequestHomepageUser getRequest() {
        return (RequestHomepageUser) request;
    }

    @Keep
    private static class Data {
        private User user;
        private List<Post> postings;
        private List<Video> videos;
        private int subscribe;
    }
}
