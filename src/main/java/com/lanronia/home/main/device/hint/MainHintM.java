/*
 * Combines several main-screen hints into one IMainHint, held as a lazily built singleton. Queries
 * and clicks go to the child hints in the order set in the constructor. The first hint that
 * returns a label, or that reports a click as handled, ends the loop, so earlier hints take
 * priority over later ones.
 */
package com.lanronia.home.main.device.hint;

import android.content.Context;

import com.lanronia.base2home.main.hint.BleGpsHint;
import com.lanronia.base2home.main.hint.HintLabel;
import com.lanronia.base2home.main.hint.IMainHint;
import com.lanronia.pickupbox.adjust.PickupHintM;

import java.util.ArrayList;
import java.util.List;

public class MainHintM implements IMainHint {
    /**
     * The order of this list decides which hint wins when more than one applies.
     */
    private final List<IMainHint> hints = new ArrayList<>();

    public static MainHintM getInstance() {
        return Builder.INSTANCE;
    }

    @Override
    public HintLabel needShowHint(boolean hasDevice, boolean classHong, boolean hasLogin) {
        for (IMainHint hint : hints) {
            HintLabel label = hint.needShowHint(hasDevice,classHong,hasLogin);
            if (label != null) {
                return label;
            }
        }
        return null;
    }

    @Override
    public boolean onHintClick(Context context) {
        for (IMainHint hint : hints) {
            // NotificationHint returns false even after it acts, so the click also reaches the
            // hints after it.
            boolean handled = hint.onHintClick(context);
            if (handled) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onHintClickClose() {
        for (IMainHint hint : hints) {
            boolean handled = hint.onHintClickClose();
            if (handled) {
                return true;
            }
        }
        return false;
    }

    private MainHintM() {
        hints.add(new BleGpsHint());
        hints.add(new NotificationHint());
        hints.add(PickupHintM.getInstance());
    }

    /**
     * Holder class: INSTANCE is built on the first getInstance call, and class initialisation
     * ensures it is created only once.
     */
    private static class Builder {
        private static final MainHintM INSTANCE = new MainHintM();
    }
}
