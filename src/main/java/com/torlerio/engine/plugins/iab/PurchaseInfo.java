/*
 * Holds one earlier purchase for native code. Null ids and tokens become empty strings, and result
 * stays 0 until PurchaseProcessor sets one of the Result values.
 */
package com.torlerio.engine.plugins.iab;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

class PurchaseInfo {
  @Retention(RetentionPolicy.SOURCE)
  public @interface Result {
    int NONE = 405;
    int OK = 403;
    int ERROR = 404;
  }

  private final String productId;
  private final String purchaseToken;
  @Result int result;
  boolean sandbox = false;

  PurchaseInfo(String productId, String purchaseToken) {
    this.productId = productId == null ? "" : productId;
    this.purchaseToken = purchaseToken == null ? "" : purchaseToken;
    result = 0;
  }
}
