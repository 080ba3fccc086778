/*
 * Holds three independent boolean flags for the whole process, each false until set and each read
 * or written through its own getter and setter. The single instance is created when the nested
 * holder class is first initialized on the first getInstance call, which the JVM does only once.
 */
package com.solritor.lightbelt.util;

public final class FlagUtil {

    private boolean firstFlag;
    private boolean secondFlag;
    private boolean thirdFlag;

    private FlagUtil() {
    }
    private static class Builder {
        private static FlagUtil instance = new FlagUtil();
    }

    public static FlagUtil getInstance() {
        return Builder.instance;
    }

    public void setFirstFlag(boolean flag){
        firstFlag = flag;
    }

    public boolean getFirstFlag(){
        return firstFlag;
    }

    public boolean getSecondFlag() {
        return secondFlag;
    }

    public void setSecondFlag(boolean secondFlag) {
        this.secondFlag = secondFlag;
    }

    public boolean getThirdFlag() {
        return thirdFlag;
    }

    public void setThirdFlag(boolean thirdFlag) {
        this.thirdFlag = thirdFlag;
    }
}
