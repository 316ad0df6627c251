// Stand-in for the Metaps offer wall SDK (the real SDK jar sits beside the plug-in in a Unity project).
// It keeps what it was initialized with; launchOfferWall opens no wall and only logs.
package net.metaps.sdk;

import android.app.Activity;
import android.util.Log;

public class Factory {

    private static String appId;
    private static String appKey;
    private static int mode;
    private static boolean initialized;

    public static void initialize(Activity activity, Object connection, String userId, String appId, String appKey, int mode) {
        Factory.appId = appId;
        Factory.appKey = appKey;
        Factory.mode = mode;
        initialized = true;
        Log.i("metaps", "initialize: userId=" + userId + " appId=" + appId + " mode=" + mode);
    }

    public static void launchOfferWall(Activity activity, String userId, String recipeId) {
        if (!initialized) {
            Log.w("metaps", "launchOfferWall: not initialized");
            return;
        }
        Log.i("metaps", "launchOfferWall: userId=" + userId + " recipeId=" + recipeId
            + " appId=" + appId + " appKey=" + appKey + " mode=" + mode);
    }
}
