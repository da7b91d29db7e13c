/*
 * Turns a verification outcome into one IabWrapper.onIapDone call with code 0 and the stored
 * product id and type; the trailing flags are false, false on error, and true plus the sandbox
 * flag on success.
 */
package com.torlerio.engine.plugins.iab;

/**
 * Handles verification results from the background verification task.
 */
class VerifyResultHandler implements RemSec.VerifyListener {
    final IabWrapper wrapper;
    final String productId;
    final String productType;

    VerifyResultHandler(IabWrapper wrapper, String productId, String productType) {
        this.wrapper = wrapper;
        this.productId = productId;
        this.productType = productType;
    }

    @Override
    public void onVerifyError(int errorCode) {
        IabWrapper.onIapDone(0, productId, productType, false, false);
    }

    @Override
    public void onVerifyOk(String message, boolean isSandbox) {
        IabWrapper.onIapDone(0, productId, productType, true, isSandbox);
    }
}
