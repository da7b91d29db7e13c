/*
 * Completes the name lookup started by downloadUserName, reading the raw Graph response itself
 * rather than a parsed object, and passes the name or null to native code together with the
 * requested user id and a RequestStatus code.
 */
package com.torlerio.engine.plugins.facebook;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONException;
import org.json.JSONObject;

class UserNameCallback implements GraphRequest.Callback {
    final Facebook4 owner;
    final long callbackId;
    final String userId;

    UserNameCallback(Facebook4 facebook, long callbackId, String userId) {
        this.owner = facebook;
        this.callbackId = callbackId;
        this.userId = userId;
    }

    /**
     * Three paths report ERROR with a null name: a non-null response.getError(), a null
     * response.getJSONObject(), or a missing "name" field. userId is echoed on every path,
     * including failures.
     */
    @Override
    public void onCompleted(GraphResponse response) {
        // Checked first so an error response is never searched for a name.
        if (response.getError() != null) {
            Facebook4.downloadUserNameCallback(this.callbackId, this.userId, null, Facebook4.RequestStatus.ERROR.code);
            return;
        }
        JSONObject object = response.getJSONObject();
        if (object == null) {
            Facebook4.downloadUserNameCallback(this.callbackId, this.userId, null, Facebook4.RequestStatus.ERROR.code);
            return;
        }
        try {
            // getString throws JSONException when name is absent, which the catch below reports as
            // ERROR; for example, {"id":"1","name":"X"} yields X with SUCCESS (0).
            Facebook4.downloadUserNameCallback(this.callbackId, this.userId, object.getString("name"), Facebook4.RequestStatus.SUCCESS.code);
        } catch (JSONException e) {
            Facebook4.downloadUserNameCallback(this.callbackId, this.userId, null, Facebook4.RequestStatus.ERROR.code);
        }
    }
}
