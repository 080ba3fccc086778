package com.lanronia.push;

/**
 * Carried by PushData to choose how a push is presented.
 */
public enum NotifyType {
    toast,// toast
    notification,// 通知栏
    dialog// dialog
}
