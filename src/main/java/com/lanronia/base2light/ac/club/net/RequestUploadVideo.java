/*
 * Holds the video, cover and text of a plain video upload, which is the body uploadVideo posts.
 */
package com.lanronia.base2light.ac.club.net;

import com.solritor.base2app.network.BaseRequest;

public class RequestUploadVideo extends BaseRequest {
    public String video;
    public String cover;
    public String content;

    public RequestUploadVideo(String url, String video, String cover, String content) {
        super(url);
        this.video = video;
        this.cover = cover;
        this.content = content;
    }
}
