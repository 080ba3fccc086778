package com.yolanda.health.qnblesdk.constant;

/**
 * The user's body shape as the body-fat method choice takes it; none unless given.
 */
public enum UserShape {
    SHAPE_NONE;

    /** The code the SDK logs and matches algorithms by. */
    public int getCode() {
        return ordinal();
    }
}
