/*
 * Mirrors the module's view ids as static final int constants, with one nested class per resource
 * type. Only id has entries, and each entry copies the R.id field of the same name. The other
 * nested classes are empty.
 */
package com.lanronia.h502324;

public final class R2 {
    /**
     * These resource-type classes hold no constants; only id below carries values.
     */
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
    /**
     * Each constant takes its value from R.id under the same name, so removing that id from the
     * resources breaks compilation here.
     */
    public static final class id {
		public static final int ac_container = R.id.ac_container;
		public static final int am_title = R.id.am_title;
		public static final int area_net_error = R.id.area_net_error;
		public static final int back = R.id.back;
		public static final int btn_delete = R.id.btn_delete;
		public static final int delete_data_label = R.id.delete_data_label;
		public static final int device_name_cancel = R.id.device_name_cancel;
		public static final int device_name_done = R.id.device_name_done;
		public static final int device_name_edit = R.id.device_name_edit;
		public static final int guide_view = R.id.guide_view;
		public static final int iv_delete = R.id.iv_delete;
		public static final int iv_more = R.id.iv_more;
		public static final int line = R.id.line;
		public static final int line_guide = R.id.line_guide;
		public static final int message_list = R.id.message_list;
		public static final int pull_down = R.id.pull_down;
		public static final int rv_record = R.id.rv_record;
		public static final int shake_switch = R.id.shake_switch;
		public static final int time = R.id.time;
		public static final int tv_des = R.id.tv_des;
		public static final int tv_model = R.id.tv_model;
		public static final int tv_more = R.id.tv_more;
		public static final int tv_no_msg = R.id.tv_no_msg;
		public static final int voice_switch = R.id.voice_switch;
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
