/*
 * Response holding an OrderCheck payload, which getData returns as is and which may be null.
 */
package com.lanronia.base2home.main.tab.net;

import com.lanronia.base2home.main.tab.OrderCheck;
import com.solritor.base2app.network.BaseResponse;

public class CheckOrderResponse extends BaseResponse {

    private OrderCheck data;

    /**
     * Static and non-final, so one value, 400, is shared by every reader of the class.
     */
    public static int order_invalid_status_code = 400;

    public OrderCheck getData() {
        return data;
    }
}
