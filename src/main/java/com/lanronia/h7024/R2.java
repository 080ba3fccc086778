/*
 * Mirrors resource ids as fields grouped by resource type. Only the id group has entries; every
 * other group is an empty class.
 */
package com.lanronia.h7024;

public final class R2
{
    public static final class attr {
    }

    public static final class string {
    }

    public static final class array {
    }

    public static final class bool {
    }

    public static final class color {
    }

    public static final class dimen {
    }

    public static final class drawable {
    }

    /**
     * Each field aliases the R.id value of the same name, so code can refer to these views through
     * R2.id; the ten entries cover the back, delete, bulb-count and device-name views.
     */
    public static final class id {
		public static final int back = R.id.back;
		public static final int btn_delete = R.id.btn_delete;
		public static final int bulb_num_container = R.id.bulb_num_container;
		public static final int bulb_setting_label = R.id.bulb_setting_label;
		public static final int bulb_setting_num = R.id.bulb_setting_num;
		public static final int bulb_setting_sub_num = R.id.bulb_setting_sub_num;
		public static final int device_base_info_container = R.id.device_base_info_container;
		public static final int device_name_cancel = R.id.device_name_cancel;
		public static final int device_name_done = R.id.device_name_done;
		public static final int device_name_edit = R.id.device_name_edit;
    }

    public static final class integer {
    }

    public static final class layout {
    }

    public static final class plurals {
    }

    public static final class style {
    }

    public static final class styleable {
    }

    public static final class anim {
    }
}
