/*
 * Reflection helpers for the tests. read walks up the class chain to find a declared field of any
 * visibility. call invokes a declared method matched by name and argument count. callFromPage runs
 * call on a separate thread and rethrows on the test thread whatever that call threw.
 */
package com.calnonex.tourism;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reads the Baidu stand-in's state and calls the pages' JavaScript bridges, as the renderer and
 * the web page would: neither is reachable through a public member.
 */
final class Fields {
	static Object read(Object target, String name) {
		// Starts at the runtime class and climbs through its superclasses, so inherited private
		// fields are found; the first match wins.
		for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(target);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no field " + name + " in " + target.getClass());
	}

	static Object call(Object target, String name, Object... args) throws Exception {
		// Only the runtime class's own methods are searched, and overloads are told apart by arity
		// alone, so the first declared match is invoked.
		for (Method method : target.getClass().getDeclaredMethods()) {
			if (method.getName().equals(name) && method.getParameterCount() == args.length) {
				method.setAccessible(true);
				try {
					return method.invoke(target, args);
				} catch (InvocationTargetException e) {
					// Unwraps the invoked method's own exception so tests see it directly.
					throw (Exception) e.getCause();
				}
			}
		}
		throw new AssertionError("no method " + name + " in " + target.getClass());
	}

	/** Calls a bridge method on a thread of its own, as the WebView's JavaBridge thread does, and waits for it. */
	static void callFromPage(final Object target, final String name, final Object... args) throws Exception {
		// A one-slot array lets the lambda hand its exception out, and join makes that write
		// visible to this thread.
		final Exception[] thrown = new Exception[1];
		Thread page = new Thread(() -> {
			try {
				call(target, name, args);
			} catch (Exception e) {
				thrown[0] = e;
			}
		}, "JavaBridge");
		page.start();
		page.join();
		if (thrown[0] != null) {
			throw thrown[0];
		}
	}
}
