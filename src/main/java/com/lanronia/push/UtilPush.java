/*
 * Holds a single static, mutable set of push ids that any caller can change; the private
 * constructor blocks instances.
 */
package com.lanronia.push;

import java.util.HashSet;

/**
 * 推送
 */
public class UtilPush {
    private UtilPush(){}
    public static HashSet<Integer> pushIds = new HashSet<>();
}
