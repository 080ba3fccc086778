package com.lanronia.base2home.community.faq;

import androidx.annotation.Keep;

/**
 * One question, as bi/rest/v1/faqs answers it (the same JSON as main.tab.Faq): its id (the paging
 * cursor of a category), its title and the web page that answers it.
 */
@Keep
public class Faq {
    private long id;
    private String title;
    private String h5URL;

    public long getFaqId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getH5Url() {
        return h5URL;
    }
}
