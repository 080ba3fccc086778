/*
 * Base for sub modes: adds a type tag and a restore hook to the byte contract, and save stores the
 * object through StorageInfra for restore to read back by class.
 */
package com.solritor.lightbelt.light.controller.mode.submode;

import com.solritor.base2app.infra.StorageInfra;
import com.solritor.lightbelt.light.controller.mode.IMode;

public abstract class SubMode implements IMode {

  abstract public SubModeType getType();

  abstract public void restore();

  public void save() {
    StorageInfra.put(this);
  }
}
