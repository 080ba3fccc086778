package com.lanronia.share.api;

/**
 * What a share sends: a title, a text, the page's URL and an image URL; any may be empty, each
 * channel checks the ones it needs.
 */
public class ShareContent {
    private final String title;
    private final String content;
    private final String url;
    private final String imageUrl;

    public ShareContent(String title, String content, String url, String imageUrl) {
        this.title = title;
        this.content = content;
        this.url = url;
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
