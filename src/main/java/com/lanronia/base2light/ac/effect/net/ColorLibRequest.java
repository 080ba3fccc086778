/*
 * Request for the color library, carrying only the tag handed to BaseRequest.
 */
package com.lanronia.base2light.ac.effect.net;

import com.solritor.base2app.network.BaseRequest;

public class ColorLibRequest extends BaseRequest {

    public ColorLibRequest(String tag) {
        super(tag);
    }
}
