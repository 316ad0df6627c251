// Stand-in for the i-mobile SDK's icon banner view (the real SDK jar sits beside the plug-in in a Unity project).
// It shows no icons and uses no network: start() only logs what it was asked to show.
package jp.co.imobile.android;

import android.app.Activity;
import android.util.Log;
import android.view.View;

public class AdIconView extends View {

    private final int mediaId;
    private final int spotId;
    private final int iconNumber;
    private final AdIconViewParams params;

    private AdIconView(Activity activity, int mediaId, int spotId, int iconNumber, AdIconViewParams params) {
        super(activity);
        this.mediaId = mediaId;
        this.spotId = spotId;
        this.iconNumber = iconNumber;
        this.params = params;
    }

    public static AdIconView create(Activity activity, int mediaId, int spotId, int iconNumber, AdIconViewParams params) {
        return new AdIconView(activity, mediaId, spotId, iconNumber, params);
    }

    public void start() {
        Log.i("imobile", "AdIconView start: mediaId=" + mediaId + " spotId=" + spotId
            + " iconNumber=" + iconNumber + " params=" + params);
    }
}
