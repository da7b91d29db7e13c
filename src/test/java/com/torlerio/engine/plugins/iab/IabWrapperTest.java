/*
 * Tests IabWrapper against a stubbed BillingClient holding products and paid marks, and a local
 * VerifyServer for purchase checks. setUp registers two products, sets the skus and loads their
 * info once, then resets Engine so each test sees only its own native callbacks. The first
 * argument of each callback is a status code the tests pin down: 200 and 201 for product info, 0
 * to 3 for purchases, 100 and 101 for consumption, 300 and 301 for restore, and 100 and 102 from
 * RemSec.verify.
 */
package com.torlerio.engine.plugins.iab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.garsavel.slinky.MainActivity;
import com.sun.net.httpserver.HttpServer;
import com.torlerio.engine.stub.Engine;
import com.torlerio.engine.stub.VerifyServer;

import java.net.InetSocketAddress;
import java.security.KeyPairGenerator;
import java.util.Arrays;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class IabWrapperTest {
	private ActivityController<MainActivity> controller;
	private IabWrapper iab;

	@Before
	public void setUp() throws Exception {
		BillingClient.reset();
		BillingClient.clearProducts();
		// Prices are in micros, so 1990000 shows as "1,99" under the German locale of productInfo.
		BillingClient.putProduct("gold", 1990000, "EUR");
		BillingClient.putProduct("gem", 500000, "USD");
		VerifyServer.errorStatus = 0;
		VerifyServer.start();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		iab = IabWrapper.getInstance();
		iab.setupSkus(new String[] {"gold", "gem"});
		iab.getIapsInfo();
		Engine.reset();
	}

	@After
	public void tearDown() {
		controller.pause().stop().destroy();
		VerifyServer.stop();
	}

	/**
	 * Marks the product paid, buys it, and returns c() of the queried purchase whose e() equals
	 * the id, or null if none.
	 */
	private String buy(String id) {
		BillingClient.markPaid(id);
		iab.makeIap(id);
		for (Purchase p : iab.billingClient.queryPurchases("inapp").getPurchasesList())
			if (p.e().equals(id))
				return p.c();
		return null;
	}

	/**
	 * A fresh 2048-bit RSA public key, Base64 encoded, for each test that needs one.
	 */
	private static String publicKey() throws Exception {
		KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
		g.initialize(2048);
		return Base64.getEncoder().encodeToString(g.generateKeyPair().getPublic().getEncoded());
	}

	@Test
	@Config(qualifiers = "de-rDE")
	public void productInfo() {
		// The unknown sku is left out of the info list, and after endConnection the list is empty
		// with code 201.
		iab.setupSkus(new String[] {"gold", "gem", "unknown"});
		iab.getIapsInfo();
		iab.billingClient.endConnection();
		iab.getIapsInfo();
		assertEquals(Arrays.asList(
				"passIapInfo(200, [IapInfo{productId=gold, price=1,99, currency=EUR}, IapInfo{productId=gem, price=0,50, currency=USD}])",
				"passIapInfo(201, [])"), Engine.calls());
	}

	@Test
	public void purchase() {
		// Unpaid, the purchase ends with code 3 and null product and token.
		iab.makeIap("gold");
		String tok = buy("gold");
		// Buying an owned product gives code 2 with the existing token.
		iab.makeIap("gold");
		iab.makeIap("unknown");
		iab.makeIap("");
		iab.billingClient.endConnection();
		// An unknown or empty id, or a closed connection, gives code 1.
		iab.makeIap("gold");
		assertEquals(Arrays.asList(
				"onIapDone(3, null, null, false, false)",
				"onIapDone(0, gold, " + tok + ", false, false)",
				"onIapDone(2, gold, " + tok + ", false, false)",
				"onIapDone(1, unknown, null, false, false)",
				"onIapDone(1, , null, false, false)",
				"onIapDone(1, gold, null, false, false)"),
				Engine.calls());
	}

	@Test
	public void consume() {
		String tok = buy("gold");
		buy("gem");
		Engine.reset();
		// An empty token succeeds for gem, a wrong token fails with 101, and consuming gem a
		// second time fails.
		iab.consume("gem", "", 8);
		iab.consume("gold", "other", 7);
		iab.consume("gold", tok, 7);
		iab.consume("gem", null, 9);
		assertEquals(Arrays.asList("onConsumed(100, gem, 8)", "onConsumed(101, gold, 7)",
				"onConsumed(100, gold, 7)", "onConsumed(101, gem, 9)"), Engine.calls());
	}

	@Test
	public void restore() throws Exception {
		iab.getPurchases();
		// With nothing bought, restore returns an empty list with 300; with a closed connection it
		// returns 301.
		assertEquals("[passPreviousPurchaseInfo(300, [])]", Engine.calls().toString());
		String gold = buy("gold"), gem = buy("gem");
		Engine.reset();
		iab.getPurchases();
		assertEquals("passPreviousPurchaseInfo(300, [PurchaseInfo{productId=gold, purchaseToken=" + gold
				+ ", result=405, sandbox=false}, PurchaseInfo{productId=gem, purchaseToken=" + gem + ", result=405, sandbox=false}])",
				Engine.await("passPreviousPurchaseInfo", 5000));
		Engine.reset();
		iab.billingClient.endConnection();
		iab.getPurchases();
		assertEquals("[passPreviousPurchaseInfo(301, [])]", Engine.calls().toString());
	}

	@Test
	public void verification() throws Exception {
		Engine.useVerification = true;
		iab.setupVerifyServer(new String[] {VerifyServer.url()}, publicKey(), "cfg");
		String tok = buy("gold");
		assertEquals("onIapDone(0, gold, " + tok + ", false, false)", Engine.await("onIapDone", 5000));
		// One request to the server, from this purchase's check.
		assertEquals(1, VerifyServer.requests());
		Engine.reset();
		Engine.useVerification = true;
		iab.getPurchases();
		assertEquals("passPreviousPurchaseInfo(300, [PurchaseInfo{productId=gold, purchaseToken=" + tok
				+ ", result=404, sandbox=false}])", Engine.await("passPreviousPurchaseInfo", 5000));
		Engine.reset();
		Engine.useVerification = true;
		VerifyServer.errorStatus = 503;
		iab.getPurchases();
		// three tries, each followed by a ~1.25 s wait
		assertEquals("passPreviousPurchaseInfo(301, [])", Engine.await("passPreviousPurchaseInfo", 8000));
		// Five in all: one from the purchase, one from the first restore and three tries against
		// the failing server.
		assertEquals(5, VerifyServer.requests());
	}

	@Test
	public void remSec() throws Exception {
		String key = publicKey();
		AtomicInteger hits = new AtomicInteger();
		HttpServer busy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		busy.createContext("/", x -> {
			hits.incrementAndGet();
			x.sendResponseHeaders(503, -1);
			x.close();
		});
		busy.start();
		// An empty URL, a server that always answers 503, and the working VerifyServer.
		String[] urls = {"", "http://127.0.0.1:" + busy.getAddress().getPort() + "/", VerifyServer.url()};
		RemSec r = new RemSec();
		int code = 0;
		// the server order is shuffled: repeat until the busy server came first
		for (int i = 0; i < 30 && hits.get() == 0; i++) {
			assertTrue(r.configure(urls, key, "cfg"));
			code = r.verify("gold", "tok").code;
		}
		busy.stop(0);
		// Starting at the busy server, verification still ends with 100, after three requests to
		// it in that one call.
		assertEquals(100, code);
		assertEquals(3, hits.get());
		// An empty product id or token gives 102 without a result.
		assertEquals(102, r.verify("", "tok").code);
		assertEquals(102, r.verify("gold", "").code);
		// configure rejects this key, and verify then gives 102.
		assertFalse(r.configure(urls, "bm90IGEga2V5", "cfg"));
		assertEquals(102, r.verify("gold", "tok").code);
		// An empty config, or only an empty URL, also makes configure return false.
		assertFalse(r.configure(urls, key, ""));
		assertFalse(r.configure(new String[] {""}, key, "cfg"));
		assertEquals(102, r.verify("gold", "tok").code);
	}
}
