/*
 * Row model for an adapter, built only through three factories that fix the item type: 0 carries a
 * title and index, 1 adds a subtitle, and 2 carries a title plus a click callback.
 */
package com.lanronia.base2home.main.about;

import com.solritor.base2app.adapter.AbsAdapterModel;

class AboutUsItem extends AbsAdapterModel {
    public String title;
    public String subtitle;
    /**
     * Stays -1 on action items, since only the type 0 and type 1 factories set it.
     */
    public int value = -1;
    public InnerClickListener clickListener;

    AboutUsItem(int itemType) {
        super(itemType);
    }

    static AboutUsItem newValueItem(String key, int index) {
        AboutUsItem model = new AboutUsItem(0);
        model.title = key;
        model.value = index;
        return model;
    }

    static AboutUsItem newSubtitleItem(String key, String value, int index) {
        AboutUsItem model = new AboutUsItem(1);
        model.title = key;
        model.subtitle = value;
        model.value = index;
        return model;
    }

    static AboutUsItem newActionItem(String text, InnerClickListener listener) {
        AboutUsItem model = new AboutUsItem(2);
        model.title = text;
        model.clickListener = listener;
        return model;
    }

    public interface InnerClickListener {
        void onClick(int index);
    }
}
