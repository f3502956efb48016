/*
 * Builds a native alert dialog from strings kept in the fragment's arguments, and reports which
 * button was pressed to native code through AlertView.onCompleted, using the callback id it was
 * given. The values live in the arguments bundle, so they survive the fragment being recreated.
 */
package com.z4.hdpoker.nativedialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.z4.hdpokerandroid.R;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AlertBox extends DialogFragment
{
	public static AlertBox newInstance(String title, String message, String ok, String cancel, int callbackRef)
	{
		AlertBox frag = new AlertBox();

		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("message", message);
		args.putString("positiveButton", ok);
		args.putString("negativeButton", cancel);
		args.putInt("callbackId", callbackRef);

		frag.setArguments(args);
		// Because it can't be cancelled, back or outside taps don't dismiss it, and only a button
		// press ends the dialog and fires a callback.
		frag.setCancelable(false);
		return frag;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		Bundle args = getArguments();
		String title = args.getString("title");
		String message = args.getString("message");
		String okTitle = args.getString("positiveButton");
		String cancelTitle = args.getString("negativeButton");
		int callbackId = args.getInt("callbackId");

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Cocos2dxActivity.getContext());

		alertDialogBuilder.setIcon(R.mipmap.ic_launcher);
		// An empty title leaves the dialog with no title.
		if(!title.isEmpty()) alertDialogBuilder.setTitle(title);
		alertDialogBuilder.setMessage(message);

		// The positive button always exists and reports true with the stored callback id.
		alertDialogBuilder.setPositiveButton(okTitle, (dialog, id) -> AlertView.onCompleted(callbackId, true));

		// An empty cancel label gives a one-button dialog, so only a true result can come back.
		if(!cancelTitle.isEmpty())
		{
			alertDialogBuilder.setNegativeButton(cancelTitle, (dialog, id) -> AlertView.onCompleted(callbackId, false));
		}

		return alertDialogBuilder.create();
	}
}
