/*
 * Runnable posted by PlatformFunctions.showSimpleAlert through runOnUiThread, so a builder set up
 * on any thread is created and shown by show() on the UI thread.
 */
package com.torlerio.engine.utils.helpers;

import android.app.AlertDialog;

/**
 * Shows the alert dialog on the UI thread.
 */
class DialogShower implements Runnable {
    final PlatformFunctions owner;
    final AlertDialog.Builder builder;

    DialogShower(PlatformFunctions owner, AlertDialog.Builder builder) {
        this.owner = owner;
        this.builder = builder;
    }

    @Override
    public void run() {
        builder.show();
    }
}
