/*
 * Holds a list of Category entries, which its getter returns as is and which may be null.
 */
package com.lanronia.base2home.sku;

import com.solritor.base2app.KeepNoProguard;

import java.util.List;

@KeepNoProguard
public class DefaultCategory {
    private List<Category> categories;

    public List<Category> getCategories() {
        return categories;
    }
}
