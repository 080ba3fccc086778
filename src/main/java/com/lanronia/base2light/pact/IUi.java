/*
 * UI contract with a protocol check on a BLE type and version, layout into a percent layout of
 * given width, and on/off change, lost and teardown hooks.
 */
package com.lanronia.base2light.pact;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.zhy.android.percent.support.PercentRelativeLayout;

public interface IUi {
    boolean isSupportProtocol(int blueType, int version);

    void layout(@NonNull AppCompatActivity activity, @NonNull PercentRelativeLayout relativeLayout, int width);

    void onOffChange();

    void toUpdateAc(@NonNull AppCompatActivity activity);

    void uiLost();

    void destroy();
}
