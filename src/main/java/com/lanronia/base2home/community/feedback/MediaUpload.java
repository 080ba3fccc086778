/*
 * Describes one uploaded media item by its type, image URL and play URL.
 */
package com.lanronia.base2home.community.feedback;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class MediaUpload {
    public int type;
    public String imgUrl;
    public String playUrl;
}
