/*
 * Repeats a set of view ids as constants in R2.id, each set straight from the R.id entry of the
 * same name, so the two always hold the same value.
 */
package com.lanronia.home;

/**
 * ButterKnife's copy of the resource ids that the app's screens bind; the values are R's.
 */
public final class R2 {
  /**
   * Holds only view ids; code that refers to an R2.id entry not listed here will not compile, so
   * each new binding needs its line added.
   */
  public static final class id {
		public static final int btn_back = R.id.btn_back;
		public static final int build_time = R.id.build_time;
		public static final int change_iot_config = R.id.change_iot_config;
		public static final int change_upload_config = R.id.change_upload_config;
		public static final int clear_video_cache = R.id.clear_video_cache;
		public static final int into_test_2 = R.id.into_test_2;
		public static final int into_test_3 = R.id.into_test_3;
		public static final int into_test_ac = R.id.into_test_ac;
		public static final int iot_config = R.id.iot_config;
		public static final int service_config = R.id.service_config;
		public static final int tv_cache_path = R.id.tv_cache_path;
		public static final int tv_cache_size = R.id.tv_cache_size;
		public static final int upload_config = R.id.upload_config;
  }
}
