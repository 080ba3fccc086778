/*
 * Data holder for one goods item with its text, icon URL and sites.
 */
package com.lanronia.base2light.ac.club;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class Goods {
    public int goodsId;
    public String goodsContent;
    public List<Site> sites;
    public String iconUrl;
}
