/*
 * Creates a banner ad view on the UI thread if no view with the given ID exists, placing it in a
 * new RelativeLayout padded to the requested dp position, and then starts it. Unlike the icon
 * task, it calls start() both when it has just created the view and when the view already existed.
 */
package jp.co.imobile.android.unity;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

import jp.co.imobile.android.AdView;

final class AdViewCreateTask implements Runnable {

    /** Activity */
    private final Activity activity;

    /** 広告ビューID */
    private final int viewId;

    /** 親ビュー内X座標(dp) */
    private final int positionLeft;

    /** 親ビュー内Y座標(dp) */
    private final int positionTop;

    /** メディアID */
    private final int mediaId;

    /** 広告枠ID */
    private final int spotId;

    /**
     * コンストラクタ
     */
    AdViewCreateTask(Activity activity, int viewId, int positionLeft,
        int positionTop, int mediaId, int spotId) {
        this.activity = activity;
        this.viewId = viewId;
        this.positionLeft = positionLeft;
        this.positionTop = positionTop;
        this.mediaId = mediaId;
        this.spotId = spotId;
    }

    @Override
    public final void run() {
        // 広告ビュー取得
        AdView adView = activity.findViewById(viewId);
        // When the ID is already in use, no parent or view is added and the position arguments are
        // ignored; only start() below runs.
        if (adView == null) {
            // 広告ビュー作成

            // 親ビュー作成
            RelativeLayout parentView = new RelativeLayout(activity);

            // 解像度・密度取得
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

            // 取得した密度を元に座標をdp変換して設定
            parentView.setPadding((int)(dm.density * positionLeft + 0.5f),
                (int)(dm.density * positionTop + 0.5f), 0, 0);

            // 親ビュー追加
            activity.addContentView(parentView,
                new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT));

            // 広告ビュー作成
            adView = AdView.create(activity, mediaId, spotId);
            // ID設定
            adView.setId(viewId);

            // -- 320 * 50 がデフォ表示なので、canvasに合わせて dp 変換する。
            int width = (int)(dm.density * 320 + 0.5f);
            // The banner is fixed at 320 x 50 dp, and both sides are scaled with the same rounding
            // as the padding: density 2.0 gives 640 x 100 px, and density 1.5 gives 480 x 75 px.
            int height = (int)(dm.density * 50 + 0.5f);
            // 広告ビュー追加
            parentView.addView(adView,
                new RelativeLayout.LayoutParams(width, height));
        }
        // 広告開始
        adView.start();
    }
}
