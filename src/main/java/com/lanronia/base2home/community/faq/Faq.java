package com.lanronia.base2home.community.faq;

import androidx.annotation.Keep;

/**
 * One question: its id (the paging cursor of a category), its title and the web page that
 * answers it.
 */
@Keep
public class Faq {
    private long faqId;
    private String title;
    private String h5Url;

    public long getFaqId() {
        return faqId;
    }

    public String getTitle() {
        return title;
    }

    public String getH5Url() {
        return h5Url;
    }
}
