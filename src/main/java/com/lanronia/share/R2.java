package com.lanronia.share;

/**
 * ButterKnife's copy of the resource ids that the share sheet binds; the values are R's.
 */
public final class R2 {
  public static final class id {
		public static final int cancel = R.id.cancel;
		public static final int rv_share = R.id.rv_share;
  }
}
