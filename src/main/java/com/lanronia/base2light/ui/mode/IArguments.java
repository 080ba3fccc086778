package com.lanronia.base2light.ui.mode;

import android.os.Bundle;

/**
 * Hands a mode's fragment its arguments, looked up by the mode's sub mode type.
 */
public interface IArguments {
    Bundle arguments(byte subModeType);
}
