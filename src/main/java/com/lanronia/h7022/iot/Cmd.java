/*
 * Holds the command name strings that the command classes return from getCmd; turn alone is
 * package-private, so only this package can use it.
 */
package com.lanronia.h7022.iot;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public final class Cmd {
    public static final String brightness = "brightness";
    public static final String status = "status";
    public static final String online = "online";
    public static final String timer = "timer";

    static final String turn = "turn";

    public static final String pt = "pt";
    public static final String bulb = "bulb";
}
