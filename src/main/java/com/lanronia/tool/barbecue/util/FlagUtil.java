/*
 * Holds one process-wide boolean flag, which starts as false, in a lazily created singleton.
 */
package com.lanronia.tool.barbecue.util;

public final class FlagUtil {

    public static FlagUtil getInstance() {
        return Builder.INSTANCE;
    }

    private boolean flag;

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    private FlagUtil() {
    }

    private static class Builder {
        private static FlagUtil INSTANCE = new FlagUtil();
    }
}
