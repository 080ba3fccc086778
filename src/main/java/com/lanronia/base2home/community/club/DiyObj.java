package com.lanronia.base2home.community.club;

import androidx.annotation.Keep;

/**
 * The DIY effect that a club video shows: the sku and goods type it was made for, its effect
 * codes and effect string, and how many users collected it.
 */
@Keep
public class DiyObj {
    public String sku;
    public int goodsType;
    public int[] effectCodes;
    public String diyEffect;
    public int collectTimes;
}
