package com.facebook;

import android.content.Intent;

/** Stand-in for the Facebook SDK (sign-in service): takes the activity results meant for it. */
public interface CallbackManager {
    /** Returns true only when the result was meant for this manager. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
