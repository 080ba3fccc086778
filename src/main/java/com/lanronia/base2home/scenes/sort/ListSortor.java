/*
 * Reorders old items against a newer list using a caller-supplied equality test: old items with no
 * match come first, then matched old items in the new list's order.
 */
package com.lanronia.base2home.scenes.sort;

import java.util.ArrayList;
import java.util.List;

public class ListSortor<T> {

    public List<T> diff(List<T> oldList, List<T> newList, EqualCompare<T> equalCompare) {

        List<T> diffList = new ArrayList<>();
        // If only one list is null, the other is returned as is; if both are null, an empty list.
        if (newList == null && oldList != null) {
            diffList = oldList;
            return diffList;
        }

        if(newList != null && oldList == null){
            diffList = newList;
            return diffList;
        }

        if (newList == null) {
            return diffList;
        }
        boolean isContain = false;
        //遍历所有老数据
        for (T oldData : oldList) {
            //每个老数据，去新的数据源里面去找一遍
            isContain = false;
            for (T newData : newList) {
                //如果有一样的
                if (equalCompare.isEqual(oldData, newData)) {
                    isContain = true;
                    //没必要再遍历了
                    break;
                }
            }
            if (!isContain) {
                diffList.add(oldData);
            }
        }

        //按新数据的顺序加入与之相同的老数据
        for (T newData : newList) {
            // Each matching pair adds one item, e.g. old [x, y, z] and new [z, x] give [y, z, x],
            // while old [a] and new [a, a] give [a, a].
            for (T oldData : oldList) {
                if (equalCompare.isEqual(oldData, newData)) {
                    diffList.add(oldData);
                }
            }
        }

        return diffList;
    }

}
