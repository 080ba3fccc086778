/*
 * Holds the media, text, product and effect data of a DIY video upload.
 */
package com.lanronia.base2light.ac.club.net;

import com.solritor.base2app.network.BaseRequest;

public class RequestUploadDiyVideo extends BaseRequest {
    /**
     * The fields are package-private and readable only from this package. effectCodes keeps the
     * caller's array reference, so later changes to that array show up here.
     */
    String video;
    String cover;
    String content;
    String sku;
    int goodType;
    String diyEffect;
    int[] effectCodes;

    public RequestUploadDiyVideo(String url, String video, String cover, String content, String sku, int goodType, String diyEffect, int[] effectCodes) {
        super(url);
        this.video = video;
        this.cover = cover;
        this.content = content;
        this.sku = sku;
        this.goodType = goodType;
        this.diyEffect = diyEffect;
        this.effectCodes = effectCodes;

    }

}
