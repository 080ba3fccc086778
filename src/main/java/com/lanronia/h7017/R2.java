/*
 * Holds static final constants for resource ids, with one nested class per resource kind. Only the
 * id class has entries, and each entry takes its value from the R.id field of the same name, so
 * the two always match. Every other nested class is empty.
 */
package com.lanronia.h7017;

public final class R2 {
    public static final class anim {
    }
    public static final class array {
    }
    public static final class attr {
    }
    public static final class bool {
    }
    public static final class color {
    }
    public static final class dimen {
    }
    public static final class drawable {
    }
    public static final class id {
		public static final int adjust_mode_plant = R.id.adjust_mode_plant;
		public static final int adjust_mode_sub_container = R.id.adjust_mode_sub_container;
		public static final int adjust_mode_tips = R.id.adjust_mode_tips;
		public static final int item_mode = R.id.item_mode;
    }
    public static final class integer {
    }
    public static final class layout {
    }
    public static final class plurals {
    }
    public static final class string {
    }
    public static final class style {
    }
    public static final class styleable {
    }
}
