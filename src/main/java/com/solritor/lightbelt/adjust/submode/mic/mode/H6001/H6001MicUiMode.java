/*
 * Supplies the H6001 mic screen as a MicFragment given fresh DynamicModeH6001 and SoftModeH6001
 * instances, so each fragment gets its own effect state.
 */
package com.solritor.lightbelt.adjust.submode.mic.mode.H6001;

import com.solritor.lightbelt.adjust.submode.BaseModeFragment;
import com.solritor.lightbelt.adjust.submode.mic.BaseMicUiMode;
import com.solritor.lightbelt.adjust.submode.mic.MicFragment;

public class H6001MicUiMode extends BaseMicUiMode{
  @Override
  public BaseModeFragment createFragment() {
    MicFragment fragment = new MicFragment();
    fragment.setModes(new DynamicModeH6001(), new SoftModeH6001());
    return fragment;
  }
}
