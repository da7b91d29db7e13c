/*
 * Receives the asynchronous result of the email Graph request and hands it to native code under
 * the stored callbackId: a non-null JSON object is sent as a string with SUCCESS (0), a null one
 * as ERROR (2) with no data.
 */
package com.torlerio.engine.plugins.facebook;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONObject;

class EmailCallback implements GraphRequest.GraphJSONObjectCallback {
    final Facebook4 owner;
    final long callbackId;

    EmailCallback(Facebook4 facebook, long callbackId) {
        this.owner = facebook;
        this.callbackId = callbackId;
    }

    @Override
    public void onCompleted(JSONObject response, GraphResponse rawResponse) {
        if (response != null) {
            Facebook4.downloadUserEmailCallback(this.callbackId, response.toString(), Facebook4.RequestStatus.SUCCESS.code);
        } else {
            Facebook4.downloadUserEmailCallback(this.callbackId, null, Facebook4.RequestStatus.ERROR.code);
        }
    }
}
