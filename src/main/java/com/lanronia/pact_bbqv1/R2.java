/*
 * Mirrors resource ids under R2 names. The id class copies each listed R.id value into a constant
 * of the same name, and every other nested class is empty.
 */
package com.lanronia.pact_bbqv1;

/**
 * Code can refer to R2.id.x wherever R.id.x would be used and get the same int value.
 */
public final class R2 {
    /**
     * This and the other empty groups declare nothing, so a reference such as R2.layout.x will not
     * compile.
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
     * Each field takes its value from the R.id field of the same name, so adding an id here needs
     * a matching R.id entry or this class fails to compile.
     */
    public static final class id {
		public static final int back = R.id.back;
		public static final int beef_icon = R.id.beef_icon;
		public static final int bg = R.id.bg;
		public static final int ble_unable_container = R.id.ble_unable_container;
		public static final int btn_add_done = R.id.btn_add_done;
		public static final int btn_back = R.id.btn_back;
		public static final int btn_delete = R.id.btn_delete;
		public static final int btn_done = R.id.btn_done;
		public static final int btn_setting = R.id.btn_setting;
		public static final int btn_update = R.id.btn_update;
		public static final int chicken_icon = R.id.chicken_icon;
		public static final int connect_icon = R.id.connect_icon;
		public static final int connect_msg = R.id.connect_msg;
		public static final int content_container = R.id.content_container;
		public static final int cook_type = R.id.cook_type;
		public static final int current_tem = R.id.current_tem;
		/**
		 * currenttem and current_tem are separate ids, each copied from its own R.id field.
		 */
		public static final int currenttem = R.id.currenttem;
		public static final int device_name = R.id.device_name;
		public static final int edit_icon = R.id.edit_icon;
		public static final int fish_icon = R.id.fish_icon;
		public static final int flPreSetTem = R.id.flPreSetTem;
		public static final int flProbeDetail = R.id.flProbeDetail;
		public static final int food_type = R.id.food_type;
		public static final int got_it = R.id.got_it;
		public static final int gps_msg_tv = R.id.gps_msg_tv;
		public static final int guide_video = R.id.guide_video;
		/**
		 * Numbered pairs such as history_food1 and history_food2 are independent constants, each
		 * copying its own R.id field.
		 */
		public static final int history_food1 = R.id.history_food1;
		public static final int history_food2 = R.id.history_food2;
		public static final int history_preset1 = R.id.history_preset1;
		public static final int history_preset2 = R.id.history_preset2;
		public static final int history_tem1 = R.id.history_tem1;
		public static final int history_tem2 = R.id.history_tem2;
		public static final int history_tem_dec1 = R.id.history_tem_dec1;
		public static final int history_tem_dec2 = R.id.history_tem_dec2;
		public static final int hours1 = R.id.hours1;
		public static final int hours2 = R.id.hours2;
		public static final int hum_tendency_chart = R.id.hum_tendency_chart;
		public static final int icon = R.id.icon;
		public static final int layout_update = R.id.layout_update;
		public static final int maxtem = R.id.maxtem;
		public static final int minutes1 = R.id.minutes1;
		public static final int minutes2 = R.id.minutes2;
		public static final int op_hint = R.id.op_hint;
		/**
		 * op_hint83 is its own id, copied from R.id.op_hint83, not something derived from op_hint.
		 */
		public static final int op_hint83 = R.id.op_hint83;
		public static final int others_icon = R.id.others_icon;
		public static final int pair_done = R.id.pair_done;
		public static final int pork_icon = R.id.pork_icon;
		public static final int preset_cancel = R.id.preset_cancel;
		public static final int preset_done = R.id.preset_done;
		public static final int preset_label = R.id.preset_label;
		public static final int preset_tem_add = R.id.preset_tem_add;
		public static final int preset_tem_minus = R.id.preset_tem_minus;
		public static final int reboot_layout = R.id.reboot_layout;
		public static final int seconds1 = R.id.seconds1;
		public static final int seconds2 = R.id.seconds2;
		public static final int signal_icon = R.id.signal_icon;
		public static final int sku_icon = R.id.sku_icon;
		/**
		 * temMax and maxtem likewise name two distinct R.id fields.
		 */
		public static final int temMax = R.id.temMax;
		public static final int tem_container = R.id.tem_container;
		public static final int tem_default = R.id.tem_default;
		public static final int tem_food = R.id.tem_food;
		public static final int tem_food_bg = R.id.tem_food_bg;
		public static final int tem_seek_bar = R.id.tem_seek_bar;
		public static final int tem_showing = R.id.tem_showing;
		public static final int tem_title = R.id.tem_title;
		public static final int tem_type = R.id.tem_type;
		public static final int tem_warning = R.id.tem_warning;
		public static final int tips = R.id.tips;
		public static final int title_edit = R.id.title_edit;
		public static final int title_tv = R.id.title_tv;
		public static final int turkey_icon = R.id.turkey_icon;
		public static final int update_fail_hint = R.id.update_fail_hint;
		public static final int update_hint = R.id.update_hint;
		public static final int update_label = R.id.update_label;
		public static final int update_version_des = R.id.update_version_des;
		public static final int update_version_des_content = R.id.update_version_des_content;
		public static final int veal_icon = R.id.veal_icon;
		public static final int version_flag = R.id.version_flag;
    }
    /**
     * Like the groups before id, the remaining groups through styleable hold no constants.
     */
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
