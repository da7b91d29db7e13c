/*
 * Completes the friends Graph request started by downloadFriends: the returned JSON array is
 * passed to native code in its string form with SUCCESS (0), while a null array is reported as
 * ERROR (2) with no data, both under the stored callbackId.
 */
package com.torlerio.engine.plugins.facebook;

import android.util.Log;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONArray;

class FriendsCallback implements GraphRequest.GraphJSONArrayCallback {
    final Facebook4 owner;
    final long callbackId;

    FriendsCallback(Facebook4 facebook, long callbackId) {
        this.owner = facebook;
        this.callbackId = callbackId;
    }

    @Override
    public void onCompleted(JSONArray response, GraphResponse rawResponse) {
        Log.d("Facebook4", "friends request onCompleted");
        if (response != null) {
            Facebook4.downloadFriendsCallback(this.callbackId, response.toString(), Facebook4.RequestStatus.SUCCESS.code);
        } else {
            Facebook4.downloadFriendsCallback(this.callbackId, null, Facebook4.RequestStatus.ERROR.code);
        }
    }
}
