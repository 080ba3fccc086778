package com.lanronia.base2light.ac.diy;

import com.solritor.base2app.adapter.AbsAdapterModel;

class DiyAdapterModel extends AbsAdapterModel {
    private DiyInfo info;
    // when set, a long click does not switch the list into edit mode
    private boolean editLocked;

    /**
     * Starts with view type 0, which DiyAdapter lays out as the add entry.
     */
    protected DiyAdapterModel() {
        super(0);
    }

    public DiyInfo getInfo() {
        return info;
    }

    public boolean isEditLocked(){
        return editLocked;
    }
}
