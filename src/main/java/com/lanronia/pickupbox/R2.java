/*
 * Mirrors this module's view ids from R under the same names, each as a public static final int.
 * Only the id group has entries. Every other resource group is an empty nested class, so a
 * reference such as R2.layout.x fails to compile until a matching field is added here.
 */
package com.lanronia.pickupbox;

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
   * Each field copies the R.id field of the identical name, so renaming a view id in the resources
   * means renaming both sides of the matching line here.
   */
  public static final class id {
		public static final int alpha = R.id.alpha;
		public static final int anim_color_indicator = R.id.anim_color_indicator;
		public static final int auto_color_switch = R.id.auto_color_switch;
		public static final int back = R.id.back;
		public static final int btn_ok = R.id.btn_ok;
		public static final int camera_contaienr = R.id.camera_contaienr;
		/**
		 * color_1 through color_9 are nine separate entries, one per field, and adding a tenth
		 * requires both an R.id resource and a new line here.
		 */
		public static final int color_1 = R.id.color_1;
		public static final int color_2 = R.id.color_2;
		public static final int color_3 = R.id.color_3;
		public static final int color_4 = R.id.color_4;
		public static final int color_5 = R.id.color_5;
		public static final int color_6 = R.id.color_6;
		public static final int color_7 = R.id.color_7;
		public static final int color_8 = R.id.color_8;
		public static final int color_9 = R.id.color_9;
		public static final int color_seekbar = R.id.color_seekbar;
		public static final int color_tem_container = R.id.color_tem_container;
		public static final int color_wheel_container = R.id.color_wheel_container;
		public static final int compoent_color_layout = R.id.compoent_color_layout;
		public static final int device_list = R.id.device_list;
		public static final int img_add_new = R.id.img_add_new;
		public static final int img_edit = R.id.img_edit;
		public static final int img_icon = R.id.img_icon;
		public static final int img_moving = R.id.img_moving;
		public static final int img_status = R.id.img_status;
		public static final int iv_flag = R.id.iv_flag;
		public static final int music_sub_mode_dynamic = R.id.music_sub_mode_dynamic;
		public static final int music_sub_mode_soft = R.id.music_sub_mode_soft;
		public static final int my_colors = R.id.my_colors;
		public static final int net_fail_fresh = R.id.net_fail_fresh;
		public static final int rl_data = R.id.rl_data;
		public static final int sensitivity_progress = R.id.sensitivity_progress;
		public static final int switch_select = R.id.switch_select;
		public static final int top_back = R.id.top_back;
		public static final int tv_delete_hint = R.id.tv_delete_hint;
		public static final int tv_device_name = R.id.tv_device_name;
		public static final int tv_done = R.id.tv_done;
		public static final int tv_hint = R.id.tv_hint;
		public static final int tv_name = R.id.tv_name;
		public static final int tv_no_msg = R.id.tv_no_msg;
		public static final int tv_status = R.id.tv_status;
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
