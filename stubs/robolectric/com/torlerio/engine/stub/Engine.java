// Stand-in for the game's native engine (libAWEngine, libAWPluginManager, libgame), which is not rebuilt: the shadows
// beside this class take the place of the Java side's native methods under Robolectric. Every call into native is
// recorded here in order with its arguments; the engine's settings (game manager state, PluginManagerKeys, whether
// purchases are verified) are fields that a run or test sets.
package com.torlerio.engine.stub;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Engine {
	/** Answer of nativeIsGameManagerInitialized. */
	public static volatile boolean gameManagerUp = true;
	/** Run by nativeIsGameManagerInitialized after it has read its answer, before it returns it. */
	public static volatile Runnable gameManagerChecked;
	/** Answer of IabWrapper.doUseVerification. */
	public static volatile boolean useVerification;
	/** PluginManagerKeys' answers by getter name, e.g. "getTapjoyKey"; unset: "", false or 0. */
	public static final Map<String, Object> keys = new ConcurrentHashMap<>();

	private static final List<String> calls = new ArrayList<>();

	private Engine() {
	}

	public static synchronized void reset() {
		gameManagerUp = true;
		gameManagerChecked = null;
		useVerification = false;
		keys.clear();
		calls.clear();
	}

	public static synchronized List<String> calls() {
		return new ArrayList<>(calls);
	}

	/** Waits up to timeoutMs for a call whose text starts with prefix and returns it, or null. */
	public static synchronized String await(String prefix, long timeoutMs) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		for (int seen = 0; ; ) {
			for (; seen < calls.size(); seen++)
				if (calls.get(seen).startsWith(prefix))
					return calls.get(seen);
			long left = end - System.currentTimeMillis();
			if (left <= 0)
				return null;
			Engine.class.wait(left);
		}
	}

	public static synchronized void record(String name, Object... args) {
		StringBuilder b = new StringBuilder(name).append('(');
		for (int i = 0; i < args.length; i++)
			b.append(i == 0 ? "" : ", ").append(format(args[i]));
		calls.add(b.append(')').toString());
		Engine.class.notifyAll();
	}

	static String string(String key) {
		return (String) keys.getOrDefault(key, "");
	}

	static boolean flag(String key) {
		return (Boolean) keys.getOrDefault(key, false);
	}

	static int number(String key) {
		return (Integer) keys.getOrDefault(key, 0);
	}

	/** Arrays element by element, the engine's records (IapInfo, PurchaseInfo) field by field. */
	private static String format(Object o) {
		if (o == null || o instanceof String || o instanceof Number || o instanceof Boolean)
			return String.valueOf(o);
		if (o instanceof byte[])
			return Arrays.toString((byte[]) o);
		if (o instanceof Object[]) {
			StringBuilder b = new StringBuilder("[");
			for (Object e : (Object[]) o)
				b.append(b.length() > 1 ? ", " : "").append(format(e));
			return b.append(']').toString();
		}
		StringBuilder b = new StringBuilder(o.getClass().getSimpleName()).append('{');
		for (Field f : o.getClass().getDeclaredFields()) {
			if (Modifier.isStatic(f.getModifiers()))
				continue;
			f.setAccessible(true);
			try {
				b.append(b.charAt(b.length() - 1) == '{' ? "" : ", ").append(f.getName()).append('=').append(format(f.get(o)));
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		return b.append('}').toString();
	}
}
