/*
 * Pairs a DiyValue with a selected flag, which start as null and false.
 */
package com.lanronia.base2light.ac.diy.v3;

import com.lanronia.base2light.ac.diy.v2.DiyValue;

class Model4OneGroupDiyEdit {
    public DiyValue diyValue;
    public boolean selected;
}
