package com.yolanda.health.qnblesdk.constant;

/**
 * The user's training goal as the body-fat method choice takes it; none unless given.
 */
public enum UserGoal {
    GOAL_NONE;

    /** The code the SDK logs and matches algorithms by. */
    public int getCode() {
        return ordinal();
    }
}
