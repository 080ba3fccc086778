/*
 * JSON shape of a "bulb" reply, holding the list of encoded frame strings.
 */
package com.lanronia.bulblightstringv1.iot;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class ResultBulb {
    public List<String> value;
}
