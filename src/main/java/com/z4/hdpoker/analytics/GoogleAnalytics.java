/*
 * Forwards analytics calls to one Firebase Analytics instance kept in a static field. onCreate
 * must run before any other method, because each one calls through that field and would throw a
 * NullPointerException while it is still null. JSON parameter strings from the caller are turned
 * into Bundles by Utilities before they reach Firebase.
 */
package com.z4.hdpoker.analytics;

import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.z4.hdpoker.utilities.Utilities;

public class GoogleAnalytics {
	private final static String TAG = "Analytics";

	private  static FirebaseAnalytics _firebaseAnalytics;
	
	public static void onCreate() {
		Log.d(TAG, "Getting Firebase Analytics instance...");
		_firebaseAnalytics = FirebaseAnalytics.getInstance(Utilities.getContext().getApplicationContext());
	}

	public static void logEventWithParams(String eventName, String paramsJson) {
		_firebaseAnalytics.logEvent(eventName, Utilities.jsonStringToBundle(paramsJson));
	}

	public static void logEvent(String eventName){
		_firebaseAnalytics.logEvent(eventName, null);
	}
	
	public static void setDefaultEventParams(String paramsJson) {
		_firebaseAnalytics.setDefaultEventParameters(Utilities.jsonStringToBundle(paramsJson));
	}
	
	public static void setUserId(String id) {
		Log.d(TAG, "Setting User ID...");
		// An empty id is passed on as null, but a null id throws here because isEmpty is called on
		// it first.
		_firebaseAnalytics.setUserId(id.isEmpty()? null : id); // null to clear
	}
	
	public static void setUserProperty(String key, String value) {
		_firebaseAnalytics.setUserProperty(key, value);
	}
}
