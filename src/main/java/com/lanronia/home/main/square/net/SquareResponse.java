/*
 * Square feed response whose data field holds the whole parsed payload.
 */
package com.lanronia.home.main.square.net;

import com.lanronia.base2light.ac.club.EffectData;
import com.solritor.base2app.network.BaseResponse;

public class SquareResponse extends BaseResponse {
    public EffectData data;
}
