/*
 * Receives RhythmDataV2 frames and a single color, with zero as the invalid color constant.
 */
package com.lanronia.base2light.light;

public interface IMicModeV2 {
    int invalid_rgb_color = 0;

    void update(RhythmDataV2 data);

    void setSingleColor(int rgbColor);
}
