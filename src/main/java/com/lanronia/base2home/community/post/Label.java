/*
 * Post label with a numeric id and display text.
 */
package com.lanronia.base2home.community.post;

import androidx.annotation.Keep;

@Keep
public class Label {
    /**
     * Id of the label that stands for all labels.
     */
    public static final int DEF_ALL_LABEL_ID = 1;
    public int labelId;
    public String labelStr;
}
