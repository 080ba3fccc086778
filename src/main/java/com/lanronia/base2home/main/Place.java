/*
 * Read-only holder of a place's id, name and creation time. No method here assigns the fields, so
 * a default-built instance reports 0, 0 and null.
 */
package com.lanronia.base2home.main;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class Place {
    private long createTime;
    private long placeId;
    private String placeName;

    public long getCreateTime() {
        return createTime;
    }

    public long getPlaceId() {
        return placeId;
    }

    public String getPlaceName() {
        return placeName;
    }
}
