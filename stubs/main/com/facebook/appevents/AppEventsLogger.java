// Stand-in for the Facebook SDK's app events logger (not the real SDK): keeps the logged events in
// the order logged, as strings `name` or `name {key=value, ...}` (keys sorted), purchases as
// `purchase AMOUNT CURRENCY` plus their parameters, and each activateApp as `activateApp`.
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.facebook.x;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;
import java.util.TreeMap;

public class AppEventsLogger {
	/** Every event logged, oldest first. */
	public static final List<String> events = Collections.synchronizedList(new ArrayList<>());
	/** The loggers made by newLogger and not yet released by a(). */
	public static final List<AppEventsLogger> open = Collections.synchronizedList(new ArrayList<>());

	public static void activateApp(Application application) {
		x.applicationContext = application;
		events.add("activateApp");
	}

	public static AppEventsLogger newLogger(Context context) {
		x.applicationContext = context.getApplicationContext();
		AppEventsLogger logger = new AppEventsLogger();
		open.add(logger);
		return logger;
	}

	public void logEvent(String name) {
		record(name, null);
	}

	public void logEvent(String name, Bundle parameters) {
		record(name, parameters);
	}

	public void logPurchase(BigDecimal amount, Currency currency, Bundle parameters) {
		record("purchase " + amount.toPlainString() + " " + currency.getCurrencyCode(), parameters);
	}

	/** Releases this logger. */
	public void a() {
		open.remove(this);
	}

	static void record(String name, Bundle parameters) {
		if (parameters == null || parameters.isEmpty()) {
			events.add(name);
			return;
		}
		TreeMap<String, Object> sorted = new TreeMap<>();
		for (String key : parameters.keySet()) {
			sorted.put(key, parameters.get(key));
		}
		events.add(name + " " + sorted);
	}
}
