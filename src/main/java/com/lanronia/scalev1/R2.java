/*
 * Mirrors this module's view ids from R.id into static final fields of R2.id. The @BindView and
 * @OnClick annotations in the add package name these fields, for example R2.id.anim and
 * R2.id.guide_done. Each field copies the R.id value of the same name, so at runtime R2 and R
 * agree. Every other nested class is empty.
 */
package com.lanronia.scalev1;

public final class R2 {
    public static final class attr {
    }

    /**
     * One field per view id, named exactly as in R.id. Adding an entry needs a matching R.id
     * resource or compilation fails, and removing a layout id breaks the matching line here.
     */
    public static final class id {
		/**
		 * PairAc reads the content container through R.id.ac_container directly.
		 */
		public static final int ac_container = R.id.ac_container;
		/**
		 * Bound to ConnectDialog.anim; ConnectDialog_ViewBinding looks the view up through
		 * base2home's R.id.anim, not this module's R.
		 */
		public static final int anim = R.id.anim;
		/**
		 * Target of PairAc.onClickBack.
		 */
		public static final int back = R.id.back;
		public static final int blueStatus = R.id.blueStatus;
		public static final int btn_back = R.id.btn_back;
		public static final int btn_delete = R.id.btn_delete;
		public static final int btn_device_name_cancel = R.id.btn_device_name_cancel;
		public static final int btn_device_name_done = R.id.btn_device_name_done;
		public static final int cardBmi = R.id.cardBmi;
		public static final int cardFat = R.id.cardFat;
		public static final int card_weight = R.id.card_weight;
		public static final int cardfatunit = R.id.cardfatunit;
		public static final int chart_bmi = R.id.chart_bmi;
		public static final int chart_body_fat = R.id.chart_body_fat;
		public static final int chart_muscle_mass = R.id.chart_muscle_mass;
		public static final int chart_weight = R.id.chart_weight;
		/**
		 * Bound to ConnectDialog.close and resolved, like des, through base2home's R in the
		 * generated binding.
		 */
		public static final int close = R.id.close;
		/**
		 * Bound to ConnectDialog.des.
		 */
		public static final int des = R.id.des;
		public static final int deviceName = R.id.deviceName;
		public static final int device_name_edit = R.id.device_name_edit;
		public static final int empty_container = R.id.empty_container;
		public static final int freshTime = R.id.freshTime;
		/**
		 * Target of PairAc.onClickGuideDone, which opens the BLE device chooser.
		 */
		public static final int guide_done = R.id.guide_done;
		/**
		 * Used both as PairAc.guideVideoTv and as the click target for onClickGuideVideo, so one
		 * view carries a field binding and a listener.
		 */
		public static final int guide_video = R.id.guide_video;
		public static final int item_arrow = R.id.item_arrow;
		public static final int iv_arrow = R.id.iv_arrow;
		public static final int iv_choose = R.id.iv_choose;
		public static final int iv_icon_center = R.id.iv_icon_center;
		public static final int iv_icon_left = R.id.iv_icon_left;
		public static final int iv_icon_right = R.id.iv_icon_right;
		public static final int iv_switch = R.id.iv_switch;
		public static final int month = R.id.month;
		public static final int net_error_container = R.id.net_error_container;
		public static final int qa_btn = R.id.qa_btn;
		public static final int resave = R.id.resave;
		public static final int rv_list = R.id.rv_list;
		public static final int save = R.id.save;
		public static final int scroll_container = R.id.scroll_container;
		public static final int temUs = R.id.temUs;
		public static final int temUsicon = R.id.temUsicon;
		public static final int temUsname = R.id.temUsname;
		public static final int tv_bmi = R.id.tv_bmi;
		public static final int tv_body_fat = R.id.tv_body_fat;
		public static final int tv_body_fat_unit = R.id.tv_body_fat_unit;
		public static final int tv_center_unit = R.id.tv_center_unit;
		public static final int tv_content_center = R.id.tv_content_center;
		public static final int tv_content_left = R.id.tv_content_left;
		public static final int tv_content_right = R.id.tv_content_right;
		public static final int tv_des_center = R.id.tv_des_center;
		public static final int tv_des_left = R.id.tv_des_left;
		public static final int tv_des_right = R.id.tv_des_right;
		public static final int tv_faq = R.id.tv_faq;
		public static final int tv_left_unit = R.id.tv_left_unit;
		public static final int tv_model = R.id.tv_model;
		public static final int tv_name = R.id.tv_name;
		public static final int tv_norm_center = R.id.tv_norm_center;
		public static final int tv_norm_left = R.id.tv_norm_left;
		public static final int tv_norm_right = R.id.tv_norm_right;
		public static final int tv_right_unit = R.id.tv_right_unit;
		public static final int tv_time = R.id.tv_time;
		public static final int tv_times = R.id.tv_times;
		public static final int tv_weight = R.id.tv_weight;
		public static final int tv_weight_unit = R.id.tv_weight_unit;
		public static final int tvw_unit = R.id.tvw_unit;
		public static final int us2 = R.id.us2;
		public static final int user_fitbit_controller = R.id.user_fitbit_controller;
		public static final int user_icon = R.id.user_icon;
		public static final int user_info_controller = R.id.user_info_controller;
		public static final int week = R.id.week;
		public static final int weigh_lbs = R.id.weigh_lbs;
		public static final int weigh_mi = R.id.weigh_mi;
		public static final int weight_ma = R.id.weight_ma;
		public static final int weight_unit = R.id.weight_unit;
		public static final int weighting_01 = R.id.weighting_01;
		public static final int weighting_02 = R.id.weighting_02;
		public static final int year = R.id.year;
    }

    /**
     * The empty holders below keep R2's nested-class layout parallel to R; any entry added to one
     * must reference the R member of the same type and name.
     */
    public static final class drawable {
    }

    public static final class layout {
    }

    public static final class anim {
    }

    public static final class color {
    }

    public static final class dimen {
    }

    public static final class string {
    }

    public static final class style {
    }

    public static final class styleable {
    }

    public static final class plurals {
    }

    public static final class integer {
    }

    public static final class bool {
    }

    public static final class array {
    }
}
