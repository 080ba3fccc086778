/*
 * Holds a typed list that is stored through StorageInfra under the subclass's class name; save
 * writes the list, and read reloads it.
 */
package com.solritor.base2app.infra;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsListConfig<T> {

    private List<T> mList = new ArrayList<>();

    public List<T> read() {
        // Returns null when nothing is stored; otherwise it takes over the deserialized instance's
        // list.
        AbsListConfig config = StorageInfra.get(this.getClass());
        if (null == config) {
            return null;
        }
        this.mList = config.mList;
        return this.mList;
    }

    public void save(List<T> list) {
        this.mList = list;
        StorageInfra.put(this);
    }

}
