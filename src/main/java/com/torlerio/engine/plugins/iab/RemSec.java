/*
 * Checks a purchase with remote servers. configure stores a public key, a config id and a shuffled
 * server list. verify posts a salted JSON request to each server in turn, with up to three
 * attempts each. postVerifyRequest accepts a reply only if its appended signature, echoed salt,
 * product id and quantity all match. VerifyResult carries the outcome: 0 with a payload on
 * success, 100 for a rejected or unreadable reply, 101 for a failed request or exhausted servers,
 * and 102 for missing input.
 */
package com.torlerio.engine.plugins.iab;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

class RemSec {
  private PublicKey publicKey;
  private ArrayList<String> serverUrls = new ArrayList<>();
  private String configId = "";

  boolean configure(String[] serverUrls, String key, String configId) {
    // State is cleared first, so a failed call leaves the object unconfigured and verify answering
    // 102.
    this.serverUrls.clear();
    this.publicKey = null;
    this.configId = "";
    if (TextUtils.isEmpty(configId)) return false;
    try {
      // A bad key, including undecodable Base64, lands in the catch and returns false.
      this.publicKey = parsePublicKey(key);
      this.configId = configId;
    }
    catch (Exception x) {
      return false;
    }
    for (String u : serverUrls) if (!TextUtils.isEmpty(u)) this.serverUrls.add(u);
    if (this.serverUrls.isEmpty()) {
      this.publicKey = null;
      this.configId = "";
      return false;
    }
    // Shuffling spreads first requests over the servers instead of always trying the same one
    // first.
    Collections.shuffle(this.serverUrls);
    return true;
  }

  // The last 256 bytes of the response are the RSA signature of the bytes before them.
  private boolean verifySignature(byte[] rawData) {
    try {
      Signature signature = Signature.getInstance("SHA256withRSA");
      signature.initVerify(publicKey);
      signature.update(rawData, 0, rawData.length - 256);
      return signature.verify(rawData, rawData.length - 256, 256);
    } catch (Exception e) {
      // An exception here, for example from a null key, is logged and counts as an invalid
      // signature.
      Log.e("RemSec", "verifySignature: " + e.getMessage());
    }
    return false;
  }

  private VerifyResult postVerifyRequest(final String remoteUrl, String data,
                                         final String productId, String salt) {
    HttpURLConnection conn = null;
    try {
      final URL url = new URL(remoteUrl);
      conn = (HttpURLConnection) url.openConnection();
      conn.setDoOutput(true);
      conn.setRequestMethod("POST");
      conn.setRequestProperty("Content-Type", "application/json");
      conn.setFixedLengthStreamingMode(data.length());
      OutputStream post = conn.getOutputStream();
      post.write(data.getBytes());
      final int responseCode = conn.getResponseCode();
      // server errors give -1 so that the request is retried
      if (responseCode < 500 || responseCode >= 505 && responseCode != 581) {
        switch (responseCode) {
          case HttpURLConnection.HTTP_OK:
            final int contentLength = conn.getContentLength();
            final byte[] rawReponse = new byte[contentLength];
            int bytesRead = 0;
            int remainingBytes = contentLength;
            while (remainingBytes > 0) {
              int read = conn.getInputStream().read(rawReponse, bytesRead, remainingBytes);
              if (read == -1) return new VerifyResult(100);
              remainingBytes -= read;
              bytesRead += read;
            }
            // Replies shorter than 256 bytes cannot hold the signature and are rejected with 100.
            final boolean verificationOk = (rawReponse.length >= 256 && verifySignature(rawReponse));
            if (!verificationOk) return new VerifyResult(100);
            final JSONObject json = new JSONObject(new String(rawReponse, 0, rawReponse.length - 256));
            // The salt must echo the one sent, so a reply recorded for another request is
            // rejected.
            if (!salt.equals(json.getString("salt"))) return new VerifyResult(100);
            final JSONObject iap = json.getJSONArray("iaps").getJSONObject(0);
            // Only the first entry of iaps is checked, and it must name this product with quantity
            // 1.
            if (!productId.equals(iap.getString("id")) || iap.getInt("quantity") != 1)
              return new VerifyResult(100);
            return new VerifyResult(iap.has("payload") ? iap.getString("payload") : "",
                json.optBoolean("sandbox", false));
          default: return new VerifyResult(101);
        }
      }
      else return new VerifyResult(-1);
    } catch (IOException ioX) {
      // A network failure gives 101, which verify returns at once without trying other servers.
      return new VerifyResult(101);
    } catch (JSONException jsX) {
      return new VerifyResult(100);
    } catch (Exception x) {
      return new VerifyResult(100);
    } finally {
      if (conn != null) conn.disconnect();
    }
  }

  VerifyResult verify(String productId, String purchaseToken) {
    if (serverUrls == null || serverUrls.isEmpty() || publicKey == null
        || configId == null || configId.isEmpty()
        || productId == null || productId.isEmpty()
        || purchaseToken == null || purchaseToken.isEmpty())
      return new VerifyResult(102);

    final Random r = new Random();
    // A fresh salt on each call ties the accepted reply to this request.
    final String salt = randomString(10, r);
    JSONObject json = new JSONObject();
    try {
      json.put("configId", configId);
      json.put("productId", productId);
      json.put("token", purchaseToken);
      json.put("salt", salt);
    }
    catch (JSONException x) {
      return new VerifyResult(102);
    }

    // Servers are tried in shuffled order, each for up to three attempts while answers are -1.
    // Every failed attempt is followed by a pause of 1200 to 1300 ms, including the last one
    // before the next server.
    for (String serverUrl : serverUrls) {
      boolean interrupted = false;
      int retries = 0;
      do {
        Log.v("RemSec", "trying (" + retries + ") " + serverUrl);
        final VerifyResult result = postVerifyRequest(serverUrl, json.toString(), productId, salt);
        // Any code other than -1, including 100 and 101, ends the whole search.
        if (result.code != -1) return result;
        // An interrupt ends both loops, and verify returns 101.
        try { Thread.sleep(1000 + 200 + r.nextInt(101)); } catch (InterruptedException x) { interrupted = true; }
      } while (++retries < 3 && !interrupted);
      if (interrupted) break;
    }
    return new VerifyResult(101);
  }

  /**
   * code is 0 only through the payload constructor.
   */
  static class VerifyResult {
    final int code;
    final String payload;
    final boolean sandbox;

    VerifyResult(int code) {
      this.code = code;
      this.payload = "";
      this.sandbox = false;
    }

    VerifyResult(String payload, boolean sandbox) {
      this.code = 0;
      this.payload = payload;
      this.sandbox = sandbox;
    }
  }

  public interface VerifyListener {
    void onVerifyOk(String payload, boolean sandbox);
    void onVerifyError(int errorCode);
  }

  void verifyAsync(final String productId, final String purchaseToken, final VerifyListener listener) {
    if (listener == null) return;
    new Thread(new VerifyTask(this, productId, purchaseToken, listener)).start();
  }

  private String randomString(int length, Random random) {
    final StringBuilder b = new StringBuilder(length);
    while (length-- > 0) b.append((char) (33 + random.nextInt(94)));
    return b.toString();
  }

  private PublicKey parsePublicKey(String b64PublicKey) throws IOException {
    try {
      final byte[] decodedKey = Base64.decode(b64PublicKey, 0);
      final KeyFactory keyFactory = KeyFactory.getInstance("RSA");
      // The key must be a Base64 X.509-encoded RSA public key; an invalid spec becomes an
      // IOException that configure catches.
      return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
    } catch (NoSuchAlgorithmException e) {
      throw new RuntimeException(e);
    } catch (InvalidKeySpecException e) {
      throw new IOException("Invalid key specification: " + e);
    }
  }
}
