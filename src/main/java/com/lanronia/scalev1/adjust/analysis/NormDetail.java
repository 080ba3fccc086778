/*
 * Holds one metric for display: an icon, a title given as text or as a resource, a description
 * resource and a score. It also carries optional arrays of boundary values, colours and labels,
 * plus the decimal count and the unit suffix for their text.
 */
package com.lanronia.scalev1.adjust.analysis;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

public class NormDetail {
        public int       iconRes;
        public String    title;
        public int       titleRes;
        public int       descRes;
        public float       score;
        public int         minValue;
        public int         maxValue;
        public String      suffix = "";
        public int         decimals=1;
        public float[]     values;
        public int[]       colorRes;
        public int[]       labelRes;

        public NormDetail(@DrawableRes int iconRes, String title, @StringRes int titleRes,
            @StringRes int descRes, float score) {
            this.iconRes = iconRes;
            this.title = title;
            this.titleRes = titleRes;
            this.descRes = descRes;
            this.score = score;
        }

        /**
         * Returns false for both null and empty arrays.
         */
        public boolean hasValues() {
            return values != null && values.length > 0;
        }

        public boolean hasScore() {
            // A score of 0 or below counts as absent.
            return this.score > 0;
        }
    }
