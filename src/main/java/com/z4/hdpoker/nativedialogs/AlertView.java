/*
 * Shows an AlertBox on the current Cocos2d-x activity and declares the native callback that
 * receives its result. The activity must be a FragmentActivity for the cast to succeed.
 */
package com.z4.hdpoker.nativedialogs;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import org.cocos2dx.lib.Cocos2dxHelper;

public class AlertView
{
	public static void show(String title, String message, String ok, String cancel, int callbackRef)
	{
		FragmentManager fm = ((FragmentActivity)(Cocos2dxHelper.getActivity())).getSupportFragmentManager();

		AlertBox alert = AlertBox.newInstance(title, message, ok, cancel, callbackRef);
		alert.show(fm, null);
	}

	/**
	 * Receives the callback id passed to show and whether the positive button was pressed.
	 */
	public static native void onCompleted(int callbackRef, boolean ok);
}
