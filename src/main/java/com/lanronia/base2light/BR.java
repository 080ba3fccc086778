package com.lanronia.base2light;

/**
 * The ids of this module's bindable variables and properties (data binding); the numbers are the
 * ones that DataBinderMapperImpl's names table gives them (_all, holder, item, model, users).
 */
public class BR {
    public static final int _all = 0;
    public static final int viewHolder = 1;
    public static final int item = 2;
    public static final int viewModel = 3;
    public static final int userMap = 4;
}
