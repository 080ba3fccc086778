/*
 * JSON reply shape with one list of strings named value, as CmdBulb sends.
 */
package com.lanronia.pact_tvlightv2.iot;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class ResultBulb {

    public List<String> value;

}
