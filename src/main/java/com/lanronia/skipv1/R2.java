package com.lanronia.skipv1;

public final class R2 {
    public static final class id {
		public static final int back = R.id.back;
		public static final int ble_status = R.id.ble_status;
		public static final int btn_end_skip = R.id.btn_end_skip;
		public static final int btn_pop_cancel = R.id.btn_pop_cancel;
		public static final int btn_pop_start = R.id.btn_pop_start;
		public static final int edit_skip_pcs = R.id.edit_skip_pcs;
		public static final int iv_ble_status = R.id.iv_ble_status;
		public static final int iv_num = R.id.iv_num;
		public static final int reciprocal_picker = R.id.reciprocal_picker;
		public static final int tv_ble_status = R.id.tv_ble_status;
		public static final int tv_cal_burned = R.id.tv_cal_burned;
		public static final int tv_count = R.id.tv_count;
		public static final int tv_eff = R.id.tv_eff;
		public static final int tv_exercise_time = R.id.tv_exercise_time;
		public static final int tv_hint = R.id.tv_hint;
		public static final int tv_pics = R.id.tv_pics;
		public static final int tv_pop_cancel = R.id.tv_pop_cancel;
		public static final int tv_pop_start = R.id.tv_pop_start;
		public static final int tv_remain_pcs = R.id.tv_remain_pcs;
		public static final int tv_time = R.id.tv_time;
		public static final int unit_jumps = R.id.unit_jumps;
    }
}
