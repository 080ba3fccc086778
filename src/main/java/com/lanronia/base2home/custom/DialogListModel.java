/*
 * Base for list dialog items; each subclass supplies the text its row shows.
 */
package com.lanronia.base2home.custom;

import com.solritor.base2app.adapter.AbsAdapterModel;

abstract public class DialogListModel extends AbsAdapterModel {

    public DialogListModel() {
        super(0);
    }

    public abstract String getDisplayText();
}
