/*
 * A category type with no fields, whose constructor keeps no state.
 */
package com.lanronia.base2home.community.feedback;

import java.util.ArrayList;

public class FbCategory {

    public FbCategory() {
        new ArrayList<>();
        new ArrayList<>();
    }

}
