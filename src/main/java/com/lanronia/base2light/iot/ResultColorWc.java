/*
 * Holds either an RGB color or a color temperature. getColor picks between them: a nonzero kelvin
 * wins. With zero kelvin it uses the stored color, or white when none is stored.
 */
package com.lanronia.base2light.iot;

import androidx.annotation.Keep;

import com.lanronia.base2home.Constant;
import com.lanronia.base2home.util.UtilColor;

@Keep
public class ResultColorWc {
    private Color color;
    private int colorTemInKelvin;

    /**
     * With kelvin 0, this returns color.toColor(), or UtilColor.getWhite() if color is null. With
     * any nonzero kelvin it returns getColorTemRgb, even when a color is present.
     */
    public int getColor() {
        if (isColorTem()) {
            return getColorTemRgb();
        }
        return getColorRgb();
    }

    public int getColorRgb() {
        if (color != null) {
            return color.toColor();
        }
        return UtilColor.getWhite();
    }

    public int getColorTemInKelvin() {
        return colorTemInKelvin;
    }

    public int getColorTemRgb() {
        // Takes element 2 of the array that Constant.getPowerPlan returns for this kelvin value.
        return Constant.getPowerPlan(colorTemInKelvin)[2];
    }

    public boolean isColorTem() {
        // Zero counts as no temperature, so a genuine 0 K reading cannot be told apart from none.
        return colorTemInKelvin != 0;
    }
}
