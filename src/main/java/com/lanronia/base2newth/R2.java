/*
 * Mirrors resource ids in nested classes named after resource types. Only id has members: four
 * constants, each a static final copy of the matching R.id value. Every other nested class is
 * empty.
 */
package com.lanronia.base2newth;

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
		public static final int des = R.id.des;
		public static final int progress_cycle = R.id.progress_cycle;
		public static final int progress_hint = R.id.progress_hint;
		public static final int progress_horizontal = R.id.progress_horizontal;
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
