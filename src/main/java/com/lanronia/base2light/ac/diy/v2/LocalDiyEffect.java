/*
 * Plain data holder for a locally stored effect's name, code, encoded string and creation time.
 */
package com.lanronia.base2light.ac.diy.v2;

import androidx.annotation.Keep;

@Keep
public class LocalDiyEffect {
    public String diyName;
    public int diyCode;
    public int[] effectCode;
    public String effectStr;
    public long createTime;
}
