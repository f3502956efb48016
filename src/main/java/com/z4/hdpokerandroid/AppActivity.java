/*
 * Runs the Cocos2d-x game activity and passes its Android lifecycle events to the helper classes
 * that connect analytics, attribution, login, push, billing and screenshots to the game. onCreate
 * starts six helpers after the base activity is created. onStart opens a Branch session on every
 * start. onResume calls into Purchasing and resumes screenshot monitoring, which onPause pauses.
 * onDestroy releases Mixpanel and billing before the base class. Permission results are handed to
 * the screenshot monitor when they carry its request code.
 */
package com.z4.hdpokerandroid;

import android.os.Bundle;

import com.z4.hdpoker.analytics.GoogleAnalytics;
import com.z4.hdpoker.attribution.AdjustHelper;
import com.z4.hdpoker.branch.BranchHelper;
import com.z4.hdpoker.facebook.FacebookHelper;
import com.z4.hdpoker.mixpanel.MixpanelHelper;
import com.z4.hdpoker.onesignal.OneSignalHelper;
import com.z4.hdpoker.purchasing.Purchasing;
import com.z4.hdpoker.utilities.ScreenshotMonitor;

import io.branch.referral.Branch;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The launcher activity: starts the helpers and drives their lifecycle calls.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GoogleAnalytics.onCreate();
        AdjustHelper.onCreate();
        FacebookHelper.onCreate();
        MixpanelHelper.onCreate();
        OneSignalHelper.onCreate();
        Purchasing.onCreate();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The launching intent's data URI is passed in, so an app opened from a Branch link starts
        // its session with that link; a plain launch passes null.
        Branch.sessionBuilder(this).withCallback(BranchHelper::onReferrerData).withData(getIntent().getData()).init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Purchasing.onResume();
        ScreenshotMonitor.resume();
    }

    @Override
    protected void onPause() {
        ScreenshotMonitor.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        MixpanelHelper.onDestroy();
        Purchasing.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results with any other request code reach only the base class.
        if (requestCode == ScreenshotMonitor.PERMISSION_REQUEST_CODE) {
            ScreenshotMonitor.onRequestPermissionsResult(permissions, grantResults);
        }
    }
}
