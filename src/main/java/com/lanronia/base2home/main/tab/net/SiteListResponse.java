/*
 * Response exposing a public Sites payload directly, with no getter and no null fallback.
 */
package com.lanronia.base2home.main.tab.net;

import com.lanronia.base2home.main.user.Sites;
import com.solritor.base2app.network.BaseResponse;

public class SiteListResponse extends BaseResponse {

    public Sites data;

}
