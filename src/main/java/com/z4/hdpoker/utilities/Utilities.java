/*
 * Static helpers that reach the Cocos2dx activity, post work to the UI or GL thread, and convert
 * JSON into Android Bundles. jsonStringToBundle parses the text and hands off to
 * jsonObjectToBundle, which copies each key and recurses into nested objects.
 */
package com.z4.hdpoker.utilities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.Iterator;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class Utilities {

	public static final int googlePlayLoginIntentRequestCode = 12345;
	public static final int purchasingIntentRequestCode = 12346;


	public static Context getContext() {
		return Cocos2dxActivity.getContext();
	}

	public static Activity getActivity() {
		// Throws ClassCastException if the Cocos2dx context is not an Activity.
		return (Activity)getContext();
	}

	public static void runOnUiThread(Runnable runnable) {
		getActivity().runOnUiThread(runnable);
	}
	
	public static void runOnCppThread(Runnable runnable) {
		Cocos2dxHelper.runOnGLThread(runnable);
	}
	public static Bundle jsonStringToBundle(String json) {
		try {
			return jsonObjectToBundle(new JSONObject(json));
		} catch (JSONException e) {
			e.printStackTrace();
			// Malformed JSON gives null, so callers must check for it.
			return null;
		}
	}

	public static Bundle jsonObjectToBundle(JSONObject json) {
		Bundle bundle = new Bundle();
		try {
			Iterator<String> it = json.keys();
			while (it.hasNext()) {
				String key = it.next();
				Object v = json.get(key);
				// Dispatches on the value's simple class name, as produced by org.json parsing.
				switch (v.getClass().getSimpleName()) {
					case "String":
						bundle.putString(key, (String) v);
						break;
					case "Float":
						bundle.putFloat(key, (Float) v);
						break;
					case "Double":
						bundle.putDouble(key, (Double) v);
						break;
					case "Long":
						bundle.putLong(key, (Long) v);
						break;
					case "Integer":
						bundle.putInt(key, (Integer) v);
						break;
					case "Boolean":
						bundle.putBoolean(key, (Boolean) v);
						break;
					case "JSONObject":
						bundle.putBundle(key, jsonObjectToBundle((JSONObject) v));
						break;
					default:
						// A JSONArray lands here as its JSON text, so [1,2] becomes "[1,2]", and
						// JSON null is stored as a null string.
						bundle.putString(key, JSONObject.NULL.equals(v) ? null : v.toString());
						break;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}
}
