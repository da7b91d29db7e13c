/*
 * Runnable that calls verifier.verify on whichever thread runs it and then reports once to the
 * listener on that same thread: a result code of 0 sends payload and sandbox to onVerifyOk, and
 * any other code goes to onVerifyError.
 */
package com.torlerio.engine.plugins.iab;

/**
 * Runnable that performs purchase verification in the background,
 * then reports the result to the listener.
 */
class VerifyTask implements Runnable {
    final RemSec verifier;
    final String purchaseData;
    final String signature;
    final RemSec.VerifyListener listener;

    VerifyTask(RemSec verifier, String purchaseData, String signature, RemSec.VerifyListener listener) {
        this.verifier = verifier;
        this.purchaseData = purchaseData;
        this.signature = signature;
        this.listener = listener;
    }

    @Override
    public void run() {
        RemSec.VerifyResult result = verifier.verify(this.purchaseData, this.signature);

        if (result.code == 0) {
            listener.onVerifyOk(result.payload, result.sandbox);
        } else {
            listener.onVerifyError(result.code);
        }
    }
}
