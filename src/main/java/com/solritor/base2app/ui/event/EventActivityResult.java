package com.solritor.base2app.ui.event;

import android.content.Intent;

/**
 * An activity result, posted by the activity base so that what started the screen through
 * EventStartActivityForResult gets the answer.
 */
public class EventActivityResult {
    public int requestCode;
    public int resultCode;
    public Intent data;

    public EventActivityResult(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }
}
