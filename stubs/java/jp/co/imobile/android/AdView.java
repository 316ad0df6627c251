// Stand-in for the i-mobile SDK's banner view (the real SDK jar sits beside the plug-in in a Unity project).
// It shows no ad and uses no network: start() only logs what it was asked to show.
package jp.co.imobile.android;

import android.app.Activity;
import android.util.Log;
import android.view.View;

public class AdView extends View {

    private final int mediaId;
    private final int spotId;

    private AdView(Activity activity, int mediaId, int spotId) {
        super(activity);
        this.mediaId = mediaId;
        this.spotId = spotId;
    }

    public static AdView create(Activity activity, int mediaId, int spotId) {
        return new AdView(activity, mediaId, spotId);
    }

    public void start() {
        Log.i("imobile", "AdView start: mediaId=" + mediaId + " spotId=" + spotId);
    }
}
