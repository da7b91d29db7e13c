package com.torlerio.engine.plugins.iab;

/**
 * Product info handed to native code by passIapInfo; the native side reads the fields.
 */
class IapInfo {
  final String productId;
  final String price;
  final String currency;

  IapInfo(String productId, String price, String currency) {
    this.productId = productId;
    this.price = price;
    this.currency = currency;
  }
}
