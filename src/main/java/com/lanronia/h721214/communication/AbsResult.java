/*
 * Base reply fields: isSuc is true only when result equals 1, and code carries the reply's code.
 */
package com.lanronia.h721214.communication;

import androidx.annotation.Keep;

@Keep
public class AbsResult {
    protected int code;
    protected int result;

    public int getCode() {
        return code;
    }

    public boolean isSuc() {
        return result == 1;
    }
}
