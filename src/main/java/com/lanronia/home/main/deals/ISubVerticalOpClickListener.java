/*
 * Callback for a click on one SubVertical item in a list.
 */
package com.lanronia.home.main.deals;

import com.lanronia.base2home.main.user.SubVertical;

public interface ISubVerticalOpClickListener {
    void onSubVerticalClick(SubVertical item);
}
