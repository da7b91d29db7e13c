/*
 * Turns the game-request dialog result into a call to the native sendRequestCallback carrying the
 * ids of the users who received the request. Cancel and error send no ids, and a success with no
 * recipients is treated as a cancel.
 */
package com.torlerio.engine.plugins.facebook;

import android.util.Log;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.widget.GameRequestDialog;

import java.util.List;

class SendRequestCallback implements FacebookCallback<GameRequestDialog.Result> {
    final Facebook4 owner;
    final long callbackId;

    SendRequestCallback(Facebook4 facebook, long callbackId) {
        this.owner = facebook;
        this.callbackId = callbackId;
    }

    @Override
    public void onCancel() {
        Log.d("Facebook4", "sendRequests onCancel");
        Facebook4.sendRequestCallback(this.callbackId, null, Facebook4.DialogResult.CANCEL.code);
    }

    @Override
    public void onError(FacebookException error) {
        // Guards against a null error so building the log message cannot throw before the callback
        // is sent.
        Log.d("Facebook4", "sendRequests onError: " + (error != null ? error.getLocalizedMessage() : "null"));
        Facebook4.sendRequestCallback(this.callbackId, null, Facebook4.DialogResult.ERROR.code);
    }

    @Override
    public void onSuccess(GameRequestDialog.Result result) {
        Log.d("Facebook4", "sendRequests onCompleted");
        if (result != null) {
            String requestId = result.getRequestId();
            List<String> recipients = result.getRequestRecipients();
            Log.d("Facebook4", "sendRequests requestId = " + requestId);
            Log.d("Facebook4", "sendRequests recipients: " + recipients);
            // An empty or missing recipient list counts as CANCEL (1), so native code sees SUCCESS
            // only with at least one id; for example, recipients [a, b] become a two-element array
            // sent with SUCCESS (0).
            if (recipients == null || recipients.size() <= 0) {
                Facebook4.sendRequestCallback(this.callbackId, null, Facebook4.DialogResult.CANCEL.code);
            } else {
                Facebook4.sendRequestCallback(this.callbackId, recipients.toArray(new String[0]), Facebook4.DialogResult.SUCCESS.code);
            }
        }
    }
}
