/*
 * JSON shape of a "string" reply, holding only the string count.
 */
package com.lanronia.bulblightstringv1.iot;

import androidx.annotation.Keep;

@Keep
public class ResultString {
    public int stringNum;
}
