/*
 * Binds the list-configuration base class to scene groups, adding nothing of its own.
 */
package com.lanronia.base2home.scenes.sort;

import com.lanronia.base2home.scenes.model.GroupModel;
import com.solritor.base2app.infra.AbsListConfig;

public class SceneListConfig extends AbsListConfig<GroupModel> {
}
