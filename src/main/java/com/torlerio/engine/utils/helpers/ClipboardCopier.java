/*
 * Runnable posted by PlatformFunctions.copyToClipboard through runOnUiThread; run logs the text,
 * takes the ClipboardManager from the owner's activity and replaces the primary clip with a
 * plain-text clip holding the text.
 */
package com.torlerio.engine.utils.helpers;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Log;

/**
 * Copies text to the system clipboard on the UI thread.
 */
class ClipboardCopier implements Runnable {
    final PlatformFunctions owner;
    final String text;

    ClipboardCopier(PlatformFunctions owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void run() {
        Log.d("PlatformFunctions", "[MainActivity::copyToClipboard] " + text);
        ClipboardManager clipboard = (ClipboardManager) owner.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("", text);
        clipboard.setPrimaryClip(clip);
    }
}
