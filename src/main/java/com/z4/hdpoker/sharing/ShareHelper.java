/*
 * Builds an Android share chooser for a title, text and optional image, and reports the outcome to
 * native code through onCompleted. The first call to share registers one static activity-result
 * listener with Cocos2dxHelper, and later calls reuse it. That listener handles only results
 * tagged with the share request code. An image path is turned into a content URI through
 * FileProvider, so the file must lie under a path that provider serves or getUriForFile throws.
 */
package com.z4.hdpoker.sharing;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

import androidx.core.content.FileProvider;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxHelper;

public class ShareHelper {

    /**
     * Request code for the chooser launch, which lets the listener pick out its own result from
     * other activity results.
     */
    private static final int SHARE_ACTIVITY = 10074;
    private static PreferenceManager.OnActivityResultListener listener;

    public static void share(String title, String text, String imagePath) {

        // Registers the listener only once and never removes it, so repeated shares do not stack
        // listeners.
        if (listener == null) {
            listener = new PreferenceManager.OnActivityResultListener() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    if (requestCode == SHARE_ACTIVITY) {
                        // A null result intent is reported as an empty string, and returning true
                        // marks the result as handled.
                        ShareHelper.onCompleted(resultCode == Activity.RESULT_OK, data == null ? "" : data.toString());
                        return true;
                    }
                    return false;
                }
            };
            Cocos2dxHelper.addOnActivityResultListener(listener);
        }

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TITLE, title);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        // The title is repeated above the body, so title "Win" and text "Chips" give
        // "Win\n\nChips".
        shareIntent.putExtra(Intent.EXTRA_TEXT, title + "\n\n" + text);
        // An empty path sends text only; a null path would throw here.
        if (imagePath.length() > 0) {
            File imageFile = new File(imagePath);
            Uri uri = FileProvider.getUriForFile(Cocos2dxHelper.getActivity(),"com.hdpoker.fileprovider",imageFile);
            shareIntent.putExtra(Intent.EXTRA_STREAM,uri);
            shareIntent.setType("image/*");
        } else {
            shareIntent.setType("text/plain");
        }
        // The read-permission flag lets the chosen app open the content URI.
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED|Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Cocos2dxHelper.getActivity().startActivityForResult(Intent.createChooser(shareIntent, "Share from HD Poker using..."), SHARE_ACTIVITY);
    }

    public static native void onCompleted(boolean success, String data);
}
