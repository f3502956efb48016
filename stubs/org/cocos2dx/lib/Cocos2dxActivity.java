package org.cocos2dx.lib;

import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * Stand-in for the Cocos2d-x engine's activity: no engine runs here. It keeps the running activity
 * for getContext(), shows a plain surface view (no renderer) as the view the game draws in, and
 * hands each activity result to Cocos2dxHelper's listeners.
 */
public abstract class Cocos2dxActivity extends FragmentActivity {
    private static Cocos2dxActivity sContext;
    private GLSurfaceView mGLSurfaceView;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        mGLSurfaceView = new GLSurfaceView(this);
        setContentView(mGLSurfaceView);
    }

    public GLSurfaceView getGLSurfaceView() {
        return mGLSurfaceView;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Cocos2dxHelper.onActivityResult(requestCode, resultCode, data);
    }
}
