/*
 * Unpacks the followed-account summary (current user, followed users, their videos and postings,
 * and the latest post and video timestamps) from one nested data object. getRequest casts the
 * request held by BaseResponse to RequestMyFollowing, so it throws if another request type was
 * attached.
 */
package com.lanronia.base2light.following.net.response;

import androidx.annotation.Keep;

import com.lanronia.base2home.community.post.Post;
import com.lanronia.base2light.ac.club.User;
import com.lanronia.base2light.ac.club.Video;
import com.lanronia.base2light.following.net.requset.RequestMyFollowing;
import com.solritor.base2app.network.BaseResponse;

import java.util.List;

public class ResponseMyFollowing extends BaseResponse {
    private Data data;

    @Keep
    private static class Data {
        private User user;
        private List<User> users;
        private List<Video> videos;
        private List<Post> postings;
        private long latestVideoTime;
        private long latestPostTime;
    }

    public User getData() {
        // Every object getter returns null when data is absent, while the time getters fall back
        // to 0, so callers must null-check these lists.
        return null == data ? null : data.user;
    }

    public List<User> getUsersData() {
        return null == data ? null : data.users;
    }

    public List<Video> getVideoData() {
        return null == data ? null : data.videos;
    }

    public List<Post> getPostData() {
        return null == data ? null : data.postings;
    }

    public RequestMyFollowing getRequest() {
        return (RequestMyFollowing) request;
    }

    public long getLatestPostTime() {
        return null == data ? 0 : data.latestPostTime;
    }

    public long getLatestVideoTime() {
        return null == data ? 0 : data.latestVideoTime;
    }
}
