/*
 * Gives named int constants for view ids by copying the generated R.id values. Only the id group
 * has entries; every other nested class is empty.
 */
package com.lanronia.doorbell;

public final class R2 {
	public static final class styleable {
	}

	public static final class style {
	}

	public static final class string {
	}

	public static final class plurals {
	}

	public static final class layout {
	}

	public static final class integer {
	}

	/**
	 * Each field is assigned from the matching R.id field when R2 initialises, so it always holds
	 * the same number as the generated id.
	 */
	public static final class id {
		public static final int ac_container = R.id.ac_container;
		public static final int back = R.id.back;
		public static final int call_duration = R.id.call_duration;
		public static final int call_time = R.id.call_time;
		public static final int delete_device = R.id.delete_device;
		public static final int device_base_info_container = R.id.device_base_info_container;
		public static final int device_id = R.id.device_id;
		public static final int device_name_cancel = R.id.device_name_cancel;
		public static final int device_name_done = R.id.device_name_done;
		public static final int device_name_edit = R.id.device_name_edit;
		public static final int message_anim = R.id.message_anim;
		public static final int message_player = R.id.message_player;
		public static final int message_time = R.id.message_time;
		public static final int message_unread_flag = R.id.message_unread_flag;
		public static final int net_fail_fresh = R.id.net_fail_fresh;
		public static final int seek_bar = R.id.seek_bar;
		public static final int wifi_setting_container = R.id.wifi_setting_container;
		public static final int guide_video = R.id.guide_video;
		public static final int pair_guide_hint = R.id.pair_guide_hint;
		public static final int pair_guide_sure = R.id.pair_guide_sure;
	}

	public static final class drawable {
	}

	public static final class dimen {
	}

	public static final class color {
	}

	public static final class bool {
	}

	public static final class attr {
	}

	public static final class array {
	}

	public static final class anim {
	}
}
