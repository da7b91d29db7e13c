// Stand-in for Google Play services' GoogleApiClient (not the real SDK): connect fails with no
// resolution while Games.offline is set, succeeds once the player has accepted sign-in
// (Games.signedIn), and otherwise fails with the sign-in screen as its resolution. The outcome is
// delivered synchronously, on the thread that called connect().
package com.google.android.gms.common.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.Games;

public class GoogleApiClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.stub.SIGN_IN";

    public interface ConnectionCallbacks {
        void onConnected(Bundle bundle);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        private ConnectionCallbacks callbacks;
        private OnConnectionFailedListener failedListener;

        public Builder(Context context) {
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            this.failedListener = listener;
            return this;
        }

        // The stand-in serves only Games, so the api and scope are not kept.
        public Builder addApi(String api) {
            return this;
        }

        public Builder addScope(String scope) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(callbacks, failedListener);
        }
    }

    private final ConnectionCallbacks callbacks;
    private final OnConnectionFailedListener failedListener;
    private boolean connected;
    private boolean connecting;

    private GoogleApiClient(ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
        this.callbacks = callbacks;
        this.failedListener = failedListener;
    }

    public void connect() {
        if (connected || connecting) {
            return;
        }
        connecting = true;
        // The state is settled before the callback runs, as in the real client.
        if (Games.offline) {
            connecting = false;
            failedListener.onConnectionFailed(new ConnectionResult(null));
        } else if (Games.signedIn) {
            connecting = false;
            connected = true;
            callbacks.onConnected(null);
        } else {
            connecting = false;
            failedListener.onConnectionFailed(new ConnectionResult(new Intent(ACTION_SIGN_IN)));
        }
    }

    public void disconnect() {
        connected = false;
        connecting = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isConnecting() {
        return connecting;
    }
}
