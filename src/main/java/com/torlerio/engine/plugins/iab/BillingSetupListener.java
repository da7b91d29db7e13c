/*
 * Implements y's two callbacks for an IabWrapper: a(C) sets the wrapper's onUiThread flag and
 * posts the pending IabTask to the UI thread, or calls its onFailure, and a() clears that flag.
 */
package com.torlerio.engine.plugins.iab;

import android.util.Log;

import com.android.billingclient.api.C;
import com.android.billingclient.api.y;

/**
 * Handles billing client connection responses, triggering callbacks on success or failure.
 */
class BillingSetupListener implements y {
    final IabWrapper wrapper;
    final IabWrapper.IabTask listener;

    BillingSetupListener(IabWrapper wrapper, IabWrapper.IabTask listener) {
        this.wrapper = wrapper;
        this.listener = listener;
    }

    @Override
    public void a(C billingResult) {
        Log.d("IabWrapper", "Setup finished. Response code: " + billingResult.a());

        // Only a() equal to 0 counts as success; any other value calls onFailure directly on the
        // thread that called a(C), and a null listener is skipped on both paths.
        if (billingResult.a() == 0) {
            wrapper.onUiThread = true;

            if (listener != null) {
                wrapper.getActivity().runOnUiThread(listener);
            }
        } else {
            if (listener != null) {
                listener.onFailure();
            }
        }
    }

    @Override
    public void a() {
        wrapper.onUiThread = false;
    }
}
