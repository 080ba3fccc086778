/*
 * Contract for loading all tabs, refreshing a category, or paging onward.
 */
package com.lanronia.base2home.community;

public interface IData {
    void loadAllTabData();
    void freshNew(String category);
    void nextPage(String category, long lastId, int limit);
}
