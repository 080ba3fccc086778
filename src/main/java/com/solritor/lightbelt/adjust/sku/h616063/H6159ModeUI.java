/*
 * H6159 mode screen; inherits every mode and header image from H6160ModeUI.
 */
package com.solritor.lightbelt.adjust.sku.h616063;

import androidx.appcompat.app.AppCompatActivity;

public class H6159ModeUI extends H6160ModeUI {

    H6159ModeUI(AppCompatActivity context) {
        super(context);
    }
}
