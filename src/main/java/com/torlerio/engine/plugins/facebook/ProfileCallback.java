/*
 * Completes the profile Graph request from downloadUserProfile, logging its arrival and passing
 * the whole JSON object to native code as a string with SUCCESS (0), or null with ERROR (2) when
 * no object came back, under the stored callbackId.
 */
package com.torlerio.engine.plugins.facebook;

import android.util.Log;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONObject;

class ProfileCallback implements GraphRequest.GraphJSONObjectCallback {
    final Facebook4 owner;
    final long callbackId;

    ProfileCallback(Facebook4 facebook, long callbackId) {
        this.owner = facebook;
        this.callbackId = callbackId;
    }

    @Override
    public void onCompleted(JSONObject response, GraphResponse rawResponse) {
        Log.d("Facebook4", "profile request onCompleted");
        if (response != null) {
            Facebook4.downloadUserProfileCallback(this.callbackId, response.toString(), Facebook4.RequestStatus.SUCCESS.code);
        } else {
            Facebook4.downloadUserProfileCallback(this.callbackId, null, Facebook4.RequestStatus.ERROR.code);
        }
    }
}
