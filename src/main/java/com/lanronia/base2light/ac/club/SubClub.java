/*
 * Holds a sub-club's type and title plus a 0/1 reply flag; changeReply returns true only when it
 * actually flips the flag.
 */
package com.lanronia.base2light.ac.club;

import androidx.annotation.Keep;

@Keep
public class SubClub {
    public String type;
    public String title;
    public int reply;

    public boolean changeReply(boolean reply) {
        if (this.reply == 1 && !reply) {
            this.reply = 0;
            return true;
        }
        if (this.reply == 0 && reply) {
            this.reply = 1;
            return true;
        }
        return false;
    }
}
