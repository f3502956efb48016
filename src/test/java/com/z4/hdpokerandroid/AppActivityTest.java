/*
 * Checks that the start in AppTest leaves the activity resumed and that the Branch session opened
 * in onStart reported referrer data marked as a first session.
 */
package com.z4.hdpokerandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.Lifecycle;

import org.json.JSONObject;
import org.junit.Test;

public class AppActivityTest extends AppTest {
    @Test
    public void startResumesAndStartsTheBranchSession() throws Exception {
        assertEquals(Lifecycle.State.RESUMED, app.get().getLifecycle().getCurrentState());
        JSONObject referrer = new JSONObject((String) received("BranchHelper.onReferrerDataSuccess")[0]);
        assertTrue(referrer.getBoolean("+is_first_session"));
    }
}
