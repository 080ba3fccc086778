/*
 * Unread-state result whose nested data holds the message ids from the server body; getIds returns
 * that array as it is held.
 */
package com.lanronia.doorbell.net;

import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.network.BaseResponse;

@KeepNoProguard
public class CheckUnreadResponse extends BaseResponse {
    public data data;

    @KeepNoProguard
    public static class data {
        long[] msgIds;

        public long[] getIds() {
            return msgIds;
        }
    }
}
