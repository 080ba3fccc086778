/*
 * Supplies the list of AbsCreator instances, of any type argument, that an implementation
 * supports.
 */
package com.lanronia.base2home.main;

import java.util.List;

public interface ICreator {
    List<AbsCreator<?>> getSupportCreator();
}
