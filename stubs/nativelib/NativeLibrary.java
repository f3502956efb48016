/*
 * No shadow method here does any native work. Each only passes "Class.method" and its boxed
 * arguments to receive, which prints them and appends a Call to the shared calls list. Callers
 * read that list, or use last for the newest arguments of one method.
 */
package nativelib;

import com.z4.hdpoker.appreview.AppReview;
import com.z4.hdpoker.attribution.AdjustHelper;
import com.z4.hdpoker.branch.BranchHelper;
import com.z4.hdpoker.facebook.FacebookHelper;
import com.z4.hdpoker.gamekithost.GameKitHost;
import com.z4.hdpoker.googlesignin.GoogleSignInHelper;
import com.z4.hdpoker.nativedialogs.AlertView;
import com.z4.hdpoker.onesignal.OneSignalHelper;
import com.z4.hdpoker.purchasing.Purchasing;
import com.z4.hdpoker.sharing.ShareHelper;
import com.z4.hdpoker.utilities.ScreenshotMonitor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the game's native library, the C++ side that the bridge classes call through JNI.
 * Each nested class is a Robolectric shadow receiving one bridge class's native methods (listed in
 * robolectric.properties). Every call is kept, in arrival order, and printed as one line.
 */
public class NativeLibrary {

    /** One native call: "Class.method" and its arguments. */
    public static class Call {
        public final String method;
        public final Object[] args;

        Call(String method, Object[] args) {
            this.method = method;
            this.args = args;
        }
    }

    public static final List<Call> calls = new ArrayList<>();

    /**
     * The append is locked on calls but the print is not, so if receive runs on several threads at
     * once, printed order may differ from list order.
     */
    static void receive(String method, Object... args) {
        System.out.println("native <- " + method + Arrays.toString(args));
        synchronized (calls) {
            calls.add(new Call(method, args));
        }
    }

    /** The arguments of the latest call of the method, or null if none came. */
    public static Object[] last(String method) {
        synchronized (calls) {
            // Scanning from the end returns the newest of repeated calls. A call with no
            // arguments, such as onLoginCancelled, gives an empty array, which is not the same as
            // null.
            for (int i = calls.size() - 1; i >= 0; i--) {
                if (calls.get(i).method.equals(method)) return calls.get(i).args;
            }
        }
        return null;
    }

    @Implements(AppReview.class)
    public static class AppReviewNatives {
        @Implementation
        protected static void onCompleted(boolean success, long callbackID) { receive("AppReview.onCompleted", success, callbackID); }
    }

    @Implements(AdjustHelper.class)
    public static class AdjustHelperNatives {
        @Implementation
        protected static void onAttributionData(String data) { receive("AdjustHelper.onAttributionData", data); }
    }

    @Implements(BranchHelper.class)
    public static class BranchHelperNatives {
        @Implementation
        protected static void onLinkCreated(String url) { receive("BranchHelper.onLinkCreated", url); }

        @Implementation
        protected static void onLinkFailed(String error) { receive("BranchHelper.onLinkFailed", error); }

        @Implementation
        protected static void onReferrerDataSuccess(String data) { receive("BranchHelper.onReferrerDataSuccess", data); }

        @Implementation
        protected static void onReferrerDataError(String data) { receive("BranchHelper.onReferrerDataError", data); }
    }

    @Implements(FacebookHelper.class)
    public static class FacebookHelperNatives {
        @Implementation
        protected static void onLoginSuccess(String accessToken) { receive("FacebookHelper.onLoginSuccess", accessToken); }

        @Implementation
        protected static void onLoginCancelled() { receive("FacebookHelper.onLoginCancelled"); }

        @Implementation
        protected static void onLoginFailure(String error) { receive("FacebookHelper.onLoginFailure", error); }

        @Implementation
        protected static void onRefreshSuccess(String response) { receive("FacebookHelper.onRefreshSuccess", response); }

        @Implementation
        protected static void onRefreshFailure(String error) { receive("FacebookHelper.onRefreshFailure", error); }
    }

    @Implements(GameKitHost.class)
    public static class GameKitHostNatives {
        @Implementation
        protected static void onSigninSuccess(String serverAuthCode, String playerId, String displayName) {
            receive("GameKitHost.onSigninSuccess", serverAuthCode, playerId, displayName);
        }

        @Implementation
        protected static void onSigninFailure(String error) { receive("GameKitHost.onSigninFailure", error); }
    }

    @Implements(GoogleSignInHelper.class)
    public static class GoogleSignInHelperNatives {
        @Implementation
        protected static void onSignInResult(boolean success, String idToken, String error) {
            receive("GoogleSignInHelper.onSignInResult", success, idToken, error);
        }
    }

    @Implements(AlertView.class)
    public static class AlertViewNatives {
        @Implementation
        protected static void onCompleted(int callbackRef, boolean ok) { receive("AlertView.onCompleted", callbackRef, ok); }
    }

    @Implements(OneSignalHelper.class)
    public static class OneSignalHelperNatives {
        @Implementation
        protected static void onSubscribed(String userId, String pushToken) { receive("OneSignalHelper.onSubscribed", userId, pushToken); }

        @Implementation
        protected static void onPermissionStateChanged(boolean enabled) { receive("OneSignalHelper.onPermissionStateChanged", enabled); }

        @Implementation
        protected static void onNotification(boolean opened, String json) { receive("OneSignalHelper.onNotification", opened, json); }
    }

    @Implements(Purchasing.class)
    public static class PurchasingNatives {
        @Implementation
        protected static void onProductDetailsSuccess(String sku, String title, String description, String price, String currencyCode, double priceAmount) {
            receive("Purchasing.onProductDetailsSuccess", sku, title, description, price, currencyCode, priceAmount);
        }

        @Implementation
        protected static void onProductDetailsFailure(String sku, String reason) { receive("Purchasing.onProductDetailsFailure", sku, reason); }

        @Implementation
        protected static void onPurchaseSuccess(String sku, String packageName, String receipt, String transactionId, Long purchaseTime) {
            receive("Purchasing.onPurchaseSuccess", sku, packageName, receipt, transactionId, purchaseTime);
        }

        @Implementation
        protected static void onPurchaseFailure(String sku, String reason) { receive("Purchasing.onPurchaseFailure", sku, reason); }

        @Implementation
        protected static void onPurchaseCancelled(String sku) { receive("Purchasing.onPurchaseCancelled", sku); }

        @Implementation
        protected static void onPurchaseConsumed(String receipt, boolean success) { receive("Purchasing.onPurchaseConsumed", receipt, success); }

        @Implementation
        protected static void onRestoreFailure(String reason) { receive("Purchasing.onRestoreFailure", reason); }
    }

    @Implements(ShareHelper.class)
    public static class ShareHelperNatives {
        @Implementation
        protected static void onCompleted(boolean success, String data) { receive("ShareHelper.onCompleted", success, data); }
    }

    @Implements(ScreenshotMonitor.class)
    public static class ScreenshotMonitorNatives {
        @Implementation
        protected static void onInstalled(boolean success, String error) { receive("ScreenshotMonitor.onInstalled", success, error); }

        @Implementation
        protected static void onPermission(boolean granted) { receive("ScreenshotMonitor.onPermission", granted); }

        @Implementation
        protected static void onScreenshotCreated(String path) { receive("ScreenshotMonitor.onScreenshotCreated", path); }
    }
}
