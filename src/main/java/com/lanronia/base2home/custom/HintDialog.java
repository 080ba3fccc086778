/*
 * AbsDialog subclass with no members of its own; its constructor passes a null context.
 */
package com.lanronia.base2home.custom;

public class HintDialog extends AbsDialog {
    protected HintDialog() {
        super(null);
    }
}
