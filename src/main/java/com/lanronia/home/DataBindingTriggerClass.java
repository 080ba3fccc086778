/*
 * Empty class whose only content is the BindingBuildInfo annotation used by the data binding
 * library.
 */
package com.lanronia.home;

import androidx.databinding.BindingBuildInfo;

@BindingBuildInfo
public class DataBindingTriggerClass {
}
