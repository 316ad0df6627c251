/*
 * Checks the plug-in's i-mobile view helpers on an xhdpi activity, where one dp is two pixels. A
 * create call must add one view with the given id under the content frame. The view's parent
 * padding must hold the position and its layout params the size, both in pixels. The SDK views log
 * what start() received under the tag "imobile", so the tests read that log to see which ids and
 * icon settings were passed on.
 */
package jp.co.imobile.android.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** i-mobile's Unity bridge on a screen of density 2: positions and sizes are in dp. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class UnityPluginTest {

    private Activity activity;
    private ViewGroup content;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The activity's root content frame; its child count shows whether a repeated create added
        // a second view.
        content = activity.findViewById(android.R.id.content);
    }

    /**
     * Both sides are built as one string, so a failure shows all four numbers at once.
     */
    private static void assertPlaced(View view, int paddingLeft, int paddingTop, int width, int height) {
        ViewGroup parent = (ViewGroup) view.getParent();
        assertEquals(paddingLeft + "," + paddingTop + " " + width + "x" + height,
            parent.getPaddingLeft() + "," + parent.getPaddingTop() + " "
                + view.getLayoutParams().width + "x" + view.getLayoutParams().height);
    }

    @Test
    public void adViewIsCreatedOnceStartedHiddenAndShown() {
        // Position 10,20 dp becomes padding 20,40 px; no size is passed, and the expected 640x100
        // px is 320x50 dp.
        UnityPlugin.createImobileAdView(activity, 11, 22, 100, 10, 20);
        View adView = activity.findViewById(100);
        assertPlaced(adView, 20, 40, 640, 100);
        assertTrue(ShadowLog.getLogsForTag("imobile").get(0).msg.contains("mediaId=11 spotId=22"));

        // A second create with the same view id must add nothing.
        UnityPlugin.createImobileAdView(activity, 11, 22, 100, 10, 20);
        assertEquals(1, content.getChildCount());

        UnityPlugin.hideImobileAdView(activity, 100);
        assertEquals(View.GONE, adView.getVisibility());
        UnityPlugin.showImobileAdView(activity, 100);
        assertEquals(View.VISIBLE, adView.getVisibility());
        // An id with no view must be ignored without an exception and must leave view 100 visible.
        UnityPlugin.hideImobileAdView(activity, 999);
        UnityPlugin.showImobileAdView(activity, 999);
        assertEquals(View.VISIBLE, adView.getVisibility());
    }

    @Test
    public void iconViewPassesItsParamsOn() {
        for (int i = 0; i < 2; i++) {
            // A size of 300x75 dp becomes 600x150 px, and the second loop round must not add a
            // second view.
            UnityPlugin.createImobileAdIconView(activity, 11, 22, 200, 4, 10, 20, 300, 75,
                57, 280, "center", 5, true, 1, 2, 3, 4,
                true, false, "#FF0000", 12, "font.ttf", "bottom",
                true, "#00FF00", 1f, 2f, 3f);
        }
        assertEquals(1, content.getChildCount());
        View iconView = activity.findViewById(200);
        assertPlaced(iconView, 20, 40, 600, 150);
        // The margin arguments 1, 2, 3, 4 arrive as bottom 1, top 2, left 3 and right 4. The
        // colours "#FF0000" and "#00FF00" reach the params as opaque ARGB ints, logged as
        // #FFFF0000 and #FF00FF00.
        assertEquals("AdIconView start: mediaId=11 spotId=22 iconNumber=4 params={iconSize=57, adIconViewLayoutWidth=280,"
            + " iconGravity=center, iconSpaceMargin=5, iconJustify=true, iconMarginLeft=3, iconMarginRight=4,"
            + " iconMarginTop=2, iconMarginBottom=1, iconTitleEnable=true, iconTitleLengthCut=false,"
            + " iconTitleFontFileName=font.ttf, iconTitleFontSize=12, iconTitleFontColor=#FFFF0000,"
            + " iconTitleGravity=bottom, iconTitleShadowEnable=true, iconTitleShadowColor=#FF00FF00,"
            + " iconTitleShadowDx=1.0, iconTitleShadowDy=2.0, iconTitleShadowRadus=3.0}",
            ShadowLog.getLogsForTag("imobile").get(0).msg);
    }

    @Test
    public void iconViewLeavesTheDefaultsToTheSdk() {
        // Zero numbers, the empty font name and the colours #FFFFFF and #000000 must not reach the
        // params at all. The gravity strings and the four flags are passed even when false.
        UnityPlugin.createImobileAdIconView(activity, 11, 22, 201, 4, 0, 0, 300, 75,
            0, 0, "left", 0, false, 0, 0, 0, 0,
            true, true, "#FFFFFF", 0, "", "top",
            false, "#000000", 0f, 0f, 0f);
        assertEquals("AdIconView start: mediaId=11 spotId=22 iconNumber=4 params={iconGravity=left, iconJustify=false,"
            + " iconTitleEnable=true, iconTitleLengthCut=true, iconTitleGravity=top, iconTitleShadowEnable=false}",
            ShadowLog.getLogsForTag("imobile").get(0).msg);
    }
}
