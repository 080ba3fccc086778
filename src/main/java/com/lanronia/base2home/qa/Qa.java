package com.lanronia.base2home.qa;

import com.solritor.base2app.KeepNoProguard;

/**
 * A questionnaire offered for one sku, parsed from JSON: its id, title and page.
 */
@KeepNoProguard
public class Qa {
    private int qaId;
    private String sku;
    private String title;
    private String url;

    public int getQaId() {
        return qaId;
    }

    public String getSku() {
        return sku;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
