/*
 * Callbacks reporting the success of tab loads, with the category and appended count for paging.
 */
package com.lanronia.base2home.community;

public interface ITabResult {
    void allTabResult(boolean success);
    void subTabResult(boolean success, String category);
    void subTabPagingResult(boolean success, String category, int appended);
}
