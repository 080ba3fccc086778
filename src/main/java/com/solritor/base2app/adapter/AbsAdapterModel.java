/*
 * Base list-item model that carries a view type and a selection flag.
 */
package com.solritor.base2app.adapter;

public abstract class AbsAdapterModel {
    public int viewType;
    public boolean selected;
    public AbsAdapterModel(int viewType) {
        this.viewType = viewType;
    }
}
