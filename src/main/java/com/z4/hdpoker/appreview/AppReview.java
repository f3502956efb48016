/*
 * Runs the Google Play in-app review flow in two asynchronous steps. It first requests review
 * info, and only when that succeeds does it launch the flow on the current Cocos2d-x activity.
 * Whichever way it ends, native code gets exactly one onCompleted call carrying the caller's
 * callbackID.
 */
package com.z4.hdpoker.appreview;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class AppReview {

    private static final String TAG = "AppReview";

    public static void reviewApp(long callbackID) {

        ReviewManager manager = ReviewManagerFactory.create(Cocos2dxActivity.getContext());
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = manager.launchReviewFlow(Cocos2dxHelper.getActivity(), reviewInfo);
                flow.addOnCompleteListener(flowTask -> {
                    Log.d(TAG, flow.toString());
                    if(flowTask.isSuccessful()) {
                        Log.d(TAG, "Review flow successful.");
                    }
                    if(flowTask.isCanceled()) {
                        Log.d(TAG, "Review flow cancelled.");
                    }
                    // Success is reported only when the launch task succeeded, so a cancelled flow
                    // reports false.
                    onCompleted(flowTask.isSuccessful(), callbackID);
                });
            }
            else {
                Log.e(TAG, "ReviewManager.requestReviewFlow failed!");
                // A failed request never launches the flow, and native code still gets a result
                // for the same callbackID.
                onCompleted(false, callbackID);
            }
        });
    }

	/**
	 * Implemented in native code and receives the callbackID given to reviewApp, unchanged.
	 */
	private static native void onCompleted(boolean success, long callbackID);

}
