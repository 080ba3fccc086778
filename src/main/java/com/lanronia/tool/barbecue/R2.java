/*
 * Holds int view-id constants grouped in one nested class per resource kind, where only the id
 * class has fields. Each id field is assigned from the field with the same name in R.id, so every
 * R2.id value equals its R.id counterpart at run time. The other nested classes (anim, array,
 * attr, bool, color, dimen, drawable, integer, layout, plurals, string, style, styleable) are
 * empty, so code can refer to R2.id alone.
 */
package com.lanronia.tool.barbecue;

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
  /**
   * Fields are listed alphabetically; a name added here without a matching R.id field will not
   * compile.
   */
  public static final class id {
		/**
		 * Six separate probe constants numbered 1 to 6; code choosing one by index has to map the
		 * number to the field itself, since they are not an array.
		 */
		public static final int barbecue_probe1 = R.id.barbecue_probe1;
		public static final int barbecue_probe2 = R.id.barbecue_probe2;
		public static final int barbecue_probe3 = R.id.barbecue_probe3;
		public static final int barbecue_probe4 = R.id.barbecue_probe4;
		public static final int barbecue_probe5 = R.id.barbecue_probe5;
		public static final int barbecue_probe6 = R.id.barbecue_probe6;
		public static final int barbecue_time = R.id.barbecue_time;
		public static final int battery_status = R.id.battery_status;
		public static final int beef_icon = R.id.beef_icon;
		public static final int bg = R.id.bg;
		public static final int ble_unable_container = R.id.ble_unable_container;
		public static final int blue_status = R.id.blue_status;
		public static final int btn_add_done = R.id.btn_add_done;
		public static final int btn_back = R.id.btn_back;
		public static final int btn_delete = R.id.btn_delete;
		public static final int btn_done = R.id.btn_done;
		public static final int btn_setting_iv = R.id.btn_setting_iv;
		public static final int chicken_icon = R.id.chicken_icon;
		/**
		 * choose_des and choose_icon come in matching sets numbered 1 to 3.
		 */
		public static final int choose_des_1 = R.id.choose_des_1;
		public static final int choose_des_2 = R.id.choose_des_2;
		public static final int choose_des_3 = R.id.choose_des_3;
		public static final int choose_icon_1 = R.id.choose_icon_1;
		public static final int choose_icon_2 = R.id.choose_icon_2;
		public static final int choose_icon_3 = R.id.choose_icon_3;
		public static final int connect_icon = R.id.connect_icon;
		public static final int connect_msg = R.id.connect_msg;
		public static final int content_container = R.id.content_container;
		public static final int cook_type = R.id.cook_type;
		/**
		 * current_tem and currenttem are two distinct ids despite the near-identical names, each
		 * tied to its own R.id field.
		 */
		public static final int current_tem = R.id.current_tem;
		public static final int currenttem = R.id.currenttem;
		public static final int detail_page = R.id.detail_page;
		public static final int device_name = R.id.device_name;
		public static final int edit_icon = R.id.edit_icon;
		public static final int fish_icon = R.id.fish_icon;
		public static final int food_type = R.id.food_type;
		public static final int gps_msg_tv = R.id.gps_msg_tv;
		/**
		 * history ids come in pairs numbered 1 and 2 for food, preset, tem and tem_dec.
		 */
		public static final int history_food1 = R.id.history_food1;
		public static final int history_food2 = R.id.history_food2;
		public static final int history_preset1 = R.id.history_preset1;
		public static final int history_preset2 = R.id.history_preset2;
		public static final int history_tem1 = R.id.history_tem1;
		public static final int history_tem2 = R.id.history_tem2;
		public static final int history_tem_dec1 = R.id.history_tem_dec1;
		public static final int history_tem_dec2 = R.id.history_tem_dec2;
		public static final int hum_tendency_chart = R.id.hum_tendency_chart;
		public static final int maxtem = R.id.maxtem;
		public static final int needle_indicator = R.id.needle_indicator;
		/**
		 * needle_need ids run 1 to 6, the same count as the barbecue_probe ids.
		 */
		public static final int needle_need_1 = R.id.needle_need_1;
		public static final int needle_need_2 = R.id.needle_need_2;
		public static final int needle_need_3 = R.id.needle_need_3;
		public static final int needle_need_4 = R.id.needle_need_4;
		public static final int needle_need_5 = R.id.needle_need_5;
		public static final int needle_need_6 = R.id.needle_need_6;
		public static final int needle_pager = R.id.needle_pager;
		public static final int others_icon = R.id.others_icon;
		public static final int pork_icon = R.id.pork_icon;
		public static final int preset = R.id.preset;
		public static final int preset_cancel = R.id.preset_cancel;
		public static final int preset_done = R.id.preset_done;
		public static final int preset_label = R.id.preset_label;
		public static final int preset_setting = R.id.preset_setting;
		public static final int preset_tem_add = R.id.preset_tem_add;
		public static final int preset_tem_list = R.id.preset_tem_list;
		public static final int preset_tem_minus = R.id.preset_tem_minus;
		public static final int probe_id = R.id.probe_id;
		public static final int qa_btn = R.id.qa_btn;
		public static final int signal_icon = R.id.signal_icon;
		public static final int tem_container = R.id.tem_container;
		public static final int tem_default = R.id.tem_default;
		public static final int tem_food = R.id.tem_food;
		public static final int tem_food_bg = R.id.tem_food_bg;
		public static final int tem_seek_bar = R.id.tem_seek_bar;
		public static final int tem_seek_bar_range = R.id.tem_seek_bar_range;
		public static final int tem_showing = R.id.tem_showing;
		public static final int tem_title = R.id.tem_title;
		public static final int tem_type = R.id.tem_type;
		public static final int tem_warning = R.id.tem_warning;
		public static final int title_edit = R.id.title_edit;
		public static final int title_tv = R.id.title_tv;
		public static final int turkey_icon = R.id.turkey_icon;
		/**
		 * Three progress ids share the ud_progress prefix: cycle, hint and horizontal.
		 */
		public static final int ud_progress_cycle = R.id.ud_progress_cycle;
		public static final int ud_progress_hint = R.id.ud_progress_hint;
		public static final int ud_progress_horizontal = R.id.ud_progress_horizontal;
		public static final int veal_icon = R.id.veal_icon;
		public static final int version_flag = R.id.version_flag;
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
