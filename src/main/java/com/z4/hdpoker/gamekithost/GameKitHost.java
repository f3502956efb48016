package com.z4.hdpoker.gamekithost;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.tasks.Task;
import com.z4.hdpokerandroid.R;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * Signs in to Google Play Games and reports the outcome only through onSigninSuccess or
 * onSigninFailure.
 */
public class GameKitHost {

    // ------------------------------------------------------------------------
    //  STATICS
    // ------------------------------------------------------------------------

    private static final String TAG = "GooglePlay";
    /**
     * Tags the interactive sign-in activity so its result listener claims only this result. It
     * must differ from every other request code passed through Cocos2dxHelper listeners, including
     * GoogleSignInHelper.REQ_ONE_TAP.
     */
    private static final int SIGNIN_ACTIVITY = 1234;
    /** The client of the latest interactive sign-in, which the one result listener passes on. */
    private static GoogleSignInClient interactiveClient;
    /** Set once the result listener is registered, so one result is handled once. */
    private static boolean listening = false;

    // ------------------------------------------------------------------------
    //  PUBLIC FUNCTIONS
    // ------------------------------------------------------------------------

    /**
     * Initializes the GameKit Host for communication
     */
    public static void initialize() {
        // empty
    }

    /**
     * Invokes sign-in and either silently signs in to Google Play
     * or invokes an interactive process to obtain permissions
     */
    public static void signin() {
        Log.d(TAG, "Attempting silent sign-in...");

        // initialize the signin client and attempt silent sign-in
        Activity activity = Cocos2dxHelper.getActivity();
        String clientId = activity.getString(R.string.default_web_client_id);
        // The server auth code is requested here because finishSignin fails without it. false
        // leaves forceCodeForRefreshToken off, so the user is not prompted again for offline
        // access.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
            .requestServerAuthCode(clientId, false)
            .requestProfile()
            .build();
        final GoogleSignInClient client = GoogleSignIn.getClient(activity, gso);
        Task<GoogleSignInAccount> signInTask = client.silentSignIn();
        // The silent attempt always runs first. Only SIGN_IN_REQUIRED leads to the interactive UI.
        signInTask.addOnCompleteListener(task -> {
            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);

                // silent sign-in succeeded
                Log.d(TAG, "Silent sign-in successful.");
                finishSignin(account, client);

            } catch (ApiException exp) {
                switch (exp.getStatusCode()) {
                    case CommonStatusCodes.SIGN_IN_REQUIRED:
                        // silent sign-in failed, proceed with interactive sign-in
                        Log.d(TAG, "Interactive sign-in required.");
                        interactiveSignin(client);
                        break;

                    case CommonStatusCodes.CANCELED:
                    case GoogleSignInStatusCodes.SIGN_IN_CANCELLED:
                        Log.d(TAG, "Silent sign-in cancelled.");
                        // Cancellation is reported with an empty message. Other errors carry text,
                        // which lets native code tell the two apart.
                        onSigninFailure("");
                        break;

                    default:
                        // some other error
                        onSigninFailure(exp.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * Invokes a sign out from Google Play
     */
    public static void signout() {
        Log.d(TAG, "Signing out...");
        Activity activity = Cocos2dxHelper.getActivity();
        // Default games options are enough to build a client for sign-out. No native callback
        // reports completion.
        GoogleSignInOptions gso = GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN;
        final GoogleSignInClient client = GoogleSignIn.getClient(activity, gso);
        client.signOut();
    }

    // ------------------------------------------------------------------------
    //  PRIVATE FUNCTIONS
    // ------------------------------------------------------------------------

    /**
     * Invokes the interactive sign in process to Google Play
     */
    private static void interactiveSignin(final GoogleSignInClient client) {
        Log.d(TAG, "Performing interactive sign-in...");
        Activity activity = Cocos2dxHelper.getActivity();
        Intent intent = client.getSignInIntent();
        interactiveClient = client;
        activity.startActivityForResult(intent, SIGNIN_ACTIVITY);
        if (listening) return;
        listening = true;
        // Returns true only for SIGNIN_ACTIVITY, leaving other request codes to other listeners.
        Cocos2dxHelper.addOnActivityResultListener((requestCode, resultCode, data) -> {
            if (requestCode == SIGNIN_ACTIVITY) {
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                try {
                    GoogleSignInAccount account = task.getResult(ApiException.class);

                    // interactive sign-in succeeded
                    Log.d(TAG, "Interactive sign-in successful.");
                    finishSignin(account, interactiveClient);

                } catch (ApiException exp) {
                    switch (exp.getStatusCode()) {
                        case CommonStatusCodes.CANCELED:
                        case GoogleSignInStatusCodes.SIGN_IN_CANCELLED:
                            Log.d(TAG, "Interactive sign-in cancelled.");
                            onSigninFailure("");
                            break;

                        default:
                            // some other error
                            Log.w(TAG, "Interactive sign-in failed: " + exp.getLocalizedMessage());
                            onSigninFailure(exp.getLocalizedMessage());
                    }
                }

                // indicate we handled the activity result
                return true;
            }

            return false;
        });
    }

    /**
     * Call this function once we have a GoogleSignInAccount
     *
     * @param account Google sign-in account
     * @param client Google sign-in client
     */
    private static void finishSignin(final GoogleSignInAccount account, final GoogleSignInClient client) {
        // enable popups
        enablePopups(account);

        // get the server auth code
        final String serverAuthCode = account.getServerAuthCode();
        // Even with a signed-in account, a missing server auth code is reported as failure, and
        // player data is not fetched.
        if (serverAuthCode == null) {
            Log.e(TAG, "serverAuthCode is null");
            onSigninFailure("Failed to obtain serverAuthCode");
            return;
        }

        // get player info
        Log.d(TAG, "Retrieving player data...");
        Activity activity = Cocos2dxHelper.getActivity();
        PlayersClient playersClient = Games.getPlayersClient(activity, account);
        // Success is reported only after this asynchronous lookup, so auth code, player id and
        // display name reach native code together.
        playersClient.getCurrentPlayer().addOnCompleteListener(task -> {
            try {
                // get player info from task
                Player player = task.getResult(ApiException.class);
                String playerId = player.getPlayerId();
                String displayName = player.getDisplayName();
                Log.d(TAG, "Player: " + playerId + " " + displayName);
                onSigninSuccess(serverAuthCode, playerId, displayName);

            } catch (ApiException exp) {
                // task to get player info failed
                String message = exp.getLocalizedMessage();
                Log.w(TAG, "Failed to retrieve player data: " + message);
                // The account can lose authorization between sign-in and this lookup. That case
                // restarts the interactive flow instead of failing.
                if (exp.getStatusCode() == CommonStatusCodes.SIGN_IN_REQUIRED) {
                    // sign-in required again
                    interactiveSignin(client);

                } else {
                    // some other error
                    onSigninFailure(message);
                }
            }
        });
    }

    /**
     * Enables popups
     *
     * @param account Google sign-in account
     */
    private static void enablePopups(GoogleSignInAccount account) {
        // The cast requires the host activity to be a Cocos2dxActivity. Play Games popups are then
        // drawn over its GL surface view.
        Cocos2dxActivity activity = (Cocos2dxActivity) Cocos2dxHelper.getActivity();
        Games.getGamesClient(activity, account).setViewForPopups(activity.getGLSurfaceView());
    }

    // ------------------------------------------------------------------------
    //  CALLBACKS
    // ------------------------------------------------------------------------

    /**
     * Called on sign-in success
     *
     * @param serverAuthCode server authentication code
     * @param playerId player id
     * @param displayName player name
     */
    public static native void onSigninSuccess(String serverAuthCode, String playerId, String displayName);

    /**
     * Called on sign-in failure
     *
     * @param error error message
     */
    public static native void onSigninFailure(String error);
}
