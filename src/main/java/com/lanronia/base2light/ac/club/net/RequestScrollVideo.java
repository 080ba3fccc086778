/*
 * Holds a request for videos around one video in the scroll feed: a direction, a page limit, an
 * order, a type and a logic type.
 */
package com.lanronia.base2light.ac.club.net;

import com.solritor.base2app.network.BaseRequest;

public class RequestScrollVideo extends BaseRequest {
    /**
     * These are the direction values for scrollType. The constructor stores any int without
     * checking it against them.
     */
    public static final int scroll_type_up = 0x00;
    public static final int scroll_type_down = 0x01;
    public static final int scroll_type_range = 0x02;

    /**
     * logicType is kept only in this object; scrollVideo has no parameter for it, so it stays on
     * the client side.
     */
    public static final int detail_logic_type_scroll_range = 101;
    public static final int detail_logic_type_list_skip = 102;


    public int videoId;
    public int scrollType;//0表示上滚，1表示下滚，2表示范围
    public int limit;
    public int order;
    public String type;
    public int logicType;

    public RequestScrollVideo(String url, int videoId, int scrollType, int limit, int order, String type, int logicType) {
        super(url);
        this.videoId = videoId;
        this.scrollType = scrollType;
        this.limit = limit;
        this.order = order;
        this.type = type;
        this.logicType = logicType;
    }
}
