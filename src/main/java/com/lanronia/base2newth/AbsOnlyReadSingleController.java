/*
 * Read-only controller: the false passed to super selects pro type 0xaa and the read packet, so
 * getValue and onResult never reach the write hooks.
 */
package com.lanronia.base2newth;

public abstract class AbsOnlyReadSingleController extends AbsSingleController {
    @Override
    protected boolean onWriteResult(boolean write) {
        return true;
    }

    @Override
    protected byte[] getWritePayload() {
        return null;
    }

    public AbsOnlyReadSingleController() {
        super(false);
    }
}
