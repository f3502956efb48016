package com.z4.hdpokerandroid;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("AppActivity resumed: " + app.get().getLifecycle().getCurrentState());
        System.out.println("AppActivity: pause, destroy");
        app.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
