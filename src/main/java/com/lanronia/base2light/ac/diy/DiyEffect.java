/*
 * A mutable pair of an effect code and a sub-code. copy makes an independent instance. isSame
 * treats null as different and matches only when both code and subCode are equal.
 */
package com.lanronia.base2light.ac.diy;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class DiyEffect {
    private int code;
    private int subCode;

    public DiyEffect(int code, int subCode) {
        this.code = code;
        this.subCode = subCode;
    }

    public DiyEffect copy() {
        return new DiyEffect(code, subCode);
    }

    public int getCode() {
        return code;
    }

    public int getSubCode() {
        return subCode;
    }

    public boolean isSame(DiyEffect diyEffect) {
        if (diyEffect == null) return false;
        return diyEffect.code == code && diyEffect.subCode == subCode;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setSubCode(int subCode) {
        this.subCode = subCode;
    }
}
