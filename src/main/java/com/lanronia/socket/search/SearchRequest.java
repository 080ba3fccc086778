/*
 * Search request naming the target sku and device, with a generic payload that starts out null.
 */
package com.lanronia.socket.search;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class SearchRequest<T> {
    private String sku;
    private String device;
    public T data = null;

    public SearchRequest(String sku, String device) {
        this.sku = sku;
        this.device = device;
    }
}
