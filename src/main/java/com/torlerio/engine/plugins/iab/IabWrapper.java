/*
 * Bridges Google Play Billing to native code through one lifecycle-bound instance. onCreate builds
 * the BillingClient and starts its connection. Each public call checks for an activity and a ready
 * client and reports a failure code at once if either is missing; otherwise it wraps the work in
 * an IabTask and hands it to dispatch. Results come back asynchronously through listener classes
 * that call the static native methods. The expected order is setupSkus, then getIapsInfo, which
 * fills skuDetailsMap, and only then makeIap for a product.
 */
package com.torlerio.engine.plugins.iab;

import android.util.Log;

import com.torlerio.engine.AWMainActivity;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class IabWrapper extends AWMainActivity.LifecycleListener {
  private static IabWrapper instance;

  BillingClient billingClient;
  /**
   * Set only by setupVerifyServer; while null, purchases skip remote verification.
   */
  RemSec verifier;
  /**
   * Makes dispatch choose between the UI thread and a fresh connection attempt for each task.
   */
  boolean onUiThread;

  ArrayList<String> skus = new ArrayList<>();
  /**
   * Filled by SkuDetailsListener with each product returned by getIapsInfo, keyed by the same
   * value that makeIap looks up.
   */
  HashMap<String, SkuDetails> skuDetailsMap = new HashMap<>();

  private final PurchasesUpdatedListener purchasesUpdatedListener = new PurchaseUpdateListener(this);

  final SkuDetailsResponseListener skuDetailsListener = new SkuDetailsListener(this);

  private IabWrapper() {
    super();
  }

  public static synchronized IabWrapper getInstance() {
    if (instance == null) {
      instance = new IabWrapper();
    }
    return instance;
  }

  public void getIapsInfo() {
    if (getActivity() == null || billingClient == null || !billingClient.isReady()) {
      // The failure is reported synchronously, before this method returns, with 201 and an empty
      // array.
      passIapInfo(201, new IapInfo[0]);
    }
    else {
      dispatch(new QuerySkuDetailsTask(this));
    }
  }

  public void makeIap(String productId) {
    if (getActivity() == null || billingClient == null || !billingClient.isReady()
        || productId == null || productId.isEmpty()) {
      onIapDone(1, productId, null, false, false);
    }
    else {
      SkuDetails skuDetails = skuDetailsMap.get(productId);
      if (skuDetails == null) {
        // Products not returned by an earlier getIapsInfo fail here with result 1.
        onIapDone(1, productId, null, false, false);
      }
      else {
        dispatch(new PurchaseFlow(this, skuDetails));
      }
    }
  }

  public void consume(String productId, String purchaseToken, long purchaseTime) {
    if (getActivity() == null || billingClient == null || !billingClient.isReady()
        || productId == null || productId.isEmpty()) {
      onConsumed(101, productId, purchaseTime);
    }
    else if (purchaseToken == null || purchaseToken.isEmpty()) {
      // Without a token the consume goes through finishConsume, whose ConsumeFallback calls back
      // into this method once a token is known.
      finishConsume(productId, new ConsumeFallback(this, productId, purchaseTime));
    }
    else {
      dispatch(new ConsumeFlow(this, purchaseToken, productId, purchaseTime));
    }
  }

  public void getPurchases() {
    if (getActivity() == null || billingClient == null || !billingClient.isReady()) {
      Log.e("IabWrapper", "getActivity() == null || mBillingClient == null || !mBillingClient.isReady()");
      passPreviousPurchaseInfo(301, new PurchaseInfo[0]);
    }
    else {
      dispatch(new QueryPurchasesTask(this));
    }
  }

  public void setupSkus(String[] skuIds) {
    // Copies the ids into a new mutable list, replacing any earlier set; QuerySkuDetailsTask reads
    // it when it runs.
    skus = new ArrayList<>(Arrays.asList(skuIds));
  }

  public void setupVerifyServer(String[] serverUrls, String publicKey, String configId) {
    verifier = new RemSec();
    verifier.configure(serverUrls, publicKey, configId);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    BillingClient.Builder builder = BillingClient.newBuilder(getActivity());
    builder.enablePendingPurchases();
    builder.setListener(purchasesUpdatedListener);
    billingClient = builder.build();
    startConnection(null);
  }

  @Override
  public synchronized void onDestroy() {
    if (billingClient != null && billingClient.isReady()) {
      billingClient.endConnection();
      billingClient = null;
    }
    super.onDestroy();
    // Clearing the singleton under the class lock lets a later getInstance build a fresh wrapper.
    synchronized (IabWrapper.class) { instance = null; }
  }

  private void startConnection(final IabTask taskToSchedule) {
    billingClient.startConnection(new BillingSetupListener(this, taskToSchedule));
  }

  private void dispatch(IabTask iabTask) {
    // Outside the UI-thread mode, each task is given to a new BillingSetupListener by starting the
    // connection again.
    if (onUiThread) getActivity().runOnUiThread(iabTask);
    else startConnection(iabTask);
  }

  private void finishConsume(String productId, final ConsumeCallback callback) {
    if (callback == null) return;
    if (productId == null || productId.isEmpty()) callback.onFailure();
    else dispatch(new InventoryQueryTask(this, callback, productId));
  }

  void verifyPurchase(String productId, String purchaseToken) {
    // With verification off or no verifier, the purchase is reported as done with result 0 and no
    // further checks.
    if (!doUseVerification() || verifier == null) onIapDone(0, productId, purchaseToken, false, false);
    else verifier.verifyAsync(productId, purchaseToken, new VerifyResultHandler(this, productId, purchaseToken));
  }

  interface ConsumeCallback {
    void onFailure();
    void onRetryWithToken(String token);
  }

  interface IabTask extends Runnable {
    void onFailure();
  }

  final native boolean doUseVerification();

  /**
   * Static synchronized natives lock IabWrapper.class, the same lock onDestroy takes when it
   * clears the singleton.
   */
  static synchronized native void onIapDone(int result, String productId, String purchaseToken, boolean consumePending, boolean sandbox);

  static synchronized native void onConsumed(int result, String productId, long purchaseTime);

  static synchronized native void passIapInfo(int result, IapInfo[] iapsInfo);

  static synchronized native void passPreviousPurchaseInfo(int result, PurchaseInfo[] previousPurchaseInfo);
}
