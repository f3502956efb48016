package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Cocos2d-x engine's helper: the running activity, the activity-result listeners,
 * and the GL thread, which here is the main looper as no engine draws.
 */
public class Cocos2dxHelper {
    private static final List<PreferenceManager.OnActivityResultListener> sListeners = new ArrayList<>();

    public static Activity getActivity() {
        return (Activity) Cocos2dxActivity.getContext();
    }

    public static void addOnActivityResultListener(PreferenceManager.OnActivityResultListener listener) {
        sListeners.add(listener);
    }

    public static void runOnGLThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Offers the result to each listener in turn until one claims it. */
    static void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (PreferenceManager.OnActivityResultListener listener : new ArrayList<>(sListeners)) {
            if (listener.onActivityResult(requestCode, resultCode, data)) return;
        }
    }
}
