/*
 * Parameterless request whose package-private constructor limits construction to this package.
 */
package com.lanronia.base2home.community.post;

import com.solritor.base2app.network.BaseRequest;

public class RequestTabPost extends BaseRequest {
    RequestTabPost(String url) {
        super(url);
    }
}
