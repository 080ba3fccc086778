package com.lanronia.doorbell.device;

/**
 * Kind of doorbell event: a call, or a left message.
 */
public enum Type
{
    call, // 呼叫
    message // 留言
}
