/*
 * Callback deciding whether an old and a new list item count as the same entry.
 */
package com.lanronia.base2home.scenes.sort;

public interface EqualCompare<T> {
    boolean isEqual(T oldData, T newData);
}
