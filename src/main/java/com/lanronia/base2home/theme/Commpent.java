/*
 * Empty abstract base type that declares no members of its own.
 */
package com.lanronia.base2home.theme;

public abstract class Commpent {
}
