/*
 * Mirrors resource IDs from the generated R class as static final fields, grouped by resource type
 * into nested holder classes. Only the id holder has entries, and each entry copies the same-named
 * R.id value. Code can therefore refer to R2.id members whose values always match R. To mirror a
 * new resource, add a field to the matching holder that points at the R member with the same name.
 */
package com.lanronia.h5026;

public final class R2 {
	/**
	 * The holders from attr through styleable declare no fields.
	 */
	public static final class attr {
	}
	public static final class drawable {
	}
	public static final class layout {
	}
	public static final class style {
	}
	public static final class string {
	}
	public static final class styleable {
	}

	/**
	 * The holders from array through dimen are also empty. They exist only so that each resource
	 * type has a place for future entries.
	 */
	public static final class array {
	}
	public static final class integer {
	}
	public static final class plurals {
	}
	public static final class anim {
	}
	public static final class bool {
	}
	public static final class color {
	}
	public static final class dimen {
	}
	/**
	 * Every field is assigned from R.id. If a layout id is renamed or removed, the build fails at
	 * this line instead of failing later at runtime.
	 */
	public static final class id {
		public static final int ac_container = R.id.ac_container;
		public static final int bottom_container = R.id.bottom_container;
		public static final int btn_back = R.id.btn_back;
		public static final int btn_setting = R.id.btn_setting;
		public static final int close = R.id.close;
		public static final int container = R.id.container;
		public static final int content = R.id.content;
		public static final int defend_bg = R.id.defend_bg;
		public static final int defend_des = R.id.defend_des;
		public static final int defend_ing_progress = R.id.defend_ing_progress;
		public static final int defend_off_icon = R.id.defend_off_icon;
		public static final int defend_off_status = R.id.defend_off_status;
		public static final int defend_on_icon = R.id.defend_on_icon;
		public static final int defend_on_status = R.id.defend_on_status;
		public static final int defend_status_des = R.id.defend_status_des;
		public static final int defend_switch = R.id.defend_switch;
		public static final int defending = R.id.defending;
		public static final int device_name = R.id.device_name;
		public static final int img_1 = R.id.img_1;
		public static final int img_2 = R.id.img_2;
		public static final int img_3 = R.id.img_3;
		public static final int img_show = R.id.img_show;
		public static final int img_status = R.id.img_status;
		public static final int label = R.id.label;
		public static final int net_fail_fresh = R.id.net_fail_fresh;
		public static final int offline_container = R.id.offline_container;
		public static final int pull_down = R.id.pull_down;
		public static final int rotating = R.id.rotating;
		public static final int save_2_gallery = R.id.save_2_gallery;
		public static final int scroll_bg = R.id.scroll_bg;
		public static final int scroll_container = R.id.scroll_container;
		public static final int status_des = R.id.status_des;
		public static final int thumbnail = R.id.thumbnail;
		public static final int thumbnail_container = R.id.thumbnail_container;
		public static final int title = R.id.title;
		public static final int top_container = R.id.top_container;
		public static final int view_pager = R.id.view_pager;
		/**
		 * From here the names start a new alphabetical run, so the id list is made of two
		 * separately sorted blocks. Check both blocks before adding an entry.
		 */
		public static final int ai_hint_icon = R.id.ai_hint_icon;
		public static final int ai_switch = R.id.ai_switch;
		public static final int angle_icon = R.id.angle_icon;
		public static final int back = R.id.back;
		public static final int btn_delete = R.id.btn_delete;
		public static final int btn_device_name_cancel = R.id.btn_device_name_cancel;
		public static final int btn_device_name_done = R.id.btn_device_name_done;
		public static final int delete_data_container = R.id.delete_data_container;
		public static final int device_base_info_container = R.id.device_base_info_container;
		public static final int device_name_edit = R.id.device_name_edit;
		public static final int mac_showing = R.id.mac_showing;
		public static final int net_fail_fresh_view = R.id.net_fail_fresh_view;
		public static final int pic_hint_icon = R.id.pic_hint_icon;
		public static final int vibration_switch = R.id.vibration_switch;
		public static final int voice_switch = R.id.voice_switch;
		public static final int wifi_container = R.id.wifi_container;
	}
}
