package com.lanronia.base2home.main.tab;

import com.solritor.base2app.KeepNoProguard;

/**
 * A question of the help list, parsed from the server's JSON: its id, title and the page that
 * answers it. A title row of the list is made with the title alone and has view type 1.
 */
@KeepNoProguard
public class Faq {
    private int id;
    private String title;
    private String h5URL;
    private transient int viewType;

    public Faq(String title) {
        this.title = title;
        this.viewType = 1;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getH5URL() {
        return h5URL;
    }

    public int getViewType() {
        return viewType;
    }
}
