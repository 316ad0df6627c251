/*
 * Builds an icon ad view on the UI thread when no view with the given ID exists yet. The
 * constructor only copies its arguments. run() then adds a new RelativeLayout padded to the
 * requested position, fills AdIconViewParams from the fields, creates the view with the ad IDs,
 * sizes it in pixels converted from dp, and starts it. When a view with that ID is already
 * present, run() leaves it as it is and does not restart it.
 */
package jp.co.imobile.android.unity;

import android.app.Activity;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

import jp.co.imobile.android.AdIconView;
import jp.co.imobile.android.AdIconViewParams;

final class AdIconViewCreateTask implements Runnable {

    /** Activity */
    private final Activity activity;

    /** 広告ビューID */
    private final int iconViewId;

    /** 親ビュー内X座標(dp) */
    private final int positionLeft;

    /** 親ビュー内Y座標(dp) */
    private final int positionTop;

    /** 以下 AdIconViewParams */

    /** アイコンサイズ */
    private final int iconSize;

    /** アイコンの表示レイアウトの幅 */
    private final int layoutWidth;

    /** アイコン横並び位置 */
    private final String iconGravity;

    /** アイコン同士のマージン */
    private final int iconSpaceMargin;

    /** アイコンを均等に配置 */
    private final boolean iconJustify;

    /** アイコン左マージン */
    private final int marginLeft;

    /** アイコン右マージン */
    private final int marginRight;

    /** アイコン上マージン */
    private final int marginTop;

    /** アイコン下マージン */
    private final int marginBottom;

    /** アイコンタイトル表示可否 */
    private final boolean titleEnable;

    /** アイコンタイトル省略表記有無 */
    private final boolean titleLengthCut;

    /** アイコンタイトルフォントファイル名 */
    private final String titleFontFileName;

    /** アイコンタイトルフォントサイズ */
    private final int titleFontSize;

    /** アイコンタイトル影色 */
    private final String titleShadowColor;

    /** アイコンタイトルフォント色 */
    private final String titleFontColor;

    /** アイコンタイトル位置 */
    private final String titleGravity;

    /** アイコンタイトル影エフェクト */
    private final boolean titleShadowEnable;

    /** アイコンタイトル影X座標移動 */
    private final float titleShadowDx;

    /** アイコンタイトル影Y座標移動 */
    private final float titleShadowDy;

    /** アイコンタイトル影の大きさ */
    private final float titleShadowRadius;

    /** メディアID */
    private final int mediaId;

    /** 広告枠ID */
    private final int spotId;

    /** 表示アイコン数 */
    private final int iconNumber;

    /** 幅(dp) */
    private final int width;

    /** 高さ(dp) */
    private final int height;

    /**
     * コンストラクタ
     */
    AdIconViewCreateTask(Activity activity, int iconViewId,
        int positionLeft, int positionTop,
        int iconSize, int layoutWidth,
        String iconGravity, int iconSpaceMargin, boolean iconJustify,
        int marginLeft, int marginRight, int marginTop, int marginBottom,
        boolean titleEnable, boolean titleLengthCut, String titleFontFileName,
        int titleFontSize, String titleShadowColor, String titleFontColor,
        String titleGravity, boolean titleShadowEnable,
        float titleShadowDx, float titleShadowDy, float titleShadowRadius,
        int mediaId, int spotId, int iconNumber, int width, int height) {
        // Fields are stored exactly as given; nothing is checked until run() reads them.
        this.activity = activity;
        this.iconViewId = iconViewId;
        this.positionLeft = positionLeft;
        this.positionTop = positionTop;
        this.iconSize = iconSize;
        this.layoutWidth = layoutWidth;
        this.iconGravity = iconGravity;
        this.iconSpaceMargin = iconSpaceMargin;
        this.iconJustify = iconJustify;
        this.marginLeft = marginLeft;
        this.marginRight = marginRight;
        this.marginTop = marginTop;
        this.marginBottom = marginBottom;
        this.titleEnable = titleEnable;
        this.titleLengthCut = titleLengthCut;
        this.titleFontFileName = titleFontFileName;
        this.titleFontSize = titleFontSize;
        this.titleShadowColor = titleShadowColor;
        this.titleFontColor = titleFontColor;
        this.titleGravity = titleGravity;
        this.titleShadowEnable = titleShadowEnable;
        this.titleShadowDx = titleShadowDx;
        this.titleShadowDy = titleShadowDy;
        this.titleShadowRadius = titleShadowRadius;
        this.mediaId = mediaId;
        this.spotId = spotId;
        this.iconNumber = iconNumber;
        this.width = width;
        this.height = height;
    }

    /**
     * UnityPlugin posts this task with runOnUiThread, because it looks up views and adds them to
     * the activity.
     */
    @Override
    public final void run() {
        // 広告ビュー取得
        AdIconView adView = activity.findViewById(iconViewId);
        // The ID lookup means a second run with the same iconViewId finds the first view and does
        // nothing, so no second parent layout is stacked on top.
        if (adView == null) {
            // 広告ビュー作成

            // 親ビュー作成
            RelativeLayout parentView = new RelativeLayout(activity);

            // 解像度・密度取得
            DisplayMetrics dm = new DisplayMetrics();
            // Density scales dp to pixels, and adding 0.5f before the int cast rounds non-negative
            // products to the nearest pixel. Density 2.625 with positionLeft 10 gives 26.25 + 0.5
            // = 26.75, cast to 26; density 1.5 with 11 gives 16.5 + 0.5 = 17.
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

            // 取得した密度を元に座標をdp変換して設定
            parentView.setPadding((int)(dm.density * positionLeft + 0.5f),
                (int)(dm.density * positionTop + 0.5f), 0, 0);

            // 親ビュー追加
            activity.addContentView(parentView,
                new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT));

            // アイコンビューパラメータ作成
            AdIconViewParams params = new AdIconViewParams(activity);
            // For the numeric settings below, zero means not set: the setter is skipped and
            // AdIconViewParams keeps its own starting value. The check is != 0, so negative values
            // are still passed on.
            if (iconSize != 0) {
                params.setIconSize(iconSize);
            }
            // layoutWidth is passed only when it is strictly positive, so zero and negative widths
            // are both skipped.
            if (layoutWidth > 0) {
                params.setAdIconViewLayoutWidth(layoutWidth);
            }
            // The gravity strings, the justify flag and the title flags are passed on every time,
            // with no default check.
            params.setIconGravity(iconGravity);
            if (iconSpaceMargin != 0) {
                params.setIconSpaceMargin(iconSpaceMargin);
            }
            params.setIconJustify(iconJustify);
            if (marginLeft != 0) {
                params.setIconMarginLeft(marginLeft);
            }
            if (marginRight != 0) {
                params.setIconMarginRight(marginRight);
            }
            if (marginTop != 0) {
                params.setIconMarginTop(marginTop);
            }
            if (marginBottom != 0) {
                params.setIconMarginBottom(marginBottom);
            }
            params.setIconTitleEnable(titleEnable);
            params.setIconTitleLengthCut(titleLengthCut);
            // An empty file name means no custom font, so the setter is skipped.
            if (!titleFontFileName.equals("")) {
                params.setIconTitleFontFileName(titleFontFileName);
            }
            if (titleFontSize != 0) {
                params.setIconTitleFontSize(titleFontSize);
            }
            // A null font color, or exactly "#FFFFFF", is not sent. Any other string goes through
            // Color.parseColor, which throws IllegalArgumentException for text it cannot parse.
            // The match is exact, so lowercase "#ffffff" is still parsed and set.
            if (titleFontColor != null && !titleFontColor.equals("#FFFFFF")) {
                params.setIconTitleFontColor(
                    Color.parseColor(titleFontColor));
            }
            params.setIconTitleGravity(titleGravity);
            params.setIconTitleShadowEnable(titleShadowEnable);
            // Exactly "#000000" counts as the default shadow color and is not sent; any other
            // value is parsed the same way as the font color.
            if (!titleShadowColor.equals("#000000")) {
                params.setIconTitleShadowColor(
                    Color.parseColor(titleShadowColor));
            }
            // The shadow offsets and radius are compared against 0 as floats, so only an exact
            // zero is skipped; 0.5f is still passed on.
            if (titleShadowDx != 0) {
                params.setIconTitleShadowDx(titleShadowDx);
            }
            if (titleShadowDy != 0) {
                params.setIconTitleShadowDy(titleShadowDy);
            }
            if (titleShadowRadius != 0) {
                params.setIconTitleShadowRadus(titleShadowRadius);
            }

            // 広告ビュー作成
            adView = AdIconView.create(activity,
                mediaId, spotId, iconNumber, params);
            // ID設定
            adView.setId(iconViewId);
            // 広告ビュー追加
            parentView.addView(adView,
                new RelativeLayout.LayoutParams(
                    (int)(dm.density * width + 0.5f),
                    (int)(dm.density * height + 0.5f)));
            // The view now carries iconViewId, so later lookups find it. It sits in a box of width
            // by height scaled like the padding, so 300 dp at density 3.0 gives 900 px. start() is
            // reached only when the view was just created.
            adView.start();
        }
    }
}
