/*
 * Maps the three outcomes of a login started by Facebook4.login onto DialogResult codes for the
 * native loginCallback: success 0, cancel 1, error 2. Errors also print their stack trace; no
 * token data is passed here, as the token reaches native code separately through TokenTracker.
 */
package com.torlerio.engine.plugins.facebook;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

class LoginCallback implements FacebookCallback<LoginResult> {
    final Facebook4 owner;
    final long callbackId;

    LoginCallback(Facebook4 facebook, long callbackId) {
        this.owner = facebook;
        this.callbackId = callbackId;
    }

    @Override
    public void onCancel() {
        Facebook4.loginCallback(this.callbackId, Facebook4.DialogResult.CANCEL.code);
    }

    @Override
    public void onError(FacebookException e) {
        e.printStackTrace();
        Facebook4.loginCallback(this.callbackId, Facebook4.DialogResult.ERROR.code);
    }

    @Override
    public void onSuccess(LoginResult result) {
        Facebook4.loginCallback(this.callbackId, Facebook4.DialogResult.SUCCESS.code);
    }
}
