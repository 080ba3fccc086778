package com.lanronia.h721214;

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
		public static final int ac_container = R.id.ac_container;
		public static final int am_title = R.id.am_title;
		public static final int area_net_error = R.id.area_net_error;
		public static final int back = R.id.back;
		public static final int brightness_progress = R.id.brightness_progress;
		public static final int btn_top_flag_back = R.id.btn_top_flag_back;
		public static final int connect_container = R.id.connect_container;
		public static final int connect_controller = R.id.connect_controller;
		public static final int connect_dis_container = R.id.connect_dis_container;
		public static final int connect_view = R.id.connect_view;
		public static final int container2 = R.id.container2;
		public static final int content = R.id.content;
		public static final int cry_unable = R.id.cry_unable;
		public static final int delete = R.id.delete;
		public static final int delete_data = R.id.delete_data;
		public static final int device_name_cancel = R.id.device_name_cancel;
		public static final int device_name_done = R.id.device_name_done;
		public static final int device_name_edit = R.id.device_name_edit;
		public static final int guide_video = R.id.guide_video;
		public static final int hum_interval_choose = R.id.hum_interval_choose;
		public static final int iSeekBar = R.id.iSeekBar;
		public static final int ivSpeak = R.id.ivSpeak;
		public static final int ivTopFlagSet = R.id.ivTopFlagSet;
		public static final int iv_battery = R.id.iv_battery;
		public static final int iv_choose = R.id.iv_choose;
		public static final int iv_cry_alarm = R.id.iv_cry_alarm;
		public static final int iv_hum = R.id.iv_hum;
		public static final int iv_hum_alarm = R.id.iv_hum_alarm;
		public static final int iv_listen = R.id.iv_listen;
		public static final int iv_listen_arrow = R.id.iv_listen_arrow;
		public static final int iv_ll = R.id.iv_ll;
		public static final int iv_ll_arrow = R.id.iv_ll_arrow;
		public static final int iv_more = R.id.iv_more;
		public static final int iv_move_alarm = R.id.iv_move_alarm;
		public static final int iv_nl = R.id.iv_nl;
		public static final int iv_nl_arrow = R.id.iv_nl_arrow;
		public static final int iv_open = R.id.iv_open;
		public static final int iv_play = R.id.iv_play;
		public static final int iv_ring_alarm = R.id.iv_ring_alarm;
		public static final int iv_sensor = R.id.iv_sensor;
		public static final int iv_shake_alarm = R.id.iv_shake_alarm;
		public static final int iv_state = R.id.iv_state;
		public static final int iv_tem = R.id.iv_tem;
		public static final int iv_tem_alarm = R.id.iv_tem_alarm;
		public static final int iv_tem_unit = R.id.iv_tem_unit;
		public static final int line = R.id.line;
		public static final int ll_temperature = R.id.ll_temperature;
		public static final int message_list = R.id.message_list;
		public static final int move_sen = R.id.move_sen;
		public static final int move_sensitity = R.id.move_sensitity;
		public static final int move_unable = R.id.move_unable;
		public static final int netFailFreshViewV1 = R.id.netFailFreshViewV1;
		public static final int net_fail = R.id.net_fail;
		public static final int net_fail_container = R.id.net_fail_container;
		public static final int network_fail = R.id.network_fail;
		public static final int pair_done = R.id.pair_done;
		public static final int pullDown = R.id.pullDown;
		public static final int pull_down = R.id.pull_down;
		public static final int retry_connect = R.id.retry_connect;
		public static final int rl_content = R.id.rl_content;
		public static final int rl_disconnect = R.id.rl_disconnect;
		public static final int rl_move = R.id.rl_move;
		public static final int rv_item = R.id.rv_item;
		public static final int rv_record = R.id.rv_record;
		public static final int scrollBg = R.id.scrollBg;
		public static final int scrollView = R.id.scrollView;
		public static final int tem_interval_choose = R.id.tem_interval_choose;
		public static final int time = R.id.time;
		public static final int tv_back = R.id.tv_back;
		public static final int tv_brightness = R.id.tv_brightness;
		public static final int tv_cry_sensitity = R.id.tv_cry_sensitity;
		public static final int tv_des = R.id.tv_des;
		public static final int tv_fail_error = R.id.tv_fail_error;
		public static final int tv_hard_version = R.id.tv_hard_version;
		public static final int tv_hum = R.id.tv_hum;
		public static final int tv_listen = R.id.tv_listen;
		public static final int tv_ll = R.id.tv_ll;
		public static final int tv_model = R.id.tv_model;
		public static final int tv_more = R.id.tv_more;
		public static final int tv_name = R.id.tv_name;
		public static final int tv_network_bad = R.id.tv_network_bad;
		public static final int tv_nl = R.id.tv_nl;
		public static final int tv_no_msg = R.id.tv_no_msg;
		public static final int tv_reconnect_hint = R.id.tv_reconnect_hint;
		public static final int tv_retry = R.id.tv_retry;
		public static final int tv_sensitity = R.id.tv_sensitity;
		public static final int tv_state = R.id.tv_state;
		public static final int tv_status = R.id.tv_status;
		public static final int tv_tem = R.id.tv_tem;
		public static final int tv_title = R.id.tv_title;
		public static final int tv_volume = R.id.tv_volume;
		public static final int tv_wifi_mac = R.id.tv_wifi_mac;
		public static final int unable_view = R.id.unable_view;
		public static final int unable_view_2 = R.id.unable_view_2;
		public static final int wave_view = R.id.wave_view;
		public static final int wifi_mac_controller = R.id.wifi_mac_controller;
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
