package com.lanronia.base2home.main.user;

import com.solritor.base2app.KeepNoProguard;

/**
 * An item of a horizontal strip of the savvy-user page, parsed from JSON: its picture (a gif
 * first, else a still) and its video, if any.
 */
@KeepNoProguard
public class SubHorizontal {
    private String url;
    private String gifUrl;
    private String video;

    public String getUrl() {
        return url;
    }

    public String getGifUrl() {
        return gifUrl;
    }

    public String getVideo() {
        return video;
    }
}
