/*
 * Plain data holder for one banner ad and its skip information.
 */
package com.lanronia.base2light.ac.club;

import androidx.annotation.Keep;

/**
 * ad banner
 *
 */
@Keep
public class Ad {
    public int adId;
    public String imgUrl;
    public String gifUrl;
    public SkipInfo skipInfo;
}
