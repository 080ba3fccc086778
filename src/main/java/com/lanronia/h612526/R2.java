/*
 * Mirrors view ids from R as static final int fields so that annotations can reference them.
 * ButterKnife's @BindView and @OnClick in ColorFragment take their ids from here, while layout and
 * string lookups go through R directly. Only the id group has members; the other nested groups are
 * empty.
 */
package com.lanronia.h612526;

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
   * Each id copies the R.id field of the same name, so renaming a view in the layout means
   * renaming it here too.
   */
  public static final class id {
		/**
		 * Bound to the select-all label, whose text toggles between select and unselect.
		 */
		public static final int select_all = R.id.select_all;
		public static final int checkbox_bulb1 = R.id.checkbox_bulb1;
		/**
		 * The entries are ordered by name, so bulb10 to bulb15 sit between bulb1 and bulb2;
		 * bindings match by name, so the order has no effect.
		 */
		public static final int checkbox_bulb10 = R.id.checkbox_bulb10;
		public static final int checkbox_bulb11 = R.id.checkbox_bulb11;
		public static final int checkbox_bulb12 = R.id.checkbox_bulb12;
		public static final int checkbox_bulb13 = R.id.checkbox_bulb13;
		public static final int checkbox_bulb14 = R.id.checkbox_bulb14;
		public static final int checkbox_bulb15 = R.id.checkbox_bulb15;
		public static final int checkbox_bulb2 = R.id.checkbox_bulb2;
		public static final int checkbox_bulb3 = R.id.checkbox_bulb3;
		public static final int checkbox_bulb4 = R.id.checkbox_bulb4;
		public static final int checkbox_bulb5 = R.id.checkbox_bulb5;
		public static final int checkbox_bulb6 = R.id.checkbox_bulb6;
		public static final int checkbox_bulb7 = R.id.checkbox_bulb7;
		public static final int checkbox_bulb8 = R.id.checkbox_bulb8;
		public static final int checkbox_bulb9 = R.id.checkbox_bulb9;
		/**
		 * Switch icon for the gradual-change toggle.
		 */
		public static final int iv_gradual_change = R.id.iv_gradual_change;
		/**
		 * The three bulb rows; ColorFragment gives them row indexes 0, 1 and 2 for drag selection.
		 */
		public static final int ll_light1 = R.id.ll_light1;
		public static final int ll_light2 = R.id.ll_light2;
		public static final int ll_light3 = R.id.ll_light3;
		/**
		 * Bulb swatches, each paired one-to-one with the checkbox of the same number.
		 */
		public static final int view_bulb1 = R.id.view_bulb1;
		public static final int view_bulb10 = R.id.view_bulb10;
		public static final int view_bulb11 = R.id.view_bulb11;
		public static final int view_bulb12 = R.id.view_bulb12;
		public static final int view_bulb13 = R.id.view_bulb13;
		public static final int view_bulb14 = R.id.view_bulb14;
		public static final int view_bulb15 = R.id.view_bulb15;
		public static final int view_bulb2 = R.id.view_bulb2;
		public static final int view_bulb3 = R.id.view_bulb3;
		public static final int view_bulb4 = R.id.view_bulb4;
		public static final int view_bulb5 = R.id.view_bulb5;
		public static final int view_bulb6 = R.id.view_bulb6;
		public static final int view_bulb7 = R.id.view_bulb7;
		public static final int view_bulb8 = R.id.view_bulb8;
		public static final int view_bulb9 = R.id.view_bulb9;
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
