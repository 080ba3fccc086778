/*
 * Response for the color library call, holding its color categories in the public data list that
 * getData returns.
 */
package com.lanronia.base2light.ac.effect.net;

import com.lanronia.base2light.ac.effect.ColorCategory;
import com.solritor.base2app.network.BaseResponse;

import java.util.List;

public class ColorLibResponse extends BaseResponse {
    public List<ColorCategory> data;
    public List<ColorCategory> getData() {
        return data;
    }
}
