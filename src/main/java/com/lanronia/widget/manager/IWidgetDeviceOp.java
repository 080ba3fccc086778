/*
 * Base type for a widget device operation: the manager registers it under its op key, binds it to
 * a device model, reads its state and executes it.
 */
package com.lanronia.widget.manager;

import com.lanronia.base2home.main.AbsMainModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class IWidgetDeviceOp<T extends AbsMainModel> {

    @Retention(RetentionPolicy.SOURCE)
    public @interface OpType {
    }

    /**
     * Returns the op that the manager caches for that device's model.
     */
    public abstract IWidgetDeviceOp<?> bindModel(T model);

    public abstract int getOpState();

    public abstract void execute(boolean isOnlyBle);

    public abstract String getOpKey();
}
