/*
 * IabTask that, when run, passes "inapp" and a PurchaseResponseListener wrapping itself to the
 * wrapper's billingClient.a; that listener reads sku and callback from this task, and onFailure
 * forwards straight to the same callback.
 */
package com.torlerio.engine.plugins.iab;

/**
 * Queries the in-app purchases to find the purchase token of a product.
 */
class InventoryQueryTask implements IabWrapper.IabTask {
    final IabWrapper wrapper;
    final IabWrapper.ConsumeCallback callback;
    final String sku;

    InventoryQueryTask(IabWrapper wrapper, IabWrapper.ConsumeCallback callback, String sku) {
        this.wrapper = wrapper;
        this.callback = callback;
        this.sku = sku;
    }

    @Override
    public void onFailure() {
        callback.onFailure();
    }

    @Override
    public void run() {
        wrapper.billingClient.a("inapp", new PurchaseResponseListener(this));
    }
}
