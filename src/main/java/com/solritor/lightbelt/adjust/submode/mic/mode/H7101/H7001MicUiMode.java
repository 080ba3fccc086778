/*
 * Builds the H7001 mic screen as a MicFragment7001 given fresh DynamicModeH7001 and SoftModeH7001
 * effects, which send flag 1 and flag 0 respectively.
 */
package com.solritor.lightbelt.adjust.submode.mic.mode.H7101;

import com.solritor.lightbelt.adjust.submode.BaseModeFragment;
import com.solritor.lightbelt.adjust.submode.mic.BaseMicUiMode;
import com.solritor.lightbelt.adjust.submode.mic.MicFragment7001;

public class H7001MicUiMode extends BaseMicUiMode {
  @Override
  public BaseModeFragment createFragment() {
    MicFragment7001 fragment = new MicFragment7001();
    fragment.setModes(new DynamicModeH7001(), new SoftModeH7001());
    return fragment;
  }
}
