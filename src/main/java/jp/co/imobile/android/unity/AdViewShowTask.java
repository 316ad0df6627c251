/*
 * Makes the banner ad view with the given ID visible again after a hide. If no view with that ID
 * has been created, the call does nothing.
 */
package jp.co.imobile.android.unity;

import android.app.Activity;
import android.view.View;

import jp.co.imobile.android.AdView;

final class AdViewShowTask implements Runnable {

    /** Activity */
    private final Activity activity;

    /** 広告ビューID */
    private final int viewId;

    /**
     * コンストラクタ
     */
    AdViewShowTask(Activity activity, int viewId) {
        this.activity = activity;
        this.viewId = viewId;
    }

    @Override
    public final void run() {
        // 広告ビュー取得
        AdView adView = activity.findViewById(viewId);
        if (adView != null) {
            adView.setVisibility(View.VISIBLE);
        }
    }
}
