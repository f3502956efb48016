/*
 * Watches a screenshot folder for new files and reports permission, setup and detection events to
 * native code. Callers check hasPermission and call getPermission when needed, which may show a
 * rationale dialog first. The permission result is passed to onRequestPermissionsResult, which
 * forwards it through onPermission. start finds a folder by scanning external storage recursively
 * and keeps one static FileObserver. pause and resume toggle that observer but keep it, while stop
 * discards it so the next start scans again.
 */
package com.z4.hdpoker.utilities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.FileObserver;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.z4.hdpokerandroid.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxHelper;

public class ScreenshotMonitor {

    private static final String TAG = "ScreenshotMonitor";
    private static final String PERM_NAME = Manifest.permission.READ_EXTERNAL_STORAGE;
	public static final int PERMISSION_REQUEST_CODE = 74003;
    /**
     * Null means not started or stopped; it stays non-null while paused.
     */
    private static FileObserver observer;

    public static boolean hasPermission() {
        return ContextCompat.checkSelfPermission(Utilities.getContext(), PERM_NAME) == PackageManager.PERMISSION_GRANTED;
    }

    public static void getPermission() {
		// The rationale check is true after an earlier denial, and in that case the dialog is
		// built on the UI thread.
		if (ActivityCompat.shouldShowRequestPermissionRationale(Cocos2dxHelper.getActivity(), PERM_NAME)) {
			Log.i(TAG, "Showing permission rationale alert dialog for " + PERM_NAME);
            Utilities.runOnUiThread(new Runnable() {
                @Override
                public void run() {
					AlertDialog.Builder builder = new AlertDialog.Builder(Cocos2dxHelper.getActivity(), android.R.style.Theme_Material_Light_Dialog_Alert);
                    builder.setTitle("Screenshot Sharing");
                    builder.setIcon(R.mipmap.ic_launcher);
                    builder.setMessage("HD Poker can share screenshots in the game for you and friends to receive rewards.");
                    // The dialog cannot be dismissed, so OK is the only way out, and it always
                    // goes on to the system request.
                    builder.setCancelable(false);

                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestPermission();
                            dialog.cancel();
                        }
                    });
                    builder.create().show();
                }
            });
        } else {
            requestPermission();
        }
    }

    public static void start() {
        // Does nothing while an observer exists, even when paused, so a paused observer is
        // restarted with resume, not start.
        if (observer == null) {
            startMonitoring();
        }
    }

    public static void stop() {
        if (observer != null) {
            observer.stopWatching();
            observer = null;
        }
    }

    public static void pause() {
        if (observer != null) {
            Log.d(TAG, "pausing...");
            // Keeps the observer object, so resume restarts the same path without scanning again.
            observer.stopWatching();
        }
    }

    public static void resume() {
        if (observer != null) {
            Log.d(TAG, "resuming...");
            observer.startWatching();
        }
    }

	public static void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
		boolean granted = false;
		// Only the first result is read because a single permission is requested, and an empty
		// array counts as denied.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			granted = true;
		}
    	onPermission(granted);
	}
    
    private static void requestPermission() {
        Log.i(TAG, "Requesting permission for " + PERM_NAME + "...");
		ActivityCompat.requestPermissions(Cocos2dxHelper.getActivity(), new String[]{PERM_NAME}, PERMISSION_REQUEST_CODE);
    }

    private static void startMonitoring() {
        Log.d(TAG, "startMonitoring()");

        List<String> outList = new ArrayList<String>();
        String extStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        // The list is built depth-first in the order listFiles returns, and the first matching
        // path wins.
        listFolders(extStoragePath, outList);
        Log.d(TAG, "External storage subfolders:");
        String path = null;
        for (String p : outList) {
            Log.d(TAG, "    " + p);
            // The match can fall anywhere in the absolute path, so
            // "/storage/emulated/0/Pictures/Screenshots" qualifies. A parent folder whose name
            // matches is listed before its children, so the parent wins.
            if (p.contains("Screenshot") || p.contains("screenshot") || p.contains("SCREENSHOT")) {
                path = p;
                break;
            }
        }
        if (path == null) {
            // No screenshots folder found - try "DCIM"
            Log.d(TAG, "No screenshot folder found, trying DCIM...");
            // FileObserver is not recursive, so with DCIM only files created directly in DCIM are
            // seen.
            path = extStoragePath + "/DCIM";
            if (!new File(path).exists()) {
                Log.d(TAG, "DCIM folder missing!");
                path = null;
            }
        }

        if (path != null) {
            // Start listening for screenshots
            Log.d(TAG, "Monitoring " + path);
            final String monitorPath = path;
            observer = new FileObserver(monitorPath, FileObserver.CREATE) {
                @Override public void onEvent(int event, String pathName) {
                    Log.d(TAG, "FileObserver.onEvent() event=" + event + " file=" + pathName);
                    // Runs on the observer's own thread, and pathName is relative to the watched
                    // folder, so "Screenshot_1.png" becomes monitorPath + "/Screenshot_1.png".
                    if (event == FileObserver.CREATE && pathName != null) {
                        // Only three casings are checked, so "SCREENSHOT" matches through "SCREEN"
                        // but "ScReen" does not.
                        if (pathName.contains("screen") || pathName.contains("Screen") || pathName.contains("SCREEN")) {
                            onScreenshotCreated(monitorPath + "/" + pathName);
                        }
                    }
                }
            };
            observer.startWatching();
            onInstalled(true, "");
        }
        else {
            // On failure the observer stays null, so a later start retries the scan.
            onInstalled(false, "Screenshots folder does not exist");
        }
    }

    private static void listFolders(final String directoryName, List<String> arrayList) {
        File directory = new File(directoryName);

        // get all the files from a directory
        File[] fList = directory.listFiles();
        // listFiles gives null for an unreadable path or a non-directory, and that branch is
        // skipped.
        if (fList != null){
            for (File file : fList) {
                if (file.isDirectory()){
                    arrayList.add(file.getAbsolutePath());
                    // A folder is added before its descendants.
                    listFolders(file.getAbsolutePath(), arrayList);
                }
            }
        }
    }

    private static native void onInstalled(boolean success, String error);
	private static native void onPermission(boolean granted);
    private static native void onScreenshotCreated(String path);
}
