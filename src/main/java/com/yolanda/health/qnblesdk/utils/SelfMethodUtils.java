package com.yolanda.health.qnblesdk.utils;

import com.yolanda.health.qnblesdk.constant.UserGoal;
import com.yolanda.health.qnblesdk.constant.UserShape;

/**
 * Picks the body-composition algorithm for a user's shape and goal: 0 (the device's own method)
 * when neither is given, -1 for a pair that has no algorithm.
 */
public class SelfMethodUtils {
    public static int matchMethod(UserShape shape, UserGoal goal) {
        if (shape == UserShape.SHAPE_NONE && goal == UserGoal.GOAL_NONE) {
            return 0;
        }
        return -1;
    }
}
