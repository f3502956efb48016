package com.z4.hdpokerandroid;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import nativelib.NativeLibrary;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starts AppActivity as the launcher does, with nothing yet received on the native side. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** The run's log from its first start on: Firebase starts once a run, ShadowLog keeps a test's lines. */
    protected static final ByteArrayOutputStream runLog = new ByteArrayOutputStream();
    static { ShadowLog.stream = new PrintStream(runLog, true); }

    protected ActivityController<AppActivity> app;

    @Before
    public void startApp() {
        NativeLibrary.calls.clear();
        app = Robolectric.buildActivity(AppActivity.class).setup();
        // Mixpanel's server can't be had here: its flushes go to this machine.
        MixpanelAPI.getInstance(app.get(), "YOUR_MIXPANEL_TOKEN", true).setServerURL("http://localhost:9");
        idle();
    }

    @After
    public void stopApp() {
        app.pause().stop().destroy();
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The arguments of the latest native call of the method; fails if none came. */
    protected static Object[] received(String method) {
        Object[] args = NativeLibrary.last(method);
        if (args == null) throw new AssertionError("no native call of " + method);
        return args;
    }
}
