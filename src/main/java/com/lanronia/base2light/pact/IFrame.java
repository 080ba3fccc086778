/*
 * Contract for a device page controller: device finding, layout into a percent layout of given
 * width, on/off changes, opening other screens, and teardown.
 */
package com.lanronia.base2light.pact;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.zhy.android.percent.support.PercentRelativeLayout;

public interface IFrame {
    void findDevice();

    void layout(@NonNull AppCompatActivity activity, @NonNull PercentRelativeLayout relativeLayout, int width);

    void onOffChange();

    void toUpdateAc(@NonNull AppCompatActivity activity);

    void toSettingAc(@NonNull AppCompatActivity activity);

    void destroy();
}
