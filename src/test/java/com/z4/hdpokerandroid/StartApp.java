package com.z4.hdpokerandroid;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The start: launches AppActivity under Robolectric, its Android host, and prints each lifecycle
 * step and what the native side receives. Run it with mvn test -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        ActivityController<AppActivity> app = Robolectric.buildActivity(AppActivity.class);
        System.out.println("AppActivity: create, start, resume");
        app.create().start().resume();
        // Mixpanel's server can't be had here: its flushes go to this machine.
        MixpanelAPI.getInstance(app.get(), "YOUR_MIXPANEL_TOKEN", true).setServerURL("http://localhost:9");
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("AppActivity resumed: " + app.get().getLifecycle().getCurrentState());
        System.out.println("AppActivity: pause, destroy");
        app.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
