/*
 * Static entry points that take the activity and plain values and pass each request to a task
 * given to Activity.runOnUiThread, so all view work happens on the UI thread whatever thread makes
 * the call. Calls made from one thread run in the order they are made, so a hide or show issued
 * right after a create runs after that create.
 */
package jp.co.imobile.android.unity;

import android.app.Activity;

/**
 * createImobileAdIconView receives the margins as bottom, top, left, right and the font color
 * before the file name, and reorders them to match the AdIconViewCreateTask constructor.
 * createImobileAdView likewise moves viewId, x and y ahead of the ad IDs.
 */
public class UnityPlugin {

    /**
     * 広告ビュー作成
     */
    public static void createImobileAdView(Activity activity,
        int mediaId, int spotId, int viewId, int x, int y) {

        // 広告ビュー作成
        activity.runOnUiThread(new AdViewCreateTask(activity,
            viewId, x, y, mediaId, spotId));
    }

    /**
     * 広告ビュー非表示
     */
    public static void hideImobileAdView(Activity activity, int viewId) {

        // 広告ビュー非表示
        activity.runOnUiThread(new AdViewHideTask(activity, viewId));
    }

    /**
     * 広告ビュー表示
     */
    public static void showImobileAdView(Activity activity, int viewId) {

        // 広告ビュー表示
        activity.runOnUiThread(new AdViewShowTask(activity, viewId));
    }

    /**
     * アイコンビュー作成
     */
    public static void createImobileAdIconView(Activity activity,
        int mediaId, int spotId, int viewId, int iconNumber,
        int x, int y, int width, int height,
        /* 以下 AdIconViewParams */
        int iconSize, int layoutWidth, String iconGravity,
        int iconSpaceMargin, boolean iconJustify,
        int marginBottom, int marginTop, int marginLeft, int marginRight,
        boolean titleEnable, boolean titleLengthCut, String titleFontColor,
        int titleFontSize, String titleFontFileName, String titleGravity,
        boolean titleShadowEnable, String titleShadowColor,
        float titleShadowDx, float titleShadowDy, float titleShadowRadius) {

        // アイコンビュー作成
        activity.runOnUiThread(new AdIconViewCreateTask(activity,
            viewId, x, y,
            iconSize, layoutWidth, iconGravity,
            iconSpaceMargin, iconJustify,
            marginLeft, marginRight, marginTop, marginBottom,
            titleEnable, titleLengthCut, titleFontFileName, titleFontSize,
            titleShadowColor, titleFontColor,
            titleGravity, titleShadowEnable,
            titleShadowDx, titleShadowDy, titleShadowRadius,
            mediaId, spotId, iconNumber,
            width, height));
    }
}
