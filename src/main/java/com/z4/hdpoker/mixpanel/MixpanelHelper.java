/*
 * Wraps one shared Mixpanel client in static methods, so callers can pass events, super properties
 * and people-profile updates as JSON strings. onCreate must run first, because every method other
 * than onDestroy uses the client without a null check. JSON text that fails to parse is logged
 * under the class tag and dropped, so a bad payload never throws to the caller.
 */
package com.z4.hdpoker.mixpanel;

import android.util.Log;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.z4.hdpoker.utilities.Utilities;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MixpanelHelper
{
	private static MixpanelAPI mp;
	private static final String TAG = "MPHelper";

	public static void onCreate()
	{
		mp = MixpanelAPI.getInstance(Utilities.getContext(), "YOUR_MIXPANEL_TOKEN", true);
		mp.setEnableLogging(false);
	}

	public static void onDestroy()
	{
		// The null check lets this run even when onCreate never did.
		if (mp!=null) mp.flush();
	}

	public static void setUserId(String userId)
	{
		mp.identify(userId, true);
	}

	public static void track(String type, String json)
	{
		// A null or empty payload sends the event with no properties instead of being parsed.
		if (json==null || json.isEmpty()) mp.track(type);
		else try { mp.track(type, new JSONObject(json)); }
		catch (JSONException e) { Log.e(TAG, e.toString()); }
	}
	public static void registerProperties(String json)
	{
		try { mp.registerSuperProperties(new JSONObject(json)); }
		catch (JSONException e) { Log.e(TAG, e.toString()); }
	}

	public static String getDeviceInfo()
	{
		Map<String, String> deviceInfo = mp.getDeviceInfo();
		// The map is rendered with two-space indentation; any failure returns an empty string.
		try { return new JSONObject(deviceInfo).toString(2); }
		catch (Exception e) { Log.e(TAG, e.toString()); return ""; }
	}

	public static void setProfile(String json)
	{ try { mp.getPeople().set(new JSONObject(json)); } catch (JSONException e) { Log.e(TAG, e.toString()); } }

	public static void unsetProfile(String json)
	{
		try
		{
			JSONObject o = new JSONObject(json);
			// Expects an object such as {"properties":["a","b"]}, and unsets each entry in turn,
			// so an error partway through leaves the earlier entries already unset.
			JSONArray attrs = o.getJSONArray("properties");
			for(int i=0; i<attrs.length(); ++i) mp.getPeople().unset(attrs.getString(i));
		}
		catch (JSONException e) { Log.e(TAG, e.toString()); }
	}

	public static void increment(String field, double value)
	{ mp.getPeople().increment(field, value); }

	public static void trackCharge(double amount)
	{
		mp.getPeople().trackCharge(amount, null);
		// The charge is also added to a running "Total USD Spent" counter, so two charges of 4.99
		// raise it by 9.98.
		mp.getPeople().increment("Total USD Spent", amount);
	}

	public static void deleteUser()
	{ mp.getPeople().deleteUser(); }

	public static void reset()
	{
		// Flushing before reset sends queued events under the current identity before that
		// identity is cleared.
		mp.flush();
		mp.reset();
	}
}
