/*
 * Reports the outcome of the photo share dialog opened by Facebook4.share to the native
 * shareCallback as a DialogResult code: success 0, cancel 1, error 2. Each handler calls native
 * code first and logs afterwards, and errors also print their stack trace.
 */
package com.torlerio.engine.plugins.facebook;

import android.util.Log;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;

class ShareCallback implements FacebookCallback<Sharer.Result> {
    final Facebook4 owner;
    final long callbackId;

    ShareCallback(Facebook4 facebook, long callbackId) {
        this.owner = facebook;
        this.callbackId = callbackId;
    }

    @Override
    public void onCancel() {
        Facebook4.shareCallback(this.callbackId, Facebook4.DialogResult.CANCEL.code);
        Log.d("Facebook4", "User canceled story publishing");
    }

    @Override
    public void onError(FacebookException e) {
        Facebook4.shareCallback(this.callbackId, Facebook4.DialogResult.ERROR.code);
        e.printStackTrace();
        Log.e("Facebook4", "Error publishing story");
    }

    @Override
    public void onSuccess(Sharer.Result result) {
        Facebook4.shareCallback(this.callbackId, Facebook4.DialogResult.SUCCESS.code);
        Log.d("Facebook4", "Posted story: " + result.getPostId());
    }
}
