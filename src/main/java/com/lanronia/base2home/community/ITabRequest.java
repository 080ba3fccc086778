/*
 * Requests for tab data: all tabs, one category, or a time-cursored page.
 */
package com.lanronia.base2home.community;

public interface ITabRequest {
    void allTabRequest();
    void subTabRequest(String category, int limit);
    void subTabPagingRequest(String category, long sortTime, long topTime, int labelId, int limit);
}
