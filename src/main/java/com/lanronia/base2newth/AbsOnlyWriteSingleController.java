/*
 * Write-only controller under pro type 0x33; parseValidBytes accepts anything because onResult
 * never takes the read path.
 */
package com.lanronia.base2newth;

public abstract class AbsOnlyWriteSingleController extends AbsSingleController {
    @Override
    public boolean parseValidBytes(byte[] bytes) {
        return true;
    }

    public AbsOnlyWriteSingleController() {
        super(true);
    }
}
