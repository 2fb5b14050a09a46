/*
 * Dispatches calls by name onto registered LuaFunc objects. add indexes an object and its public
 * methods under the class's simple name. call looks both up, turns the JSON array into arguments
 * and invokes the method on the object's context UI thread. Both maps are static and shared by
 * every caller.
 */
package com.lansabex;

import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

public class LuaCall {
	private static final String LOG="com.lansabex.LuaCall";
	private static HashMap<String, LuaFunc> funcMap = new HashMap<String, LuaFunc>();
	private static HashMap<String, HashMap<String, Method>> methodMaps = new HashMap<String, HashMap<String, Method>>();

	public static void add(LuaFunc func) {
		HashMap<String, Method> methodMap = new HashMap<String, Method>();

		Method[] methods = func.getClass().getMethods();
		for (int i = 0; i < methods.length; i++) {
			// Overloads share a name, so only the one that getMethods lists last is kept.
			methodMap.put(methods[i].getName(), methods[i]);
		}

		String className = func.getClass().getSimpleName();
		// A second class with the same simple name replaces the first.
		funcMap.put(className, func);
		methodMaps.put(className, methodMap);
	}

	public static void call(final String className, final String methodName,
			final String json, final int rhand) {
		// An unknown class or method only logs an error, and nothing is posted to the UI thread.
		if (!funcMap.containsKey(className)
				|| !methodMaps.get(className).containsKey(methodName)) {
			Log.e(LOG, className + "." + methodName + " not find");
			return;
		}

		final LuaFunc func = funcMap.get(className);
		func.context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Method method = methodMaps.get(className).get(methodName);
				try {
					ArrayList<Object> params = new ArrayList<Object>();
					JSONArray array = new JSONArray(json);
					for (int i = 0; i < array.length(); i++) {
						params.add(array.get(i));
					}
					// rhand always goes last: json [1,"a"] with rhand 5 invokes method(1, "a", 5),
					// so the target's final parameter must accept an int.
					params.add(rhand);

					// A wrong argument count or wrong types throw here, and the exception is only
					// printed.
					method.invoke(func, params.toArray());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
