/*
 * AbsDialog subclass with no members of its own; its constructor passes a null context.
 */
package com.lanronia.base2home.custom;

public class BoundHintDialog extends AbsDialog {
    protected BoundHintDialog() {
        super(null);
    }
}
