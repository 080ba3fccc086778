/*
 * Holds one string for the whole process in a lazily created singleton that any caller can read or
 * overwrite.
 */
package com.lanronia.bbqmulti.util;

public final class BbqMultiMemoryUtil {
    private String memoryValue;

    public static BbqMultiMemoryUtil getInstance(){
        return Builder.INSTANCE;
    }

    public String getMemoryValue() {
        return memoryValue;
    }

    public void setMemoryValue(String memoryValue) {
        this.memoryValue = memoryValue;
    }

    /**
     * The holder class is initialized on the first getInstance call, so the JVM's class
     * initialization creates the instance once, on demand.
     */
    private static class Builder{
        private static BbqMultiMemoryUtil INSTANCE = new BbqMultiMemoryUtil();
    }

    private BbqMultiMemoryUtil(){
        //do nothing
    }
}
