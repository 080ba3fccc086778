/*
 * Holds a list of string values; @Keep protects it from shrinking.
 */
package com.lanronia.dreamcolorlightv1.iot;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class ResultBulb {
    public List<String> value;
}
